/*
 * Extends the engine's GPoi with user-side data: a remark, timestamp, source, language,
 * province/city/town names and display flags. Constructors that take a coordinate fill in the
 * admin code and region names from PoiManager; fromPoi does the same for an existing GPoi, and
 * copy duplicates the fields one by one. The text getters replace a null field with an empty
 * string and store it back. toDspPoi maps the point into a UserSafePoi record for the DSP
 * favourites.
 */
package com.autonavi.xmgd.favorite;

import android.os.Bundle;

import com.autonavi.xm.navigation.engine.dto.GAdareaInfoEx;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.dto.GUserSafeInfo;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.utility.Tool;

/**
 * 用户系统自定义扩展Poi结构
 */

public class NaviPoi extends GPoi {

	public String remark = ""; // 备注/说明

	/**
	 * Each instance captures the time string at construction; fromPoi and PoiRecord.copyOf
	 * overwrite it with a fresh one.
	 */
	public String timeStamp = Tool.getStringTime();
	public int source = 1;

	public GLanguage language = null; // 语言
	public String provName = "";
	public String cityName = "";
	public String townName = "";

	public boolean flagged = false;
	public int rank = 0;
	/**
	 * extras and tag are passed by reference in copy, so copies share the same Bundle.
	 */
	public Bundle extras = null;
	public String tag = null;

	public NaviPoi() {
	}

	public NaviPoi(GCoord coord) {
		// Both coordinate constructors keep the passed GCoord object itself rather than copying
		// its values.
		this.Coord = coord;
		/**
		 * 根据坐标，取得所属行政区
		 */
		this.lAdminCode = PoiManager.getInstance().getAdminCode(coord);
		// This constructor always maps province, city and town directly, with no municipality
		// rule.
		GAdareaInfoEx beanAdareaInfo = PoiManager.getInstance().getAdareaTelEx(
				lAdminCode);
		if (beanAdareaInfo != null) {
				provName = beanAdareaInfo.szProvName;
				cityName = beanAdareaInfo.szCityName;
				townName = beanAdareaInfo.szTownName;
		}
	}

	public NaviPoi(GCoord coord, GLanguage lang) {
		this.language = lang;
		this.Coord = coord;
		if(PoiManager.getInstance()!=null)
		{
			/**
			 * 根据坐标，取得所属行政区
			 */
			this.lAdminCode = PoiManager.getInstance().getAdminCode(coord);
			GAdareaInfoEx beanAdareaInfo = PoiManager.getInstance().getAdareaTelEx(
					lAdminCode);
			if (beanAdareaInfo != null) {
				// For a municipality the city name moves into townName and cityName is blanked:
				// province P, city C, town T becomes P, "", C.
				if (PoiManager.isMunicipality(lAdminCode)) {
					// 切换直辖市，更改截取规则
					provName = beanAdareaInfo.szProvName;
					cityName = "";
					townName = beanAdareaInfo.szCityName;
				} else {
					provName = beanAdareaInfo.szProvName;
					cityName = beanAdareaInfo.szCityName;
					townName = beanAdareaInfo.szTownName;
				}
			}
		}
	}

	/**
	 * 从一个GPoi对象创建NaviPoi对象
	 */
	public static NaviPoi fromPoi(GPoi poi, GLanguage lang) {
		// The new object gets a fresh timestamp and source 1 whatever the source POI held.
		NaviPoi np = new NaviPoi();
		np.remark = "";
		np.source = 1;
		np.timeStamp = Tool.getStringTime();
		np.lCategoryID = poi.lCategoryID;
		np.lMatchCode = poi.lMatchCode;
		np.lDistance = poi.lDistance;
		np.lHilightFlag = poi.lHilightFlag;
		np.lAdminCode = poi.lAdminCode;
		np.szName = poi.szName;
		np.szAddr = poi.szAddr;
		np.szTel = poi.szTel;
		np.lPoiIndex = poi.lPoiIndex;
		np.ucFlag = poi.ucFlag;
		np.Reserved = poi.Reserved;
		// Coordinates are written into the Coord the new object already owns, so the source's
		// GCoord is not shared.
		np.Coord.x = poi.Coord.x;
		np.Coord.y = poi.Coord.y;

		np.language = lang;

		// Region names come from the source's admin code; the admin code is not looked up again
		// from the coordinate.
		if(PoiManager.getInstance()!=null)
		{
			// 分解行政区划
			GAdareaInfoEx beanAdareaInfo = PoiManager.getInstance()
					.getAdareaTelEx(poi.lAdminCode);
			if (beanAdareaInfo != null) {
				if (PoiManager.isMunicipality(poi.lAdminCode)) {
					// 切换直辖市，更改截取规则
					np.provName = beanAdareaInfo.szProvName;
					np.cityName = "";
					np.townName = beanAdareaInfo.szCityName;
				} else {
					np.provName = beanAdareaInfo.szProvName;
					np.cityName = beanAdareaInfo.szCityName;
					np.townName = beanAdareaInfo.szTownName;
				}
			}
		}
		np.lNaviLat = poi.lNaviLat;
		np.lNaviLon = poi.lNaviLon;
		if (poi.stPoiId != null) {
			// stPoiId is cloned, so changes to one object's id do not reach the other.
			np.stPoiId = poi.stPoiId.clone();
		}
		np.u8Priority = poi.u8Priority;

		return np;
	}

	/**
	 * Unlike fromPoi, copy keeps the original timestamp and source; string fields, extras and tag
	 * are copied as references.
	 */
	public NaviPoi copy() {
		NaviPoi nf = new NaviPoi();
		nf.remark = this.remark;
		nf.source = this.source;
		nf.timeStamp = this.timeStamp;
		nf.lCategoryID = this.lCategoryID;
		nf.lMatchCode = this.lMatchCode;
		nf.lDistance = this.lDistance;
		nf.lHilightFlag = this.lHilightFlag;
		nf.lAdminCode = this.lAdminCode;// 应该与Coord对应
		nf.szName = this.szName;
		nf.szAddr = this.szAddr;
		nf.szTel = this.szTel;
		nf.lPoiIndex = this.lPoiIndex;
		nf.ucFlag = this.ucFlag;
		nf.Reserved = this.Reserved;
		nf.Coord.x = this.Coord.x;
		nf.Coord.y = this.Coord.y;
		nf.language = this.language;

		nf.provName = this.provName;
		nf.cityName = this.cityName;
		nf.townName = this.townName;
		nf.flagged = this.flagged;
		nf.rank = this.rank;

		nf.extras = this.extras;
		nf.tag = this.tag;

		nf.lNaviLat = this.lNaviLat;
		nf.lNaviLon = this.lNaviLon;

		nf.source = this.source;
		nf.timeStamp = this.timeStamp;
		if (this.stPoiId != null) {
			nf.stPoiId = this.stPoiId.clone();
		}
		nf.u8Priority = this.u8Priority;
		return nf;
	}

	public String getRemark() {
		if (this.remark == null)
			this.remark = "";
		return this.remark;
	}

	@Override
	public Object clone() {
		// Returns the result of copy, so a subclass that overrides copy also changes what clone
		// returns.
		return copy();
	}

	/**
	 * @return the timeStamp
	 */
	public String getTimeStamp() {
		if (this.timeStamp == null)
			this.timeStamp = "";
		return timeStamp;
	}

	/**
	 * @return name
	 */
	public String getName() {
		if (this.szName == null)
			this.szName = "";
		return szName;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		if (this.szAddr == null)
			this.szAddr = "";
		return szAddr;
	}

	public String getTelephone() {
		if (this.szTel == null)
			this.szTel = "";
		return szTel;
	}

	/**
	 * @return the province
	 */
	public String getProvName() {
		if (this.provName == null)
			this.provName = "";
		return provName;
	}

	/**
	 * @return the city
	 */
	public String getCityName() {
		if (this.cityName == null)
			this.cityName = "";
		return cityName;
	}

	/**
	 * @return the town
	 */
	public String getTownName() {
		if (this.townName == null)
			this.townName = "";
		return townName;
	}

	public UserSafePoi toDspPoi() {
		UserSafePoi usp = new UserSafePoi(this.language);
		usp.poiId = new GUserSafeInfo();
		usp.poiId.szName = this.szName;
		// poiId.coord refers to this POI's own Coord object, so changing one also changes the
		// other.
		usp.poiId.coord = this.Coord;
		usp.poiId.lAdminCode = this.lAdminCode;

		usp.language = this.language;

		usp.provinceName2 = this.provName;

		usp.cityName = this.cityName;
		usp.districtName = this.townName;
		usp.address = this.szAddr;
		// provName goes to provinceName2 and townName to districtName; a non-empty remark is
		// stored as operateTime, while a null or empty remark gives "".
		if (this.remark != null && this.remark.length() > 0)
			usp.operateTime = this.remark;
		else
			usp.operateTime = "";
		return usp;
	}
	
}
