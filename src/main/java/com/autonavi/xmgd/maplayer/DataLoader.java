/*
 * SAX handler that turns a plugin-list response into LayerUpdateInfo entries. Each NodeListItem
 * element opens a new non-built-in entry, and its child elements fill it by tag name, matched
 * without regard to case. The end tag compares the entry with the installed plugin and appends it
 * to the service's pluginList. rspcode and rspdesc are recorded wherever they appear.
 */
package com.autonavi.xmgd.maplayer;

import com.autonavi.xmgd.carowner.ModelList;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 图层插件列表(0007)应答的解析：rspcode/rspdesc 与 item 列表，结果放入服务的 pluginList，
 * 并与本地已安装的插件比较得出每项的状态。
 */
class DataLoader extends DefaultHandler {
	private final MapLayerService service;
	String resultCode;
	String resultMessage;
	private LayerUpdateInfo item;
	private StringBuilder text = new StringBuilder();

	DataLoader(MapLayerService service) {
		this.service = service;
	}

	@Override
	public void startDocument() {
		resultCode = null;
		resultMessage = null;
		item = null;
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) {
		// Together with the reset in endElement, each end tag sees only the trimmed text since the
		// previous start or end tag.
		text.setLength(0);
		if (name.equalsIgnoreCase(ModelList.NodeListItem)) {
			item = new LayerUpdateInfo();
			item.builtIn = false;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name) {
		String value = text.toString().trim();
		text.setLength(0);
		if (name.equalsIgnoreCase("rspcode")) {
			resultCode = value;
		} else if (name.equalsIgnoreCase("rspdesc")) {
			resultMessage = value;
		} else if (item == null) {
			return;
		} else if (name.equalsIgnoreCase(ModelList.NodeServiceid)) {
			item.packageName = value;
		} else if (name.equalsIgnoreCase(ModelList.NodeTitle_zw)) {
			item.titleSimplified = value;
		} else if (name.equalsIgnoreCase(ModelList.NodeTitle_ft)) {
			item.titleTraditional = value;
		} else if (name.equalsIgnoreCase(ModelList.NodeTitle_yw)) {
			item.titleEnglish = value;
		} else if (name.equalsIgnoreCase(ModelList.NodeUrl)) {
			item.url = value;
		} else if (name.equalsIgnoreCase(ModelList.NodeVersionCode)) {
			try {
				// A version that is not a number is stored as 0.
				item.version = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				item.version = 0;
			}
		} else if (name.equalsIgnoreCase(ModelList.NodeListItem)) {
			PluginManager manager = PluginManager.shareInstance();
			PluginWrapper installed = manager == null ? null : manager.queryPluginWithPackageName(item.packageName);
			// With no installed plugin of that package the status is STATUS_NOT_DOWNLOADED.
			// Otherwise a server version above the installed one gives STATUS_UPDATABLE and
			// anything else gives 0. Example: server 5 and installed 3 give STATUS_UPDATABLE,
			// while server 3 and installed 3 give 0.
			if (installed == null) {
				item.status = LayerType.STATUS_NOT_DOWNLOADED;
			} else {
				item.installedVersion = installed.getVersionCode();
				item.status = item.version > item.installedVersion ? LayerType.STATUS_UPDATABLE : 0;
			}
			// Entries are appended, and pluginList is not cleared in startDocument. Clearing item
			// makes later stray tags be ignored.
			service.pluginList.add(item);
			item = null;
		}
	}
}
