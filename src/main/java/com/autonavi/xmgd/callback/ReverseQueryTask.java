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
        // Type 1 marks a reverse query; these fields must be set before the listener is added.
        navi.observers.type = 1;
        navi.observers.index = index;
        ReverseQueryDispatcher.getInstance().addListener(navi.observers);
    }
}
