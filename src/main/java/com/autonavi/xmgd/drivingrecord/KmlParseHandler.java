/*
 * SAX handler that reads files written by Kml back into Placemark objects and header fields. Text
 * between tags builds up in mBuilder, and each closing tag decides where it goes. name,
 * coordinates and SpecialPath text go into the current Placemark, while the header tags go into
 * plain fields and GDCoordType into coordType. A Placemark is added when its closing tag is seen,
 * so the list follows document order; read it with getPlaceMarkList after parsing.
 */
package com.autonavi.xmgd.drivingrecord;

import com.autonavi.xmgd.config.CoordType;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class KmlParseHandler extends DefaultHandler {
    private List<Placemark> placemarkList; // placemark列表
    private Placemark mPlacemark; // kml文件解析对象
    private StringBuilder mBuilder;
    /**
     * Reset to ORIGINAL_COORD at each Placemark start and replaced only by a parseable
     * GDCoordType, so a Placemark without one keeps the default.
     */
    private CoordType coordType;
    private final String APKVERSION = "apkversion";
    private final String MAPVERSION = "mapversion";
    private final String SYSCODE = "syscode";
    private final String VERSIONCODE = "versionCode";
    /**
     * These start empty and keep that value when their tag is absent from the file.
     */
    String apkversion = "",mapversion = "",syscode = "";
    String test;
    int versionCode;

    @Override
    public void startDocument() {
        // Created per document, so a reused handler starts each parse with an empty list. Before
        // any parse, getPlaceMarkList returns null.
        placemarkList = new ArrayList<Placemark>();
        mBuilder = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Clearing at each start tag discards whitespace gathered between elements.
        mBuilder.setLength(0);
        // Matching uses localName, ignoring case; SAX fills localName only when namespace
        // processing is on.
        if ("Placemark".equalsIgnoreCase(localName)) {
            // 说明这是一个新的placemark，需要实例化一个placemark对象
            mPlacemark = new Placemark();
            coordType = CoordType.ORIGINAL_COORD; // 默认是原始坐标系
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Text can arrive in several chunks per element, so it is accumulated here and cleared at
        // each start and end tag.
        mBuilder.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("Placemark".equalsIgnoreCase(localName)) {
            // 说明找到了一个完整的Placemark元素；
            placemarkList.add(mPlacemark);
            mPlacemark = null;
        } else if ("name".equalsIgnoreCase(localName)) {
            if (null != mPlacemark) {
                // The Document's own name tag lies outside any Placemark, so the null check drops
                // it.
                mPlacemark.name = mBuilder.toString();
            }
        } else if ("coordinates".equalsIgnoreCase(localName)) {
            if (null != mPlacemark) {
                mPlacemark.pathstr = mBuilder.toString();
            }
        } else if("GDCoordType".equalsIgnoreCase(localName)) {
            // An unparseable value is ignored and the previous coordType stays.
            try {
                coordType = CoordType.fromOrdinal(Integer.parseInt(mBuilder
                        .toString()));
            } catch (Exception e) {
            }
        } else if(APKVERSION.equalsIgnoreCase(localName)) { 
            apkversion = mBuilder.toString();
        } else if(MAPVERSION.equalsIgnoreCase(localName)) { 
            mapversion = mBuilder.toString();
        } else if(SYSCODE.equalsIgnoreCase(localName)) { 
            syscode = mBuilder.toString();
        } else if(VERSIONCODE.equalsIgnoreCase(localName)) {
            // Unlike GDCoordType, a non-numeric value here is not caught, so the
            // NumberFormatException leaves the handler and ends the parse.
            versionCode = Integer.valueOf(mBuilder.toString());
        } else if ("SpecialPath".equalsIgnoreCase(localName)) {
        	// There is no null check, so a SpecialPath element outside a Placemark throws
        	// NullPointerException.
        	mPlacemark.pathstr = mBuilder.toString();
        }
        // Clearing after each end tag keeps a child's text out of the enclosing element's text.
        mBuilder.setLength(0);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    public List<Placemark> getPlaceMarkList() {
        return placemarkList;
    }

}
