/*
 * Handles a tap on a maneuver group row. Only groups without sub-maneuvers are acted on: their
 * flat index is computed as for child rows, the cross view opens and the click is reported as
 * consumed. Groups with sub-maneuvers return false, so the ExpandableListView applies its default
 * expand or collapse.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.widget.ExpandableListView;

import com.autonavi.xmgd.utility.Tool;

class ManeuverGroupClickListener implements ExpandableListView.OnGroupClickListener {

    private MapWholeViewMode wholeView;

    ManeuverGroupClickListener(MapWholeViewMode wholeView) {

        this.wholeView = wholeView;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition,
            long id) {

        boolean click = false;
        wholeView.onLayerRefresh();
        if (wholeView.maneuverTexts.pManeuverText[groupPosition].nNumberOfSubManeuver == 0) {
            click = true;
            wholeView.hasChildRoute = false;
            if (Tool.LOG) {
                Tool.LOG_D("autonavi.chz", "【position】" + " groupPosition = " + groupPosition);
            }
            int position = 0;
            // The index sums sub-maneuver counts over earlier groups, counting one for a group
            // without any. Earlier groups with 2, 0 and 4 subs put group 3 at index 2+1+4 = 7.
            for (int i = 0; i <= groupPosition - 1; i++) {
                if (wholeView.maneuverTexts.pManeuverText[i].nNumberOfSubManeuver == 0) {
                    position = position + 1;
                } else {
                    position += wholeView.maneuverTexts.pManeuverText[i].nNumberOfSubManeuver;
                }
            }
            if (Tool.LOG) {
                Tool.LOG_D("autonavi.chz", "【position】" + " position = " + position);
            }
            wholeView.doEnterShowCross(position);
        }
        return click;
    }
}
