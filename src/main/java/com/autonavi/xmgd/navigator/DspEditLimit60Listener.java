/*
 * Click handler that sets the shared DspEdit state to category 1 with speed 60, then has DspEdit
 * refresh its item states.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

/**
 * DSP模块中限速设置Activity中的设置限速60的监听类
 */

class DspEditLimit60Listener implements View.OnClickListener {
    private DspEdit dspEdit;

    DspEditLimit60Listener(DspEdit dspEdit) {
        this.dspEdit = dspEdit;
    }

    @Override
    public void onClick(View view) {
        dspEdit.category = 1;
        dspEdit.speed = 60;
        dspEdit.updateItemStates();
    }
}
