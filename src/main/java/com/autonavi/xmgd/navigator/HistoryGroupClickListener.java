/*
 * Handles a tap on a history row according to History.target. Target 0 shows the point on a map
 * screen, 1 adds it to the route cache and returns to the screen named by backName, 2 saves it as
 * a safe point and 3 removes it as a safe point. Every branch reads pois by groupPosition, so that
 * list must match the rows shown. Any other target does nothing. True is always returned, so the
 * group never expands.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.RouteCache;
import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.utility.Tool;

class HistoryGroupClickListener implements ExpandableListView.OnGroupClickListener {
    private History history;

    HistoryGroupClickListener(History history) {
        this.history = history;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListView.OnGroupClickListener#onGroupClick(android.widget.ExpandableListView, android.view.View, int, long)
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (this.history.target == 0) {// 显示成图标地图怀景图
            this.history.selectedPoi = this.history.pois.get(groupPosition);
            // The map view needs map data at the point's coordinate. Without it, dialog 3 is shown
            // and History stays open.
            if (PoiManager.getInstance().hasMapData(this.history.selectedPoi.Coord)) {
                this.history.poiUnion = new PoiUnion();
                this.history.poiUnion.setIndex(groupPosition);
                // The whole list goes with the tapped index. For example, tapping row 0 of 3 sends
                // all 3 points with index 0.
                this.history.poiUnion.setPois(this.history.pois.toArray(
                        new NaviPoi[this.history.pois.size()]));
                this.history.poiUnion.setTitle(Tool.getString(this.history,
                        R.string.my_poi_type_history));
                Intent intent = new Intent();
                // The intent is implicit, limited to one package and one action. poi_back_name
                // carries History's class name.
                intent.setPackage("com.autonavi.xmgd.navigator.tob");
                intent.setAction("com.autonavi.xmgd.navigator_new.action.show_map_pois"); 

                Bundle bundle = new Bundle();
                bundle.putSerializable("poi_union", this.history.poiUnion);
                bundle.putInt("poi_type", 0);
                bundle.putString("poi_back_name", History.class.getName());
                intent.putExtras(bundle);

                // The intent is pushed on the history stack before the start, and then History
                // finishes.
                ActivityHistoryStack.getInstance().pushIntent(intent);
                this.history.startActivity(intent);
                this.history.finish();
            } else {
                this.history.showDialog(3);
            }
        } else if (this.history.target == 1) {// 推荐路线
            NaviPoi poi = this.history.pois.get(groupPosition);
            RouteCache.getInstance().addRoute(poi);

            // With a null or empty backName nothing is started, but History still finishes.
            if (this.history.backName != null && this.history.backName.length() > 0) {
                ActivityHistoryStack.getInstance().popUntil(this.history.backName);
                try {
                    Intent intent = new Intent(this.history, Class.forName(this.history.backName));
                    this.history.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    // If backName cannot be loaded as a class, the error is only logged. The
                    // history stack has already been popped by then.
                    e.printStackTrace();
                }
            }

            this.history.finish();
        } else if (this.history.target == 2) {// 将此点添加为安全点
            // The row is converted through PoiInfo into the form addSafePoi takes. Only a return
            // value of exactly 1 counts as success.
            if (PoiManager.getInstance().addSafePoi(
                    PoiInfo.fromPoiBase(this.history.pois.get(groupPosition)).toDspPoi(),
                    NaviApplication.userid) == 1) {
                Tool.getTool().showToast(R.string.recommend_short_route_screen_safe_point_add_success,
                        this.history);
                // Unlike target 1, History finishes here only when backName is set. Without one,
                // the screen stays open after the success toast.
                if (this.history.backName != null && this.history.backName.length() > 0) {
                    ActivityHistoryStack.getInstance().popUntil(this.history.backName);
                    try {
                        Intent intent = new Intent(this.history, Class.forName(this.history.backName));
                        this.history.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    this.history.finish();
                }
            } else {
                Tool.getTool().showToast(R.string.recommend_short_route_screen_safe_point_add_failed,
                        this.history);
            }
        } else if (this.history.target == 3) {// 删除此点
            // removeSafePoi reports with a boolean instead of an int code. The return to backName
            // follows the same rule as target 2.
            if (PoiManager.getInstance().removeSafePoi(
                    PoiInfo.fromPoiBase(this.history.pois.get(groupPosition)).toDspPoi(),
                    NaviApplication.userid)) {
                Tool.getTool().showToast(R.string.recommend_short_route_screen_safe_point_delete_success,
                        this.history);
                if (this.history.backName != null && this.history.backName.length() > 0) {
                    ActivityHistoryStack.getInstance().popUntil(this.history.backName);
                    try {
                        Intent intent = new Intent(this.history, Class.forName(this.history.backName));
                        this.history.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    this.history.finish();
                }
            } else {
                Tool.getTool().showToast(R.string.recommend_short_route_screen_safe_point_delete_failed,
                        this.history);
            }
        }
        return true;
    }

}
