/*
 * Collects POI records from a search response streamed through SAX. startDocument creates the text
 * buffer, characters appends element text to it, and endElement copies that text into the matching
 * field of the POI being built, or into the response-level count and error code. A new PoiItem
 * starts at each poi start tag and is appended to poiList when that element closes, so the list
 * keeps document order. The parser must be namespace-aware, because tags are matched on localName.
 * startDocument must run before any other callback, since it creates the buffer.
 */
package com.autonavi.xmgd.search;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class AroundXmlHandler extends DefaultHandler {

	/**
	 * Result total reported by the server. It stays 0 when the element is missing or empty, and
	 * falls back to 0 when the text does not parse as an integer: "12" gives 12, "12.5" gives 0.
	 */
	int count = 0;

	/**
	 * Defaults to "0000", so a response without an errorcode element passes the loader's
	 * comparison against "0000" as a success.
	 */
	String errorCode = "0000";

	ArrayList<PoiItem> poiList = new ArrayList<PoiItem>();

	/**
	 * POI being filled, replaced at every poi start tag. A field tag that appears before the first
	 * poi finds it null; the assignment then throws NullPointerException, which aborts the parse.
	 */
	private PoiItem currentPoi;

	private StringBuilder textBuffer;

	AroundXmlHandler(SearchPageLoader loader) {
		super();
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		textBuffer.append(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Tag names here are compared case-sensitively, while the poi start tag in startElement is
		// matched ignoring case.
		if ("count".equals(localName)) {
			String countString = textBuffer.toString();
			if (countString != null && countString.length() > 0) {
				try {
					count = Integer.valueOf(countString.trim());
				} catch (Exception e) {
					count = 0;
				}
			}

		} else if ("errorcode".equals(localName)) {
			errorCode = textBuffer.toString().trim();

		} else if ("pguid".equals(localName)) {
			currentPoi.guid = textBuffer.toString();

		} else if ("name".equals(localName)) {
			// The name is trimmed, but every other text field keeps any surrounding whitespace as
			// sent.
			currentPoi.name = textBuffer.toString();
			if(currentPoi.name != null){
				currentPoi.name = currentPoi.name.trim();
			}
		} else if ("ename".equals(localName)) {
			currentPoi.englishName = textBuffer.toString();
			
		} else if ("adcode".equals(localName)) {
			String srcString = textBuffer.toString();
			// Empty or unparsable text gives 0: "110105" yields 110105, "11a" yields 0.
			int code = 0;
			if (srcString != null && srcString.length() > 0) {
				try {
					// Trimmed like count, so surrounding whitespace is ignored.
					code = Integer.valueOf(srcString.trim());
				} catch (Exception e) {
					code = 0;
				}
			} else {
				code = 0;
			}
			currentPoi.adcode = code;

		} else if ("address".equals(localName)) {
			currentPoi.address = textBuffer.toString();
		} else if ("eaddress".equals(localName)) {
			currentPoi.englishAddress = textBuffer.toString();
		} else if ("pname".equals(localName)) {
			currentPoi.province = textBuffer.toString();
		} else if ("pename".equals(localName)) {
			currentPoi.provinceEn = textBuffer.toString();
		} else if ("cname".equals(localName)) {
			currentPoi.city = textBuffer.toString();
		} else if ("cename".equals(localName)) {
			currentPoi.cityEn = textBuffer.toString();
		} else if ("dname".equals(localName)) {
			currentPoi.district = textBuffer.toString();
		} else if ("dename".equals(localName)) {
			currentPoi.districtEn = textBuffer.toString();
		} else if ("tel".equals(localName)) {
			currentPoi.tel = textBuffer.toString();

		} else if ("x".equals(localName)) {
			String temp = textBuffer.toString();
			// Empty text leaves the coordinate at its PoiItem default of 0. Inputs above about
			// 2147.48 in magnitude scale past int range and wrap when the long from Math.round is
			// cast.
			if (temp != null && temp.length() > 0) {
				try {
					// Degrees are scaled to integer millionths, so "116.5" becomes 116500000.
					// Double arithmetic keeps enough digits for six decimal places.
					currentPoi.coordX = (int) Math.round(1E6 * Double.parseDouble(temp));
				} catch (Exception e) {
					currentPoi.coordX = 0;
				}
			}

		} else if ("y".equals(localName)) {
			String temp = textBuffer.toString();
			if (temp != null && temp.length() > 0) {
				try {
					currentPoi.coordY = (int) Math.round(1E6 * Double.parseDouble(temp));
				} catch (Exception e) {
					currentPoi.coordY = 0;
				}
			}

		} else if ("x_entr".equals(localName)) {
			String temp = textBuffer.toString();
			if (temp != null && temp.length() > 0) {
				try {
					currentPoi.entranceX = (int) Math.round(1E6 * Double.parseDouble(temp));
				} catch (Exception e) {
					currentPoi.entranceX = 0;
				}
			}

		} else if ("y_entr".equals(localName)) {
			String temp = textBuffer.toString();
			if (temp != null && temp.length() > 0) {
				try {
					currentPoi.entranceY = (int) Math.round(1E6 * Double.parseDouble(temp));
				} catch (Exception e) {
					currentPoi.entranceY = 0;
				}
			}

		} else if ("x_exit".equals(localName)) {
			String temp = textBuffer.toString();
			if (temp != null && temp.length() > 0) {
				try {
					currentPoi.exitX = (int) Math.round(1E6 * Double.parseDouble(temp));
				} catch (Exception e) {
					currentPoi.exitX = 0;
				}
			}

		} else if ("y_exit".equals(localName)) {
			String temp = textBuffer.toString();
			if (temp != null && temp.length() > 0) {
				try {
					currentPoi.exitY = (int) Math.round(1E6 * Double.parseDouble(temp));
				} catch (Exception e) {
					currentPoi.exitY = 0;
				}
			}

		} else if ("poi".equals(localName)) {
			// Appending at the end tag means each item enters the list once, with all its child
			// fields already set.
			poiList.add(currentPoi);

		} else if ("adcodesrc".equals(localName)) {
			String srcString = textBuffer.toString();
			if (srcString != null && srcString.length() > 0) {
				// 只做解析校验,结果未使用
				try {
					Integer.valueOf(srcString);
				} catch (Exception e) {
				}
			}
		}
		// Cleared at every start and end tag, so each element sees only the text that follows
		// the previous tag.
		textBuffer.setLength(0);
	}

	@Override
	public void startDocument() {
		textBuffer = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		textBuffer.setLength(0);
		// Each poi start tag begins a fresh item, so values from the previous record never carry
		// over.
		if ("poi".equalsIgnoreCase(localName)) {
			currentPoi = new PoiItem();
		}
	}
}
