package com.autonavi.xmgd.callback;

import com.autonavi.xmgd.observer.GpsObserver;

class DetailQueryTask implements Runnable {
    private PoiManager navi = null;
    private int index = 0;

    DetailQueryTask(PoiManager navi, int index) {
        this.navi = navi;
        this.index = index;
    }

    @Override
    public void run() {
        // Uses type 1, the same value as ReverseQueryTask, before notifying the GPS
        // observer.
        navi.observers.type = 1;
        navi.observers.payload = index;
        GpsObserver.getInstance().notifyListeners(navi.observers);
    }
}
