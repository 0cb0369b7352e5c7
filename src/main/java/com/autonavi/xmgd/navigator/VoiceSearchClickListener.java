/*
 * When canClick is set, a tap records two statistics events and sends a speech command from the
 * map screen; otherwise the tap is ignored.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

/**
 * 语音button监听器
 */
class VoiceSearchClickListener implements  View.OnClickListener {

    private MapViewMode mapView = null;

    VoiceSearchClickListener(MapViewMode mapView) {

        this.mapView = mapView;
    }

    @Override
    public void onClick(View v) {


        if (mapView.canClick) {
            ThirdPartyStastics
                    .onEvent("Map_Voice_Command_Button");
            ThirdPartyStastics
                    .onEvent("Set_Destination_Map_VoiceSearch");
            mapView.sendSpeechCommand();
        }
    }
}
