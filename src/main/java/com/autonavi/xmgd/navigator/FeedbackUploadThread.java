/*
 * Background thread that uploads a feedback report. It first scales the chosen image with
 * BitmapTool to 500 and writes it as a JPEG in the feedback directory. It then posts the multipart
 * request and hands the result code and data to the feedback handler as a message. The steps must
 * run in this order, because the upload attaches the file that the first step writes.
 */
package com.autonavi.xmgd.navigator;

import android.graphics.Bitmap;

import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.download.HttpMultipartPoster;
import com.autonavi.xmgd.download.PostResult;
import com.autonavi.xmgd.utility.BitmapTool;

import java.io.File;

/**
 * thread for uploading feedback
 * 
 */
class FeedbackUploadThread extends Thread {

	private DataFeedback feedback; // feedback screen that started the upload
	private HttpMultipartPoster uploader; // sends the feedback data
	
	public FeedbackUploadThread(DataFeedback feedback,
			HttpMultipartPoster uploader) {
		super();
		this.feedback = feedback;
		this.uploader = uploader;
	}

	private void saveFeedbackImage() {
		if (this.feedback.imageUri != null) {
			Bitmap bitmap = this.feedback.decodeImage(this.feedback.imageUri,
					true);

			if (bitmap != null) {
				BitmapTool.saveImage(BitmapTool.zoomToSize(bitmap, 500.0D),
						DataFeedback.FEEDBACK_DIR + "image" + ".jpg");
			} else {
				// Clearing the URI when decoding fails makes the upload skip the picture part.
				this.feedback.imageUri = null;
			}
		}
	}

	private void uploadFeedback() {
		if (this.feedback.imageUri != null) {
			File imageFile = new File(DataFeedback.FEEDBACK_DIR + "image" + ".jpg");
			this.uploader.addFileParam("picture", imageFile, "image/jpeg");
		}
		PostResult result = this.uploader.send2(ServerUrls.feedbackUrl);
		this.feedback.feedbackHandler.obtainMessage(
						result.getResultCode(),
						result.getData()).sendToTarget();
	}

	public void run() {
		DataFeedback.sDebugEnabled = true;
		this.saveFeedbackImage();
		this.uploadFeedback();
	}
}
