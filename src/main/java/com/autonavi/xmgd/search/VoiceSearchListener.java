/*
 * Starts a voice search by broadcasting a speech request to a plugin package. This happens only
 * when the system language is simplified or traditional Chinese; for any other language it shows a
 * toast and returns.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

class VoiceSearchListener implements View.OnClickListener {
	private SearchActivity activity;
	VoiceSearchListener(SearchActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if((Tool.getSystemLanguage(activity)!=GLanguage.GLANGUAGE_SIMPLE_CHINESE)&&(Tool.getSystemLanguage(activity)!=GLanguage.GLANGUAGE_TRADITIONAL_CHINESE) ){
			Tool.getTool().showToast(2131165676, activity);
			return;
		}
		ThirdPartyStastics.onEvent("Search_voice");
		activity.searchInput.setText("");
		// The voice button stays disabled after this click; this listener never re-enables it.
		activity.voiceEnabled = false;
		activity.voiceButton.setEnabled(false);
		Intent speechIntent = new Intent("com.plugin.installapk.speechcommand.speechreceiver");
		speechIntent.setPackage("com.autonavi.xmgd.navigator.tob");
		speechIntent.putExtra("id", 30);
		// Lets the broadcast reach the target package even when that package is in the stopped
		// state.
		speechIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		Bundle extra = new Bundle();
		extra.putInt("type", 1);
		speechIntent.putExtra("bundle", extra);
		activity.sendBroadcast(speechIntent);
	}
}
