/*
 * Forwards two fixed call sequences to a GDMapActivity: resumeMapViews calls onLayerChanged then
 * onAutoRequestStart, and pauseMapViews calls onMapReady then onRefreshUi.
 */
package com.autonavi.xmgd.controls;

public class MapActivityActions {
    final GDMapActivity activity;

    MapActivityActions(GDMapActivity activity2) {
        this.activity = activity2;
    }

    public void resumeMapViews() {
        this.activity.onLayerChanged();
        this.activity.onAutoRequestStart();
    }

    public void pauseMapViews() {
        this.activity.onMapReady();
        this.activity.onRefreshUi();
    }
}
