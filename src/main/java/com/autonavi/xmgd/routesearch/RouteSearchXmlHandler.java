/*
 * SAX handler that turns the route-search XML reply into NaviPoi places. A new place and coord are
 * created at each poi start tag. Leaf elements fill them from buffered text, and the closing poi
 * tag attaches the coord and appends the place to places. startDocument empties the list and has
 * the owner re-read the device locale. That sets isChinese, which picks the Chinese or English
 * name, province, city, district and address.
 */
package com.autonavi.xmgd.routesearch;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.favorite.NaviPoi;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * Xml 解析类
 * 
 */

class RouteSearchXmlHandler extends DefaultHandler {

	private RouteSearchRequest owner;
	private StringBuilder textBuffer;
	/**
	 * Text of errorcode. It is null when the element is absent, and the caller's comparison then
	 * throws and reports no data.
	 */
	String errorCode;
	private NaviPoi place;
	private GCoord coord;
	/**
	 * Read by RouteSearchHttpCallback after the parse; emptied at each startDocument.
	 */
	ArrayList<NaviPoi> places = new ArrayList<NaviPoi>();

	RouteSearchXmlHandler(RouteSearchRequest ow) {
		owner = ow;
	}

	public void characters(char[] ch, int start, int length) {
		// Chunks are appended because SAX may split one element's text across several calls.
		textBuffer.append(ch, start, length);
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	public void endElement(String uri, String localName, String qName) {

		if ("servcode".equals(localName)) {
			String servcode = textBuffer.toString();
		} else if ("errorcode".equals(localName)) {
			errorCode = textBuffer.toString();
		} else if ("comprassflag".equals(localName)) {
			String coomflag = textBuffer.toString();
		} else if ("count".equals(localName)) {
			String count = textBuffer.toString();

		} else if ("poi".equals(localName)) {
			// place and coord are the ones created at the most recent poi start tag.
			place.Coord = coord;
			places.add(place);

		} else if ("pguid".equals(localName)) {
			place.remark = textBuffer.toString();
		} else if ("name".equals(localName)) {
			if (owner.isChinese)
				place.szName = textBuffer.toString();
		} else if ("ename".equals(localName)) {
			if (!owner.isChinese)
				place.szName = textBuffer.toString();
		} else if ("adcode".equals(localName)) {
			// parseInt throws on an empty or non-integer adcode or distance, e.g. "350.5". That
			// aborts the whole parse, and the callback reports ERROR_NO_DATA.
			place.lAdminCode = Integer.parseInt(textBuffer.toString());
		} else if("adcodesrc".equals(localName)){
			
		}
		else if ("pname".equals(localName)) {
			if (owner.isChinese) {
				place.provName = textBuffer.toString();
			}
		} else if ("pename".equals(localName)) {
			if (!owner.isChinese)
				place.provName = textBuffer.toString();
		} else if ("cname".equals(localName)) {
			if (owner.isChinese)
				place.cityName = textBuffer.toString();
		} else if ("cename".equals(localName)) {
			if (!owner.isChinese)
				place.cityName = textBuffer.toString();
		} else if ("dname".equals(localName)) {
			if (owner.isChinese) {
				place.townName = textBuffer.toString();
			}
		} else if ("dename".equals(localName)) {
			if (!owner.isChinese)
				place.townName = textBuffer.toString();
		} else if ("address".equals(localName)) {
			if (owner.isChinese)
				place.szAddr = textBuffer.toString();
		} else if ("eaddress".equals(localName)) {
			if (!owner.isChinese)
				place.szAddr = textBuffer.toString();
		} else if ("x".equals(localName)) {
			// Degrees become integer millionths, rounded, e.g. "116.397128" gives 116397128.
			coord.x = (int) Math.round(Double.parseDouble(textBuffer.toString()) * 1000000);
		} else if ("y".equals(localName)) {
			// Converted to rounded millionths in the same way as x.
			coord.y = (int) Math.round(Double.parseDouble(textBuffer.toString()) * 1000000);
		} else if ("tel".equals(localName)) {
			place.szTel = textBuffer.toString();
		} else if("distance".equals(localName)){
			place.lDistance = Integer.parseInt(textBuffer.toString());
		} 
		// Cleared after every end tag and at every start tag, so whitespace and earlier text stay
		// out of the next element.
		textBuffer.setLength(0);
	}

	public void startDocument() {
		textBuffer = new StringBuilder();
		if (places != null) {
			places.clear();
		}
		// Refreshing owner.isChinese here makes the language choice follow the locale at parse
		// time.
		owner.isChineseLocale();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Clearing at the start tag as well keeps whitespace that comes before a child element out
		// of that element's text.
		textBuffer.setLength(0);

		if ("poi".equals(localName)) {
			place = new NaviPoi();
			coord = new GCoord();
		}
	}

}
