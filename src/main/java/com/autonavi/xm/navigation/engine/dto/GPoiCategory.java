/*
 * POI category: index, its ID count and array, and a name.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * POI类别
 */
public class GPoiCategory {
	public int nCategoryIndex;
	public int nCategoryIDNum;
	public int[] pnCategoryID;
	public String szName;
}
