/*
 * Turns sync messages into feedback on the owning SyncManage screen. For what 1, it closes dialog
 * 1 and shows a toast with an action prefix plus the item title from obj. For what 2, it reports
 * failures: arg1 7 covers sync results and arg1 8 covers server errors, with the code from arg2
 * saved to syncCount.
 */
package com.autonavi.xmgd.navigator;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SyncMessageHandler extends Handler {

	private SyncManage manager;

	SyncMessageHandler(SyncManage parent) {
		manager = parent;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			manager.removeDialog(1);
			String title = (String) msg.obj;
			// arg1 values 3, 4 and 5 pick the modify, erase and add prefixes; any other value
			// closes the dialog without a toast.
			switch (msg.arg1) {
			case 3:
				Toast.makeText(
						manager,
						manager.getString(R.string.sync_modify_str) + title,
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(
						manager,
						manager.getString(R.string.sync_erase_str) + title,
						Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(
						manager,
						manager.getString(R.string.sync_add_str) + title,
						Toast.LENGTH_SHORT).show();
				break;
			}
			break;
		case 2:
			// Under what 2, an arg1 other than 7 or 8 leaves dialog 1 open.
			switch (msg.arg1) {
			case 7:
				manager.removeDialog(1);
				manager.syncCount = msg.arg2;

				if (manager.syncCount == 0) {
					Toast.makeText(manager,
							manager.getString(R.string.sync_no_sd_card_str),
							Toast.LENGTH_SHORT).show();
				} else if (manager.syncCount == 1029) {
					Toast.makeText(manager, R.string.sync_first_sync_no_user,
							Toast.LENGTH_SHORT).show();
				} else {
					// Other codes show the retry text with the code appended; for example, arg2 42
					// gives "... [42]".
					Toast.makeText(
							manager,
							manager.getString(R.string.sync_fail_try) + " ["
									+ manager.syncCount + "]",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 8:
				manager.removeDialog(1);
				manager.syncCount = msg.arg2;

				if (manager.syncCount == 9001) {
					Toast.makeText(manager, "服务器解析失败!", Toast.LENGTH_SHORT).show();
				} else if (manager.syncCount == 9002) {
					Toast.makeText(manager, "服务器IO异常!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(manager, "服务器连接错误!", Toast.LENGTH_SHORT).show();
				}

				break;
			}
			break;
		}
	}
}
