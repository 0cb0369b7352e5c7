/*
 * An empty holder; its constructor takes a NavigatorEx and keeps nothing.
 */
package com.autonavi.xmgd.navigator;

public class NavigatorHolder {
	NavigatorHolder(NavigatorEx navigator) {}
}
