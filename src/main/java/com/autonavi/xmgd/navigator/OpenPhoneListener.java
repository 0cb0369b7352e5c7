/*
 * Reads the number shown in the clicked row's item_value view and opens the dialer with a tel:
 * URI. ACTION_DIAL only fills in the number; it does not place the call.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * 关于页的客服电话行：用拨号界面打开行中显示的号码
 */
class OpenPhoneListener implements View.OnClickListener {
	private Version owner;

	OpenPhoneListener(Version owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		CharSequence phone = ((TextView) v.findViewById(R.id.item_value)).getText();
		owner.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
