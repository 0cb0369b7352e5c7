/*
 * Opens a fixed homepage address with an ACTION_VIEW intent started from the owner Version screen,
 * so the system picks the viewing app.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenHomepageListener implements View.OnClickListener {
	private Version owner;
	
	OpenHomepageListener(Version owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		Uri homepage = Uri.parse("http://homepage.example");
		Intent openintent = new Intent(Intent.ACTION_VIEW, homepage);
        // startActivity throws ActivityNotFoundException if no installed app can view the address.
        owner.startActivity(openintent);
	}
}
