/*
 * Handles a tap on a sub-maneuver row. It marks that a child route is shown, converts the group
 * and child position into a flat maneuver index and opens the cross view for that index.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.ExpandableListView;

class ManeuverChildClickListener implements ExpandableListView.OnChildClickListener {

    private MapWholeViewMode wholeView;

    ManeuverChildClickListener(MapWholeViewMode wholeView) {

        this.wholeView = wholeView;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
            int childPosition, long id) {

        wholeView.hasChildRoute = true;
        wholeView.onLayerRefresh();
        int position = 0;
        // Each earlier group counts as its number of sub-maneuvers, or as one if it has none.
        // Groups with 0, 3 and 2 subs before group 3 give 1+3+2 = 6, so child 1 opens index 7.
        for (int i = 0; i <= groupPosition - 1; i++) {
            if (wholeView.maneuverTexts.pManeuverText[i].nNumberOfSubManeuver == 0) {
                position = position + 1;
            } else {
                position += wholeView.maneuverTexts.pManeuverText[i].nNumberOfSubManeuver;
            }
        }
        wholeView.doEnterShowCross(position + childPosition);
        return false;
    }
}
