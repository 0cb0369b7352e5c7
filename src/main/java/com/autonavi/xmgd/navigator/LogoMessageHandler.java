/*
 * Handler on a given Looper that drives Logo's start-up. Code 500 starts the welcome screen and
 * the service. Code 501 opens data update and closes Logo. Other codes are ignored.
 */
package com.autonavi.xmgd.navigator;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.xmgd.utility.Tool;

class LogoMessageHandler extends Handler {
    private Logo logo;

    LogoMessageHandler(Logo logo, Looper looper) {
        super(looper);
        this.logo = logo;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 500:
                logo.startWelcomeAndService();
                break;
            case 501:
                // Message 501 must carry a non-null Boolean in obj, or unboxing throws. When the
                // value is true, a toast on the application context comes before the data update
                // screen.
                boolean isQuitbyBack = (Boolean) msg.obj;
                if (isQuitbyBack) {
                    Tool.getTool().showToast(R.string.is_db_ready_false, logo.getApplicationContext());
                }
                logo.startDataUpdateActivity();
                logo.finish();
                break;
            default:
        }
    }
}
