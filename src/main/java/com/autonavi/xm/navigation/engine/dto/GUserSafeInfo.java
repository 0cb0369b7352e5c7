package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GSafeCategory;
import java.io.Serializable;

/**
 * 用户安全信息
 */
public class GUserSafeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int nIndex;
	public int nId;
	public int lAdminCode;
	public GSafeCategory eCategory;
	public GCoord coord;
	public short nSpeed;
	public short nAngle;
	public String szName;
	public GDate Date;
	public GTime Time;

	/**
	 * Like the engine's zeroed struct: category 0, date and time present with zero fields.
	 */
	public GUserSafeInfo() {
		eCategory = GSafeCategory.GSAFE_CATEGORY_ALL;
		Date = new GDate();
		Time = new GTime();
	}


	/**
	 * The same safety point: same category at the same coordinate.
	 */
	public boolean isSame(GUserSafeInfo other) {
		return other != null && eCategory == other.eCategory && coord != null && other.coord != null
				&& coord.x == other.coord.x && coord.y == other.coord.y;
	}

	/**
	 * Copies the fields; coord, Date and Time are shared with the original.
	 */
	@Override
	public GUserSafeInfo clone() {
		GUserSafeInfo newObj = new GUserSafeInfo();
		newObj.nIndex = this.nIndex;
		newObj.nId = this.nId;
		newObj.lAdminCode = this.lAdminCode;
		newObj.eCategory = this.eCategory;
		newObj.coord = this.coord;
		newObj.nSpeed = this.nSpeed;
		newObj.nAngle = this.nAngle;
		newObj.szName = this.szName;
		newObj.Date = this.Date;
		newObj.Time = this.Time;
		return newObj;
	}
}
