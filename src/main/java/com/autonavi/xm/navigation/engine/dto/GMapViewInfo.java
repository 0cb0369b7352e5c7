/*
 * Snapshot of a map view: view type, mode, zoom level, centre coordinate, rotation angle, and
 * current and minimum pitch angles.
 */
package com.autonavi.xm.navigation.engine.dto;

import com.autonavi.xm.navigation.engine.enumconst.GMapViewMode;
import com.autonavi.xm.navigation.engine.enumconst.GMapViewType;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;

/**
 * 地图视图信息
 */
public class GMapViewInfo {
	public GMapViewType eViewType;
	public GMapViewMode eMapMode;
	public GZoomLevel eScaleLevel;
	public GCoord MapCenter;
	public double fMapAngle;
	public double fPitchAngle;
	public double fMinPitchAngle;
}
