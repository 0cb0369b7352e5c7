/*
 * Holds int ids 0x7f080000 through 0x7f080006 for integer resources; the actual integers come from
 * a resource lookup, not from these numbers.
 */
package com.autonavi.xmgd.navigator.tob;

public final class R$integer {

	public static final int map_icon_size=0x7f080000;
	public static final int map_3dmask_size=0x7f080001;
	public static final int logo_scale_level=0x7f080002;
	/** Gaode navigation logo graphics zoom */
	public static final int anav_logo_scale_level=0x7f080003;
	public static final int channels_logo_scale_level=0x7f080004;
    /**
     * Listed in reverse: dialog_horizontal_row is 0x06 and dialog_horizontal_hight is 0x05.
     */
    public static final int dialog_horizontal_row=0x7f080006;
    public static final int dialog_horizontal_hight=0x7f080005;
}
