/*
 * Callback for an along-route search: it receives either the array of places found or an error
 * code defined in RouteSearchRequest.
 */
package com.autonavi.xmgd.routesearch;

import com.autonavi.xmgd.favorite.NaviPoi;

/**
 * 沿路搜索回调接口
 */
public interface RouteSearchListener {
	/**
	 * 沿路搜索结果
	 */
	public void onSearchByRouteResult(NaviPoi[] pois);

	public void onNoData(int code);
}
