/*
 * Handles the results of a feedback submission on the handler's thread. It closes the progress
 * dialog and turns debug off, then shows a toast chosen by msg.what. Only a message with what 1
 * whose JSON code is 1 closes the feedback screen; every other outcome leaves it open.
 */
package com.autonavi.xmgd.navigator;

import android.os.Handler;
import android.os.Message;

import com.autonavi.xmgd.utility.Tool;

import org.json.JSONObject;

class FeedbackHandler extends Handler{
	private DataFeedback mContext;
	FeedbackHandler(DataFeedback context) {
		mContext = context;
	}

	@Override
	public void handleMessage(Message msg) {
		// Dialog 2 is dismissed only while the progress dialog exists and is showing.
		if(mContext.progressDialog != null && mContext.progressDialog.isShowing()){
			mContext.dismissDialog(2);
		}
		// Debug is turned off for every message, whatever its type.
		DataFeedback.sDebugEnabled = false; 
		switch (msg.what) {
		case 1:
			// What 1 carries the response bytes in obj; a null body is only logged and ignored.
			if(msg.obj == null){
				if(Tool.LOG) Tool.LOG_I("autonavi70_hmi", "[DataFeedback] handleMessage impossible things");
				break;
			}else{
				byte[] content = (byte[])msg.obj;
				if(Tool.LOG) Tool.LOG_I("autonavi70_hmi", "[DataFeedback] handleMessage REQUEST_FINISH" + Tool.getString(content));
				String str = Tool.getString(content);
				try {
					JSONObject json = new JSONObject(str);
					int errorCode = json.getInt("code");
					Tool.LOG_I("autonavi70_hmi", "[DataFeedback] code = " + errorCode);
					// Codes other than 1 show the failure text. Unparseable bytes or a missing
					// "code" field land in the catch and show nothing.
					if(errorCode == 1){
						Tool.getTool().showToast(Tool.getString(mContext, R.string.hmi_iDeaRequest_OK), mContext.appContext);
						mContext.closeAndReturn();
						break;
					}else{
						Tool.getTool().showToast("" + Tool.getString(mContext, R.string.hmi_iDeaRequest_no), mContext.appContext);
						break;
					}
				} catch (Exception e) {
					if(Tool.LOG) Tool.LOG_I("autonavi70_hmi", "[DataFeedback] REQUEST_OK but prase error");
					break;
				}
			}
		// What 2 to 5 share one message and 6 uses another; any other value only closes the
		// dialog.
		case 2:
			Tool.getTool().showToast("" + Tool.getString(mContext, 2131165212), mContext.appContext);
			break;
		case 3:
			Tool.getTool().showToast("" + Tool.getString(mContext, 2131165212), mContext.appContext);
			break;
		case 4:
			Tool.getTool().showToast("" + Tool.getString(mContext, 2131165212), mContext.appContext);
			break;
		case 5:
			Tool.getTool().showToast("" + Tool.getString(mContext, 2131165212), mContext.appContext);
			break;
		case 6:
			Tool.getTool().showToast("" + Tool.getString(mContext, 2131165213), mContext.appContext);
			break;

		default:
			break;
		}
	}

}
