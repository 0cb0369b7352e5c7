/*
 * Holds one speech request: its text and the priority that enqueue checks when the queue is busy.
 */
package com.autonavi.xmgd.voice;

public class TtsItem {
	public String text;
	public int priority;
	public int kind;
}
