/*
 * Handles the choice made in the feedback screen's photo source list. It closes dialog 1, makes
 * sure the feedback directory exists, and then starts either a camera capture or a gallery pick
 * for a result. Both branches copy the current imageUri into pendingImageUri before replacing it,
 * so the earlier value is kept until the result arrives.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.utility.ADialogListener;

import java.io.File;
import java.util.List;

class FeedbackPhotoDialogListener extends ADialogListener
{
    private DataFeedback feedback;

    FeedbackPhotoDialogListener(DataFeedback dataFeedback)
    {
        this.feedback = dataFeedback;
    }

    public void onListViewItemSelected(int index, List<String> list)
    {
        super.onListViewItemSelected(index, list);
        this.feedback.dismissDialog(1);
        // The directory is created before either branch runs, so it exists before any image is
        // written; the return value of mkdirs is not used.
        File feedbackDir = new File(DataFeedback.FEEDBACK_DIR);
        if (!feedbackDir.exists())
            feedbackDir.mkdirs();
        switch (index)
        {
        case 0:
        {
            // Index 0 is the capture path. A new file URI becomes imageUri and is given to the
            // camera as its output target, and request code 100 marks this result.
            this.feedback.pendingImageUri = this.feedback.imageUri;
            this.feedback.imageUri = DataFeedback.getImageFileUri();
            Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            captureIntent.putExtra("output", this.feedback.imageUri);
            captureIntent.putExtra("android.intent.extra.sizeLimit", 10240);
            captureIntent.putExtra("android.intent.extra.screenOrientation", 2);
            this.feedback.startActivityForResult(captureIntent, 100);
            break;
        }
        case 1:
        {
            this.feedback.pendingImageUri = this.feedback.imageUri;
            // Index 1 is the pick path. imageUri is cleared because the picked image's location
            // comes back with the result under request code 200.
            this.feedback.imageUri = null;
            Intent pickIntent = new Intent("android.intent.action.GET_CONTENT");
            pickIntent.setType("image/*");
            this.feedback.startActivityForResult(pickIntent, 200);
            break;
        }
        // Any other index leaves both URIs as they were, though the dialog is still dismissed and
        // the directory still created.
        default:
            break;
        }
    }
}
