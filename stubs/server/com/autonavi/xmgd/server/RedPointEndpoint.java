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
 * Stands in for the maker's red-dot flag service (ServerUrls.activeFlagUrl, URL key RED_POINT_URL;
 * features.md §2). POST {@link #PATH}: JSON {activitycode, svccont{osversion, hostversion,
 * pluginxmlv, adcode}}; answers {response{rspcode "0000"}, svccont[{servicesid, type, sign, tag}]}
 * from flags.txt in the data folder (one flag a line: servicesid|type|sign|tag); a body that is
 * not such a request gets rspcode "1007".
 */
public final class RedPointEndpoint {
	public static final String PATH = StandInServer.pathOf("RED_POINT_URL");
	public static final String DATA_DIR = "stubs/server/redpoint";

	private final File dir;

	public RedPointEndpoint(File dir) {
		this.dir = dir;
	}

	public static RedPointEndpoint register(StandInServer server, File dir) {
		final RedPointEndpoint endpoint = new RedPointEndpoint(dir);
		server.addHandler(PATH, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				endpoint.handle(exchange);
			}
		});
		return endpoint;
	}

	void handle(HttpExchange exchange) throws IOException {
		String answer;
		try {
			JSONObject request = new JSONObject(StandInServer.readText(exchange));
			request.getJSONObject("svccont");
			JSONArray flags = new JSONArray();
			for (String line : Files.readAllLines(new File(dir, "flags.txt").toPath(), StandardCharsets.UTF_8)) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\\|");
				flags.put(new JSONObject().put("servicesid", f[0]).put("type", f[1]).put("sign", f[2]).put("tag", f[3]));
			}
			answer = new JSONObject().put("response", new JSONObject().put("rspcode", "0000")).put("svccont", flags)
					.toString();
		} catch (Exception e) {
			answer = "{\"response\":{\"rspcode\":\"1007\"}}";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}
}
