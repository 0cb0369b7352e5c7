/*
 * Opens a fixed service item page with an ACTION_VIEW intent started from the owner Warn screen,
 * leaving the choice of viewer app to the system.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenServiceItemListener implements View.OnClickListener {
	private Warn owner;
	
	OpenServiceItemListener(Warn owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		Uri homepage = Uri.parse("http://homepage.example/club/common/serviceitem.html");
		Intent openintent = new Intent(Intent.ACTION_VIEW, homepage);
        owner.startActivity(openintent);
	}
}
