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

	public GUserSafeInfo() {
	}


	/**
	 * The same safety point: same category at the same coordinate.
	 */
	public boolean isSame(GUserSafeInfo other) {
		return other != null && eCategory == other.eCategory && coord != null && other.coord != null
				&& coord.x == other.coord.x && coord.y == other.coord.y;
	}
}
