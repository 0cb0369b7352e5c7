/*
 * Serializes a driving trace into a KML-style XML string with Android's XmlSerializer. The
 * constructor fixes the app version, map data version and system code. toKML writes these and a
 * trace format version as header elements under the kml root. It then writes a Document holding a
 * name, a description and two Placemarks. The first carries the coordinate trace in a LineString
 * with an optional coordinate-type ordinal, and the second carries the special path text.
 * KmlParseHandler reads these element names back.
 */
package com.autonavi.xmgd.drivingrecord;

import android.util.Xml;

import com.autonavi.xmgd.config.CoordType;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class Kml {
    private final String kmlVersion = "http://www.opengis.net/kml/2.2";    
    /**
     * Written as the versionCode element, which KmlParseHandler parses into its versionCode field.
     */
    private final int TRACE_VERSION = 4;
    // 基本信息
    private String mApkversion;
    private String mMapDataVersion;
    private String mSyscode;
    
    /**
     * Leaves the three header strings null.
     */
    public Kml() {
    }

    public Kml(String apkVersion,String mapDataVersion, String sysCode) {
        mApkversion = apkVersion;
        mMapDataVersion = mapDataVersion;
        mSyscode = sysCode;
    }

    /**
     * Any exception is logged to the test file and rethrown as a RuntimeException, so callers
     * never receive a partial document.
     */
    String toKML(CoordType type, Long createDate, String trace,String specialpath) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "kml");
            serializer.attribute("", "xmlns", kmlVersion);

            serializer.startTag("", "apkversion");
            serializer.text(mApkversion);
            serializer.endTag("", "apkversion");
            serializer.startTag("", "mapversion");
            serializer.text(mMapDataVersion);
            serializer.endTag("", "mapversion");
            serializer.startTag("", "syscode");
            serializer.text(mSyscode);
            serializer.endTag("", "syscode");
            serializer.startTag("", "versionCode");
            serializer.text(TRACE_VERSION+"");
            serializer.endTag("", "versionCode");

            serializer.startTag("", "Document");
            serializer.startTag("", "name");
            // The name is the decimal string of createDate; a null value is written as the text
            // null.
            serializer.text(createDate + "");
            serializer.endTag("", "name");

            serializer.startTag("", "description");
            serializer.text("no desc");
            serializer.endTag("", "description");
            createLinePlacemark(serializer, type, trace);
            createSpecialPathPlacemark(serializer, specialpath);
            serializer.endTag("", "Document");
            serializer.endDocument();
        } catch (Exception e) {
            e.printStackTrace();
            DrivingRecordLogic.writeTestFIle(DrivingRecordTool.getStandardFormatTime(System.currentTimeMillis()) + " ,toKML()   exception=" + e.toString());
            throw new RuntimeException(e);
        }
        return writer.toString();
    }

    private void createLinePlacemark(XmlSerializer serializer, CoordType type, String trace) throws IOException {
        serializer.startTag("", "Placemark");
        serializer.startTag("", "name");
        serializer.text("Trace");
        serializer.endTag("", "name");

        // When type is null the element is omitted, and the parser keeps its ORIGINAL_COORD
        // default.
        if (type != null) {
            serializer.startTag("", "GDCoordType");
            // Stored as an ordinal that the parser turns back with fromOrdinal, so reordering
            // CoordType constants changes how saved files are read.
            serializer.text(type.ordinal() + "");
            serializer.endTag("", "GDCoordType");
        }
        serializer.startTag("", "description");
        serializer.text("");
        serializer.endTag("", "description");
        serializer.startTag("", "LineString");
        serializer.startTag("", "altitudeMode");
        serializer.text("absolute");
        serializer.endTag("", "altitudeMode");
        serializer.startTag("", "coordinates");
        serializer.text(trace);
        serializer.endTag("", "coordinates");
        serializer.endTag("", "LineString");
        serializer.endTag("", "Placemark");
    }
    
    private void createSpecialPathPlacemark(XmlSerializer serializer,String specialpath) throws IOException{
    	serializer.startTag("", "Placemark");
        serializer.startTag("", "name");
        serializer.text("Special_Path");
        serializer.endTag("", "name");
            
        // The parser puts this text into the Placemark's pathstr, the same field that coordinates
        // fill. Consumers tell the two apart by the Placemark name.
        serializer.startTag("", "SpecialPath");
        serializer.text(specialpath);
        serializer.endTag("", "SpecialPath");
        serializer.endTag("", "Placemark");
    }
}
