/*
 * Holds int ids for eight animation resources, numbered 0x7f040000 through 0x7f040007 in source
 * order; callers hand these ids to a resource lookup rather than using the numbers as data.
 */
package com.autonavi.xmgd.navigator.tob;

public final class R$anim {
    public static final int collapse_down=0x7f040000;
    public static final int collapse_to_right=0x7f040001;
    public static final int expand_to_left=0x7f040002;
    public static final int expand_up=0x7f040003;
    public static final int gdaccount_in_leftright=0x7f040004;
    public static final int gdaccount_in_rightleft=0x7f040005;
    public static final int gdaccount_out_leftright=0x7f040006;
    public static final int gdaccount_out_rightleft=0x7f040007;
}
