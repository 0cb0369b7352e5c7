package com.autonavi.xmgd.callback;

import com.autonavi.xmgd.observer.ReverseQueryDispatcher;

class ReverseQueryTask implements Runnable {
    private PoiManager navi = null;
    private int index = 0;

    ReverseQueryTask(PoiManager navi, int index) {
        this.navi = navi;
        this.index = index;
    }

    @Override
    public void run() {
        // Type 1 marks a reverse query; these fields must be set before the listeners are notified.
        navi.observers.type = 1;
        navi.observers.payload = index;
        ReverseQueryDispatcher.getInstance().notifyListeners(navi.observers);
    }
}
