/*
 * Submits feedback on click: it builds a multipart request from the feedback screen and uploads it
 * on a separate thread.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;
import android.view.View.OnClickListener;

import com.autonavi.xmgd.download.HttpMultipartPoster;

class DataFeedbackSubmitListener implements OnClickListener {
	DataFeedbackSubmitListener(DataFeedback feedback){
		this.feedback = feedback;
	}
	private DataFeedback feedback;
	
	public void onClick(View v) {
		// A showing progress dialog, or the debug flag being set, makes the click do nothing.
		if ((feedback.progressDialog != null && feedback.progressDialog.isShowing()) 
			 || DataFeedback.sDebugEnabled) {
			return;
		}

		HttpMultipartPoster poster = feedback.buildSubmitRequest();

		// A null request skips both the dialog and the upload thread.
		if (poster != null) {
			feedback.showDialog(2);
			FeedbackUploadThread uploadThread = new FeedbackUploadThread(feedback, poster);
			uploadThread.start();
		}

	}
}
