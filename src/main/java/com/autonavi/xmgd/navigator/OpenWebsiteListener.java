package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.autonavi.xmgd.config.ServerUrls;

/**
 * Opens ServerUrls.serviceItemUrl, not a separate website address, with an ACTION_VIEW intent
 * started from the owner Version screen, so the system picks the viewer.
 */
class OpenWebsiteListener implements View.OnClickListener {
	private Version owner;
	
	OpenWebsiteListener(Version owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		Uri webUri = Uri.parse(ServerUrls.serviceItemUrl);
		Intent openintent = new Intent(Intent.ACTION_VIEW, webUri);
        owner.startActivity(openintent);
	}
}
