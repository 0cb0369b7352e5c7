package com.autonavi.xmgd.navigator;

import android.view.View;

class GuideModeClickListener
        implements View.OnClickListener
{
    private MapGuideMode mode;

    GuideModeClickListener(MapGuideMode paramMapGuideMode)
    {
        this.mode = paramMapGuideMode;
    }

    /**
     * Each click repositions the layer button.
     */
    public void onClick(View paramView)
    {
        this.mode.positionLayerButton();
    }
}
