/*
 * SAX handler that reads the local-info reply into rspcode, repdesc and isShowMore, and folds each
 * item element into manage.mCarOwnerLocalList. Text is buffered per element, and each closing tag
 * stores it into the current item. Closing an item calls merge, which updates the matching local
 * entry in place or inserts a new vip entry. The shared list therefore changes while the document
 * is still being parsed.
 */
package com.autonavi.xmgd.carowner;

import com.autonavi.xmgd.plugin.PluginWrapper;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 本地插件信息(0004)应答的解析：服务器知道的已安装插件得到图标地址、下载信息和状态
 * (status为CarOwnerPluginItem.PluginState的名称)；本地没有的推荐服务(vip为1)加到推荐区；
 * isShowMore表示还有更多服务可看。
 */
class ParseLocalInfoHandler extends DefaultHandler {
	final CarOwnerManage manage;
	String rspcode;
	String repdesc;
	boolean isShowMore;
	private CarOwnerPluginItem item;
	/**
	 * Cleared at every start and end tag, so a value holds only the text read since the previous
	 * tag.
	 */
	private final StringBuilder text = new StringBuilder();

	ParseLocalInfoHandler(CarOwnerManage manage) {
		this.manage = manage;
	}

	@Override
	public void startDocument() {
		rspcode = "";
		repdesc = "";
		isShowMore = false;
		item = null;
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) {
		text.setLength(0);
		// Each item tag starts a fresh entry. Fields that close outside an item are dropped by the
		// null check in endElement.
		if (name.equalsIgnoreCase(ModelList.NodeListItem)) {
			item = new CarOwnerPluginItem();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	/**
	 * Empty or non-numeric text becomes 0, so one bad number does not abort the parse.
	 */
	private static int toInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public void endElement(String uri, String localName, String name) {
		String value = text.toString().trim();
		text.setLength(0);
		if (name.equalsIgnoreCase("rspcode")) {
			rspcode = value;
		} else if (name.equalsIgnoreCase("rspdesc")) {
			repdesc = value;
		} else if (name.equalsIgnoreCase("isShowMore")) {
			// Accepts "true" in any case, or "1". Anything else, including an empty element, gives
			// false.
			isShowMore = Boolean.parseBoolean(value) || "1".equals(value);
		} else if (item == null) {
			return;
		} else if (name.equalsIgnoreCase(ModelList.NodeServiceid)) {
			item.serviceid = value;
		} else if (name.equalsIgnoreCase(ModelList.NodeTitle_zw)) {
			item.title_zw = value;
		} else if (name.equalsIgnoreCase(ModelList.NodeTitle_ft)) {
			item.title_ft = value;
		} else if (name.equalsIgnoreCase(ModelList.NodeTitle_yw)) {
			item.title_yw = value;
		} else if (name.equalsIgnoreCase(ModelList.NodeVendor_zw)) {
			item.vendor_zw = value;
		} else if (name.equalsIgnoreCase(ModelList.NodeVendor_ft)) {
			item.vendor_ft = value;
		} else if (name.equalsIgnoreCase(ModelList.NodeVendor_yw)) {
			item.vendor_yw = value;
		} else if (name.equalsIgnoreCase("description_zw")) {
			item.servicedesc_zw = value;
		} else if (name.equalsIgnoreCase("description_ft")) {
			item.servicedesc_ft = value;
		} else if (name.equalsIgnoreCase("description_yw")) {
			item.servicedesc_yw = value;
		} else if (name.equalsIgnoreCase("updatedesc_zw")) {
			item.updatedesc_zw = value;
		} else if (name.equalsIgnoreCase("updatedesc_ft")) {
			item.updatedesc_ft = value;
		} else if (name.equalsIgnoreCase("updatedesc_yw")) {
			item.updatedesc_yw = value;
		} else if (name.equalsIgnoreCase(ModelList.NodeUrl)) {
			item.url = value;
		} else if (name.equalsIgnoreCase(ModelList.NodeLogoUrl)) {
			item.iconurl = value;
		} else if (name.equalsIgnoreCase(ModelList.NodeVersionCode)) {
			item.versionCode = toInt(value);
		} else if (name.equalsIgnoreCase(ModelList.NodeVersionName)) {
			item.versionName = value;
		} else if (name.equalsIgnoreCase(ModelList.NodeSize)) {
			item.size = toInt(value);
		} else if (name.equalsIgnoreCase(ModelList.NodeForm)) {
			// valueOf is case-sensitive, so an unmatched or empty form name falls back to UNKNOWN.
			try {
				item.form = PluginWrapper.PluginForm.valueOf(value);
			} catch (IllegalArgumentException e) {
				item.form = PluginWrapper.PluginForm.UNKNOWN;
			}
		} else if (name.equalsIgnoreCase("vip")) {
			item.vip = toInt(value);
		} else if (name.equalsIgnoreCase("status")) {
			// The status must exactly match a PluginState constant name. Otherwise it stays null,
			// and merge derives the state from the version code instead.
			try {
				item.status = CarOwnerPluginItem.PluginState.valueOf(value);
			} catch (IllegalArgumentException e) {
				item.status = null;
			}
		} else if (name.equalsIgnoreCase(ModelList.NodeListItem)) {
			// The item is merged only at its closing tag, once all its fields are set. It is then
			// cleared, so stray fields that follow are ignored.
			merge(item);
			item = null;
		}
	}

	/**
	 * Matches by service id, ignoring case, and copies the server-side fields onto the local
	 * entry. The local titles, vendors and form are kept, and only the first match is updated.
	 */
	private void merge(CarOwnerPluginItem remote) {
		for (CarOwnerPluginItem local : manage.mCarOwnerLocalList) {
			if (remote.serviceid != null && remote.serviceid.equalsIgnoreCase(local.serviceid)) {
				local.url = remote.url;
				local.iconurl = remote.iconurl;
				local.size = remote.size;
				local.versionName = remote.versionName;
				local.vip = remote.vip;
				local.updatedesc_zw = remote.updatedesc_zw;
				local.updatedesc_ft = remote.updatedesc_ft;
				local.updatedesc_yw = remote.updatedesc_yw;
				local.servicedesc_zw = remote.servicedesc_zw;
				local.servicedesc_ft = remote.servicedesc_ft;
				local.servicedesc_yw = remote.servicedesc_yw;
				PluginWrapper wrapper = local.getPluginWrapper();
				// An explicit server status wins. Without one, a remote version code above the
				// installed one marks an update: remote 12 against installed 10 gives
				// STATE_UPDATE, while 10 against 10 leaves the status unchanged.
				if (remote.status != null) {
					local.status = remote.status;
				} else if (wrapper != null && remote.versionCode > wrapper.getVersionCode()) {
					local.status = CarOwnerPluginItem.PluginState.STATE_UPDATE;
				}
				local.versionCode = remote.versionCode;
				return;
			}
		}
		// An unmatched entry is inserted at the index getVipCount() returns, not appended. An
		// unmatched entry whose vip is anything other than 1 is dropped.
		if (remote.vip == 1) {
			manage.mCarOwnerLocalList.add(manage.getVipCount(), remote);
		}
	}
}
