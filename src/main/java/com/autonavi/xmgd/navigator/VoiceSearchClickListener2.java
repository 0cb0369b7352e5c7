/*
 * Requests speech input through a broadcast. The input is cleared, and voice stays disabled until
 * SpeechResultReceiver handles a type 32 reply. An intent with id 30 and a bundle type of 1 is
 * sent to one fixed package; other languages only get a toast.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.utility.Tool;

class VoiceSearchClickListener2 implements View.OnClickListener
{
    private SetUserPoi poi;

    VoiceSearchClickListener2(SetUserPoi poi)
    {
        this.poi = poi;
    }

    @Override
    public void onClick(View v)
    {
        // 语音搜索仅支持中文系统语言
        if (Tool.getSystemLanguage(poi.getApplicationContext()) == GLanguage.GLANGUAGE_SIMPLE_CHINESE
                || Tool.getSystemLanguage(poi.getApplicationContext()) == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE)
        {
            poi.searchInput.setText("");
            poi.voiceEnabled = false;
            poi.voiceButton.setEnabled(false);
            Intent intent = new Intent("com.plugin.installapk.speechcommand.speechreceiver");
            intent.setPackage("com.autonavi.xmgd.navigator.tob");
            intent.putExtra("id", 30);
            // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the target package even while
            // that package is in the stopped state.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            intent.putExtra("bundle", bundle);
            poi.sendBroadcast(intent);
        }
        else
        {
            Tool.getTool().showToast(R.string.str_voice_no_speech_api, poi.getApplicationContext());
        }
    }
}
