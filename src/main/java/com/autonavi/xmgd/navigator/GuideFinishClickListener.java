/*
 * Finishing the guide saves DO_GUIDE as false in the shared preferences, then lets GDGuide start
 * its next activity.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.view.View;

import com.autonavi.xmgd.application.NaviApplication;

class GuideFinishClickListener implements View.OnClickListener {

    private GDGuide guide;

    GuideFinishClickListener(GDGuide guide) {
        this.guide = guide;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // The cache may not exist yet on this path. If so, it is opened here as the private
        // "autonavi" preferences and stored on NaviApplication.
        if (NaviApplication.cache_autonavi == null) {
            NaviApplication.cache_autonavi =
                    this.guide.getSharedPreferences("autonavi", Context.MODE_PRIVATE);
        }
        NaviApplication.cache_autonavi.edit().putBoolean("DO_GUIDE", false).commit();
        this.guide.startNextActivity();
    }

}
