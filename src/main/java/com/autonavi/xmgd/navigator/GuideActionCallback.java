package com.autonavi.xmgd.navigator;

import android.content.ComponentName;
import android.content.Intent;

import com.autonavi.xmgd.action.OperaListener;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.utility.Tool;

class GuideActionCallback
        implements OperaListener
{
    private MapFordGuide guide;

    GuideActionCallback(MapFordGuide paramMapFordGuide)
    {
        this.guide = paramMapFordGuide;
    }

    /**
     * With an explicit component the target is pushed on the history stack, started, and this
     * screen finishes; without one, only action 17 starts the intent and others are ignored.
     */
    public void doStartActivity(int paramInt, Intent paramIntent)
    {
        ComponentName localComponentName = paramIntent.getComponent();
        if (localComponentName != null)
        {
            ActivityHistoryStack.getInstance().pushAction(localComponentName.getClassName());
            this.guide.startActivity(paramIntent);
            this.guide.finish();
        }
        else if (paramInt == 17)
        {
            this.guide.startActivity(paramIntent);
        }
    }

    public void onOperaEnd(int paramInt1, int paramInt2)
    {
    }

    public void onOperaStart(int paramInt)
    {
    }

    /**
     * Shows a toast from a resource id using the application context.
     */
    public void showToast(int paramInt)
    {
        Tool.getTool().showToast(paramInt, this.guide.getApplicationContext());
    }
}
