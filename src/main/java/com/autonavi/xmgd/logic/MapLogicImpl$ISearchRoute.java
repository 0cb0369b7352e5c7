package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.favorite.NaviPoi;

public interface MapLogicImpl$ISearchRoute {
	void onRouteSearchResult(int searchRouteType, NaviPoi[] result);
}
