/*
 * Declares no methods; SearchHistoryStore accepts one in its constructor without keeping it.
 */
package com.autonavi.xmgd.controls;

public interface HistoryCallback{
	
}
