package com.autonavi.xmgd.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the maker's POI search web services (features.md §2):
 * <ul>
 * <li>serviceSearchUrl ({@link #SEARCH_PATH}): XML &lt;og&gt; with servcode 0005 (keyword search in an
 * admin area, searchtype 2 for crossroads only, with city suggestions) or 0006 (search around a point by category and keyword,
 * paged);</li>
 * <li>activeRouteSearchUrl ({@link #ROUTE_SEARCH_PATH}): binary body (flag byte, int32 LE point
 * count, LE double lon/lat pairs, then XML servcode 0007); answers gzip XML with the POIs of the
 * category within range of the route;</li>
 * <li>activeServiceSearchUrl ({@link #PARK_PATH}): XML servcode 0008, parking lots around a point
 * with their deepinfo JSON.</li>
 * </ul>
 * All answers are UTF-8 XML with errorcode "0000" on success; a body that cannot be read gets
 * errorcode "0001". The POIs come from a small tab-separated file (data/search_pois.txt).
 */
public final class SearchEndpoints {
	public static final String SEARCH_PATH = StandInServer.pathOf("NET_SEARCH_URL");
	public static final String ROUTE_SEARCH_PATH = StandInServer.pathOf("SEARCH_BY_ROUTE_URL");
	public static final String PARK_PATH = StandInServer.pathOf("DEST_PARK_PUSH_URL");

	/** Default POI file, relative to the project folder. */
	public static final String POI_FILE = "stubs/server/data/search_pois.txt";

	static final class Poi {
		String guid, name, ename, pname, cname, dname, address, tel, category, deepinfo;
		int adcode;
		double x, y;
		/** Distance in metres to the point the request asked about; set per request. */
		double distance;
	}

	private final List<Poi> pois;

	public SearchEndpoints(File poiFile) throws IOException {
		pois = load(poiFile);
	}

	/** Adds the three endpoints to the server. */
	public static SearchEndpoints register(StandInServer server, File poiFile) throws IOException {
		final SearchEndpoints endpoints = new SearchEndpoints(poiFile);
		server.addHandler(SEARCH_PATH, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				endpoints.answer(exchange, endpoints.search(StandInServer.readBody(exchange)), false);
			}
		});
		server.addHandler(ROUTE_SEARCH_PATH, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				endpoints.answer(exchange, endpoints.routeSearch(StandInServer.readBody(exchange)), true);
			}
		});
		server.addHandler(PARK_PATH, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				endpoints.answer(exchange, endpoints.parkSearch(StandInServer.readBody(exchange)), false);
			}
		});
		return endpoints;
	}

	private static List<Poi> load(File file) throws IOException {
		List<Poi> list = new ArrayList<Poi>();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\t");
			Poi p = new Poi();
			p.guid = f[0];
			p.name = f[1];
			p.ename = f[2];
			p.adcode = Integer.parseInt(f[3]);
			p.pname = f[4];
			p.cname = f[5];
			p.dname = f[6];
			p.address = f[7];
			p.tel = "-".equals(f[8]) ? "" : f[8];
			p.x = Double.parseDouble(f[9]);
			p.y = Double.parseDouble(f[10]);
			p.category = f[11];
			p.deepinfo = f.length > 12 && !"-".equals(f[12]) ? f[12] : null;
			list.add(p);
		}
		return list;
	}

	private void answer(HttpExchange exchange, String xml, boolean gzip) throws IOException {
		byte[] body = xml.getBytes(StandardCharsets.UTF_8);
		if (gzip) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream zip = new GZIPOutputStream(out);
			zip.write(body);
			zip.close();
			// The client unzips the body itself, so no Content-Encoding header is sent.
			body = out.toByteArray();
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	private static Element parse(byte[] xml, int offset) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Document doc = factory.newDocumentBuilder().parse(
				new ByteArrayInputStream(xml, offset, xml.length - offset));
		return doc.getDocumentElement();
	}

	private static String text(Element root, String tag) {
		NodeList list = root.getElementsByTagName(tag);
		return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
	}

	private static int intOf(Element root, String tag, int def) {
		try {
			return Integer.parseInt(text(root, tag));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	// ---- serviceSearchUrl -------------------------------------------------------------------

	String search(byte[] body) {
		try {
			Element og = parse(body, 0);
			String servcode = text(og, "servcode");
			if ("0005".equals(servcode)) {
				return keywordSearch(og);
			} else if ("0006".equals(servcode)) {
				return aroundSearch(og);
			}
		} catch (Exception e) {
			// falls through to the error answer
		}
		return error();
	}

	/** servcode 0005: keyword in an admin area; with suggestion=true, other cities that match. */
	private String keywordSearch(Element og) {
		String keyword = text(og, "search");
		int adcode = intOf(og, "adcode", 100000);
		int size = intOf(og, "size", 10);
		int page = intOf(og, "page", 1);
		boolean english = "1".equals(text(og, "language"));
		// searchtype 2 is the crossroad tab: a crossroad is a POI named <road>与<road> whose name
		// holds every road of the keyword (split at blanks, 与, 和, 、, &, commas)
		boolean cross = "2".equals(text(og, "searchtype"));
		String[] words = cross ? keyword.split("[与和、&,，\\s]+") : new String[] { keyword };
		List<Poi> found = new ArrayList<Poi>();
		List<Poi> elsewhere = new ArrayList<Poi>();
		for (Poi p : pois) {
			boolean match = keyword.length() > 0 && (!cross || p.name.contains("与"));
			for (String w : words) {
				match &= w.length() == 0 || (cross ? p.name.contains(w) : matchesKeyword(p, w));
			}
			if (!match) {
				continue;
			}
			if (inArea(p.adcode, adcode)) {
				found.add(p);
			} else {
				elsewhere.add(p);
			}
		}
		StringBuilder sb = begin(found.size());
		appendPage(sb, found, size, page, english, false);
		if (found.isEmpty() && "true".equals(text(og, "suggestion"))) {
			Map<Integer, List<Poi>> byCity = new LinkedHashMap<Integer, List<Poi>>();
			for (Poi p : elsewhere) {
				int city = p.adcode / 100 * 100;
				if (!byCity.containsKey(city)) {
					byCity.put(city, new ArrayList<Poi>());
				}
				byCity.get(city).add(p);
			}
			for (Map.Entry<Integer, List<Poi>> e : byCity.entrySet()) {
				Poi first = e.getValue().get(0);
				sb.append("<citysuggestion>");
				tag(sb, "name", first.cname);
				tag(sb, "ename", first.cname);
				tag(sb, "adcode", String.valueOf(e.getKey()));
				tag(sb, "resultnum", String.valueOf(e.getValue().size()));
				sb.append("</citysuggestion>");
			}
		}
		return end(sb);
	}

	/** servcode 0006: POIs of a category (and keyword) within range of cx, cy, nearest first. */
	private String aroundSearch(Element og) {
		String keyword = text(og, "search");
		String category = text(og, "category");
		double cx = Double.parseDouble(text(og, "cx"));
		double cy = Double.parseDouble(text(og, "cy"));
		int range = intOf(og, "range", 10000);
		int size = intOf(og, "size", 10);
		int page = intOf(og, "page", 1);
		boolean english = "1".equals(text(og, "language"));
		List<Poi> found = new ArrayList<Poi>();
		for (Poi p : pois) {
			if (category.length() > 0 && !inCategory(p, category)) {
				continue;
			}
			if (keyword.length() > 0 && !matchesKeyword(p, keyword)) {
				continue;
			}
			p.distance = distance(cx, cy, p.x, p.y);
			if (range <= 0 || p.distance <= range) {
				found.add(p);
			}
		}
		found.sort(Comparator.comparingDouble(p -> p.distance));
		StringBuilder sb = begin(found.size());
		appendPage(sb, found, size, page, english, false);
		return end(sb);
	}

	// ---- activeRouteSearchUrl ---------------------------------------------------------------

	/**
	 * Body: flag byte (1 = a route stream follows, 0 = none), then with the stream an int32 LE
	 * count and count pairs of LE doubles (lon, lat); the XML follows. POIs of the category within
	 * range of the route line, nearest to the car (cx, cy) first, distance in whole metres.
	 */
	String routeSearch(byte[] body) {
		try {
			ByteBuffer buf = ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN);
			int flag = buf.get();
			List<double[]> route = new ArrayList<double[]>();
			if (flag == 1) {
				int n = buf.getInt();
				for (int i = 0; i < n; i++) {
					route.add(new double[] { buf.getDouble(), buf.getDouble() });
				}
			}
			Element og = parse(body, buf.position());
			if (!"0007".equals(text(og, "servcode"))) {
				return error();
			}
			String category = text(og, "category");
			double cx = Double.parseDouble(text(og, "cx"));
			double cy = Double.parseDouble(text(og, "cy"));
			int range = intOf(og, "range", 500);
			boolean english = "1".equals(text(og, "language"));
			List<Poi> found = new ArrayList<Poi>();
			for (Poi p : pois) {
				if (!inCategory(p, category)) {
					continue;
				}
				boolean near = false;
				for (int i = 0; i < route.size() && !near; i++) {
					double[] a = route.get(i);
					double[] b = i + 1 < route.size() ? route.get(i + 1) : a;
					near = distanceToSegment(p.x, p.y, a, b) <= range;
				}
				if (near) {
					p.distance = distance(cx, cy, p.x, p.y);
					found.add(p);
				}
			}
			found.sort(Comparator.comparingDouble(p -> p.distance));
			StringBuilder sb = begin(found.size());
			appendPage(sb, found, found.size(), 1, english, true);
			return end(sb);
		} catch (Exception e) {
			return error();
		}
	}

	// ---- activeServiceSearchUrl -------------------------------------------------------------

	/** servcode 0008: POIs whose category or name holds the search word, within range, nearest first. */
	String parkSearch(byte[] body) {
		try {
			Element og = parse(body, 0);
			if (!"0008".equals(text(og, "servcode"))) {
				return error();
			}
			String keyword = text(og, "search");
			double cx = Double.parseDouble(text(og, "cx"));
			double cy = Double.parseDouble(text(og, "cy"));
			int range = intOf(og, "range", 500);
			int size = intOf(og, "size", 5);
			boolean english = "1".equals(text(og, "language"));
			List<Poi> found = new ArrayList<Poi>();
			for (Poi p : pois) {
				if (!inCategory(p, keyword) && !p.name.contains(keyword)) {
					continue;
				}
				p.distance = distance(cx, cy, p.x, p.y);
				if (p.distance <= range) {
					found.add(p);
				}
			}
			found.sort(Comparator.comparingDouble(p -> p.distance));
			StringBuilder sb = begin(found.size());
			appendPage(sb, found, size, 1, english, true);
			return end(sb);
		} catch (Exception e) {
			return error();
		}
	}

	// ---- helpers ----------------------------------------------------------------------------

	private static boolean matchesKeyword(Poi p, String keyword) {
		String k = keyword.toLowerCase();
		return p.name.toLowerCase().contains(k) || p.ename.toLowerCase().contains(k)
				|| p.address.contains(keyword) || inCategory(p, keyword);
	}

	/** "A" matches POIs of class A and its subclasses; "A|B" only subclass B. */
	private static boolean inCategory(Poi p, String category) {
		return p.category.equals(category) || p.category.startsWith(category + "|");
	}

	/** 100000 is the whole country, xx0000 a province, xxxx00 a city, anything else a district. */
	static boolean inArea(int poiCode, int areaCode) {
		if (areaCode <= 0 || areaCode == 100000) {
			return true;
		}
		if (areaCode % 10000 == 0) {
			return poiCode / 10000 == areaCode / 10000;
		}
		if (areaCode % 100 == 0) {
			return poiCode / 100 == areaCode / 100;
		}
		return poiCode == areaCode;
	}

	/** Great-circle distance in metres between two lon/lat points. */
	static double distance(double lon1, double lat1, double lon2, double lat2) {
		double r = 6371000.0;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}

	/** Metres from a point to the segment a-b, on a local flat projection around the point. */
	static double distanceToSegment(double lon, double lat, double[] a, double[] b) {
		double kx = 111320.0 * Math.cos(Math.toRadians(lat));
		double ky = 110540.0;
		double ax = (a[0] - lon) * kx, ay = (a[1] - lat) * ky;
		double bx = (b[0] - lon) * kx, by = (b[1] - lat) * ky;
		double dx = bx - ax, dy = by - ay;
		double len2 = dx * dx + dy * dy;
		double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len2));
		double px = ax + t * dx, py = ay + t * dy;
		return Math.sqrt(px * px + py * py);
	}

	private static StringBuilder begin(int count) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><og>");
		tag(sb, "errorcode", "0000");
		tag(sb, "count", String.valueOf(count));
		return sb;
	}

	private static String end(StringBuilder sb) {
		return sb.append("</og>").toString();
	}

	private static String error() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><og><errorcode>0001</errorcode><count>0</count></og>";
	}

	/** Page numbers start at 1; a page past the end lists no POI. */
	private static void appendPage(StringBuilder sb, List<Poi> list, int size, int page,
			boolean english, boolean withDistance) {
		int from = Math.max(0, (page - 1) * size);
		for (int i = from; i < list.size() && i < from + size; i++) {
			Poi p = list.get(i);
			sb.append("<poi>");
			tag(sb, "pguid", p.guid);
			tag(sb, "name", p.name);
			tag(sb, "ename", p.ename);
			tag(sb, "adcode", String.valueOf(p.adcode));
			tag(sb, "address", p.address);
			tag(sb, "eaddress", p.address);
			tag(sb, "pname", p.pname);
			tag(sb, "pename", p.pname);
			tag(sb, "cname", p.cname);
			tag(sb, "cename", p.cname);
			tag(sb, "dname", p.dname);
			tag(sb, "dename", p.dname);
			tag(sb, "tel", p.tel);
			tag(sb, "x", String.valueOf(p.x));
			tag(sb, "y", String.valueOf(p.y));
			if (withDistance) {
				tag(sb, "distance", String.valueOf((int) p.distance));
				if (p.deepinfo != null) {
					tag(sb, "deepinfo", p.deepinfo);
				}
			}
			sb.append("</poi>");
		}
	}

	private static void tag(StringBuilder sb, String name, String value) {
		sb.append('<').append(name).append('>');
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '<') {
				sb.append("&lt;");
			} else if (c == '>') {
				sb.append("&gt;");
			} else if (c == '&') {
				sb.append("&amp;");
			} else {
				sb.append(c);
			}
		}
		sb.append("</").append(name).append('>');
	}
}
