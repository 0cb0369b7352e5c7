/*
 * Handles result messages for the profile screen. Each handled reply removes dialog 1005, which
 * ProfileRefreshListener shows before logout, and then shows a toast.
 */
package com.autonavi.xmgd.navigator;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ProfileMessageHandler extends Handler {
	private ProfileActivity activity;

	ProfileMessageHandler(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int result = 0;
		switch (msg.what) {
		case 2: // 注销操作返回
			// For what 2, arg1 picks the reply kind and arg2 holds a status code. The code is
			// copied into mapRequestCode before the toast is chosen.
			switch (msg.arg1) {
			case 7:
				activity.removeDialog(1005);
				activity.mapRequestCode = msg.arg2;
				// Status 0 and status 0x405 (1029) both reload data, each with its own toast. Any
				// other status shows only the failure text with the code appended; for example,
				// status 500 appends " [500]".
				if (activity.mapRequestCode == 0) {
					Toast.makeText(activity.appContext,
							activity.getString(R.string.profile_logout_success),
							Toast.LENGTH_SHORT).show();
					activity.reloadData();
				}
				else if (activity.mapRequestCode == 0x405) {
					Toast.makeText(activity.appContext,
							R.string.profile_net_error,
							Toast.LENGTH_SHORT).show();
					activity.reloadData();
				}				
				else {
					Toast.makeText(activity.appContext,
							activity.getString(R.string.profile_logout_failed)
									+ " [" + activity.mapRequestCode + "]",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 8:
				activity.removeDialog(1005);
				activity.mapRequestCode = msg.arg2;
				// Codes 9001 and 9002 each get their own message, and every other code gets a
				// generic connection message. No data is reloaded on this path.
				if (activity.mapRequestCode == 9001) {
					Toast.makeText(activity.appContext, "服务器解析失败!",
							Toast.LENGTH_SHORT).show();
				} else if (activity.mapRequestCode == 9002) {
					Toast.makeText(activity.appContext, "服务器IO异常!",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity.appContext, "服务器连接错误!",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 1:
			activity.removeDialog(1005);
			// For what 1, arg1 values 3, 4 and 5 each put a feedback message before msg.obj, which
			// must then be a String. Other values only remove the dialog.
			switch (result = msg.arg1) {
			case 3:
				Toast.makeText(
						activity.appContext,
						activity.getString(R.string.feedback_failed)
								+ (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(
						activity.appContext,
						activity.getString(R.string.feedback_exception)
								+ (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(
						activity.appContext,
						activity.getString(R.string.feedback_network)
								+ (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
}
