/*
 * Share-list listener for MainMenu. Item 0 opens an SMS composer prefilled with the share text,
 * and item 1 calls BlueToothSender.sendSelfApk. Both then dismiss dialog 0.
 */
package com.autonavi.xmgd.navigator;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.BlueToothSender;
import com.autonavi.xmgd.utility.Tool;

import java.util.List;

class MainMenuShareListener extends ADialogListener {
	private MainMenu menu;
	MainMenuShareListener(MainMenu menu)
	{
		this.menu = menu;
	}
	
	@Override
	public void onListViewItemSelected(int which, List<String> shareItemSelectedName) {
		super.onListViewItemSelected(which, shareItemSelectedName);
		switch (which) {
		case 0:// 短信
			try {
				// smsto:请务必添上
				Intent sendIntent = new Intent(
						Intent.ACTION_SENDTO,
						Uri
								.parse("smsto:"));
				sendIntent.putExtra("sms_body",
						menu.getString(R.string.title_share_content));
				menu.startActivity(sendIntent);
			} catch (ActivityNotFoundException e) {
				Tool
						.getTool()
						.showToast(
								R.string.share_location_no_sendmessage_app,
								0, 0);
			}

			menu.dismissDialog(0);
			break;
		case 1:// 蓝牙
			BlueToothSender.sendSelfApk(menu.getApplicationContext());
			menu.dismissDialog(0);
			break;
		}			
	}
}
