package com.autonavi.xmgd.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the maker's avoid-route data service (activeAvoidUrl, features.md §2).
 * <ul>
 * <li>POST {@link #PATH}: XML &lt;opg&gt; activitycode 0001 with svccont/avoid_version (a number,
 * or "new" when the client has none). Answers rspcode "0000" and update "1" with versioncode,
 * size, url and md5 of the package when the package is newer than the client's, else update
 * "0"; a body that cannot be read gets rspcode "0001".</li>
 * <li>GET {@link #PATH}/&lt;name&gt;.zip: the package bytes.</li>
 * </ul>
 * The package is a zip file (stubs/server/avoid.zip) holding one entry avoidinfo_&lt;area&gt;_&lt;version&gt;.ai;
 * its name and version are read from that entry, its size and MD5 from the file as it is now.
 */
public final class AvoidEndpoint {
	public static final String PATH = StandInServer.pathOf("AVOID_ROUTE_URL");
	/** Default package, relative to the project folder. */
	public static final String ZIP_FILE = "stubs/server/avoid.zip";

	private final File zipFile;

	public AvoidEndpoint(File zipFile) {
		this.zipFile = zipFile;
	}

	/** Adds the endpoint to the server, under the path of its URL key. */
	public static AvoidEndpoint register(StandInServer server, File zipFile) {
		final AvoidEndpoint endpoint = new AvoidEndpoint(zipFile);
		server.addHandler(PATH, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				endpoint.handle(exchange);
			}
		});
		return endpoint;
	}

	void handle(HttpExchange exchange) throws IOException {
		if ("GET".equalsIgnoreCase(exchange.getRequestMethod())) {
			String path = exchange.getRequestURI().getPath();
			String name = packageName();
			if (name != null && path.equals(PATH + "/" + name + ".zip")) {
				send(exchange, 200, "application/zip", Files.readAllBytes(zipFile.toPath()));
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
			return;
		}
		byte[] body = StandInServer.readBody(exchange);
		String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
		send(exchange, 200, "text/xml", check(body, base).getBytes(StandardCharsets.UTF_8));
	}

	/** Answers the version check; base is the server's own address for the package url. */
	String check(byte[] body, String base) {
		String clientVersion;
		try {
			Element opg = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(body)).getDocumentElement();
			if (!"0001".equals(text(opg, "activitycode"))) {
				return answer("0001", null);
			}
			clientVersion = text(opg, "avoid_version");
		} catch (Exception e) {
			return answer("0001", null);
		}
		String name = packageName();
		if (name == null) {
			return answer("0000", "<update>0</update>");
		}
		int version = Integer.parseInt(name.substring(name.lastIndexOf('_') + 1));
		int client = 0;
		try {
			client = Integer.parseInt(clientVersion);
		} catch (NumberFormatException e) {
			// "new": the client has no package yet
		}
		if (client >= version) {
			return answer("0000", "<update>0</update>");
		}
		try {
			byte[] zip = Files.readAllBytes(zipFile.toPath());
			StringBuilder sb = new StringBuilder();
			sb.append("<update>1</update>");
			sb.append("<versioncode>").append(version).append("</versioncode>");
			sb.append("<size>").append(zip.length).append("</size>");
			sb.append("<url>").append(base).append(PATH).append('/').append(name).append(".zip</url>");
			sb.append("<md5>").append(md5(zip)).append("</md5>");
			return answer("0000", sb.toString());
		} catch (Exception e) {
			return answer("0001", null);
		}
	}

	/** The package's entry name without ".ai" (avoidinfo_1_305), or null without a package. */
	String packageName() {
		if (!zipFile.isFile()) {
			return null;
		}
		try (ZipFile zip = new ZipFile(zipFile)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				String entry = entries.nextElement().getName();
				if (entry.startsWith("avoidinfo_") && entry.endsWith(".ai")) {
					return entry.substring(0, entry.length() - 3);
				}
			}
		} catch (IOException e) {
			// not a readable package
		}
		return null;
	}

	private static String answer(String rspcode, String svccont) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><opg>");
		sb.append("<processtime>").append(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()))
				.append("</processtime>");
		sb.append("<rspcode>").append(rspcode).append("</rspcode>");
		sb.append("<rsptype>").append("0000".equals(rspcode) ? "OK" : "FAIL").append("</rsptype>");
		if (svccont != null) {
			sb.append("<svccont>").append(svccont).append("</svccont>");
		}
		return sb.append("</opg>").toString();
	}

	private static String text(Element root, String tag) {
		NodeList list = root.getElementsByTagName(tag);
		return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
	}

	private static String md5(byte[] data) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}
}
