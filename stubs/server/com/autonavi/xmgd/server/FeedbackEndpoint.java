/*
 * Stands in for the maker's data-feedback service (ServerUrls.feedbackUrl), which
 * navigator/FeedbackUploadThread posts to with download/HttpMultipartPoster.
 * POST multipart/form-data: string parts (type, description, contact, adcode, points, name, address,
 * tel, sign, ...) and an optional file part "picture". Each feedback is stored under
 * <dataDir>/feedback/<n>/ (fields.properties and the uploaded files); the answer is the JSON that
 * navigator/FeedbackHandler reads: {"code":1,"id":n}, or {"code":0,"message":...} when the form
 * lacks the type, the description or the sign. GET answers the stored feedbacks as a JSON array.
 */
package com.autonavi.xmgd.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class FeedbackEndpoint implements HttpHandler {

	public static final String PATH = StandInServer.pathOf("GENERAL_FEEDBACK_URL");

	private final File dir;

	private FeedbackEndpoint(File dataDir) {
		this.dir = new File(dataDir, "feedback");
	}

	/** Serves feedbackUrl on the stand-in server, keeping the feedbacks under dataDir/feedback. */
	public static FeedbackEndpoint register(StandInServer server, File dataDir) {
		FeedbackEndpoint endpoint = new FeedbackEndpoint(dataDir);
		server.addHandler(PATH, endpoint);
		return endpoint;
	}

	/** The stored feedbacks, as the GET answer gives them. */
	public String stored() throws IOException {
		return list();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			String answer;
			if ("POST".equals(exchange.getRequestMethod())) {
				answer = store(exchange.getRequestHeaders().getFirst("Content-Type"), StandInServer.readBody(exchange));
			} else {
				answer = list();
			}
			StandInServer.respond(exchange, 200, "application/json", answer);
		} catch (IllegalArgumentException e) {
			exchange.sendResponseHeaders(400, -1);
		} finally {
			exchange.close();
		}
	}

	private synchronized String store(String contentType, byte[] body) throws IOException {
		if (contentType == null || !contentType.startsWith("multipart/form-data") || !contentType.contains("boundary=")) {
			throw new IllegalArgumentException("not multipart");
		}
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).trim();
		Map<String, String> fields = new LinkedHashMap<String, String>();
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		parse(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), fields, files);
		for (String required : new String[] { "type", "description", "sign" }) {
			String v = fields.get(required);
			if (v == null || v.length() == 0) {
				return "{\"code\":0,\"message\":\"" + required + " missing\"}";
			}
		}
		dir.mkdirs();
		int id = 1;
		while (new File(dir, String.valueOf(id)).exists()) {
			id++;
		}
		File entry = new File(dir, String.valueOf(id));
		entry.mkdirs();
		Properties p = new Properties();
		p.putAll(fields);
		OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(new File(entry, "fields.properties")), StandardCharsets.UTF_8);
		p.store(w, null);
		w.close();
		for (Map.Entry<String, byte[]> f : files.entrySet()) {
			FileOutputStream out = new FileOutputStream(new File(entry, f.getKey()));
			out.write(f.getValue());
			out.close();
		}
		return "{\"code\":1,\"id\":" + id + "}";
	}

	private synchronized String list() throws IOException {
		StringBuilder sb = new StringBuilder("[");
		for (int id = 1; new File(dir, String.valueOf(id)).exists(); id++) {
			Properties p = new Properties();
			InputStream in = new FileInputStream(new File(new File(dir, String.valueOf(id)), "fields.properties"));
			p.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
			in.close();
			if (id > 1) sb.append(',');
			sb.append("{\"id\":").append(id);
			for (String k : p.stringPropertyNames()) {
				sb.append(",\"").append(json(k)).append("\":\"").append(json(p.getProperty(k))).append('"');
			}
			sb.append(",\"picture\":").append(new File(new File(dir, String.valueOf(id)), "picture").exists()).append('}');
		}
		return sb.append(']').toString();
	}

	/** Splits the body at the boundary; each part has headers, a blank line, then its content. */
	private static void parse(byte[] body, byte[] boundary, Map<String, String> fields, Map<String, byte[]> files) {
		int pos = indexOf(body, boundary, 0);
		while (pos >= 0) {
			int start = pos + boundary.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the boundary
			int next = indexOf(body, boundary, start);
			if (next < 0) {
				throw new IllegalArgumentException("no closing boundary");
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headerEnd < 0 || headerEnd > next) {
				throw new IllegalArgumentException("bad part");
			}
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			int contentEnd = next - 2; // CRLF before the boundary
			byte[] content = new byte[Math.max(0, contentEnd - (headerEnd + 4))];
			System.arraycopy(body, headerEnd + 4, content, 0, content.length);
			String name = attribute(headers, "name");
			if (name != null) {
				if (attribute(headers, "filename") != null) {
					files.put(name, content);
				} else {
					fields.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String attribute(String headers, String key) {
		String marker = " " + key + "=\"";
		int i = headers.indexOf(marker);
		if (i < 0) {
			marker = ";" + key + "=\"";
			i = headers.indexOf(marker);
		}
		if (i < 0) return null;
		int s = i + marker.length();
		return headers.substring(s, headers.indexOf('"', s));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	private static String json(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
	}
}
