/*
 * Click handler that sets the shared DspEdit state to category 28, resets the speed to 0, then has
 * DspEdit refresh its item states.
 */
package com.autonavi.xmgd.navigator;

import android.view.View;

/**
 * DSP模块中限速设置Activity中选择类别28的监听类
 */

class DspEditMode28Listener implements View.OnClickListener {
    private DspEdit dspEdit;

    DspEditMode28Listener(DspEdit dspEdit) {
        this.dspEdit = dspEdit;
    }

    @Override
    public void onClick(View view) {
        dspEdit.category = 28;
        dspEdit.speed = 0;
        dspEdit.updateItemStates();
    }
}
