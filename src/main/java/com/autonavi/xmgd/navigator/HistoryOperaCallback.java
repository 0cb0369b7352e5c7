/*
 * Callback that History's operations report to. It can start another activity in place of History,
 * remove dialog 2 when an operation ends, reload the records after a successful operation of type
 * 19, and show toasts on History.
 */
package com.autonavi.xmgd.navigator;

import android.content.ComponentName;
import android.content.Intent;

import com.autonavi.xmgd.action.OperaListener;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.utility.Tool;

class HistoryOperaCallback implements OperaListener {

    private History history;

    HistoryOperaCallback(History history) {
        this.history = history;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.autonavi.xmgd.action.OperaListener#doStartActivity(int, android.content.Intent)
     */
    @Override
    public void doStartActivity(int type, Intent intent) {
        ComponentName component =
                intent.getComponent();
        // Only explicit intents carry a component. Its class name is pushed on the history stack,
        // while implicit intents start with no such record.
        if (component != null) {
            ActivityHistoryStack.getInstance().pushAction(component.getClassName());
        }

        this.history.startActivity(intent);
        // History finishes right after the start, so the new screen replaces it.
        this.history.finish();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.autonavi.xmgd.action.OperaListener#onOperaEnd(int, int)
     */
    @Override
    public void onOperaEnd(int type, int isSucceeded) {
        this.history.removeDialog(0x2);
        // Only type 19 with a success flag of 1 reloads the records. Any other type or result just
        // removes the dialog.
        if (type == 19 && isSucceeded == 1) {
            // 删除历史记录
            history.loadPois();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.autonavi.xmgd.action.OperaListener#onOperaStart(int)
     */
    @Override
    public void onOperaStart(int type) {


    }

    /*
     * (non-Javadoc)
     * 
     * @see com.autonavi.xmgd.action.OperaListener#showToast(int)
     */
    @Override
    public void showToast(int id) {
        Tool.getTool().showToast(id, this.history);
    }

}
