/*
 * Shares the app's own installed package file, aiming the send intent at the system Bluetooth app
 * and falling back to a system chooser when that app is absent.
 */
package com.autonavi.xmgd.utility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 通过蓝牙发送本程序的安装包
 */
public class BlueToothSender {
	private static final String BLUETOOTH_PACKAGE = "com.android.bluetooth";

	public static void sendSelfApk(Context context) {
		File apk = new File(context.getApplicationInfo().sourceDir);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("application/vnd.android.package-archive");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(apk));
		intent.setPackage(BLUETOOTH_PACKAGE);
		// Needed because the context may not be an activity, and starting an activity from another
		// context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// 没有系统蓝牙程序时由用户选择发送方式
			intent.setPackage(null);
			Intent chooser = Intent.createChooser(intent, null);
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(chooser);
		}
	}
}
