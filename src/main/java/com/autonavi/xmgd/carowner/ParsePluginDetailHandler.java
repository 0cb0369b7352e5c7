/*
 * SAX handler that reads a plugin detail reply into rspcode, repdesc and one CarOwnerPluginDetail.
 * Each item start tag replaces item with a new object, so if several items arrive only the last
 * one is kept. Element text is buffered and stored when its tag closes. Unlike the local-info
 * parser, it changes nothing in manage.
 */
package com.autonavi.xmgd.carowner;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** 服务详情(0002)应答的解析 */
class ParsePluginDetailHandler extends DefaultHandler {
	final CarOwnerManage manage;
	String rspcode;
	String repdesc;
	CarOwnerPluginDetail item;
	private final StringBuilder text = new StringBuilder();

	ParsePluginDetailHandler(CarOwnerManage manage) {
		this.manage = manage;
	}

	@Override
	public void startDocument() {
		// Reset so that a reused handler starts with empty codes and no item left over from an
		// earlier document.
		rspcode = "";
		repdesc = "";
		item = null;
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) {
		text.setLength(0);
		// Fields that close before the first item tag are skipped by the null check in endElement.
		if (name.equalsIgnoreCase(ModelList.NodeListItem)) {
			item = new CarOwnerPluginDetail();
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
			rspcode = value;
		} else if (name.equalsIgnoreCase("rspdesc")) {
			repdesc = value;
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
			item.description_zw = value;
		} else if (name.equalsIgnoreCase("description_ft")) {
			item.description_ft = value;
		} else if (name.equalsIgnoreCase("description_yw")) {
			item.description_yw = value;
		} else if (name.equalsIgnoreCase(ModelList.NodeVersionName)) {
			item.versionname = value;
		} else if (name.equalsIgnoreCase(ModelList.NodeSize)) {
			// An empty or non-numeric size becomes 0 instead of aborting the parse.
			try {
				item.size = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				item.size = 0;
			}
		}
	}
}
