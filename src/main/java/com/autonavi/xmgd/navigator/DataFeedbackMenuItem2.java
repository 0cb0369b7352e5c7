/*
 * Menu item that leaves the data-feedback list for the POI selection screen. On click it saves the
 * list's POI data and clears the about bundle in PageStateManager. It then starts the selection
 * Intent with purpose 3 and the feedback list class as the back target, records that Intent in
 * ActivityHistoryStack and closes the list.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;

import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.view.GDMenuItem;

class DataFeedbackMenuItem2 extends GDMenuItem {

    private DataFeedbackList feedbackList = null;

    DataFeedbackMenuItem2(DataFeedbackList dataFeedbackList, String itemName) {
        super(itemName);
        this.feedbackList = dataFeedbackList;
    }

    @Override
    public void onItemClick() {

        feedbackList.savePoiData();
        PageStateManager.getInstance().setAboutBundle(null);
        Intent intent = new Intent();
        intent.putExtra("sp_purpose", 3);
        intent.putExtra("sp_backName", DataFeedbackList.class.getName());

        intent.setPackage("com.autonavi.xmgd.navigator.tob");
        intent.setAction("com.autonavi.xmgd.navigator_new.action.select_poi");

        feedbackList.startActivity(intent);

        ActivityHistoryStack.getInstance().pushIntent(intent);
        feedbackList.finish();
    }

}
