/*
 * SAX handler that turns a POI response into PoiInfo objects and filters them by the subtype tag.
 * startDocument resets the list, the header strings and the two subtype flags, and startElement
 * opens a PoiInfo at each poi tag. characters collects text, and endElement stores it in the
 * header fields or the open record; at each closing poi tag it decides whether to keep the record.
 * Callers read resultCode, processTime and poiList after parsing.
 */
package com.autonavi.xmgd.sync;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xmgd.favorite.PoiInfo;

import java.util.ArrayList;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class PoiXmlHandler extends DefaultHandler
{
    /**
     * Held outside the record until the poi tag closes; the value carries over to the next poi
     * unless a new x or y tag replaces it, and unparsable text gives 0.
     */
    private int     x = 0;

    private int     y = 0;

    /**
     * Each flag is set once the first poi of that version has been kept; later pois of the same
     * version in the same document are dropped.
     */
    private boolean hasSubtype2 = false;

    private boolean hasSubtype3 = false;

    String          processTime;

    String          resultCode;

    ArrayList<PoiInfo> poiList;

    private PoiInfo       currentPoi;

    // 遍历xml文件时，暂存标签的值
    private StringBuilder textBuffer;

    PoiXmlHandler(SyncService service)
    {

    }

    /**
     * 接收由效验器转换的字符数据的通知的方法。
     * 
     * @param ch
     *            字符串数组。
     * @param start
     *            开始位置。
     * @param length
     *            参数的长度。
     */
    @Override
    public void characters(char[] ch, int start, int length)
    {
        // The buffer is created in startDocument, which SAX calls before any text; one element's
        // text may arrive in several chunks.
        textBuffer.append(ch, start, length);
    }

    /**
     * 接收标签结束的通知的方法。
     * 
     * @param namespaceURI
     *            命名空间。
     * @param localName
     *            本地名称。
     * @param qName
     *            完全限定的名称。
     */
    @Override
    public void endElement(String namespaceURI, String localName, String qName)
    {
        if ("processtime".equals(localName))
        {
            this.processTime = this.textBuffer.toString();

        }
        else if ("rspcode".equals(localName))
        {
            this.resultCode = this.textBuffer.toString();
        }
        else if ("rsptype".equals(localName))
        {
            this.textBuffer.toString();
        }
        else if ("userid".equals(localName))
        {
            this.textBuffer.toString();
        }
        else if ("id".equals(localName))
        {
            // The id tag fills the record's remark field, not an id field.
            currentPoi.remark = this.textBuffer.toString();
        }
        else if ("x".equals(localName))
        {
            try {
                x = Integer.valueOf(this.textBuffer.toString());
            } catch(Exception ex) {
                x = 0;
            }
        }
        else if ("y".equals(localName))
        {
            try {
                y = Integer.valueOf(this.textBuffer.toString());
            } catch(Exception ex) {
                y = 0;
            }
        }
        else if ("name".equals(localName))
        {
            currentPoi.szName = this.textBuffer.toString();
        }
        else if ("address".equals(localName))
        {
            currentPoi.szAddr = this.textBuffer.toString();
        }
        else if ("tel".equals(localName))
        {
            currentPoi.szTel = this.textBuffer.toString();
        }
        else if ("adcode".equals(localName))
        {
            String value = this.textBuffer.toString();
            // An empty adcode leaves lAdminCode untouched, while non-numeric text sets it to 0.
            if(value == null || value.length() <= 0) {
                // 此处什么都不做
            }else {
                try {
                    currentPoi.lAdminCode = Integer
                            .valueOf(this.textBuffer.toString());
                } catch(Exception ex) {
                    currentPoi.lAdminCode = 0;
                }
            }
        }
        else if ("time".equals(localName))
        {
            currentPoi.timeStamp = this.textBuffer.toString();
        }
        else if ("subtype".equals(localName))
        {
            // subtype becomes the record's version; empty or non-numeric text gives 1.
            try {
                currentPoi.version = Integer.valueOf(this.textBuffer.toString());
            } catch(Exception ex) {
                currentPoi.version = 1;
            }
        }
        else if ("remark".equals(localName))
        {
            // Language is cleared first, so it stays null unless the text is a JSON object with a
            // numeric mLanguage. A cast or parse failure is swallowed and leaves the names
            // unchanged.
            currentPoi.language = null;
            String value = this.textBuffer.toString();
            if(value == null || value.length() <= 0) {
                // 此处什么都不做
            }else {
                JSONObject opbj;
                try {
                    opbj = (JSONObject)new JSONTokener(value).nextValue();
                    if(opbj != null) {
                        String szLanguage = opbj.optString("mLanguage");
                        if(szLanguage == null || szLanguage.length() <= 0) {
                            // 此处什么都不做
                        }else {
                            try {
                                currentPoi.language = GLanguage.valueOf(Integer.valueOf(szLanguage).intValue());
                            }catch (Exception e) {
                            }
                        }
                        currentPoi.provName = opbj.optString("pname");
                        currentPoi.cityName = opbj.optString("cname");
                        currentPoi.townName = opbj.optString("dname");
                    }
                    // 此处是JSON解析
                } catch (Exception e) {
                }
            }
        }
        else if ("poi".equals(localName))
        {
            // At most one version 2 poi and one version 3 poi are kept per document, plus every
            // version 1 poi; any other version is dropped. Example: versions 1, 2, 2, 3, 5 give a
            // list of 1, the first 2, and 3.
            currentPoi.source = 0;
            currentPoi.Coord = new GCoord(this.x, this.y);
            if (currentPoi.version == 2 && !hasSubtype2)
            {
                hasSubtype2 = true;
                // 无效数据处理,有效数据加入到List里
                
                poiList.add(currentPoi);
            }
            else if (currentPoi.version == 3 && !hasSubtype3)
            {
                hasSubtype3 = true;
                // 无效数据处理,有效数据加入到List里
                poiList.add(currentPoi);
            }
            else if (currentPoi.version == 1)
            {
                poiList.add(currentPoi);
            }

        }

        // Clearing after every end tag means each tag sees only the text since the previous end
        // tag.
        this.textBuffer.setLength(0);
    }

    /**
     * 接收文档开始的通知的方法。
     */
    @Override
    public void startDocument()
    {
        this.textBuffer = new StringBuilder();
        this.poiList = new ArrayList<PoiInfo>();
        // Resetting these per document makes the one-per-version limit apply within a single
        // parse.
        hasSubtype2 = false;
        hasSubtype3 = false;
        this.resultCode = "";
        this.processTime = "";

    }

    /**
     * 接收标签开始的通知的方法。
     * 
     * @param uri
     *            命名空间。
     * @param localName
     *            本地名称。
     * @param qName
     *            完全限定的名称。
     * @param attributes
     *            标签的属性。
     */
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes)
    {
        if ("poi".equalsIgnoreCase(localName))
        {
            currentPoi = new PoiInfo();
        }

    }

}
