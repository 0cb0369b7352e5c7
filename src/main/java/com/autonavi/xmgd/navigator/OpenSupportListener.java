/*
 * Opens the address in ServerUrls.redirectUrl with an ACTION_VIEW intent started from the owner
 * Version screen, letting the system choose which app displays it.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.autonavi.xmgd.config.ServerUrls;

class OpenSupportListener implements View.OnClickListener {
	private Version owner;
	
	OpenSupportListener(Version owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		Uri webUri = Uri.parse(ServerUrls.redirectUrl);
		Intent openintent = new Intent(Intent.ACTION_VIEW, webUri);
        owner.startActivity(openintent);
	}
}
