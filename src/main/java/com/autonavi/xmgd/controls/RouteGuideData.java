/*
 * Plain mutable carrier for a route's guide road list, route info, path statistics, an id list,
 * and start and end indices; it has no behaviour of its own.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xm.navigation.engine.dto.GGuideRoadList;
import com.autonavi.xm.navigation.engine.dto.GGuideRouteInfo;
import com.autonavi.xm.navigation.engine.dto.GPathStatisticList;

import java.util.List;

public class RouteGuideData {
    public int endIndex;
    public List<Integer> ids;
    public int startIndex;
    public GGuideRoadList roadList;
    public GGuideRouteInfo routeInfo;
    public GPathStatisticList pathStatistics;
}
