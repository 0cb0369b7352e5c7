package com.autonavi.xmgd.drivingrecord;

/**
 * One KML Placemark as KmlParseHandler reads it: its name and its coordinate text.
 */
class Placemark {
    String name;
    String pathstr;
}
