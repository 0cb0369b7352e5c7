/*
 * Stand-in for the maker's web services, which are not to be had here. One JDK HttpServer on
 * 127.0.0.1, on a port chosen at start. Later parts register their endpoints with addHandler(path,
 * handler); the app is pointed at this server through its own URL setting: writeUrlFile() writes
 * the URL file that ServerUrls.initUrls() reads (UrlTool's <name>KEY</name><url>...</url> XML), so
 * every keyed ServerUrls field names http://127.0.0.1:<port>/<key in lower case>. Answers are UTF-8.
 */
package com.autonavi.xmgd.server;

import com.autonavi.xmgd.utility.UrlTool;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    /** The names UrlTool's parser knows, in the order it checks them. */
    public static final String[] URL_KEYS = { "TERM_OF_SERVICE_URL", "APS_LOCATION_URL", "SERVICE_URL",
            "GENERAL_FEEDBACK_URL", "STATISTICS_URL", "APP_UPDATE_URL", "NET_SEARCH_URL", "SYNC_URL",
            "MODE_NETWORK_AUTH_URL", "USER_GET_IDENTIFY_CODE", "CAR_OWER_URL", "CAR_OWER_WEATHER_URL",
            "TRACE_SYNC_URL", "USER_ACCOUNT_URL", "CHINA_WEATHER_URL", "AUTO_REMIND_URL", "SYNC_ROUTE",
            "SEARCH_BY_ROUTE_URL", "DEST_PARK_PUSH_URL", "AVOID_ROUTE_URL", "ALONG_ROUTE_WEATHER",
            "MILEAGE_UPLOAD_URL", "DRIVING_RECORD_SHARE_URL", "DRIVING_RECORD_LONG_URL_FIRST",
            "DRIVING_RECORD_SYNC", "SPLASH_URL", "RED_POINT_URL" };

    private final HttpServer server;
    private final ExecutorService executor;

    private StandInServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
    }

    /** Starts a server on 127.0.0.1 on a free port. */
    public static StandInServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ExecutorService executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return new StandInServer(server, executor);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The path a URL key is served under: "/" + the key in lower case. */
    public static String pathOf(String key) {
        return "/" + key.toLowerCase(java.util.Locale.ROOT);
    }

    /** The full address of a URL key on this server. */
    public String urlOf(String key) {
        return baseUrl() + pathOf(key);
    }

    /** Registers a handler for a path (and everything below it). */
    public void addHandler(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    /**
     * Writes the app's URL file (UrlTool.getUrlFile(), under NaviApplication.NAVIDATA) so that
     * every key names this server.
     */
    public File writeUrlFile() throws IOException {
        File file = UrlTool.getUrlFile();
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (Writer w = new OutputStreamWriter(new java.io.FileOutputStream(file), StandardCharsets.UTF_8)) {
            // No white space between the elements: the parser keeps all text since the last end tag
            // as the next name.
            w.write("<?xml version=\"1.0\" encoding=\"utf-8\"?><urls>");
            for (String key : URL_KEYS) {
                w.write("<name>" + key + "</name><url>" + urlOf(key) + "</url>");
            }
            w.write("</urls>");
        }
        return file;
    }

    /** The request body, read whole. */
    public static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The request body as UTF-8 text. */
    public static String readText(HttpExchange exchange) throws IOException {
        return new String(readBody(exchange), StandardCharsets.UTF_8);
    }

    /** Answers with a body in UTF-8. */
    public static void respond(HttpExchange exchange, int status, String contentType, String body)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
