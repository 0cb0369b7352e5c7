/*
 * SAX handler that turns a search response into a list of PoiItem objects and a list of
 * SearchResultItem city suggestions, plus a result count and an error code. startDocument creates
 * the text buffer. startElement clears the buffer and, for a poi or citysuggestion element, opens
 * a new item. characters collects text, and endElement copies the buffered text into the field
 * named by the closing tag and then clears the buffer. The inPoi flag records which kind of item
 * is open, so shared tags such as name, ename and adcode fill the right object.
 */
package com.autonavi.xmgd.search;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class PoiXmlHandler extends DefaultHandler {
    /**
     * Total from the count element; stays 0 when that element is missing, and becomes 0 when its
     * text is not an integer.
     */
    int resultCount = 0;
    /**
     * Trimmed text of the errorcode element; keeps "0000" when the response has no such element.
     */
    String errorCode = "0000";
    
    ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
    ArrayList<SearchResultItem> citySuggestions = new ArrayList<SearchResultItem>();
    /**
     * Created in startDocument, so no other callback can run before the document starts.
     */
    private StringBuilder textBuffer;
    private PoiItem currentPoi;
    private SearchResultItem currentCity;
    /**
     * Which item the shared tags write to: true for the current poi, false for the current city
     * suggestion.
     */
    private boolean inPoi = true;
    
    PoiXmlHandler(PoiSearchLoader loader){
    	super();
    }
    
	public void characters(char[] ch, int start, int length){
		// A parser may deliver one element's text over several calls, so the text is appended
		// rather than assigned.
		textBuffer.append(ch, start, length);
	}
	
	public void endDocument() throws SAXException{
		super.endDocument();
	}

	/**
	 * Parses the buffered text into the field that matches the closing tag. For most numeric tags
	 * an empty value leaves the field unchanged and a bad value sets it to 0; adcode gives 0 in
	 * both cases.
	 */
	public void endElement(String uri, String localName, String qName){
		if("count".equals(localName)){
			String value = textBuffer.toString();
			if (value != null && value.length() > 0) {
    	       try {
    	    	   resultCount = Integer.valueOf(value);
    	       }
    	       catch (Exception e) {
    	    	   resultCount = 0;
    	       }
		   }
		}
		else if("errorcode".equals(localName)){
			errorCode = textBuffer.toString().trim();			
		}else if("pguid".equals(localName)){
			if(inPoi) currentPoi.guid = textBuffer.toString();		
		}else if ("name".equals(localName)) {
			if(inPoi){
				currentPoi.name = textBuffer.toString();
				if (currentPoi.name != null){
					currentPoi.name = currentPoi.name.trim();
				}
			}else{
				currentCity.name = textBuffer.toString();
				if (currentCity.name != null){
					currentCity.name = currentCity.name.trim();
				}
			}
		} else if ("ename".equals(localName)) {
			if(inPoi) currentPoi.englishName  = textBuffer.toString();	
			else currentCity.englishName = textBuffer.toString();
		} else if ("adcode".equals(localName)) {
			// Parsed once, then stored as the poi's adcode or the city's code depending on inPoi.
			String value = textBuffer.toString();
			int code = 0;
			if (value != null && value.length() > 0) {
    	       try {
    	    	   code = Integer.valueOf(value);
    	       }
    	       catch (Exception e) {
    	       }
		   }
			if(inPoi) currentPoi.adcode = code;
			else currentCity.code = code;
		} else if ("address".equals(localName)) {
			if(inPoi) currentPoi.address = textBuffer.toString();
		} else if ("eaddress".equals(localName)) {
			if(inPoi) currentPoi.englishAddress = textBuffer.toString();
		} else if ("pname".equals(localName)) {
			if(inPoi) currentPoi.province = textBuffer.toString();	 
		} else if ("pename".equals(localName)) {
			if(inPoi) currentPoi.provinceEn = textBuffer.toString();
		} else if ("cname".equals(localName)) {
			if(inPoi) currentPoi.city = textBuffer.toString();
		} else if ("cename".equals(localName)) {
			if(inPoi) currentPoi.cityEn = textBuffer.toString();
		} else if ("dname".equals(localName)) {
			if(inPoi) currentPoi.district = textBuffer.toString();	 
		} else if ("dename".equals(localName)) {
			if(inPoi) currentPoi.districtEn = textBuffer.toString();
		} else if ("tel".equals(localName)) {
			if(inPoi) currentPoi.tel = textBuffer.toString();
		}else if ("x".equals(localName)) {
			if(inPoi){
				String value = textBuffer.toString();
				if (value != null && value.length() > 0) {
	    	       try {
					// Degrees are scaled to integer millionths, e.g. "116.397" gives 116397000;
					// double keeps enough digits for six decimal places.
					currentPoi.coordX = (int) Math.round(Double.parseDouble(value) * 1000000.0);
	    	       }
	    	       catch (Exception e) {
	    	    	   currentPoi.coordX = 0;
	    	       }
			   }
			   
			}
		} else if ("y".equals(localName)) {
			if(inPoi){
				String value = textBuffer.toString();
				if (value != null && value.length() > 0) {
	    	       try {
					// Same millionth scaling as x, e.g. "39.9087" gives 39908700.
					currentPoi.coordY = (int) Math.round(Double.parseDouble(value) * 1000000.0);
	    	       }
	    	       catch (Exception e) {
	    	    	   currentPoi.coordY = 0;
	    	       }
			   }
			}
		} else if ("x_entr".equals(localName)) {
			// Entrance and exit points use the same millionth scaling; a value that fails to parse
			// sets the field to 0.
			String value = textBuffer.toString();
			if (value != null && value.length() > 0) {
	    	       try {
				currentPoi.entranceX = (int) Math.round(Double.parseDouble(value) * 1000000.0);
	    	       }
	    	       catch (Exception e) {
	    	    	   currentPoi.entranceX = 0;
	    	       }
			   }
		} else if ("y_entr".equals(localName)) {
			String value = textBuffer.toString();
			if (value != null && value.length() > 0) {
	    	       try {
				currentPoi.entranceY = (int) Math.round(Double.parseDouble(value) * 1000000.0);
	    	       }
	    	       catch (Exception e) {
	    	    	   currentPoi.entranceY = 0;
	    	       }
			   }
		} else if ("x_exit".equals(localName)) {
			String value = textBuffer.toString();
			if (value != null && value.length() > 0) {
	    	       try {
				currentPoi.exitX = (int) Math.round(Double.parseDouble(value) * 1000000.0);
	    	       }
	    	       catch (Exception e) {
	    	    	   currentPoi.exitX = 0;
	    	       }
			   }
		} else if ("y_exit".equals(localName)) {
			String value = textBuffer.toString();
			if (value != null && value.length() > 0) {
	    	       try {
				currentPoi.exitY = (int) Math.round(Double.parseDouble(value) * 1000000.0);
	    	       }
	    	       catch (Exception e) {
	    	    	   currentPoi.exitY = 0;
	    	       }
			   }
		} else if ("citycode".equals(localName)) {
			// 城市编码不保存
		}else if ("resultnum".equals(localName)) {
			// Stored as the count of the current city suggestion; ignored while a poi is open.
			if(!inPoi){
				String value = textBuffer.toString();
				if (value != null && value.length() > 0) {
					try {
						currentCity.count = Integer.valueOf(value);
					} catch (Exception e) {
						currentCity.count = 0;
					}
				}
			}
		} else if ("poi".equals(localName)) {
			// Items are added only when their closing tag arrives, after all their child fields
			// have been set.
			pois.add(currentPoi);
		} else if ("citysuggestion".equals(localName)) {
			citySuggestions.add(currentCity);
		} else if ("adcodesrc".equals(localName)) {
    	   String value = textBuffer.toString();
    	   if (value != null && value.length() > 0) {
    	       try {
    	    	   Integer.valueOf(value);
    	       }
    	       catch (Exception e) {
    	       }
		   }
		}
		
		// Reset after every element, so text that follows this closing tag is not joined to the
		// next value.
		textBuffer.setLength(0);   
	}

	public void startDocument(){
	       // Only the buffer is renewed here; pois, citySuggestions, resultCount and errorCode
	       // keep any values from an earlier parse with the same handler.
	       textBuffer = new StringBuilder();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes){
		// Drops whitespace left between the previous tag and this one.
		textBuffer.setLength(0);
		// A poi or citysuggestion start creates a fresh item and switches inPoi, which decides
		// where later shared tags go.
		if("poi".equalsIgnoreCase(localName)){
			inPoi = true;
			currentPoi = new PoiItem();
		}else if("citysuggestion".equalsIgnoreCase(localName)){
			inPoi = false;
			currentCity = new SearchResultItem();
		}
	}

}
