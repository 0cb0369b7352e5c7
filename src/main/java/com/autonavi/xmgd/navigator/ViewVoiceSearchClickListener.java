package com.autonavi.xmgd.navigator;

import android.view.View;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class ViewVoiceSearchClickListener
        implements View.OnClickListener
{
    private MapFordView view;

    ViewVoiceSearchClickListener(MapFordView paramMapFordView)
    {
        this.view = paramMapFordView;
    }

    /**
     * Logs two separate events per tap, then sends the speech command.
     */
    public void onClick(View paramView)
    {
        ThirdPartyStastics.onEvent("Map_Voice_Command_Button");
        ThirdPartyStastics.onEvent("Set_Destination_Map_VoiceSearch");
        this.view.sendSpeechCommand();
    }
}
