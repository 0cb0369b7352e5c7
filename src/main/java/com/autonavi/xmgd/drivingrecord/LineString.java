/*
 * Plain holder for a KML LineString: a list of coordinates and three text attributes.
 */
package com.autonavi.xmgd.drivingrecord;

import com.autonavi.xm.navigation.engine.dto.GCoord;

import java.util.List;

class LineString {
    List<GCoord> coordinates; // 地理坐标点串
    String altitudeMode;
    String tessellate;
    String extrude;
}
