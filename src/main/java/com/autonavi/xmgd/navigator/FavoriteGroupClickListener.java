/*
 * Handles a tap on a favorite row according to Favorite.target. Target 0 shows the point on a map
 * screen, 2 sends it as the destination, 1 adds it to the route cache and returns to the screen
 * named by backName, 4 removes it and 3 adds it as a favorite. Every branch reads favorites by
 * groupPosition, so that list must match the rows shown. Any other target does nothing. True is
 * always returned, so the group never expands.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.RouteCache;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.utility.Tool;

class FavoriteGroupClickListener implements ExpandableListView.OnGroupClickListener {
    private Favorite favorite;

    FavoriteGroupClickListener(Favorite favorite) {
        this.favorite = favorite;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.ExpandableListView.OnGroupClickListener#onGroupClick(android.widget.ExpandableListView, android.view.View, int, long)
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (this.favorite.target == 0) {// 显示成图标地图怀景图
            this.favorite.operatorPoi = this.favorite.favorites.get(groupPosition);
            // The map view needs map data at the point's coordinate. Without it, dialog 3 is shown
            // and Favorite stays open.
            if (PoiManager.getInstance().hasMapData(this.favorite.operatorPoi.Coord)) {
                this.favorite.operatorPoiUnion = new PoiUnion();
                this.favorite.operatorPoiUnion.setIndex(groupPosition);
                // The union holds the whole list plus the tapped index. For example, tapping row 2
                // of 5 sends all 5 points with index 2.
                this.favorite.operatorPoiUnion.setPois(this.favorite.favorites
                        .toArray(new NaviPoi[this.favorite.favorites.size()]));
                this.favorite.operatorPoiUnion.setTitle(Tool.getString(this.favorite,
                        R.string.my_poi_type_favorite));
                
                Intent intent = new Intent();
                // The intent is implicit, limited to one package and one action. poi_back_name
                // carries Favorite's class name.
                intent.setPackage("com.autonavi.xmgd.navigator.tob");
                intent.setAction("com.autonavi.xmgd.navigator_new.action.show_map_pois"); 

                Bundle bundle = new Bundle();
                bundle.putSerializable("poi_union", this.favorite.operatorPoiUnion);

                bundle.putInt("poi_type", 0);
                bundle.putString("poi_back_name", Favorite.class.getName());
                intent.putExtras(bundle);

                // The intent is pushed on the history stack before the start, and then Favorite
                // finishes.
                ActivityHistoryStack.getInstance().pushIntent(intent);
                this.favorite.startActivity(intent);
                this.favorite.finish();
                
            } else {
                this.favorite.showDialog(3);
            }
        } else if (this.favorite.target == 2) {// 设为目的地
            this.favorite.saveOperatorState();
            NaviPoi poi =
                    this.favorite.favorites.get(groupPosition);

            Intent intent = new Intent();

            intent.putExtra("atuonavi_action_param_poi", poi);
            
            intent.setPackage("com.autonavi.xmgd.navigator.tob");
            intent.setAction("com.autonavi.xmgd.navigator_new.action.set_dest");
            
            this.favorite.startActivity(intent);
            this.favorite.finish();
        } else if (this.favorite.target == 1) {// 推荐路线
            NaviPoi poi =
                    this.favorite.favorites.get(groupPosition);
            RouteCache.getInstance().addRoute(poi);

            // The return only happens with a non-empty backName: the history stack is popped down
            // to that name and the class is loaded by name. With no backName, Favorite just
            // finishes.
            if (this.favorite.backName != null && this.favorite.backName.length() > 0) {
                ActivityHistoryStack.getInstance().popUntil(this.favorite.backName);
                try {
                    Intent intent = new Intent(this.favorite, Class.forName(this.favorite.backName));
                    this.favorite.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    // If backName cannot be loaded as a class, the error is only logged. The stack
                    // has already been popped and finish still runs.
                    e.printStackTrace();
                }
            }

            this.favorite.finish();
        } else if (this.favorite.target == 4) {
            NaviPoi poi =
                    this.favorite.favorites.get(groupPosition);
            this.favorite.removeFavorite(poi);
        } else if (this.favorite.target == 3) {
            NaviPoi poi =
                    this.favorite.favorites.get(groupPosition);
            this.favorite.addFavorite(poi);
        }
        return true;
    }

}
