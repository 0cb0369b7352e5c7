/*
 * Click handler that sets the shared DspEdit state to category 1 with speed 50, then has DspEdit
 * refresh its item states.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

/**
 * DSP模块中限速设置Activity中的设置限速50的监听类
 */

class DspEditLimit50Listener implements View.OnClickListener {
    private DspEdit dspEdit;

    DspEditLimit50Listener(DspEdit dspEdit) {
        this.dspEdit = dspEdit;
    }

    @Override
    public void onClick(View view) {
        dspEdit.category = 1;
        dspEdit.speed = 50;
        dspEdit.updateItemStates();
    }
}
