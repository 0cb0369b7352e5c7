/*
 * Stands in for the maker's cloud sync: syncDataUrl (favorites, history and cameras, <list
 * type=0|1|2> of poi) and historyRoadUrl (saved routes, <list> of road). Keeps, per user and list,
 * the entries uploaded (keyed by id; an entry without id gets one; opr / oprtype 3 deletes) and
 * answers with the whole kept list, the list that then replaces the device's own (features.md §2):
 * poi*{id, x, y, name, address, tel, adcode, time, subtype, edogtype, v, remark}, rspcode "0000";
 * routes answer isreplace 1 and road*{id, routetype, oprtime, content}. A request without a user
 * gets rspcode "1008".
 */
package com.autonavi.xmgd.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class SyncEndpoints {
    public static final String SYNC_PATH = StandInServer.pathOf("SYNC_URL");
    public static final String ROUTE_PATH = StandInServer.pathOf("SYNC_ROUTE");

    /** userid + "/" + list type ("road" for routes) -> id -> fields */
    public final Map<String, LinkedHashMap<String, Map<String, String>>> lists =
            new ConcurrentHashMap<String, LinkedHashMap<String, Map<String, String>>>();
    private int nextId = 1;

    public static SyncEndpoints register(StandInServer server) {
        final SyncEndpoints endpoints = new SyncEndpoints();
        server.addHandler(SYNC_PATH, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                endpoints.answer(exchange, false);
            }
        });
        server.addHandler(ROUTE_PATH, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                endpoints.answer(exchange, true);
            }
        });
        return endpoints;
    }

    /** The entries kept for a user's list, in upload order. */
    public synchronized List<Map<String, String>> kept(String userid, String type) {
        LinkedHashMap<String, Map<String, String>> list = lists.get(userid + "/" + type);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list.values());
    }

    private static String text(Element parent, String tag) {
        NodeList n = parent.getElementsByTagName(tag);
        return n.getLength() == 0 ? null : n.item(0).getTextContent();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    void answer(HttpExchange exchange, boolean routes) throws IOException {
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><opg><processtime>" + time
                + "</processtime>");
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(StandInServer.readBody(exchange)));
            Element root = doc.getDocumentElement();
            String userid = routes ? exchange.getRequestHeaders().getFirst("userid") : text(root, "userid");
            if (userid == null || userid.length() == 0) {
                xml.append("<rspcode>1008</rspcode><rsptype>FAIL</rsptype></opg>");
                StandInServer.respond(exchange, 200, "text/xml", xml.toString());
                return;
            }
            Element listEl = (Element) root.getElementsByTagName("list").item(0);
            String type = routes ? "road" : (listEl == null ? "0" : listEl.getAttribute("type"));
            String itemTag = routes ? "road" : "poi";
            List<Map<String, String>> result;
            synchronized (this) {
                LinkedHashMap<String, Map<String, String>> kept = lists.get(userid + "/" + type);
                if (kept == null) {
                    kept = new LinkedHashMap<String, Map<String, String>>();
                    lists.put(userid + "/" + type, kept);
                }
                NodeList items = listEl == null ? null : listEl.getElementsByTagName(itemTag);
                for (int i = 0; items != null && i < items.getLength(); i++) {
                    Map<String, String> f = new LinkedHashMap<String, String>();
                    for (Node c = items.item(i).getFirstChild(); c != null; c = c.getNextSibling()) {
                        if (c instanceof Element) {
                            f.put(((Element) c).getTagName(), c.getTextContent());
                        }
                    }
                    String id = f.get("id");
                    if (id == null || id.length() == 0) {
                        id = "s" + (nextId++);
                        f.put("id", id);
                    }
                    if ("3".equals(f.get(routes ? "oprtype" : "opr"))) {
                        kept.remove(id);
                    } else {
                        kept.put(id, f);
                    }
                }
                result = new ArrayList<Map<String, String>>(kept.values());
            }
            xml.append("<rspcode>0000</rspcode><rsptype>OK</rsptype><userid>").append(esc(userid)).append("</userid>");
            if (routes) {
                xml.append("<isreplace>1</isreplace>");
            }
            xml.append("<svccont><list>");
            for (Map<String, String> f : result) {
                xml.append('<').append(itemTag).append('>');
                String[] tags = routes ? new String[] { "id", "routetype", "oprtime", "content" }
                        : new String[] { "id", "x", "y", "name", "address", "tel", "adcode", "time", "subtype",
                                "edogtype", "v", "remark" };
                for (String t : tags) {
                    String v = "time".equals(t) ? f.get("oprtime") : f.get(t);
                    xml.append('<').append(t).append('>').append(esc(v)).append("</").append(t).append('>');
                }
                xml.append("</").append(itemTag).append('>');
            }
            xml.append("</list></svccont></opg>");
        } catch (Exception e) {
            xml.append("<rspcode>1002</rspcode><rsptype>FAIL</rsptype></opg>");
        }
        StandInServer.respond(exchange, 200, "text/xml", xml.toString());
    }
}
