package com.autonavi.xmgd.navigator;

import android.view.View;

class GuideModeDialogOpenListener
        implements View.OnClickListener
{
    private MapGuideMode mode;

    GuideModeDialogOpenListener(MapGuideMode paramMapGuideMode)
    {
        this.mode = paramMapGuideMode;
    }

    /**
     * Opens dialog 8 on any click.
     */
    public void onClick(View paramView)
    {
        this.mode.showDialog(8);
    }
}
