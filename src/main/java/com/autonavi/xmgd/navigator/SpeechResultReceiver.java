/*
 * Receives speech-command broadcasts and feeds them into SetUserPoi's search. Type 31 appends the
 * bundle's text to the input. Type 32 re-enables voice input and, if the input is not empty,
 * starts a search with it.
 */
package com.autonavi.xmgd.navigator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

class SpeechResultReceiver extends BroadcastReceiver
{
    private SetUserPoi poi;

    SpeechResultReceiver(SetUserPoi poi)
    {
        this.poi = poi;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Action matching ignores case, and a broadcast without an action is skipped before the
        // comparison.
        if (null != action
                && action.equalsIgnoreCase("com.plugin.installapk.speechcommand.sendaction"))
        {
            // A missing id defaults to 100, which matches neither branch, so such broadcasts are
            // ignored.
            int type = intent.getIntExtra("id", 100);
            if (type == 31)
            {
                Bundle bundle = intent.getBundleExtra("bundle");
                String text = bundle.getString("text");
                if (null != text)
                {
                    poi.searchInput.append(text);
                }
            }
            else if (type == 32)
            {
                // voiceEnabled and the voice button are restored here, undoing what
                // VoiceSearchClickListener2 sets before it sends its request.
                poi.voiceEnabled = true;
                poi.voiceButton.setEnabled(true);
                String text = poi.searchInput.getText().toString();
                if (null != text && text.length() > 0)
                {
                    ThirdPartyStastics.onEvent("Navi_Voice_Search");
                    poi.keyword = text;
                    poi.startSearchResult();
                }
            }
        }
    }
}
