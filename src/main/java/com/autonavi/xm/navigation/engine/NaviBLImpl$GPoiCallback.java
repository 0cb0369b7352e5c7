package com.autonavi.xm.navigation.engine;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.favorite.NaviPoi;

public interface NaviBLImpl$GPoiCallback {
    
    /**
     * Passed as the first argument of GDBL_OnPoiResult to tell search results from nearest
     * results.
     */
    public static int POI_RESULT_SEARCH = 0;
    public static int POI_RESULT_NEAREST = 1;

    public void GDBL_OnPoiResult(int userId, GStatus result, NaviPoi[] pPoiList, int nPageNo);
}
