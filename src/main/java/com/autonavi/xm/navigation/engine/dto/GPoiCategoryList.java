/*
 * POI category list: category count and the category array.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * POI类别列表
 */
public class GPoiCategoryList {
	public int lNumberOfCategory;
	public GPoiCategory[] pCategory;
}
