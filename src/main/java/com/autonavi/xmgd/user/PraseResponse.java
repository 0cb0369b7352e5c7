package com.autonavi.xmgd.user;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base SAX handler for the sign-in server's answers: gathers the text of the current element in
 * mStringBuilder; subclasses read it in endElement and clear it.
 */
public class PraseResponse extends DefaultHandler {
	protected StringBuilder mStringBuilder = new StringBuilder();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		mStringBuilder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		mStringBuilder.append(ch, start, length);
	}
}
