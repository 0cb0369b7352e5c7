/*
 * Handles the list in dialog 15. Position 0 opens an SMS composer prefilled with a string
 * resource. Position 1 sends the application's own APK over Bluetooth. Either choice dismisses the
 * dialog, and other positions do nothing.
 */
package com.autonavi.xmgd.navigator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.BlueToothSender;

import java.util.List;

class ShareDialogListener extends ADialogListener {
	
	private NaviSetting setting;
	
	ShareDialogListener(NaviSetting setting) {
		super();
		this.setting = setting;
	}
	
	@Override
	public void onListViewItemSelected(int position, List<String> selectedIds) {
		super.onListViewItemSelected(position, selectedIds);
		switch (position) {
		case 0:
			try {
			    // The bare smsto: URI leaves the recipient empty.
			    Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
	            i.putExtra("sms_body", setting.getString(2131165538));
	            setting.startActivity(i);
	            // Reached only if startActivity returned without throwing.
	            setting.updatePageState(false);
			} catch (ActivityNotFoundException e) {
				// 如果没有短信应用，弹出一个toast
				Toast.makeText(setting, 2131165539, Toast.LENGTH_SHORT).show();
			}
			setting.dismissDialog(15);
			break;
		case 1:
			BlueToothSender.sendSelfApk(setting.getApplicationContext());
			setting.dismissDialog(15);
			break;

		default:
			break;
		}
	}
}
