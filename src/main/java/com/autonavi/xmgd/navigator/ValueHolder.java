/*
 * Pairs an int value with an int position; MenuItemAdapter uses the value as an icon drawable id
 * and the position as a title string id.
 */
package com.autonavi.xmgd.navigator;

class ValueHolder
{
    private int value;

    int position;

    ValueHolder(SetUserPoi poi)
    {
    }

    final int getValue()
    {
        return value;
    }

    final void setValue(int value)
    {
        this.value = value;
    }
}
