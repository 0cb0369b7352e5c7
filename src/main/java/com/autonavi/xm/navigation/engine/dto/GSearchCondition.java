package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GSearchType;

/**
 * 检索条件
 */
public class GSearchCondition {
	public GSearchType eSearchType; /**<检索类型*/
	public GCoord Coord; /**<参考坐标*/
	public GCoord Center; /**<中心坐标*/
	public GPoiCatCode stCatCode; /**<类别*/
	public int lAroundRange; /**<周边范围*/
	public String szKeyword; /**<关键字*/
}
