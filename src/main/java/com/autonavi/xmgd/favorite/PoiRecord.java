/*
 * NaviPoi subtype for entries shared by favourites and history. copyOf turns any NaviPoi into a
 * PoiRecord with a fresh timestamp and source 1, and duplicate copies a record with its timestamp
 * and source kept. copy and clone both route to duplicate, so copying a record always yields a
 * PoiRecord. isSamePoi decides identity by remark when the other record has one, and otherwise by
 * coordinate, address, name and phone.
 */
package com.autonavi.xmgd.favorite;

import com.autonavi.xmgd.utility.Tool;

/**
 * 融合收藏夹和历史记录
 */

public class PoiRecord extends NaviPoi {

	public static PoiRecord copyOf(NaviPoi poi) {
		PoiRecord nf = null;
		// A null input yields null rather than an empty record.
		if (poi == null)
			return nf;
		else
			nf = new PoiRecord();
		// The source and timeStamp set here are overwritten at the end of the method.
		nf.source = poi.source;
		nf.timeStamp = poi.timeStamp;
		nf.lCategoryID = poi.lCategoryID;
		nf.lMatchCode = poi.lMatchCode;
		nf.lDistance = poi.lDistance;
		nf.lHilightFlag = poi.lHilightFlag;
		nf.lAdminCode = poi.lAdminCode;

		nf.szName = poi.szName;
		nf.szAddr = poi.szAddr;
		nf.szTel = poi.szTel;

		nf.lPoiIndex = poi.lPoiIndex;
		nf.ucFlag = poi.ucFlag;
		nf.Reserved = poi.Reserved;

		nf.Coord.x = poi.Coord.x;
		nf.Coord.y = poi.Coord.y;

		nf.language = poi.language;

		nf.provName = poi.provName;
		nf.cityName = poi.cityName;
		nf.townName = poi.townName;
		nf.flagged = poi.flagged;
		nf.rank = poi.rank;
		nf.extras = poi.extras;
		nf.tag = poi.tag;
		nf.lNaviLat = poi.lNaviLat;
		nf.lNaviLon = poi.lNaviLon;
		/* deep copy */
		if(poi.stPoiId != null)
			nf.stPoiId = poi.stPoiId.clone();

		nf.u8Priority = poi.u8Priority;

		// A null remark becomes "", so copies made here never carry a null remark.
		if (poi.remark == null || poi.remark.length() == 0)
			nf.remark = "";
		else {
			nf.remark = poi.remark;
		}

		nf.source = 1;
		nf.timeStamp = Tool.getStringTime();

		return nf;
	}

	/**
	 * 复制本身
	 */

	public PoiRecord duplicate() {
		PoiRecord nf = new PoiRecord();
		nf.remark = this.remark;
		nf.source = this.source;
		nf.timeStamp = this.timeStamp;
		nf.lCategoryID = this.lCategoryID;
		nf.lMatchCode = this.lMatchCode;
		nf.lDistance = this.lDistance;
		nf.lHilightFlag = this.lHilightFlag;
		nf.lAdminCode = this.lAdminCode;

		nf.szName = this.szName;
		nf.szAddr = this.szAddr;
		nf.szTel = this.szTel ;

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
		/* deep copy */
		if(this.stPoiId != null)
			nf.stPoiId = this.stPoiId.clone();

		nf.u8Priority = this.u8Priority;

		return nf;
	}

	public boolean isSamePoi(PoiRecord pr) {
		// A non-empty remark on pr decides on its own: remarks equal ignoring case, such as "A1"
		// and "a1", mean the same POI, and differing ones do not, whatever the coordinates.
		if (pr.remark != null && !pr.remark.equalsIgnoreCase("")) {
			return pr.remark.equalsIgnoreCase("") ? false : pr.remark
					.equalsIgnoreCase(this.remark);
		} else if (this.Coord.x == pr.Coord.x && this.Coord.y == pr.Coord.y
				&& this.szAddr.equalsIgnoreCase(pr.szAddr)
				&& this.szName.equalsIgnoreCase(pr.szName)
				&& this.szTel.equalsIgnoreCase(pr.szTel)) {
			return true;
		}
		return false;
	}

	@Override
	public NaviPoi copy() {
		// Overridden so that callers of copy on a record get a PoiRecord back instead of a plain
		// NaviPoi.
		return duplicate();
	}

	@Override
	public Object clone() {
		return duplicate();
	}

}
