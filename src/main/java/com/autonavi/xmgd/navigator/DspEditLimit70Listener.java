/*
 * Click handler that sets the shared DspEdit state to category 1 with speed 70, then has DspEdit
 * refresh its item states.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

/**
 * DSP模块中限速设置Activity中的设置限速70的监听类
 */

class DspEditLimit70Listener implements View.OnClickListener {
    private DspEdit dspEdit;

    DspEditLimit70Listener(DspEdit dspEdit) {
        this.dspEdit = dspEdit;
    }

    @Override
    public void onClick(View view) {
        dspEdit.category = 1;
        dspEdit.speed = 70;
        dspEdit.updateItemStates();
    }
}
