/*
 * Settings for an overview transform: type, front and back rectangles, a bWhole flag, view mode
 * and a point rectangle.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GTransFormType;

/**
 * 概览参数
 */
public class GOverViewParams {
	public GTransFormType euType;
	public GRect stFrontRect;
	public GRect stBackRect;
	public boolean bWhole;
	public GMapViewMode euMode;
	public GRect stPntRect;

	public GOverViewParams(int euType, GRect stFrontRect, GRect stBackRect, boolean bWhole, int euMode, GRect stPntRect) {
		this.euType = GTransFormType.valueOf(euType);
		this.stFrontRect = stFrontRect;
		this.stBackRect = stBackRect;
		this.bWhole = bWhole;
		// The mode is taken by ordinal, so an out-of-range value throws, while the type goes
		// through GTransFormType.valueOf(int).
		this.euMode = GMapViewMode.values()[euMode];
		this.stPntRect = stPntRect;
	}

}
