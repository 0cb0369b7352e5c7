/*
 * SAX handler that turns a park-search XML reply into a list of ParkInfoItem entries, each holding
 * a NaviPoi place with a GCoord position. startDocument empties the list and creates a first item,
 * place and coord. Each poi start tag replaces them with fresh ones. endElement copies the
 * buffered text of each leaf into the current place, coord or item. When a poi closes, the place
 * is attached to its item and the item is appended. Element text builds up in textBuffer, which is
 * emptied after every end tag.
 */
package com.autonavi.xmgd.routesearch;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** 
* 停车场xml解析
*/
class PoiDetailXmlHandler extends DefaultHandler {
	/**
	 * Position of the poi being parsed. It is replaced at each poi start tag and stored into
	 * place.Coord when that poi ends.
	 */
	private GCoord coord;
	private NaviPoi place;
	private StringBuilder textBuffer;
	/**
	 * Text of the errorcode element. It stays null if the reply has none; the caller compares it
	 * with "0000".
	 */
	public String errorCode;
	private ParkInfoItem poi;
	private ParkInfoHelper deepInfo;
	/**
	 * Parsed results in document order. The list is emptied at startDocument, so it holds only the
	 * most recently parsed document.
	 */
	public List<ParkInfoItem> pois = new ArrayList<ParkInfoItem>();
	private ParkInfoRequest owner;

	PoiDetailXmlHandler(ParkInfoRequest ow) {
		owner = ow;
	}

	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one element's text in several chunks, so the chunks are appended until
		// the end tag reads the buffer.
		textBuffer.append(ch, start, length);
	}

	public void endDocument() throws SAXException {
		super.endDocument();
	}

	/**
	 * Leaf text goes to the current place. Chinese and English variants share one field and only
	 * the one matching owner.isDomestic is kept, so their order in the XML does not matter.
	 */
	public void endElement(String uri, String localName, String qName) {
		if ("errorcode".equals(localName)) {
			if (Tool.LOG) {
				Tool.LOG_D("autonavi.dev", "mStringBuilder.toString() = "
						+ textBuffer.toString());
			}
			errorCode = textBuffer.toString();
		} else if ("count".equals(localName)) {
			textBuffer.toString();
		} else if ("poi".equals(localName)) {
			place.Coord = coord;
			poi.location = place;
			if (poi != null) {
				pois.add(poi);
			}
		} else if ("pguid".equals(localName)) {
			place.remark = textBuffer.toString();
		} else if ("name".equals(localName)) {
			if (owner.isDomestic) {
				place.szName = textBuffer.toString();
			}
		} else if ("ename".equals(localName)) {
			if (!owner.isDomestic) {
				place.szName = textBuffer.toString();
			}
		} else if ("pyname".equals(localName)) {

		} else if ("adcodesrc".equals(localName)) {

		} else if ("adcode".equals(localName)) {
			// Integer.parseInt throws on an empty or non-integer adcode. That aborts the whole
			// parse, and the caller then reports no data.
			place.lAdminCode = Integer.parseInt(textBuffer.toString());
		} else if ("pcode".equals(localName)) {

		} else if ("pname".equals(localName)) {
			if (owner.isDomestic) {
				place.provName = textBuffer.toString();
			}
		} else if ("pename".equals(localName)) {
			if (!owner.isDomestic) {
				place.provName = textBuffer.toString();
			}
		} else if ("ppyname".equals(localName)) {

		} else if ("citycode".equals(localName)) {

		} else if ("cname".equals(localName)) {
			if (owner.isDomestic) {
				place.cityName = textBuffer.toString();
			}
		} else if ("cename".equals(localName)) {
			if (!owner.isDomestic) {
				place.cityName = textBuffer.toString();
			}
		} else if ("cpyname".equals(localName)) {

		} else if ("dname".equals(localName)) {
			if (owner.isDomestic) {
				place.townName = textBuffer.toString();
			}
		} else if ("dename".equals(localName)) {
			if (!owner.isDomestic) {
				place.townName = textBuffer.toString();
			}
		} else if ("dpyname".equals(localName)) {

		} else if ("address".equals(localName)) {
			if (owner.isDomestic) {
				place.szAddr = textBuffer.toString();
			}

		} else if ("eaddress".equals(localName)) {
			if (!owner.isDomestic) {
				place.szAddr = textBuffer.toString();
			}
		} else if ("pyaddress".equals(localName)) {

		} else if ("x".equals(localName)) {
			// Degrees become integer millionths by truncation toward zero, e.g. "121.4737019"
			// gives 121473701.
			coord.x = (int) (Double.parseDouble(textBuffer.toString()) * 1000000);
		} else if ("y".equals(localName)) {
			coord.y = (int) (Double.parseDouble(textBuffer.toString()) * 1000000);
		} else if ("distance".equals(localName)) {
			// The distance text is parsed as a double and truncated into spaceCount, e.g. "350.8"
			// gives 350.
			poi.spaceCount = (int) Double.parseDouble(textBuffer.toString());
		} else if ("deepinfo".equals(localName)) {
			// deepinfo text is read as a JSON object. A parse error, a non-object value or a
			// missing key is caught and printed, so a bad deepinfo never stops the XML parse.
			String deepInfoStr = textBuffer.toString();
			if (deepInfoStr != null) {
				JSONObject jsonObj;
				try {
					jsonObj = (JSONObject) new JSONTokener(deepInfoStr)
							.nextValue();
					deepInfo = new ParkInfoHelper(owner) ;
					jsonObj.getString("charge");
					jsonObj.getString("prc_t_d_e");
					jsonObj.getString("prc_c_d_f");
					jsonObj.getString("prc_c_d_e");
					jsonObj.getString("prc_c_n_e");
					jsonObj.getString("prc_t_n_e");
					jsonObj.getString("prc_c_wd");
					jsonObj.getString("num_space");
					jsonObj.getString("time");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
		// Clearing here means the next element starts from the text that follows this end tag.
		textBuffer.setLength(0);
	}

	/**
	 * Runs once per parse before any element. It creates poi, coord and place so that leaf
	 * elements always have objects to write into.
	 */
	public void startDocument() {
		textBuffer = new StringBuilder();
		if (pois != null) {
			pois.clear();
		}
		poi = new ParkInfoItem();
		coord = new GCoord();
		place = new NaviPoi();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// A fresh item, place and coord for each poi keeps every list entry separate from the ones
		// already added.
		if ("poi".equals(localName)) {
			poi = new ParkInfoItem();
			coord = new GCoord();
			place = new NaviPoi();
		}
	}

}
