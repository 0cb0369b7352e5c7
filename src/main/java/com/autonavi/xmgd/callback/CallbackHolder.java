/*
 * Pairs an index with one PoiCallback; the constructor ignores its manager.
 */
package com.autonavi.xmgd.callback;

final class CallbackHolder {
    public int index;
    public PoiCallback listener = null;

    CallbackHolder(PoiManager manager) {
    }
}
