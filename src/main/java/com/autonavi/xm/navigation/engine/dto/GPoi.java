package com.autonavi.xm.navigation.engine.dto;

import java.io.Serializable;

/**
 * POI. Serializable, since NaviPoi extends it and travels in Intents.
 */
public class GPoi implements Serializable {
	private static final long serialVersionUID = 1L;
	public GCoord Coord; /**<坐标*/
	public String szName; /**<名称*/
	public String szAddr; /**<地址*/
	public String szTel; /**<电话*/
	public int lAdminCode; /**<行政编码*/
	public int lCategoryID; /**<类别编码*/
	public int lDistance; /**<距参考点的距离*/
	public int lHilightFlag; /**<高亮标志*/
	public int lMatchCode; /**<匹配度*/
	public int lPoiIndex; /**<POI索引*/
	public int lNaviLat; /**<导航纬度*/
	public int lNaviLon; /**<导航经度*/
	public byte ucFlag; /**<标志*/
	public byte Reserved; /**<保留*/
	public byte u8Priority; /**<优先级*/
	public GObjectId stPoiId; /**<POI标识*/

	public GPoi() {
		Coord = new GCoord();
	}

}
