package com.autonavi.xmgd.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

/**
 * Stands in for the maker's splash image service (ServerUrls.flashUrl, URL key SPLASH_URL;
 * features.md §2). Served under {@link #PATH}.
 * <ul>
 * <li>POST: JSON {activitycode, svccont{version}}. Answers {response{rspcode "0000"}, svccont{}}
 * when the client already has the current image, else svccont{version, url, starttime, endtime}
 * (times yyyyMMddHHmmss); a body that is not such a request gets rspcode "1007".</li>
 * <li>GET {@link #PATH}/&lt;version&gt;: the image.</li>
 * </ul>
 * The data folder holds splash.txt (one line: version|starttime|endtime) and splash.png.
 */
public final class SplashEndpoint {
	public static final String PATH = StandInServer.pathOf("SPLASH_URL");
	public static final String DATA_DIR = "stubs/server/splash";

	private final File dir;

	public SplashEndpoint(File dir) {
		this.dir = dir;
	}

	public static SplashEndpoint register(StandInServer server, File dir) {
		final SplashEndpoint endpoint = new SplashEndpoint(dir);
		server.addHandler(PATH, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				endpoint.handle(exchange);
			}
		});
		return endpoint;
	}

	private String[] current() throws IOException {
		return new String(Files.readAllBytes(new File(dir, "splash.txt").toPath()), StandardCharsets.UTF_8).trim()
				.split("\\|");
	}

	void handle(HttpExchange exchange) throws IOException {
		String[] f = current();
		if ("GET".equalsIgnoreCase(exchange.getRequestMethod())) {
			File image = new File(dir, "splash.png");
			if (exchange.getRequestURI().getPath().equals(PATH + "/" + f[0]) && image.isFile()) {
				send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
			return;
		}
		String answer;
		try {
			JSONObject request = new JSONObject(StandInServer.readText(exchange));
			String version = request.getJSONObject("svccont").optString("version");
			JSONObject svccont = new JSONObject();
			if (!f[0].equals(version)) {
				svccont.put("version", f[0]);
				svccont.put("url", "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + PATH + "/" + f[0]);
				svccont.put("starttime", f[1]);
				svccont.put("endtime", f[2]);
			}
			answer = new JSONObject().put("response", new JSONObject().put("rspcode", "0000"))
					.put("svccont", svccont).toString();
		} catch (Exception e) {
			answer = "{\"response\":{\"rspcode\":\"1007\"}}";
		}
		send(exchange, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}
}
