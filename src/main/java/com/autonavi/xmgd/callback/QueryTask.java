package com.autonavi.xmgd.callback;

import com.autonavi.xmgd.observer.SettingsObserver;

class QueryTask implements Runnable {
    private PoiManager navi = null;
    private int index = 0;

    QueryTask(PoiManager navi, int index) {
        this.navi = navi;
        this.index = index;
    }

    @Override
    public void run() {
        // The observer object is shared, so type and payload set here are overwritten by the next
        // task that runs.
        navi.observers.type = 0;
        navi.observers.payload = index;
        SettingsObserver.getInstance().notifyListeners(navi.observers);
    }
}
