/*
 * Handler on the given looper that redraws the route list of the whole-route view. Any message,
 * whatever its what value, makes routeListAdapter notify a data change before default handling.
 */
package com.autonavi.xmgd.navigator;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xmgd.utility.Tool;

class WholeViewHandler extends Handler {

    private MapWholeViewMode wholeView;

    WholeViewHandler(MapWholeViewMode wholeView, Looper looper) {

        super(looper);
        this.wholeView = wholeView;
    }

    @Override
    public void handleMessage(Message msg) {

        if (Tool.LOG) {
            Tool.LOG_D("autonavi.chz", "【MapWholeViewMode】 handleMessage(Message msg) ");
        }
        wholeView.routeListAdapter.notifyDataSetChanged();
        super.handleMessage(msg);
    }
}
