/*
 * POI search result, holding the array of matching POI entries.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * POI检索结果
 */
public class GPoiResult {
	public GPoi[] pPOI; /**<POI列表*/
}
