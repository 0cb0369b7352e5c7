/*
 * Stands in for the maker's sign-in service: userUrl (register 0001, login 0002, is-logged-in
 * 0007, reset password 0008, logout 0009, bind phone 0010) and clientValidateUrl (verification
 * code, 0002 with phonenum and actiontype). A plain sign-in stand-in: accounts, sessions and the
 * codes it sent live in memory. Requests are the app's <opg> XML (features.md §2); passwords and
 * reset user names arrive 3DES-encoded the way user/ThreeDes writes them (key from
 * RouteConfig.signKey), or as "md5:" text after the prefix is cut. Answers
 * <opg><processtime/><rspcode/><rsptype/><svccont>sid, userid, checkcode</svccont></opg>, rspcode 0
 * or the app's error codes (1009 name taken, 1011 login failed, 1029 not logged in, 1035 code
 * mismatch, 1040 phone already registered, 1218 no such user, 1221 phone registered).
 */
package com.autonavi.xmgd.server;

import com.autonavi.xmgd.config.RouteConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class UserEndpoints {
    public static final String USER_PATH = StandInServer.pathOf("USER_ACCOUNT_URL");
    public static final String CODE_PATH = StandInServer.pathOf("USER_GET_IDENTIFY_CODE");

    /** phone -> password */
    public final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
    /** phone -> userid */
    public final Map<String, String> userIds = new ConcurrentHashMap<String, String>();
    /** sid -> userid */
    public final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    /** actiontype + ":" + phone -> last code sent */
    public final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    private final Random random = new Random();
    private int nextUserId = 10001;

    public static UserEndpoints register(StandInServer server) {
        final UserEndpoints endpoints = new UserEndpoints();
        server.addHandler(USER_PATH, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                endpoints.answer(exchange, false);
            }
        });
        server.addHandler(CODE_PATH, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                endpoints.answer(exchange, true);
            }
        });
        return endpoints;
    }

    /** 3DES as user/ThreeDes encrypts: DESede/ECB/PKCS5, key K1K2K1 from MD5(RouteConfig.signKey), Base64. */
    public static String decrypt(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(RouteConfig.signKey.getBytes(StandardCharsets.UTF_8));
            byte[] k = new byte[24];
            System.arraycopy(md5, 0, k, 0, 16);
            System.arraycopy(md5, 0, k, 16, 8);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("not 3DES: " + text, e);
        }
    }

    static Map<String, String> fields(byte[] body) throws Exception {
        Map<String, String> f = new HashMap<String, String>();
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body));
        NodeList all = doc.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Element e = (Element) all.item(i);
            if (e.getElementsByTagName("*").getLength() == 0 && !f.containsKey(e.getTagName())) {
                f.put(e.getTagName(), e.getTextContent());
            }
        }
        return f;
    }

    void answer(HttpExchange exchange, boolean codeService) throws IOException {
        Map<String, String> out = new HashMap<String, String>();
        int rspcode;
        try {
            Map<String, String> in = fields(StandInServer.readBody(exchange));
            rspcode = codeService ? sendCode(in, out) : account(in, out);
        } catch (Exception e) {
            rspcode = 1002;
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><opg>");
        xml.append("<processtime>").append(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())).append("</processtime>");
        xml.append("<rspcode>").append(rspcode).append("</rspcode>");
        xml.append("<rsptype>").append(rspcode == 0 ? "OK" : "FAIL").append("</rsptype><svccont>");
        for (Map.Entry<String, String> e : out.entrySet()) {
            xml.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</").append(e.getKey()).append('>');
        }
        xml.append("</svccont></opg>");
        StandInServer.respond(exchange, 200, "text/xml", xml.toString());
    }

    private synchronized int sendCode(Map<String, String> in, Map<String, String> out) {
        String phone = in.get("phonenum");
        String type = in.get("actiontype");
        if (phone == null || type == null) {
            return 1002;
        }
        boolean known = passwords.containsKey(phone);
        if ("register".equals(type) && known) {
            return 1221;
        }
        if ("resetpwd".equals(type) && !known) {
            return 1218;
        }
        if ("updatephone".equals(type) && known) {
            return 1040;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(type + ":" + phone, code);
        out.put("checkcode", code);
        return 0;
    }

    private synchronized int account(Map<String, String> in, Map<String, String> out) {
        String activity = in.get("activitycode");
        if ("0001".equals(activity)) {
            String name = in.get("username");
            if (passwords.containsKey(name)) {
                return 1009;
            }
            passwords.put(name, decrypt(in.get("pwd")));
            String userid = String.valueOf(nextUserId++);
            userIds.put(name, userid);
            return signIn(name, out);
        } else if ("0002".equals(activity)) {
            String name = in.get("username");
            String pwd = in.get("pwd");
            String stored = passwords.get(name);
            if (stored == null || pwd == null) {
                return 1011;
            }
            boolean ok;
            try {
                ok = stored.equals(decrypt(pwd));
            } catch (IllegalArgumentException e) {
                ok = md5(stored).equalsIgnoreCase(pwd.trim()); // "md5:<hash>" login
            }
            return ok ? signIn(name, out) : 1011;
        } else if ("0007".equals(activity)) {
            String userid = sessions.get(String.valueOf(in.get("sid")));
            if (userid == null) {
                return 1029;
            }
            out.put("userid", userid);
            return 0;
        } else if ("0008".equals(activity)) {
            String name = decrypt(in.get("username"));
            if (!passwords.containsKey(name)) {
                return 1218;
            }
            String code = codes.get("resetpwd:" + name);
            if (code == null || !code.equals(in.get("checkcode"))) {
                return 1035;
            }
            codes.remove("resetpwd:" + name);
            passwords.put(name, decrypt(in.get("pwd")));
            return 0;
        } else if ("0009".equals(activity)) {
            String userid = in.get("userid");
            if (userid == null || !sessions.containsValue(userid)) {
                return 1029;
            }
            sessions.values().removeIf(userid::equals);
            return 0;
        } else if ("0010".equals(activity)) {
            String userid = in.get("userid");
            String phone = in.get("newphone");
            if (userid == null || !sessions.containsValue(userid)) {
                return 1029;
            }
            if (passwords.containsKey(phone)) {
                return 1040;
            }
            String code = codes.get("updatephone:" + phone);
            if (code == null || !code.equals(in.get("checkcode"))) {
                return 1035;
            }
            codes.remove("updatephone:" + phone);
            for (Map.Entry<String, String> e : userIds.entrySet()) {
                if (e.getValue().equals(userid)) {
                    String old = e.getKey();
                    passwords.put(phone, passwords.remove(old));
                    userIds.remove(old);
                    userIds.put(phone, userid);
                    return 0;
                }
            }
            return 1218;
        }
        return 1002;
    }

    private int signIn(String name, Map<String, String> out) {
        String sid = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        sessions.put(sid, userIds.get(name));
        out.put("sid", sid);
        out.put("userid", userIds.get(name));
        return 0;
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
