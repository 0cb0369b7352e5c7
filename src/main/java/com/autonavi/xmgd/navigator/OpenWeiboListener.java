/*
 * Opens a fixed Weibo account page with an ACTION_VIEW intent from the owner Version screen,
 * leaving the choice of viewer app to the system.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenWeiboListener implements View.OnClickListener {
	private Version owner;
	
	OpenWeiboListener(Version owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		Uri weiconlink = Uri.parse("http://weibo.com/exampleaccount");
		Intent openintent = new Intent(Intent.ACTION_VIEW, weiconlink);
        owner.startActivity(openintent);
	}
}
