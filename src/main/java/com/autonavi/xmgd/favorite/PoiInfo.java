/*
 * Extends NaviPoi with a version number and a customName. fromPoiBase builds an instance from any
 * NaviPoi with a fresh coordinate object, source 1 and the current time as timeStamp. copy and
 * clone both delegate to copy2's field-by-field copy. isSameAs compares by id and version, or by
 * location and text fields when the argument has no id.
 */
package com.autonavi.xmgd.favorite;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.utility.Tool;

/**
* @brief 收藏点
*/
public class PoiInfo extends NaviPoi {
    /**
     * Part of every isSameAs comparison, so two otherwise identical points with different versions
     * never match.
     */
    public int version = 1;
    /** 用户为收藏点起的名称（家、公司等），空为无 */
    public String customName = "";

    /**
    * 从NaviPoi拷贝PoiInfo
    */
    public static PoiInfo fromPoiBase(NaviPoi src) {
        // Returns null for null input; src.Coord must be non-null because its x and y are read.
        PoiInfo dst = null;
        if (src != null) {
            dst = new PoiInfo();
            dst.Coord = new GCoord(src.Coord.x, src.Coord.y);
            dst.lDistance = src.lDistance;
            dst.lAdminCode = src.lAdminCode;
            dst.lPoiIndex = src.lPoiIndex;
            dst.lCategoryID = src.lCategoryID;
            dst.lHilightFlag = src.lHilightFlag;
            dst.lMatchCode = src.lMatchCode;
            dst.Reserved = src.Reserved;
            dst.szAddr = src.szAddr;
            dst.szName = src.szName;
            dst.szTel = src.szTel;
            dst.ucFlag = src.ucFlag;
            dst.provName = src.provName;
            dst.cityName = src.cityName;
            dst.townName = src.townName;
            dst.language = src.language;
            dst.lNaviLon = src.lNaviLon;
            dst.lNaviLat = src.lNaviLat;

            // A null or empty remark becomes "", so a later isSameAs treats this point as having
            // no id.
            if (null != src.remark && src.remark.length() != 0) {
            	dst.remark = src.remark;
            } else {
            	dst.remark = "";
            }

            dst.source = 1;
            dst.timeStamp = Tool.getStringTime();
        }
        return dst;
    }

	/**
	 * Scalar fields are copied by value and stPoiId is cloned, while other object fields such as
	 * extras and tag are assigned by reference and so shared with this instance.
	 */
	public PoiInfo copy2() {
		PoiInfo newPoi = new PoiInfo();

		newPoi.remark = remark;
		newPoi.source = source;
		newPoi.timeStamp = timeStamp;

		newPoi.lCategoryID = lCategoryID;
		newPoi.lMatchCode = lMatchCode;
		newPoi.lDistance = lDistance;
		newPoi.lHilightFlag = lHilightFlag;
		newPoi.lAdminCode = lAdminCode;
		newPoi.szName = szName;
		newPoi.szAddr = szAddr;
		newPoi.szTel = szTel;
		newPoi.lPoiIndex = lPoiIndex;
		newPoi.ucFlag = ucFlag;
		newPoi.Reserved = Reserved;
		newPoi.Coord.x = Coord.x;
		newPoi.Coord.y = Coord.y;

		newPoi.language = language;
		newPoi.provName = provName;
		newPoi.cityName = cityName;
		newPoi.townName = townName;
		newPoi.flagged = flagged;
		newPoi.rank = rank;
		newPoi.extras = extras;
		newPoi.tag = tag;

		newPoi.lNaviLat = lNaviLat;
		newPoi.lNaviLon = lNaviLon;

		newPoi.source = source;
		newPoi.timeStamp = timeStamp;
		if (stPoiId != null) {
			newPoi.stPoiId = stPoiId.clone();
		}

		newPoi.u8Priority = u8Priority;

		newPoi.version = version;

		return newPoi;
	}

	@Override
	public NaviPoi copy() {
		return copy2();
	}

	@Override
    public Object clone() {
        return copy2();
    }

    /**
    * 判断收藏点是否相同
    * 判断规则如下:
    * 1.如果存在ID，判断ID和版本
    * 2.如果ID不存在，判断坐标、地址、名称、电话和版本
     */
    public boolean isSameAs(PoiInfo poi) {
    	boolean bRet = false;

    	if (poi == null) return bRet;

    	// The argument's remark decides the rule: when it is non-empty it must equal this remark
    	// ignoring case, and the versions must match; e.g. 'A12' against 'a12', both version 1,
    	// gives true.
    	if( (poi.remark != null) && !poi.remark.equalsIgnoreCase("") )
    	{
    		if (poi.remark.equalsIgnoreCase(remark) &&
    			poi.version == version)
    		{
    			bRet = true;
    		}
    	}
    	else
    	{
    		// Without an id, the coordinates must be equal, the address, name and telephone equal
    		// ignoring case, and the versions equal; this instance's szAddr, szName and szTel must
    		// be non-null.
    		if (Coord.x == poi.Coord.x 			&& 
    			Coord.y == poi.Coord.y 			&&
	    		szAddr.equalsIgnoreCase(poi.szAddr) &&
	    		szName.equalsIgnoreCase(poi.szName) &&
	    		szTel.equalsIgnoreCase(poi.szTel)   &&
	    		version == poi.version) 	
	    	{
				bRet = true;
	    	}
    	}

    	return bRet;
    }


};
