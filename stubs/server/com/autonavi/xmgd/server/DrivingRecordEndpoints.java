/*
 * Stands in for the maker's driving-record services (features.md §2): activeTrajectoryUrl keeps
 * each user's driving records and their .kml traces and answers with the kept list (JSON
 * {activitycode, protversion, response{rspcode}, svccont{item[...]}}); a GET on an item's dataurl
 * (<path>/trace?id=) returns its trace; activeShortUrl turns a 3DES long URL into a short link
 * ({rspcode, shorturl}). Upload body (big-endian): 101, responsetype, pages, per page, a count
 * byte, then per record int32 length + JSON and a byte 0, or 1, dataexist, int32 length, kml.
 * Records are read to the end of the body (the count byte holds only the low 8 bits of the count)
 * and must account for every byte. A body of just the five header bytes with a zero count and a
 * page size other than the upload's 127 asks for one page: byte 2 the page size, byte 3 the page
 * (from 0). Headers must carry userid and
 * sign = MD5(syscode + userid), else rspcode 1013; optype 3 deletes a record.
 */
package com.autonavi.xmgd.server;

import com.autonavi.xmgd.utility.MD5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DrivingRecordEndpoints {
    public static final String TRACE_PATH = StandInServer.pathOf("DRIVING_RECORD_SYNC");
    public static final String SHORT_PATH = StandInServer.pathOf("DRIVING_RECORD_SHARE_URL");

    /** userid -> record id -> record JSON */
    public final Map<String, LinkedHashMap<String, JSONObject>> records = new HashMap<String, LinkedHashMap<String, JSONObject>>();
    /** record id -> kml */
    public final Map<String, byte[]> traces = new HashMap<String, byte[]>();
    /** short code -> long URL */
    public final Map<String, String> shortUrls = new HashMap<String, String>();
    private final String base;

    private DrivingRecordEndpoints(String base) {
        this.base = base;
    }

    public static DrivingRecordEndpoints register(StandInServer server) {
        final DrivingRecordEndpoints endpoints = new DrivingRecordEndpoints(server.baseUrl());
        server.addHandler(TRACE_PATH, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                endpoints.trajectory(exchange);
            }
        });
        server.addHandler(SHORT_PATH, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                endpoints.shortUrl(exchange);
            }
        });
        return endpoints;
    }

    /** The records kept for a user. */
    public synchronized List<JSONObject> kept(String userid) {
        LinkedHashMap<String, JSONObject> mine = records.get(userid);
        return mine == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(mine.values());
    }

    static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static String answer(String rspcode, JSONArray items) throws Exception {
        JSONObject json = new JSONObject().put("activitycode", "0001").put("protversion", "1")
                .put("response", new JSONObject().put("rspcode", rspcode));
        if (items != null) {
            json.put("svccont", new JSONObject().put("item", items));
        }
        return json.toString();
    }

    synchronized void trajectory(HttpExchange exchange) throws IOException {
        String body;
        try {
            if (exchange.getRequestURI().getPath().endsWith("/trace")) {
                byte[] kml = traces.get(query(exchange).get("id"));
                if (kml == null) {
                    StandInServer.respond(exchange, 404, "text/plain", "");
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "application/vnd.google-earth.kml+xml");
                exchange.sendResponseHeaders(200, kml.length);
                OutputStream out = exchange.getResponseBody();
                out.write(kml);
                out.close();
                return;
            }
            String userid = exchange.getRequestHeaders().getFirst("userid");
            String syscode = exchange.getRequestHeaders().getFirst("syscode");
            String sign = exchange.getRequestHeaders().getFirst("sign");
            if (userid == null || userid.length() == 0 || sign == null || !sign.equals(MD5.getSign(syscode + userid))) {
                StandInServer.respond(exchange, 200, "application/json", answer("1013", null));
                return;
            }
            LinkedHashMap<String, JSONObject> mine = records.get(userid);
            if (mine == null) {
                mine = new LinkedHashMap<String, JSONObject>();
                records.put(userid, mine);
            }
            ByteBuffer in = ByteBuffer.wrap(StandInServer.readBody(exchange));
            if (in.remaining() < 5 || in.get() != 101) {
                StandInServer.respond(exchange, 200, "application/json", answer("1003", null));
                return;
            }
            in.get();
            int pageSize = in.get() & 0xff;
            int page = in.get() & 0xff;
            int countLow = in.get() & 0xff;
            List<JSONObject> list = new ArrayList<JSONObject>();
            if (countLow == 0 && !in.hasRemaining() && pageSize != 127) {
                List<JSONObject> all = new ArrayList<JSONObject>(mine.values());
                for (int i = page * pageSize; i < all.size() && i < (page + 1) * pageSize; i++) {
                    list.add(all.get(i));
                }
            } else {
                int count = 0;
                while (in.hasRemaining()) {
                    byte[] json = new byte[in.getInt()];
                    in.get(json);
                    JSONObject item = new JSONObject(new String(json, StandardCharsets.UTF_8));
                    String id = item.getString("id");
                    if (in.get() == 1) {
                        in.get();
                        byte[] kml = new byte[in.getInt()];
                        in.get(kml);
                        traces.put(id, kml);
                    }
                    if ("3".equals(item.optString("optype"))) {
                        mine.remove(id);
                        traces.remove(id);
                    } else {
                        if (traces.containsKey(id)) {
                            item.put("dataurl", base + TRACE_PATH + "/trace?id=" + id);
                        } else {
                            item.put("dataurl", "");
                        }
                        item.put("iscomprass", "0");
                        mine.put(id, item);
                    }
                    count++;
                }
                if ((count & 0xff) != countLow) {
                    StandInServer.respond(exchange, 200, "application/json", answer("1007", null));
                    return;
                }
                list.addAll(mine.values());
            }
            JSONArray items = new JSONArray();
            for (JSONObject item : list) {
                JSONObject out = new JSONObject();
                for (String key : new String[] { "id", "name", "length", "score", "time", "avgspeed", "topspeed", "oil",
                        "safe", "accelerator", "brake", "turning", "speedlimit", "datatype", "dataurl", "iscomprass",
                        "createtime", "updatetime" }) {
                    out.put(key, item.optString(key, ""));
                }
                items.put(out);
            }
            body = answer("0000", items);
        } catch (Exception e) {
            try {
                body = answer("1004", null);
            } catch (Exception e2) {
                throw new IOException(e2);
            }
        }
        StandInServer.respond(exchange, 200, "application/json", body);
    }

    synchronized void shortUrl(HttpExchange exchange) throws IOException {
        String body;
        try {
            Map<String, String> q = query(exchange);
            String longurl = q.get("longurl");
            if (longurl == null || !MD5.getSign(q.get("syscode") + longurl).equals(q.get("sign"))) {
                body = new JSONObject().put("rspcode", "1013").toString();
            } else {
                String code = Integer.toString(shortUrls.size() + 1, 36);
                shortUrls.put(code, UserEndpoints.decrypt(longurl));
                body = new JSONObject().put("rspcode", "0000").put("shorturl", base + SHORT_PATH + "/s/" + code).toString();
            }
        } catch (Exception e) {
            body = "{\"rspcode\":\"1001\"}";
        }
        StandInServer.respond(exchange, 200, "application/json", body);
    }
}
