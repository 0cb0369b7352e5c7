/*
 * Opens dialog 8 on the guide mode screen whenever the view this listener is attached to is
 * clicked.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

class GuideModeDialogOpenListener
        implements View.OnClickListener
{
    private MapGuideMode mode;

    GuideModeDialogOpenListener(MapGuideMode guideMode)
    {
        this.mode = guideMode;
    }

    public void onClick(View v)
    {
        this.mode.showDialog(8);
    }
}
