package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

class GuideModeDialogListener extends ADialogListener
{
    private MapGuideMode mode;

    GuideModeDialogListener(MapGuideMode guideMode)
    {
        this.mode = guideMode;
    }

    public void onCancelClicked()
    {
    }

    /**
     * Cancel changes nothing; confirm opens the system location settings and ignores the returned list.
     */
    public void onSureClicked(List<String> selections)
    {
        this.mode.openLocationSettings();
    }
}
