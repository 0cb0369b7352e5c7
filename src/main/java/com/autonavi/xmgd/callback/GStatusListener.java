/*
 * Callback interface that receives a single GStatus value.
 */
package com.autonavi.xmgd.callback;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;

public interface GStatusListener
{
    public abstract void onStatus(GStatus status);
}
