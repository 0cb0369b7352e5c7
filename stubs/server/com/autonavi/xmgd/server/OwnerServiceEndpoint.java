/*
 * Stand-in for the maker's car-owner service (ServerUrls.ownerServiceUrl, URL key CAR_OWER_URL),
 * features.md §2. Requests are XML <opg> with an <activitycode>:
 *   0004 the installed plugins (svccont/service/item/serviceid): answers those items the catalogue
 *        knows, then the recommended (vip) ones not installed, with isShowMore when the catalogue
 *        holds more;
 *   0002 one plugin's detail (svccont/serviceid);
 *   0005 a page of the catalogue without the installed plugins the request names (svccont/page,
 *        size), with their total count;
 *   0007 the map-layer plugins of the catalogue, whatever is installed.
 * Answers are <opg><rspcode>0000</rspcode><rspdesc/>...<item>...</item></opg>; an unknown code gets
 * rspcode 8001. Plugin jars are served under <path>/jar/<serviceid>.<versioncode>.jar; each is made
 * on request from the plugin's class on the class path and its plugin.xml (assets/plugin.xml). Web
 * plugins are served as zips (plugin.xml and index.html) under <path>/web/<serviceid>.
 */
package com.autonavi.xmgd.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public final class OwnerServiceEndpoint {
    /** One plugin of the catalogue. */
    public static final class Plugin {
        final String serviceid;
        final String titleZw;
        final String titleYw;
        final int versionCode;
        final String form;
        final boolean layer;
        final String className;
        final String iface;
        /** Recommended: written as vip 1, and offered by 0004 while not installed. */
        public boolean vip;

        public Plugin(String serviceid, String titleZw, String titleYw, int versionCode, String form,
                boolean layer, String className, String iface) {
            this.serviceid = serviceid;
            this.titleZw = titleZw;
            this.titleYw = titleYw;
            this.versionCode = versionCode;
            this.form = form;
            this.layer = layer;
            this.className = className;
            this.iface = iface;
        }
    }

    public static final String LAYER_CLASS = "com.autonavi.xmgd.server.plugins.PoiLayerPlugin";
    public static final String LAYER_INTERFACE = "com.autonavi.xmgd.plugin.interfaces.ILayerPlugin";
    public static final String PATH = StandInServer.pathOf("CAR_OWER_URL");
    /** The catalogue; tests may add to it or remove from it. */
    public final List<Plugin> catalogue = new ArrayList<Plugin>();
    /** Activity codes of the requests received, in order. */
    public final List<String> requests = new ArrayList<String>();
    private final String base;

    private OwnerServiceEndpoint(StandInServer server) {
        base = server.baseUrl() + PATH;
        catalogue.add(new Plugin("com.plugin.layer.parking", "停车场", "Parking", 2, "APK_SDCARD", true,
                LAYER_CLASS, LAYER_INTERFACE));
        catalogue.add(new Plugin("com.plugin.layer.gas", "加油站", "Gas stations", 1, "APK_SDCARD", true,
                LAYER_CLASS, LAYER_INTERFACE));
        catalogue.add(new Plugin("com.plugin.ui.notice", "公告", "Notice", 1, "APK_SDCARD", false,
                "com.autonavi.xmgd.server.plugins.NoticeUiPlugin", "com.autonavi.xmgd.plugin.interfaces.IUIPlugin"));
        catalogue.add(new Plugin("com.plugin.web.weather", "天气", "Weather", 1, "WEB_PRIVATE", false, null, null));
        catalogue.add(new Plugin("com.plugin.web.violation", "违章查询", "Violations", 1, "WEB_PRIVATE", false, null, null));
        find("com.plugin.web.weather").vip = true;
        find("com.plugin.web.violation").vip = true;
    }

    public static OwnerServiceEndpoint register(StandInServer server) {
        final OwnerServiceEndpoint endpoint = new OwnerServiceEndpoint(server);
        server.addHandler(PATH, exchange -> {
            try {
                endpoint.handle(exchange);
            } catch (Exception e) {
                StandInServer.respond(exchange, 500, "text/plain", e.toString());
            }
        });
        return endpoint;
    }

    Plugin find(String serviceid) {
        for (Plugin p : catalogue) {
            if (p.serviceid.equalsIgnoreCase(serviceid)) {
                return p;
            }
        }
        return null;
    }

    /** plugin.xml of a jar plugin (PluginXmlParser's form). */
    public static String pluginXml(Plugin p) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><plugin package=\"" + p.serviceid + "\" form=\"" + p.form
                + "\" class=\"" + p.className + "\" versionCode=\"" + p.versionCode + "\" versionName=\"1."
                + p.versionCode + "\" minHostVersion=\"0\" minSdkVersion=\"0\" name=\"" + p.titleYw + "\">"
                + "<title lang=\"zh_CN\">" + p.titleZw + "</title><title lang=\"zh_TW\">" + p.titleZw
                + "</title><title lang=\"en\">" + p.titleYw + "</title><interface>" + p.iface + "</interface></plugin>";
    }

    /** The plugin's jar: its class and assets/plugin.xml. */
    public static byte[] jar(Plugin p) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/plugin.xml"));
            zip.write(pluginXml(p).getBytes(StandardCharsets.UTF_8));
            String classFile = p.className.replace('.', '/') + ".class";
            try (InputStream in = OwnerServiceEndpoint.class.getClassLoader().getResourceAsStream(classFile)) {
                if (in == null) {
                    throw new IOException("no class " + p.className);
                }
                zip.putNextEntry(new ZipEntry(classFile));
                zip.write(in.readAllBytes());
            }
        }
        return bytes.toByteArray();
    }

    /** A web plugin's zip: plugin.xml (its page is index.html beside it) and the page. */
    public static byte[] webZip(Plugin p) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("plugin.xml"));
            zip.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?><plugin package=\"" + p.serviceid + "\" form=\""
                    + p.form + "\" url=\"index.html\" versionCode=\"" + p.versionCode + "\" name=\"" + p.titleYw
                    + "\"><title lang=\"zh_CN\">" + p.titleZw + "</title><title lang=\"zh_TW\">" + p.titleZw
                    + "</title><title lang=\"en\">" + p.titleYw + "</title></plugin>").getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + p.titleZw + "</title></head><body>"
                    + p.titleZw + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    private String item(Plugin p) {
        StringBuilder b = new StringBuilder("<item>");
        b.append("<serviceid>").append(p.serviceid).append("</serviceid>");
        b.append("<title_zw>").append(p.titleZw).append("</title_zw><title_ft>").append(p.titleZw).append("</title_ft>");
        b.append("<title_yw>").append(p.titleYw).append("</title_yw>");
        b.append("<vendor_zw>示例服务商</vendor_zw><vendor_ft>示例服務商</vendor_ft><vendor_yw>Example</vendor_yw>");
        b.append("<description_zw>").append(p.titleZw).append("服务</description_zw><description_ft>").append(p.titleZw)
                .append("服務</description_ft><description_yw>").append(p.titleYw).append(" service</description_yw>");
        b.append("<versioncode>").append(p.versionCode).append("</versioncode>");
        b.append("<versionname>1.").append(p.versionCode).append("</versionname>");
        b.append("<form>").append(p.form).append("</form>");
        b.append("<vip>").append(p.vip ? 1 : 0).append("</vip>");
        if (p.className != null) {
            b.append("<url>").append(base).append("/jar/").append(p.serviceid).append('.').append(p.versionCode)
                    .append(".jar</url><size>").append(safeJarSize(p)).append("</size>");
        } else {
            b.append("<url>").append(base).append("/web/").append(p.serviceid).append("</url><size>").append(safeZipSize(p))
                    .append("</size>");
        }
        b.append("<logourl>").append(base).append("/logo/").append(p.serviceid).append(".png</logourl>");
        return b.append("</item>").toString();
    }

    private static int safeZipSize(Plugin p) {
        try {
            return webZip(p).length;
        } catch (IOException e) {
            return 0;
        }
    }

    private static int safeJarSize(Plugin p) {
        try {
            return jar(p).length;
        } catch (IOException e) {
            return 0;
        }
    }

    private static String text(Document doc, String tag) {
        NodeList nodes = doc.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    private void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(PATH + "/jar/")) {
            String name = path.substring((PATH + "/jar/").length());
            for (Plugin p : catalogue) {
                if (p.className != null && name.equals(p.serviceid + "." + p.versionCode + ".jar")) {
                    byte[] body = jar(p);
                    exchange.getResponseHeaders().set("Content-Type", "application/java-archive");
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                    return;
                }
            }
            StandInServer.respond(exchange, 404, "text/plain", "no such plugin");
            return;
        }
        if (path.startsWith(PATH + "/web/")) {
            Plugin p = find(path.substring((PATH + "/web/").length()));
            if (p == null || p.className != null) {
                StandInServer.respond(exchange, 404, "text/plain", "no such plugin");
                return;
            }
            byte[] zip = webZip(p);
            exchange.getResponseHeaders().set("Content-Type", "application/zip");
            exchange.sendResponseHeaders(200, zip.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(zip);
            }
            return;
        }
        byte[] body = StandInServer.readBody(exchange);
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body));
        String code = text(doc, "activitycode");
        synchronized (requests) {
            requests.add(code);
        }
        StringBuilder items = new StringBuilder();
        String extra = "";
        if ("0007".equals(code)) {
            for (Plugin p : catalogue) {
                if (p.layer) {
                    items.append(item(p));
                }
            }
        } else if ("0004".equals(code)) {
            NodeList ids = doc.getElementsByTagName("serviceid");
            List<Plugin> listed = new ArrayList<Plugin>();
            for (int i = 0; i < ids.getLength(); i++) {
                Plugin p = find(ids.item(i).getTextContent().trim());
                if (p != null && !listed.contains(p)) {
                    listed.add(p);
                }
            }
            for (Plugin p : catalogue) {
                if (p.vip && !listed.contains(p)) {
                    listed.add(p);
                }
            }
            for (Plugin p : listed) {
                items.append(item(p));
            }
            int known = listed.size();
            extra = "<isShowMore>" + (known < catalogue.size()) + "</isShowMore>";
        } else if ("0002".equals(code)) {
            Plugin p = find(text(doc, "serviceid"));
            if (p == null) {
                StandInServer.respond(exchange, 200, "text/xml", "<opg><rspcode>8002</rspcode><rspdesc>无此服务</rspdesc></opg>");
                return;
            }
            items.append(item(p));
        } else if ("0005".equals(code)) {
            int page = Math.max(1, Integer.parseInt(text(doc, "page").isEmpty() ? "1" : text(doc, "page")));
            int size = Math.max(1, Integer.parseInt(text(doc, "size").isEmpty() ? "10" : text(doc, "size")));
            // the installed plugins the request names are left out
            List<Plugin> offered = new ArrayList<Plugin>(catalogue);
            NodeList ids = doc.getElementsByTagName("serviceid");
            for (int i = 0; i < ids.getLength(); i++) {
                offered.remove(find(ids.item(i).getTextContent().trim()));
            }
            for (int i = (page - 1) * size; i < Math.min(offered.size(), page * size); i++) {
                items.append(item(offered.get(i)));
            }
            extra = "<count>" + offered.size() + "</count>";
        } else {
            StandInServer.respond(exchange, 200, "text/xml", "<opg><rspcode>8001</rspcode><rspdesc>未知请求</rspdesc></opg>");
            return;
        }
        StandInServer.respond(exchange, 200, "text/xml",
                "<?xml version=\"1.0\" encoding=\"utf-8\"?><opg><rspcode>0000</rspcode><rspdesc></rspdesc>" + extra
                        + items + "</opg>");
    }
}
