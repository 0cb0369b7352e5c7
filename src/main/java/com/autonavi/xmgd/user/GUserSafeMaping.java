package com.autonavi.xmgd.user;

import com.autonavi.xm.navigation.engine.enumconst.GSafeCategory;

/**
 * Maps a user camera's local category to the server's edogtype and back: 1 speed-limit camera,
 * 2 surveillance camera, 3 any other camera (read back as a surveillance camera).
 */
public class GUserSafeMaping {

	public static int mapingFromLocalToServer(GSafeCategory category) {
		if (category == GSafeCategory.GSAFE_CATEGORY_SPEEDLIMIT) {
			return 1;
		} else if (category == GSafeCategory.GSAFE_CATEGORY_SURVEILLANCE_CAMERA) {
			return 2;
		}
		return 3;
	}

	public static GSafeCategory mapingFromServerToLocal(int edogType) {
		if (edogType == 1) {
			return GSafeCategory.GSAFE_CATEGORY_SPEEDLIMIT;
		}
		return GSafeCategory.GSAFE_CATEGORY_SURVEILLANCE_CAMERA;
	}
}
