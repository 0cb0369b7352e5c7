/*
 * Refreshes the guide info without forcing it, then reposts itself on the guide screen's uiHandler
 * after 251 ms. It keeps repeating as long as that handler field is non-null.
 */
package com.autonavi.xmgd.navigator;

class GuideRefreshRunnable
        implements Runnable
{
    private MapFordGuide guide;

    GuideRefreshRunnable(MapFordGuide mapFordGuide)
    {
        this.guide = mapFordGuide;
    }

    public void run()
    {
        this.guide.refreshGuideInfo(false);
        if (this.guide.uiHandler != null)
            this.guide.uiHandler.postDelayed(this, 251L);
    }
}
