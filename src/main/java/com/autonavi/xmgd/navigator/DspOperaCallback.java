/*
 * Passes operation events back to a Dsp screen. Launched intents are recorded in the activity
 * history stack, then started, and the Dsp is finished. When an operation ends, dialog 2 is
 * removed, and toasts are shown against the same screen.
 */
package com.autonavi.xmgd.navigator;

import android.content.ComponentName;
import android.content.Intent;

import com.autonavi.xmgd.action.OperaListener;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.utility.Tool;

class DspOperaCallback implements OperaListener
{
    private Dsp activity;

    DspOperaCallback(Dsp dsp)
    {
        this.activity = dsp;
    }

    @Override
    public void doStartActivity(int operaId, Intent intent)
    {
        // Only intents with an explicit component are pushed onto the history stack; implicit
        // intents are started without a record.
        ComponentName c = intent.getComponent();
        if (null != c)
        {
            ActivityHistoryStack.getInstance().pushAction(c.getClassName());
        }
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onOperaEnd(int operaId, int status)
    {
        activity.removeDialog(2);
        // The list is refreshed only for operation 20 ending with status 1; every other end just
        // removes the dialog.
        if (operaId == 20 && status == 1)
        {
            activity.refreshList();
        }
    }

    @Override
    public void onOperaStart(int operaId)
    {

    }

    @Override
    public void showToast(int id)
    {
        Tool.getTool().showToast(id, activity);
    }
}
