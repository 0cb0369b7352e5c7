package com.autonavi.xmgd.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the maker's software update service (apkVersionUrl, key APP_UPDATE_URL;
 * features.md §2).
 * <ul>
 * <li>POST {@link #PATH}: JSON {syscode, apkv, ...}. Answers JSON {respcode "0000", respdesc,
 * update (1 when the offered version is newer than apkv), status (0 optional, 1 forced), apkv,
 * apkurl, apklen, updatedesc, mapnotmatch[], mapmatchdesc, resnotmatch, resmatchdesc}; a body
 * that is not such a request gets respcode "1007".</li>
 * <li>GET {@link #PATH}/autonavi.apk: the package.</li>
 * </ul>
 * The data folder holds update.txt (one line: version|status|description) and autonavi.apk.
 */
public final class UpdateEndpoint {
	public static final String PATH = StandInServer.pathOf("APP_UPDATE_URL");
	public static final String DATA_DIR = "stubs/server/update";

	private final File dir;
	private volatile long delayMillis;

	public UpdateEndpoint(File dir) {
		this.dir = dir;
	}

	public static UpdateEndpoint register(StandInServer server, File dir) {
		final UpdateEndpoint endpoint = new UpdateEndpoint(dir);
		server.addHandler(PATH, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				endpoint.handle(exchange);
			}
		});
		return endpoint;
	}

	/** Answers to later checks come this much later (a slow server). */
	public void setDelayMillis(long delayMillis) {
		this.delayMillis = delayMillis;
	}

	void handle(HttpExchange exchange) throws IOException {
		File apk = new File(dir, "autonavi.apk");
		if ("GET".equalsIgnoreCase(exchange.getRequestMethod())) {
			if (exchange.getRequestURI().getPath().equals(PATH + "/autonavi.apk") && apk.isFile()) {
				send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk.toPath()));
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
			return;
		}
		String body = StandInServer.readText(exchange);
		if (delayMillis > 0) {
			try {
				Thread.sleep(delayMillis);
			} catch (InterruptedException e) {
				return;
			}
		}
		String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
		String answer;
		try {
			answer = check(new JSONObject(body), base, apk);
		} catch (Exception e) {
			answer = "{\"respcode\":\"1007\",\"respdesc\":\"参数错误\"}";
		}
		send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
	}

	private String check(JSONObject request, String base, File apk) throws Exception {
		int client = request.getInt("apkv");
		String[] f = new String(Files.readAllBytes(new File(dir, "update.txt").toPath()), StandardCharsets.UTF_8)
				.trim().split("\\|");
		int offered = Integer.parseInt(f[0]);
		JSONObject o = new JSONObject();
		o.put("respcode", "0000");
		o.put("respdesc", "");
		o.put("apkv", offered);
		o.put("mapnotmatch", new JSONArray());
		o.put("mapmatchdesc", "");
		o.put("resnotmatch", 0);
		o.put("resmatchdesc", "");
		if (offered > client && apk.isFile()) {
			o.put("update", 1);
			o.put("status", Integer.parseInt(f[1]));
			o.put("apkurl", base + PATH + "/autonavi.apk");
			o.put("apklen", apk.length());
			o.put("updatedesc", f[2]);
		} else {
			o.put("update", 0);
			o.put("status", 0);
			o.put("apkurl", "");
			o.put("apklen", 0);
			o.put("updatedesc", "当前已是最新版本");
		}
		return o.toString();
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}
}
