package com.autonavi.xmgd.navigator;

import android.view.View;

class GuideModeClickListener
        implements View.OnClickListener
{
    private MapGuideMode mode;

    GuideModeClickListener(MapGuideMode guideMode)
    {
        this.mode = guideMode;
    }

    /**
     * Each click on the info panel speaks the current guidance prompt again.
     */
    public void onClick(View v)
    {
        this.mode.speakNaviSound();
    }
}
