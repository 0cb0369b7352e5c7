/*
 * Receives package added, removed and replaced broadcasts. For packages whose name starts with the
 * manager's APK_NAME_PREFIX, it forwards to the plugin action listener with code 0 for install, 1
 * for uninstall or 2 for replace, and always with form APK_INSTALLED.
 */
package com.autonavi.xmgd.carowner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.autonavi.xmgd.plugin.PluginWrapper;

/** 系统安装、卸载、替换了插件安装包(com.plugin.installapk.*)时，通知车主服务安装(0)、卸载(1)、替换(2) */
class CarOwnerServiceBroadcast extends BroadcastReceiver {
	private final CarOwnerManage manage;

	CarOwnerServiceBroadcast(CarOwnerManage manage) {
		this.manage = manage;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getData() == null) {
			return;
		}
		// Package broadcasts carry a package:<name> URI, so the scheme-specific part is the bare
		// package name.
		String packageName = intent.getData().getSchemeSpecificPart();
		if (packageName == null || !packageName.startsWith(manage.APK_NAME_PREFIX)) {
			return;
		}
		// An update first sends REMOVED and ADDED with EXTRA_REPLACING true, then REPLACED.
		// Skipping the first two keeps one update from being reported as an uninstall plus an
		// install.
		boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
			manage.mPluginActionListener.onPluginAction(packageName, 2, PluginWrapper.PluginForm.APK_INSTALLED);
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing) {
			manage.mPluginActionListener.onPluginAction(packageName, 0, PluginWrapper.PluginForm.APK_INSTALLED);
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
			manage.mPluginActionListener.onPluginAction(packageName, 1, PluginWrapper.PluginForm.APK_INSTALLED);
		}
	}
}
