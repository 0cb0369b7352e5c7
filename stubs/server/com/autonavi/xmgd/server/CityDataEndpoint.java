package com.autonavi.xmgd.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the maker's city map data service (mapUpdateUrl, key SERVICE_URL; features.md §2).
 * <ul>
 * <li>POST {@link #PATH}: JSON {activitycode 0001, svccont{...}}. Answers the city data list as
 * gzip-compressed JSON {response{rspcode}, svccont{mapv, status, updatedesc, nomatchs, nocross,
 * baseurl, baseres{...}, provinces[...]}}; a body that is not such a request gets rspcode "1007".</li>
 * <li>GET {@link #PATH}/&lt;file&gt;: a package from the data folder, with Content-Length; a
 * "Range: bytes=N-" request gets the rest from N (206, Content-Range).</li>
 * </ul>
 * The data folder holds cities.txt (one package a line: adcode|name_zh|name_en|version|parent
 * adcode, 0 at the top; a line with children is a province, adcode 6 is the base resources) and
 * the packages &lt;adcode&gt;.zip; sizes, unzipped sizes and MD5 are read from the files as they are.
 */
public final class CityDataEndpoint {
	public static final String PATH = StandInServer.pathOf("SERVICE_URL");
	/** Default data folder, relative to the project folder. */
	public static final String DATA_DIR = "stubs/server/citydata";

	private final File dir;
	private volatile String rspcode = "0000";
	private volatile int cutAfter = -1;

	public CityDataEndpoint(File dir) {
		this.dir = dir;
	}

	public static CityDataEndpoint register(StandInServer server, File dir) {
		final CityDataEndpoint endpoint = new CityDataEndpoint(dir);
		server.addHandler(PATH, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				endpoint.handle(exchange);
			}
		});
		return endpoint;
	}

	/** The start of the last Range asked for (-1: the whole file). */
	public volatile int lastRangeFrom = -1;

	/** The answer code of the next lists (the list still comes with it). */
	public void setRspcode(String rspcode) {
		this.rspcode = rspcode;
	}

	/** The next package sent breaks off after this many bytes. */
	public void cutNextDownloadAfter(int bytes) {
		this.cutAfter = bytes;
	}

	void handle(HttpExchange exchange) throws IOException {
		if ("GET".equalsIgnoreCase(exchange.getRequestMethod())) {
			servePackage(exchange);
			return;
		}
		String body = StandInServer.readText(exchange);
		String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + PATH + "/";
		String answer;
		try {
			JSONObject request = new JSONObject(body);
			if (!"0001".equals(request.optString("activitycode")) || request.optJSONObject("svccont") == null) {
				answer = refuse("1007");
			} else {
				answer = list(base);
			}
		} catch (Exception e) {
			answer = "{\"response\":{\"rspcode\":\"1007\"}}";
		}
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(zipped);
		gz.write(answer.getBytes(StandardCharsets.UTF_8));
		gz.close();
		byte[] bytes = zipped.toByteArray();
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String refuse(String code) {
		return "{\"response\":{\"rspcode\":\"" + code + "\"}}";
	}

	/** The list built from cities.txt and the packages in the data folder. */
	String list(String baseurl) throws Exception {
		Map<Integer, String[]> lines = new LinkedHashMap<Integer, String[]>();
		for (String line : Files.readAllLines(new File(dir, "cities.txt").toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|");
			lines.put(Integer.parseInt(f[0]), f);
		}
		JSONObject svccont = new JSONObject();
		svccont.put("mapv", "13.1");
		svccont.put("status", 0);
		svccont.put("updatedesc", desc("地图数据有更新"));
		svccont.put("nomatchs", new JSONArray());
		svccont.put("nocross", new JSONArray());
		svccont.put("baseurl", baseurl);
		JSONArray provinces = new JSONArray();
		for (String[] f : lines.values()) {
			int adcode = Integer.parseInt(f[0]);
			if (!"0".equals(f[4])) {
				continue;
			}
			if (adcode == 6) {
				JSONObject base = names(f);
				base.put("version", f[3]);
				base.put("updatetype", 0);
				base.put("status", 0);
				base.put("updatedesc", desc("基础资源有更新"));
				packageInfo(base, adcode, baseurl);
				svccont.put("baseres", base);
				continue;
			}
			List<String[]> children = new ArrayList<String[]>();
			for (String[] c : lines.values()) {
				if (c[4].equals(f[0])) {
					children.add(c);
				}
			}
			if (children.isEmpty()) {
				provinces.put(city(f));
			} else {
				JSONObject province = names(f);
				province.put("adcode", adcode);
				JSONArray citys = new JSONArray();
				long size = 0;
				long unzip = 0;
				for (String[] c : children) {
					JSONObject city = city(c);
					size += city.getLong("all_size");
					unzip += city.getLong("all_unzipsize");
					citys.put(city);
				}
				province.put("size", size);
				province.put("unzip_size", unzip);
				province.put("citys", citys);
				provinces.put(province);
			}
		}
		svccont.put("provinces", provinces);
		JSONObject root = new JSONObject();
		root.put("response", new JSONObject().put("rspcode", rspcode));
		root.put("svccont", svccont);
		return root.toString();
	}

	private JSONObject city(String[] f) throws Exception {
		JSONObject city = names(f);
		city.put("adcode", Integer.parseInt(f[0]));
		city.put("version", f[3]);
		city.put("updatetype", 0);
		packageInfo(city, Integer.parseInt(f[0]), "");
		return city;
	}

	private static JSONObject names(String[] f) throws Exception {
		JSONObject o = new JSONObject();
		o.put("name_zh", f[1]);
		o.put("name_en", f[2]);
		o.put("name_ft", f[1]);
		return o;
	}

	private static JSONObject desc(String zw) throws Exception {
		return new JSONObject().put("zw", zw).put("yw", zw).put("ft", zw);
	}

	/** all_url (prefix + file name), all_size, all_unzipsize, all_md5 of the package. */
	private void packageInfo(JSONObject o, int adcode, String prefix) throws Exception {
		File zip = new File(dir, adcode + ".zip");
		byte[] bytes = Files.readAllBytes(zip.toPath());
		long unzip = 0;
		try (ZipFile z = new ZipFile(zip)) {
			Enumeration<? extends ZipEntry> e = z.entries();
			while (e.hasMoreElements()) {
				unzip += Math.max(0, e.nextElement().getSize());
			}
		}
		StringBuilder md5 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
			md5.append(String.format("%02x", b));
		}
		o.put("all_url", prefix + zip.getName());
		o.put("all_size", bytes.length);
		o.put("all_unzipsize", unzip);
		o.put("all_md5", md5.toString());
	}

	private void servePackage(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring(PATH.length());
		File file = new File(dir, name.startsWith("/") ? name.substring(1) : name);
		if (name.contains("..") || !file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] bytes = Files.readAllBytes(file.toPath());
		int from = 0;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String start = range.substring(6, range.indexOf('-'));
			from = Integer.parseInt(start);
		}
		lastRangeFrom = range == null ? -1 : from;
		exchange.getResponseHeaders().set("Content-Type", "application/zip");
		int cut = cutAfter;
		cutAfter = -1;
		if (cut >= 0 && cut < bytes.length - from) {
			// the connection breaks off: the body ends after cut bytes, with no length announced
			exchange.sendResponseHeaders(from > 0 ? 206 : 200, 0);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes, from, cut);
			out.close();
			return;
		}
		if (from > 0) {
			exchange.getResponseHeaders().set("Content-Range",
					"bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
			exchange.sendResponseHeaders(206, bytes.length - from);
		} else {
			exchange.sendResponseHeaders(200, bytes.length);
		}
		OutputStream out = exchange.getResponseBody();
		out.write(bytes, from, bytes.length - from);
		out.close();
	}
}
