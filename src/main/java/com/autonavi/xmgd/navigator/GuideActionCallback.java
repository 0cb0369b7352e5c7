/*
 * Relays actions from the action layer to the guide screen. An intent that names an explicit
 * component has its class pushed onto the shared activity history stack, is started, and the guide
 * screen is finished. An implicit intent is started only when type is 17, and any other type is
 * ignored. Start and end notifications do nothing, and toasts use the application context.
 */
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

    GuideActionCallback(MapFordGuide fordGuide)
    {
        this.guide = fordGuide;
    }

    public void doStartActivity(int type, Intent intent)
    {
        ComponentName component = intent.getComponent();
        if (component != null)
        {
            ActivityHistoryStack.getInstance().pushAction(component.getClassName());
            this.guide.startActivity(intent);
            this.guide.finish();
        }
        else if (type == 17)
        {
            this.guide.startActivity(intent);
        }
    }

    public void onOperaEnd(int type, int value)
    {
    }

    public void onOperaStart(int type)
    {
    }

    public void showToast(int resId)
    {
        Tool.getTool().showToast(resId, this.guide.getApplicationContext());
    }
}
