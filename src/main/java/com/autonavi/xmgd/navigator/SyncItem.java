/*
 * Holds a sync row's name and time; only times above zero are shown as dates.
 */
package com.autonavi.xmgd.navigator;

class SyncItem {
	public String name;
	public long time;
}
