/*
 * Middle button of History's dialog 2: it removes the dialog, runs the operator manager on the
 * PoiUnion stored by the long press, and then lets the base class do its own handling.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.utility.ADialogListener;

class HistoryMidButtonListener extends ADialogListener {

    private History history;

    HistoryMidButtonListener(History history) {
        super();
        this.history = history;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.autonavi.xmgd.utility.ADialogListener#onMidBtnClicked()
     */
    @Override
    public void onMidBtnClicked() {
        // 选中项删除处理逻辑
        this.history.removeDialog(2);
        this.history.operatorManager.execute(this.history.poiUnion);
        super.onMidBtnClicked();
    }

}
