/*
 * Pairs a plugin wrapper with an integer type tag in two public, mutable fields.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.plugin.PluginWrapper;

public class PluginEntry {
	public int pluginType;
	public PluginWrapper plugin;

	public PluginEntry(int pluginType, PluginWrapper plugin) {
		this.pluginType = pluginType;
		this.plugin = plugin;
	}
}
