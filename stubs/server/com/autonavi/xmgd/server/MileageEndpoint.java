/*
 * Stands in for the maker's mileage service (activeMileageUrl, features.md §2): POST <opg> with
 * svccont{username (3DES), adcode, mileagelist/mileage{date, value (3DES)}, drivelist/drive{id,
 * score, ...}}. Adds each uploaded value to the user's day, keeps the drive scores, and answers
 * rspcode "0000" with svccont{total, week (last 7 days), today, area (the adcode the user drives
 * in), avgscore (mean of the kept drive scores), total_rankings, week_rankings (the user's rank by
 * distance among all users)}.
 * Values are metres as the app counts them; days are yyyyMMdd.
 */
package com.autonavi.xmgd.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class MileageEndpoint {
    public static final String PATH = StandInServer.pathOf("MILEAGE_UPLOAD_URL");

    /** user -> day (yyyyMMdd) -> metres */
    public final Map<String, TreeMap<String, Integer>> days = new HashMap<String, TreeMap<String, Integer>>();
    /** user -> drive id -> score */
    public final Map<String, Map<String, Integer>> scores = new HashMap<String, Map<String, Integer>>();
    /** user -> adcode last sent */
    public final Map<String, String> adcodes = new HashMap<String, String>();

    public static MileageEndpoint register(StandInServer server) {
        final MileageEndpoint endpoint = new MileageEndpoint();
        server.addHandler(PATH, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                endpoint.handle(exchange);
            }
        });
        return endpoint;
    }

    private static String day(String date) {
        String digits = date.replaceAll("[^0-9]", "");
        return digits.length() >= 8 ? digits.substring(0, 8) : digits;
    }

    private int total(String user, String from) {
        int sum = 0;
        TreeMap<String, Integer> mine = days.get(user);
        if (mine != null) {
            for (Map.Entry<String, Integer> e : mine.tailMap(from, true).entrySet()) {
                sum += e.getValue();
            }
        }
        return sum;
    }

    private int rank(String user, String from) {
        int mine = total(user, from);
        int rank = 1;
        for (String other : days.keySet()) {
            if (!other.equals(user) && total(other, from) > mine) {
                rank++;
            }
        }
        return rank;
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        String xml;
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(StandInServer.readBody(exchange)));
            Element root = doc.getDocumentElement();
            String user = UserEndpoints.decrypt(root.getElementsByTagName("username").item(0).getTextContent());
            NodeList ad = root.getElementsByTagName("adcode");
            if (ad.getLength() > 0) {
                adcodes.put(user, ad.item(0).getTextContent());
            }
            TreeMap<String, Integer> mine = days.get(user);
            if (mine == null) {
                mine = new TreeMap<String, Integer>();
                days.put(user, mine);
            }
            NodeList mileages = root.getElementsByTagName("mileage");
            for (int i = 0; i < mileages.getLength(); i++) {
                Element m = (Element) mileages.item(i);
                String d = day(m.getElementsByTagName("date").item(0).getTextContent());
                int v = (int) Double.parseDouble(UserEndpoints.decrypt(m.getElementsByTagName("value").item(0).getTextContent()));
                Integer old = mine.get(d);
                mine.put(d, (old == null ? 0 : old) + v);
            }
            Map<String, Integer> myScores = scores.get(user);
            if (myScores == null) {
                myScores = new HashMap<String, Integer>();
                scores.put(user, myScores);
            }
            NodeList drives = root.getElementsByTagName("drive");
            for (int i = 0; i < drives.getLength(); i++) {
                Element d = (Element) drives.item(i);
                myScores.put(d.getElementsByTagName("id").item(0).getTextContent(),
                        Integer.parseInt(d.getElementsByTagName("score").item(0).getTextContent().trim()));
            }
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            String today = f.format(new Date());
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -6);
            String weekStart = f.format(c.getTime());
            int avg = 0;
            if (!myScores.isEmpty()) {
                int sum = 0;
                for (int s : myScores.values()) {
                    sum += s;
                }
                avg = sum / myScores.size();
            }
            xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><opg><rspcode>0000</rspcode><rsptype>OK</rsptype><svccont>"
                    + "<total>" + total(user, "") + "</total><week>" + total(user, weekStart) + "</week><today>"
                    + total(user, today) + "</today><area>" + (adcodes.containsKey(user) ? adcodes.get(user).trim() : "") + "</area><avgscore>" + avg
                    + "</avgscore><total_rankings>" + rank(user, "") + "</total_rankings><week_rankings>"
                    + rank(user, weekStart) + "</week_rankings><scoredetail></scoredetail></svccont></opg>";
        } catch (Exception e) {
            xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><opg><rspcode>1002</rspcode><rsptype>FAIL</rsptype></opg>";
        }
        StandInServer.respond(exchange, 200, "text/xml", xml);
    }
}
