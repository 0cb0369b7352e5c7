/*
 * Takes POI results from the navigation engine and, when the action is not 1, passes the status,
 * POIs and index unchanged to each PoiCallback that PoiManager binds to that index.
 */
package com.autonavi.xmgd.callback;

import com.autonavi.xm.navigation.engine.NaviBLImpl;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.favorite.NaviPoi;

import java.util.ArrayList;

class PoiResultForwarder implements NaviBLImpl.GPoiCallback {
    private PoiManager navi = null;

    PoiResultForwarder(PoiManager navi) {
        this.navi = navi;
    }

    @Override
    public void GDBL_OnPoiResult(int nAction, GStatus eStatus, NaviPoi[] pois, int nIndex) {
        if (nAction == 1) {
            if (navi.searchCallback != null) {
                if (pois != null && pois.length > 0) {
                } else {
                }
            }
        } else {
            // The index selects the listeners; a null list means nothing is notified.
            ArrayList callbacks = navi.getBindingsByType(nIndex);
            if (callbacks != null) {
                for (PoiCallback callback : (ArrayList<PoiCallback>) callbacks) {
                    callback.onCallback(eStatus, pois, nIndex);
                }
            }
        }
    }
}
