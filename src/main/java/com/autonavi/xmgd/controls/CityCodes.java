/*
 * Answers whether an integer city code appears in a fixed table, scanning it in order and stopping
 * at the first match.
 */
package com.autonavi.xmgd.controls;

import java.util.ArrayList;

public class CityCodes {
    /**
     * Lookup order does not matter here; supporting another city only needs its code appended to
     * this array.
     */
    private static int[] cityCodes = {110000, 310000, 440100, 440300, 420100, 210100, 320100, 330200, 500000, 330100, 370200, 510100, 120000, 210200, 320200, 610100, 130100, 140100, 320400, 350200, 220100, 350100, 440400, 441900, 430100, 320500, 330700, 440600, 370100, 350500, 630100, 410100, 340100, 530100, 650100, 330400, 810000, 442000, 441300, 331000, 330300, 330600};

    static {
        new ArrayList<>();
    }

    /**
     * Returns false for any code not in the table, including zero and negative values.
     */
    public static boolean containsCityCode(int item) {
        boolean result = false;
        int i = 0;
        while (true) {
            if (i >= cityCodes.length) {
                break;
            } else if (cityCodes[i] == item) {
                result = true;
                break;
            } else {
                i++;
            }
        }
        return result;
    }
}
