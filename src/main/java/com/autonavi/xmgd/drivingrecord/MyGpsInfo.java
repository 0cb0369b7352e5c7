package com.autonavi.xmgd.drivingrecord;

import java.math.BigDecimal;

/**
 * One GPS fix read back from NAVIDATA/trace/gps_record (the line recordGpsInfo writes), with the
 * values the scoring fills in: acceleration, turn score and the trace point index.
 */
class MyGpsInfo {
    double lon;
    double lat;
    double alt;
    float bearing;
    float speed;
    BigDecimal time; // 秒
    float limit_speed; // m/s, -1 没有限速
    int yaw;
    int index;
    float acceleration;
    int turn_score = 100;

    MyGpsInfo(double lon, double lat, double alt, float bearing, float speed, BigDecimal time, float limit_speed, int yaw) {
        this.lon = lon;
        this.lat = lat;
        this.alt = alt;
        this.bearing = bearing;
        this.speed = speed;
        this.time = time;
        this.limit_speed = limit_speed;
        this.yaw = yaw;
    }
}
