/*
 * Handles the voice button in AroundSearch. Unless the system language is Simplified or
 * Traditional Chinese, it only shows a toast. Otherwise it clears the input, disables the voice
 * button, and broadcasts a speech command intent to a fixed package carrying id 30 and a bundle
 * with type 1.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.utility.Tool;

class SpeechButtonListener implements View.OnClickListener {
    
    private AroundSearch search;
    
    SpeechButtonListener(AroundSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View view) {
        if(Tool.getSystemLanguage(search) != GLanguage.GLANGUAGE_SIMPLE_CHINESE 
                && Tool.getSystemLanguage(search) != GLanguage.GLANGUAGE_TRADITIONAL_CHINESE){
            Tool.getTool().showToast(2131165676, search);
        } else {
            search.edit.setText("");
            search.isBtnVoiceEnable = false;
            search.btnVoice.setEnabled(false);  
            Intent intent = new Intent("com.plugin.installapk.speechcommand.speechreceiver");
            intent.setPackage("com.autonavi.xmgd.navigator.tob");
            intent.putExtra("id", 30);
            // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers of an app in the
            // stopped state.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);  
            
            Bundle b = new Bundle();
            b.putInt("type", 1);
            
            intent.putExtra("bundle", b);
            search.sendBroadcast(intent);
        }
    }
}
