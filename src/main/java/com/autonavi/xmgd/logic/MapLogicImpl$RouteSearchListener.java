package com.autonavi.xmgd.logic;

import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.favorite.NaviPoi;

class MapLogicImpl$RouteSearchListener
    implements SearchByRouteLogic$ISearchByRoute
{

    final MapLogicImpl logic;

    MapLogicImpl$RouteSearchListener(MapLogicImpl logic)
    {
        this.logic = logic;
    }

    @Override
    public void onResult(int result, Object obj)
    {
        if(logic.isSearchRoute)
        {
            logic.isSearchRoute = false;
            NaviPoi poi[] = (NaviPoi[])obj;
            logic.searchRouteResult = poi;
            int searchRouteType;
            if(MapLogicImpl.shareInstance() == null)
                searchRouteType = 10000;
            else
                searchRouteType = MapLogicImpl.shareInstance().getSearchRouteType();
            int categoryID = RouteConfig.getRouteAroundType(searchRouteType);
            for(int i = 0; i < poi.length; i++)
            {
                poi[i].lCategoryID = categoryID;
                logic.routeSearchResult.add(poi[i]);
            }

            if(logic.mISearchRoute != null)
                logic.mISearchRoute.onRouteSearchResult(logic.searchRouteType, poi);
        }
    }
}
