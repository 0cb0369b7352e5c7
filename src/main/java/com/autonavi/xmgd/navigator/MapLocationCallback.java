/*
 * Receives location and display callbacks from the map logic and applies them to the map screen. A
 * valid position moves the car marker, optionally queues a spoken prompt and repaints the map.
 * Failures become toasts, with the message either picked by error code or passed in as a string.
 * Day and night changes go to the map screen, and layer changes reload the layer adapter with the
 * enabled layers.
 */
package com.autonavi.xmgd.navigator;

import android.location.Location;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.IMapLogic.IMapLogicCallback;
import com.autonavi.xmgd.voice.TtsItem;
import com.autonavi.xmgd.voice.TtsManager;
import com.autonavi.xmgd.utility.Tool;

/**
 * logic的回调
 */
class MapLocationCallback implements IMapLogicCallback {

    private MapViewMode mapView;

    MapLocationCallback(MapViewMode mapView) {

        this.mapView = mapView;
    }

    /**
     * APS有效自车位置改变
     * @param location 位置信息
     * @param isTTS    是否播放TTS
     */
    @Override
    public void onAPSLocationChanged(Location location, boolean isTTS,
            boolean isNavigating) {

        // Degrees are scaled by 1e6 and truncated to integers for GCoord, so a longitude of 121.5
        // becomes 121500000.
        int nLon = (int) (location.getLongitude() * 1E06);
        int nLat = (int) (location.getLatitude() * 1E06);
        GCoord mapPos = new GCoord(nLon, nLat);
        NaviPoi startPoi = new NaviPoi(mapPos, Tool.getSystemLanguage(mapView
                .getApplicationContext()));
        startPoi.szName = mapView.getString(R.string.carPos);
        mapView.naviLogic.adjustCar(mapPos);
        if (!isNavigating) {
            mapView.autoLocateHelper.setDelayedUpdate(true);
        }

        // tts播放
        String ttsStr = Tool.getString(mapView.getApplicationContext(),
                R.string.str_start_map);
        if (isTTS) {
            TtsItem tts = new TtsItem();
            // The prompt is queued with kind 0 and priority 0 only when isTTS is set, though its
            // text is loaded either way.
            tts.kind = 0;
            tts.text = ttsStr;
            tts.priority = 0;

            TtsManager.getInstance().enqueue(tts);
        }

        mapView.naviLogic.repaintMap();
    }

    /**
     * APS无效自车位置
     * @param errorCode 错误码
     */
    @Override
    public void onAPSLocationFailed(int errorCode) {

        String errorStr = "";

        switch (errorCode) {
        // Codes 1 and 2 select specific messages, and any other code falls back to the locating
        // message.
        case 1:
            errorStr = mapView.getResources().getString(
                    R.string.str_notification_no_located);
            break;
        case 2:
            errorStr = mapView.getResources().getString(
                    R.string.str_notification_no_gps);
            break;
        default:
            errorStr = mapView.getResources().getString(
                    R.string.str_notification_locating);
            break;
        }

        Tool.getTool().showToast(errorStr,
                mapView.getApplicationContext());
    }

    @Override
    public void onAPSLocationFailed(String errorStr) {

        Tool.getTool().showToast(errorStr,
                mapView.getApplicationContext());
    }

    /**
     * 日夜模式改变。
     * @param isDaytime true为白天模式; false为夜间模式
     */
    @Override
    public void onDayNightChanged(boolean isDaytime) {

        mapView.onDayNightChanged(isDaytime);

    }

    @Override
    public void onMapLayerItemChanged() {
        // The adapter receives the enabled list first and is then notified, so the list redraws
        // with the new layers.
        mapView.layerAdapter.setLayers(mapView.mapLayerLogic
                .getEnableLayerItems());
        mapView.layerAdapter.notifyDataSetChanged();
    }
}
