/*
 * Implements HistoryCallback with an empty body and does not keep the SetUserPoi it is given.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.controls.HistoryCallback;

class NullCallback implements HistoryCallback
{
    NullCallback(SetUserPoi poi)
    {

    }
}
