/*
 * Stand-in for the Umeng push SDK's message (com.umeng.message.entity.UMessage), which no package
 * registry serves. Only the member that the app reads is here: the custom text of the message.
 */
package com.umeng.message.entity;

public class UMessage {
	public String custom;
}
