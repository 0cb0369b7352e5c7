/*
 * Parses a ranking response with SAX. startDocument creates the text buffer, characters appends
 * element text, and endElement copies that text into rspCode, rspType, averageScore, or the
 * MileageData created when svccont opens. Mileage tags whose text fails to parse fall back to 0,
 * and area falls back to -1. The package-visible fields hold the results once parsing ends.
 */
package com.autonavi.xmgd.mileage;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class RankingXmlHandler extends DefaultHandler {

    /**
     * Null until a svccont start tag arrives, so a total, week, today or area end tag before that
     * throws NullPointerException.
     */
    MileageData stats;

    String rspCode;
    String rspType;

    /**
     * Starts empty, so it stays empty when the response has no avgscore element.
     */
    String averageScore = "";

    private StringBuilder textBuffer;

    RankingXmlHandler(MileageManager manager) {
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Tags are matched by localName, ignoring case, so the parser must supply local names;
        // without namespace processing, SAX may pass an empty localName and then no branch
        // matches.
        if ("rspcode".equalsIgnoreCase(localName)) {
            rspCode = textBuffer.toString();
        }
        else if ("rsptype".equalsIgnoreCase(localName)) {
            rspType = textBuffer.toString();
        }
        else if ("total".equalsIgnoreCase(localName)) {
            try {
                // Integer.parseInt rejects surrounding whitespace, so text carrying leading line
                // breaks or indentation also takes the 0 fallback.
                final int intValue = Integer.parseInt(textBuffer.toString());
                stats.setTotalMileage(intValue);
            }
            catch (NumberFormatException e) {
                stats.setTotalMileage(0);
            }
        }
        else if ("week".equalsIgnoreCase(localName)) {
            try {
                final int intValue = Integer.parseInt(textBuffer.toString());
                stats.setWeekMileage(intValue);
            }
            catch (NumberFormatException e) {
                stats.setWeekMileage(0);
            }
        }
        else if ("today".equalsIgnoreCase(localName)) {
            try {
                final int intValue = Integer.parseInt(textBuffer.toString());
                stats.setTodayMileage(intValue);
            }
            catch (NumberFormatException e) {
                stats.setTodayMileage(0);
            }
        }
        else if ("area".equalsIgnoreCase(localName)) {
            try {
                final int intValue = Integer.parseInt(textBuffer.toString());
                stats.setArea(intValue);
            }
            catch (NumberFormatException e) {
                // -1 rather than 0 marks an area value that could not be parsed.
                stats.setArea(-1);
            }
        }
        else if ("total_rankings".equalsIgnoreCase(localName)) {
            // 排名节点无需处理
        }
        else if ("week_rankings".equalsIgnoreCase(localName)) {
            // 排名节点无需处理
        }
        else if ("total".equalsIgnoreCase(localName)) {
            // 已在上面处理
        }
        else if ("avgscore".equalsIgnoreCase(localName)) {
            // 平均得分
            averageScore = textBuffer.toString();
        }
        else if ("scoredetail".equalsIgnoreCase(localName)) {
            // 得分纬度
            textBuffer.toString();
        }

        // Cleared after every end tag, so an element's text also includes any whitespace or text
        // that came after the previous end tag.
        textBuffer.setLength(0);

    }

    @Override
    public void characters(char[] ch, int start, int length) {
        textBuffer.append(ch, start, length);
    }

    @Override
    public void startDocument() {
        // A fresh buffer for each parse, so reusing the handler does not carry text from one
        // document into the next.
        textBuffer = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("svccont".equalsIgnoreCase(localName)) {
            // A new MileageData for each svccont, so a later svccont element replaces the earlier
            // one.
            stats = new MileageData();
        }
        else if ("total_rankings".equalsIgnoreCase(localName)) {
            // 排名节点无需处理
        }
        else if ("week_rankings".equalsIgnoreCase(localName)) {
            // 排名节点无需处理
        }
    }
}
