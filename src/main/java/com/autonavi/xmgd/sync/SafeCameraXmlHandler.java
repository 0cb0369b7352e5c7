/*
 * Builds a list of safety-camera POIs from a SAX parse of a sync response. startElement creates an
 * empty POI for each poi element. endElement puts the buffered text of each child element into
 * that POI, and the POI is added to poiList when its poi element closes. Result code and process
 * time are collected along the way, and every field is reset when a new document starts.
 */
package com.autonavi.xmgd.sync;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GUserSafeInfo;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GSafeCategory;
import com.autonavi.xmgd.favorite.UserSafePoi;
import com.autonavi.xmgd.user.GUserSafeMaping;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class SafeCameraXmlHandler extends DefaultHandler {
	/**
	 * These three fields have package access, so the caller reads them after the parse. They hold
	 * only the latest document's values.
	 */
	String processTime;
	String resultCode;
	ArrayList<UserSafePoi> poiList;
	private UserSafePoi currentPoi;
	private StringBuilder textBuffer;
	/**
	 * These are not reset when a poi starts, so a poi without its own x or y uses the last value
	 * parsed before it.
	 */
	private int posX = 0, posY = 0;


	SafeCameraXmlHandler(SyncService syncService) {
	}

	public void characters(char[] chars, int start, int length)	{
		// SAX may split one element's text over several calls, so the text is appended and only
		// read when the element ends.
		textBuffer.append(chars, start, length);
	}

	public void endElement(String uri, String localName, String qName) {
		int edogType;
		short nSpeed = 0;
		int lAdminCode = 0;

		if ("processtime".equals(localName)) {
			processTime = textBuffer.toString();
		}else if("rspcode".equals(localName)){
			resultCode = textBuffer.toString();
		}else if("rsptype".equals(localName)){
			textBuffer.toString();
		}else if("userid".equals(localName)){
			textBuffer.toString();
		}else if("id".equals(localName)){
			currentPoi.operateTime = textBuffer.toString();
		}else if("x".equals(localName)){
			try {
				 posX = Integer.valueOf(textBuffer.toString());
			}catch (Exception e) {
				posX = 0;
			}
		}else if("y".equals(localName)){
			try {
				posY = Integer.valueOf(textBuffer.toString());
			}catch (Exception e) {
				posY = 0;
			}
		}else if("edogtype".equals(localName)){
			// A missing or non-numeric value falls back to 3 before the local mapping. For
			// example, "abc" is mapped as 3.
			edogType = 3;
			try {
				edogType = Integer.valueOf(textBuffer.toString());

			}catch (Exception e) {
				edogType = 3;
			}
			currentPoi.poiId.eCategory = GUserSafeMaping.mapingFromServerToLocal(edogType);
		}else if("v".equals(localName)){
			// A speed that does not fit a short, such as "40000", raises an exception and is
			// stored as 0.
			try {
				currentPoi.poiId.nSpeed = Short.valueOf(textBuffer.toString());
			}catch (Exception e) {
				nSpeed = 0;
				currentPoi.poiId.nSpeed = nSpeed;
			}
		}else if("name".equals(localName)){
			currentPoi.poiId.szName = textBuffer.toString();

		}else if("adcode".equals(localName)){
			String adCode = textBuffer.toString();
			// An empty adcode leaves the code as it was. A non-numeric one, such as "x1", sets it
			// to 0.
			if(adCode!=null && adCode.length()>0){
				try {
					currentPoi.poiId.lAdminCode = Integer.valueOf(textBuffer.toString());
					lAdminCode = 0;

				}catch (Exception e) {
					currentPoi.poiId.lAdminCode = lAdminCode;
				}
			}
		}else if("time".equals(localName)){
			currentPoi.provinceName = textBuffer.toString();
		}else if("address".equals(localName)){
			currentPoi.address = textBuffer.toString();
		}else if("remark".equals(localName)){
			// The language is cleared first, so it stays null unless the remark holds a valid
			// integer mLanguage.
			currentPoi.language = null;
			String remark = textBuffer.toString();

			// A missing key reads as an empty string, so the other fields are still set.
			if (null != remark && remark.length() > 0) {
				JSONTokener jsonparser = new JSONTokener(remark);
				try {
					// If the remark parses to something other than an object, for example an
					// array, the cast fails inside the try. Then only the cleared language
					// changes.
					JSONObject jsonobj = (JSONObject) jsonparser.nextValue();
					if (null != jsonobj) {
						String language = jsonobj.optString("mLanguage");
						if (null != language && language.length() > 0) {
							try {
								currentPoi.language = GLanguage.valueOf(Integer.valueOf(language));
							} catch (Exception e) { }
						}
						currentPoi.provinceName2 = jsonobj.optString("pname");
						currentPoi.cityName = jsonobj.optString("cname");
						currentPoi.districtName = jsonobj.optString("dname");
					}
				} catch (Exception e) { }

			}
		}else if("poi".equals(localName)){
			currentPoi.operate = 0;
			// Each poi gets a category even when no edogtype arrived, because the default is
			// applied only when none was set.
			if(currentPoi.poiId.eCategory ==null)
			{
				currentPoi.poiId.eCategory = GSafeCategory.GSAFE_CATEGORY_SURVEILLANCE_CAMERA;
			}

			// The coordinate is built only when the poi closes, from whatever x and y were parsed
			// last.
			currentPoi.poiId.coord = new GCoord(posX,posY);
			poiList.add(currentPoi);
		}

		// The buffer is cleared after every element, so each element reads only the text since the
		// previous element ended.
		textBuffer.setLength(0);
	}

	public void startDocument() {
		// Resetting here gives each parse a fresh list, and resultCode and processTime are
		// non-null even when the response has no rspcode or processtime.
		textBuffer = new StringBuilder();
		poiList = new ArrayList<UserSafePoi>();
		resultCode = "";
		processTime = "";
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if("poi".equalsIgnoreCase(localName)){
			// Each poi starts with a new GUserSafeInfo, so fields that are absent keep that
			// object's defaults.
			currentPoi = new UserSafePoi(null);
			currentPoi.poiId = new GUserSafeInfo();
		}
	}
}
