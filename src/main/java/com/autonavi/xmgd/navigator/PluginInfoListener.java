/*
 * Stores the plugin list from FactoryMode on the owner Version before showing its dialog 2, so
 * that dialog can build from the new list.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.application.FactoryMode.IFactoryListener;
import com.autonavi.xmgd.plugin.PluginWrapper;

import java.util.List;

class PluginInfoListener implements IFactoryListener {
	private Version owner;

	PluginInfoListener(Version owner) {
		this.owner = owner;
	}

	public void onShowPluginInfo(List<PluginWrapper> pluginInfoList) {
		owner.pluginList = pluginInfoList;
		owner.showDialog(2);
	}

}
