/*
 * Collects fields from the update reply as SAX events arrive. startDocument creates the text
 * buffer and the bundle, and characters appends to the buffer. endElement copies the buffer into
 * resultCode, updateFlag or a bundle entry according to the element name, then clears it.
 * UpdateResponseListener reads the three package-private fields after parse returns.
 */
package com.autonavi.xmgd.routesearch;

import android.os.Bundle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class UpdateXmlHandler extends DefaultHandler {

	 private StringBuilder text;
	 
	 String resultCode;
	 String updateFlag;
	 Bundle bundle;
	 
	 UpdateXmlHandler(UpdateChecker checker)
	 {
		 
	 }
	 
	 @Override
  public void characters(char[] ch, int start, int length) {
      text.append(ch, start, length);
  }

  @Override
  public void endDocument() throws SAXException {
      super.endDocument();
  }

  @Override
  public void endElement(String uri, String localName, String name) {
      if ("processtime".equals(localName)) {
          String processtime = text.toString();
      }else if("rspcode".equals(localName)) {
          resultCode = text.toString();
      }else if("rsptype".equals(localName)) {
    	  String rsptype = text.toString();
      }else if("update".equals(localName)) {
    	  updateFlag = text.toString();
      }else if("versioncode".equals(localName)) {
    	  // versioncode, size, url and md5 are all stored as strings under their own element
    	  // names.
    	  bundle.putString("versioncode", text.toString());
      }else if("size".equals(localName)) {
    	  bundle.putString("size", text.toString());
      }else if("url".equals(localName)) {
    	  bundle.putString("url", text.toString());
      }else if("md5".equals(localName)) {
    	  bundle.putString("md5", text.toString());
      }
      
      // Clearing after every closing tag means each value holds only the text since the previous
      // closing tag.
      text.setLength(0);
  }

  @Override
  public void startDocument() {
      text = new StringBuilder();
      bundle = new Bundle();
  }

  @Override
  public void startElement(String uri, String localName,
          String name, Attributes attributes) {

  }
	
}
