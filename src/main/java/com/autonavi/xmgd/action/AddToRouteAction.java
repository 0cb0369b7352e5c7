/*
 * Implements the add-to-route POI operation. execute copies the current journey points into a
 * seven-slot array, puts the selected POI in the last slot, and stores the array in RouteCache
 * with type 2. It then asks the listener to open NavigatorEx on item 1. The listener set through
 * setListener receives start and end events with operation code 2 and starts the activity; without
 * a listener the route cache is still updated but nothing is launched. The remaining methods
 * return fixed menu metadata.
 */
package com.autonavi.xmgd.action;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.controls.RouteCache;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.navigator.NavigatorEx;
import com.autonavi.xmgd.utility.Tool;

/**
 * poi添加到我的路线
 * */
public class AddToRouteAction implements PoiOperation {
    private OperaListener listener;

    private boolean enabled = true;

    public AddToRouteAction() {
    }

    @Override
    public int getIcon(NaviPoi poi) {
        return R.drawable.zt_btn_navi_day;
    }

    @Override
    public void execute(PoiUnion poi) {
        if (listener != null) {
            listener.onOperaStart(2);
        }
        if (poi != null) {
            NaviPoi poi2 = poi.getPoi();
            if (poi2 != null) {
                // 先将原有的路线点复制下来，新点放在最后一位
                RouteCache.getOrCreate(Tool.getTool().getApplicationContext()).setType(2);
                // Indexes 0 to 6 are read below, so the journey array returned here must hold at
                // least seven entries; empty slots stay null in the copy.
                NaviPoi[] waypoints = RouteManager.getInstance().getJourneyPois();
                NaviPoi[] allPois = new NaviPoi[7];
                for (int i = 0; i < 7; i++) {
                    if (waypoints[i] != null) {
                        allPois[i] = waypoints[i].copy();
                    }
                }
                // Slot 6 now holds the selected POI, replacing whatever the copy loop put there,
                // so the new point is always the final stop.
                allPois[6] = poi2;
                RouteCache.getOrCreate(Tool.getTool().getApplicationContext());
                RouteCache.getOrCreate(Tool.getTool().getApplicationContext()).setRoutes(
                        allPois);
                Bundle bundle = new Bundle();
                bundle.putInt("current_show_item", 1);
                Intent intent = new Intent(Tool.getTool().getApplicationContext(),
                        NavigatorEx.class);
                intent.putExtras(bundle);

                if (listener != null) {
                    // The guide bundle is cleared only when a listener exists to start the
                    // activity.
                    PageStateManager.getInstance().setGuideBundle(null);
                    listener.doStartActivity(2, intent);
                }
            }
            // Sent with result 0 whenever poi is non-null, even when getPoi returned null and
            // nothing was added.
            if (listener != null) {
                listener.onOperaEnd(2, 0);
            }
        }

    }

    @Override
    public void setListener(OperaListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isRequiresSelection() {
        return true;
    }

    @Override
    public boolean isShownInMenu() {
        return false;
    }

    @Override
    public boolean isDangerous() {
        return false;
    }

    @Override
    public int getLabelRes() {
        return R.string.addto_route;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

}
