/*
 * On each click, records two statistics events, one for the button and one for setting a
 * destination by voice search, and then has the view screen send a speech command.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class ViewVoiceSearchClickListener
        implements View.OnClickListener
{
    private MapFordView view;

    ViewVoiceSearchClickListener(MapFordView mapFordView)
    {
        this.view = mapFordView;
    }

    public void onClick(View v)
    {
        ThirdPartyStastics.onEvent("Map_Voice_Command_Button");
        ThirdPartyStastics.onEvent("Set_Destination_Map_VoiceSearch");
        this.view.sendSpeechCommand();
    }
}
