/*
 * A long press on a favorite row stores that point, plus a PoiUnion of the whole list with the
 * pressed index and a title, on Favorite. It then opens dialog 2. FavoriteMidButtonListener later
 * runs the operator on that union, so these fields must be set before the dialog shows.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.AdapterView;

import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;

class FavoriteItemLongClickListener implements AdapterView.OnItemLongClickListener {

    private Favorite favorite;

    FavoriteItemLongClickListener(Favorite favorite) {
        this.favorite = favorite;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        this.favorite.operatorPoi =
                this.favorite.favorites.get(position);
        this.favorite.operatorPoiUnion = new PoiUnion();
        this.favorite.operatorPoiUnion.setIndex(position);
        this.favorite.operatorPoiUnion.setPois(this.favorite.favorites
                .toArray(new NaviPoi[this.favorite.favorites.size()]));
        this.favorite.operatorPoiUnion.setTitle(Tool.getString(this.favorite,
                R.string.my_poi_type_favorite));

        this.favorite.showDialog(2);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }

}
