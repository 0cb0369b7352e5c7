/*
 * Flattens an engine maneuver list into a serializable array of plain items. fromManeuverList
 * makes two passes in the same order. The first counts slots: one per maneuver without
 * sub-maneuvers, and one per sub-maneuver otherwise. The second fills them with description, turn
 * id, next distance, coordinate, id and object id. A null or empty list gives null rather than an
 * empty array.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GManeuverTextList;
import com.autonavi.xm.navigation.engine.dto.GObjectId;

import java.io.Serializable;

public class ManeuverItem implements Serializable {
    public String description;
    public int id;
    public int nextDistance;
    public int turnId;
    public GObjectId objectId;
    public GCoord coord;

    public ManeuverItem() {
    }

    public static ManeuverItem[] fromManeuverList(GManeuverTextList maneuvers, boolean removeBrackets) {
        if (maneuvers == null || maneuvers.nNumberOfManeuver == 0) {
            return null ;
        }
        // For maneuvers with 0, 3 and 0 sub-maneuvers the count is 1 + 3 + 1 = 5, matching what
        // the fill loop writes.
        int count = 0;
        for (int i = 0; i < maneuvers.nNumberOfManeuver; i++) {
            if (maneuvers.pManeuverText[i].nNumberOfSubManeuver == 0) {
                count++;
            } else {
                count += maneuvers.pManeuverText[i].nNumberOfSubManeuver;
            }
        }
        ManeuverItem[] items = new ManeuverItem[count];
        int j = 0;
        for (int k = 0; k < maneuvers.nNumberOfManeuver; k++) {
            // A maneuver with sub-maneuvers contributes only its sub-maneuvers; its own fields are
            // not copied.
            if (maneuvers.pManeuverText[k].nNumberOfSubManeuver != 0) {
                for (int l = 0; l < maneuvers.pManeuverText[k].nNumberOfSubManeuver; l++) {
                    // j2 is the next free slot, so items[j2 - 1] is the item just created at
                    // items[j].
                    int j2 = j + 1;
                    items[j] = new ManeuverItem();
                    String text = maneuvers.pManeuverText[k].pstSubManeuverText[l].szDescription;
                    if (text != null) {
                        // Removes every square-bracketed segment holding at least one character:
                        // "Turn left [A1] onto X" becomes "Turn left  onto X" with both spaces
                        // kept, while an empty "[]" is left as is.
                        text = text.replaceAll("\\[[^]]+\\]", "");
                    }
                    items[j2 - 1].description = text;
                    items[j2 - 1].turnId = maneuvers.pManeuverText[k].pstSubManeuverText[l].unTurnID;
                    items[j2 - 1].nextDistance = maneuvers.pManeuverText[k].pstSubManeuverText[l].nNextDis;
                    items[j2 - 1].coord = maneuvers.pManeuverText[k].pstSubManeuverText[l].Coord;
                    items[j2 - 1].id = maneuvers.pManeuverText[k].pstSubManeuverText[l].nID;
                    items[j2 - 1].objectId = maneuvers.pManeuverText[k].pstSubManeuverText[l].stObjectId;
                    j = j2;
                }
            } else {
                // Same copy as the sub-maneuver branch, but taken from the maneuver itself.
                items[j] = new ManeuverItem();
                j++;
                String text2 = maneuvers.pManeuverText[k].szDescription;
                if (text2 != null) {
                    text2 = text2.replaceAll("\\[[^]]+\\]", "");
                }
                items[j - 1].description = text2;
                items[j - 1].turnId = maneuvers.pManeuverText[k].unTurnID;
                items[j - 1].nextDistance = maneuvers.pManeuverText[k].nNextDis;
                items[j - 1].coord = maneuvers.pManeuverText[k].Coord;
                items[j - 1].id = maneuvers.pManeuverText[k].nID;
                items[j - 1].objectId = maneuvers.pManeuverText[k].stObjectId;
            }
        }
        return items;
    }
}
