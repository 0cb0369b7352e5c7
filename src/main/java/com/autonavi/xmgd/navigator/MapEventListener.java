/*
 * Observer for the map screen that reacts to events from three observer types. Events are ignored
 * while NaviLogic has no shared instance or the map screen is finishing. Navigation state changes
 * are left alone, a settings change re-shows the tip that continueGuide is displaying, and a
 * map-center change refreshes the bottom panel.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.observer.EventSource;
import com.autonavi.xmgd.observer.EventSourceListener;
import com.autonavi.xmgd.observer.MapCenterObserver;
import com.autonavi.xmgd.observer.NaviStateObserver;
import com.autonavi.xmgd.observer.SettingsObserver;
import com.autonavi.xmgd.utility.Tool;

class MapEventListener implements EventSourceListener {

    private MapViewMode mapView;

    MapEventListener(MapViewMode mapView) {

        this.mapView = mapView;
    }

    @Override
    public void onEventOccured(EventSource subject, Object param) {

        if (NaviLogic.shareInstance() == null || mapView.isFinishing()) {
            return;
        }

        if (subject instanceof NaviStateObserver) {
            // 导航状态变化不做处理
        } else if (subject instanceof SettingsObserver) {
            // A null result means no tip is showing, and then nothing is redrawn.
            NaviPoi naviPoi = mapView.continueGuide.getShowingTip();
            if (naviPoi != null) {
                mapView.showTipAndFillNameResult(naviPoi);
            }
        } else if (subject instanceof MapCenterObserver) {
            Tool.LOG_D("autonavi70_hmi", "updateFloatPanel for onCity change!" + param );
            mapView.refreshBottomPanel();
        }
    }
}
