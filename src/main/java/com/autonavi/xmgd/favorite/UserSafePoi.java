/*
 * Serializable record of a user-defined safety point: a GUserSafeInfo plus text fields and an
 * operate code, which UserSafePoiStore writes and reads. The getters replace a null field with ""
 * before returning it, and clone() delegates to copy().
 */
package com.autonavi.xmgd.favorite;

import com.autonavi.xm.navigation.engine.dto.GUserSafeInfo;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.utility.Tool;

import java.io.Serializable;

public class UserSafePoi implements Serializable
{
	public GUserSafeInfo poiId;
	public String operateTime = "";
	/**
	 * provinceName starts as the current time string. getOperateTime returns it and
	 * UserSafePoiStore writes it as mOperateTime, while getProvinceName returns provinceName2.
	 */
	public String provinceName = Tool.getStringTime();
	public int operate = 1;
	
	public GLanguage language = null;
	public String provinceName2 = "";
	public String cityName = "";
	public String districtName = "";
	public String address = "";

	UserSafePoi()
	{
	}

	public UserSafePoi(GLanguage language)
	{
		this.language = language;
	}
	
	/**
	 * Returns operateTime, which UserSafePoiStore stores as mId.
	 */
	public String getPoiId()
	{
		if (operateTime == null) {
			operateTime = "";
		}
		return operateTime;
	}

	/**
	 * If the other record has a non-empty operateTime, the two are compared case-insensitively by
	 * operateTime. Otherwise the check defers to GUserSafeInfo.isSame on poiId, so records without
	 * an id are matched by their safety info.
	 */
	public boolean matches(UserSafePoi otherPoi)
	{
		boolean result = false;
		if (otherPoi.operateTime != null && (otherPoi.operateTime.length() > 0)) {
			result = otherPoi.operateTime.equalsIgnoreCase(this.operateTime);
		}
		else {
			result = otherPoi.poiId.isSame(poiId);
		}
		
		return result;
	}
	
	public String getOperateTime()
	{
		if (provinceName == null) {
			provinceName = "";
		}
		return provinceName;
	}

	public String getProvinceName()
	{
		  if (this.provinceName2 == null) {
		    this.provinceName2 = "";
		  }
		  return this.provinceName2;
	}

	@Override
	public Object clone()
	{
	    return copy();
	}

	public String getCityName()
	{
		if (cityName == null) {
			cityName = "";
		}
		return cityName;
	}

	public String getDistrictName()
	{
		if (districtName == null) {
			districtName = "";
		}
		return districtName;
	}

	public String getAddress()
	{
		if (address == null) {
			address = "";
		}
		return address;
	}
	
	public NaviPoi toPoi()
	{
		if (Tool.LOG) {
			Tool.LOG_I("jdoe." + "GUserSafePOI", "toGPoi()");
		}
		
		NaviPoi poi = new NaviPoi();
		poi.remark = operateTime;
		poi.lAdminCode = poiId.lAdminCode;
		// Assigns the same coordinate object, so the NaviPoi and poiId share it.
		poi.Coord = poiId.coord;
		poi.szName = poiId.szName;
		poi.language = language;
		poi.provName = provinceName2;
		poi.cityName = cityName;
		poi.townName = districtName;
		poi.szAddr = address;
		return poi;
	}

	public UserSafePoi copy()
	{
		if (Tool.LOG) {
			Tool.LOG_I("jdoe." + "GUserSafePOI", "clone()");
		}
		
		UserSafePoi poi = new UserSafePoi();
		poi.operateTime = this.operateTime;
		poi.operate = this.operate;
		poi.provinceName = this.provinceName;
	    
		poi.language = this.language;
		poi.provinceName2 = this.provinceName2;
		poi.cityName = this.cityName;
		poi.districtName = this.districtName;
		poi.address = this.address;
		
		// poiId is cloned rather than shared, and it must be non-null here.
		poi.poiId = (GUserSafeInfo) this.poiId.clone();
		return poi;
	}
}
