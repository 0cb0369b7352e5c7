/*
 * SAX handler that turns a route sync response into RouteRecord objects and also reads isreplace
 * into syncType. Each road tag opens a record. The record's content tag holds JSON whose poilist
 * becomes its points. A road whose content cannot be parsed is left out of routeList when its road
 * tag closes.
 */
package com.autonavi.xmgd.sync;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.routerecord.RouteRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

class RoadXmlHandler extends DefaultHandler
{

    String          resultCode;

    String          processTime;
    
    /**
     * Read from isreplace; non-numeric text gives 1. startDocument does not reset it, so it keeps
     * its earlier value until an isreplace tag is seen.
     */
    int             syncType;

    ArrayList<RouteRecord> routeList;

    private RouteRecord       currentRoad;

    // 当前路线的content解析失败时为true
    private boolean           contentError;

    // 遍历xml文件时，暂存标签的值
    private StringBuilder textBuffer;

    RoadXmlHandler(SyncService service)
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
        // The buffer is created in startDocument, which SAX calls before any text arrives.
        this.textBuffer.append(ch, start, length);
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
      
         if ("rspcode".equals(localName))
        {
            this.resultCode = this.textBuffer.toString();
        }
         else if ("processtime".equals(localName))
         {
             this.processTime = this.textBuffer.toString();
         }
         else if ("isreplace".equals(localName))
         {
             try {
                 this.syncType = Integer.valueOf(this.textBuffer.toString());
             } catch(Exception ex) {
                 syncType = 1;
             }
         }
         else if ("id".equals(localName))
         {
             currentRoad.setRecordId(this.textBuffer.toString());
         }
        else if ("routetype".equals(localName))
        {
            // Unparsable routetype leaves type at 0 before setRule.
            int type = 0;
            try {
                type = Integer.valueOf(this.textBuffer.toString());
            } catch(Exception ex) {
            }
            currentRoad.setRule(type);
        }
        else if ("oprtime".equals(localName))
        {
            currentRoad.setOperateTime(this.textBuffer.toString());

        }
        else if ("content".equals(localName))
        {
            String value = this.textBuffer.toString();
            if(value == null || value.length() <= 0) {
                // 此处什么都不做
            }else {
                JSONObject opbj;
                try {
                    // Text that is not a JSON object fails the cast. That failure, a missing name,
                    // x, y, offest_x or offest_y key, or a non-numeric offset all set
                    // contentError.
                    opbj = (JSONObject) new JSONTokener(value).nextValue();
                    if(opbj != null) {
                        JSONArray arr = opbj.getJSONArray("poilist");
                        if(arr != null && arr.length() > 0) {
                            int nCount = arr.length();
                            // Points go into a fixed array of 7: the first nCount minus 1 fill
                            // from index 0, and the last always goes to index 6 as the
                            // destination. With 3 points, slots 0, 1 and 6 are filled and slots 2
                            // to 5 stay null.
                            NaviPoi[] pois = new NaviPoi[7];
                            for(int nIndex = 0; nIndex < nCount; ++nIndex) {
                                JSONObject poi = arr.getJSONObject(nIndex);
                                NaviPoi naviPoi = new NaviPoi();
                                naviPoi.szName = poi.getString("name");
                                int x = poi.getInt("x");
                                int y = poi.getInt("y");
                                naviPoi.Coord = new GCoord(x, y);

                                // An offset of 0 gives a navigation coordinate of 0, and any other
                                // offset is added to the point; for example, x 1000 with offest_x
                                // "5" gives lNaviLon 1005.
                                if (Integer.valueOf(poi.getString("offest_x")).intValue() == 0) {
                                    naviPoi.lNaviLon = 0;
                                } else {
                                    naviPoi.lNaviLon = x + Integer
                                            .valueOf(poi
                                                    .getString("offest_x"))
                                            .intValue();
                                }

                                if (Integer.valueOf(poi.getString("offest_y")).intValue() == 0) {
                                    naviPoi.lNaviLat = 0;
                                } else {
                                    naviPoi.lNaviLat = Integer
                                            .valueOf(poi
                                                    .getString("offest_y"))
                                            .intValue() + y;
                                }
                                // 最后一个点固定放在终点位置
                                if(nIndex == (nCount - 1)) {
                                    pois[6] = naviPoi;
                                }else {
                                    pois[nIndex] = naviPoi;
                                }
                            }
                            // The count leaves out the start and the destination; for example, 4
                            // points give 2 waypoints.
                            currentRoad.setWaypointCount(nCount - 2);
                            currentRoad.setPoints(pois);
                        }
                    }
                    // 此处是JSON解析
                } catch (Exception e) {
                    // The record is kept as the current road, but the road end tag will leave it
                    // out of the list.
                    contentError = true;
                }
            }
        }
        else if ("road".equals(localName))
        {
            // Each road is marked with operation 0. It is appended only if its content parsed, so
            // a road with no content tag is still appended, just without points.
            currentRoad.setOperate(0);
            if (!contentError) {
                routeList.add(currentRoad);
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
        // Only the list and header strings are reset here; syncType keeps its value.
        routeList = new ArrayList<RouteRecord>();
        resultCode = "";
        processTime = "";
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

        if ("road".equalsIgnoreCase(localName))
        {
            currentRoad = new RouteRecord();
            // Reset per road, so one bad content entry drops only its own road.
            contentError = false;
        }
    }

}
