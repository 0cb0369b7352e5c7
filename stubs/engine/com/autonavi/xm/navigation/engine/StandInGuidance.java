// Plain stand-in for the native engine's guidance (libGNaviMid's route following, voice prompts,
// detours, the cities and highways a route passes, junction zoom views and the TMC state): it
// follows the engine stand-in's straight-leg routes and reads highways from the data folder.
package com.autonavi.xm.navigation.engine;

import com.autonavi.xm.navigation.engine.dto.GAdminCode;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GCoordTel;
import com.autonavi.xm.navigation.engine.dto.GFPoint;
import com.autonavi.xm.navigation.engine.dto.GGuideRouteCityInfo;
import com.autonavi.xm.navigation.engine.dto.GHighWayManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GLineObject;
import com.autonavi.xm.navigation.engine.dto.GLineTile;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GPathObject;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.dto.GServiceArea;
import com.autonavi.xm.navigation.engine.dto.GZoomObject;
import com.autonavi.xm.navigation.engine.dto.GZoomPoint;
import com.autonavi.xm.navigation.engine.enumconst.GDisplayOrientation;
import com.autonavi.xm.navigation.engine.enumconst.GGuideFlags;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GServiceAreaFlag;
import com.autonavi.xm.navigation.engine.enumconst.GSpeachText;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Guidance on the engine stand-in's routes. A route's shape is its journey points in order, a
 * leg that lies on a detoured road bent around it; one maneuver a journey point. The car (the
 * demo's, or the GPS fix's while guiding) has covered some metres of the shape: each demo tick
 * moves it at the demo speed, each fix while guiding puts it where the fix lies on the route. On
 * leaving the start and on reaching each journey point the sound callback hears the next journey
 * point and its distance, again ZOOM_RANGE metres before it; at the goal, that guidance ends.
 * Within ZOOM_RANGE metres before a maneuver the cross-zoom flag is set and a vector zoom object
 * of the junction is answered; on a stretch of highway the guide-post flag is set and the highway
 * maneuver info is answered. A highway is a city folder's file "highway" (UTF-8, tab-separated,
 * coordinates in engine units): "road name" starts a road, then one point a line,
 * "kind lon lat name [facilities]", kind exit, toll or service, facilities the GServiceAreaFlag
 * names without GSA_FLAG_, comma-separated. The route passes a point that lies within PASS_RANGE
 * metres of it; the car is on the road between the first and the last point of it the route passes.
 */
final class StandInGuidance {

	private static final int OK = GStatus.GD_ERR_OK.nativeValue;
	private static final int INVALID_PARAM = GStatus.GD_ERR_INVALID_PARAM.nativeValue;
	private static final int NO_DATA = GStatus.GD_ERR_NO_DATA.nativeValue;
	private static final int NO_ROUTE = GStatus.GD_ERR_NO_ROUTE.nativeValue;
	private static final int NOT_START = GStatus.GD_ERR_NOT_START.nativeValue;
	private static final int OP_END = GStatus.GD_ERR_OP_END.nativeValue;

	/** The turn id the app reads as "arrived at the destination". */
	private static final int TURN_ARRIVED = 6;
	private static final int ZOOM_RANGE = 300;
	private static final int PASS_RANGE = 100;
	/** A leg whose ends lie this close to a detoured road runs on it. */
	private static final int ON_ROAD = 30;
	private static final int DEFAULT_DEMO_SPEED = 60;
	/** Metres a zoom object shows from the junction to its edge. */
	private static final int ZOOM_METRES = 200;

	/** Shape, and the shape index of each journey point, of each route by id. */
	static Map<Integer, List<GCoord>> shapes = new HashMap<Integer, List<GCoord>>();
	static Map<Integer, List<Integer>> stops = new HashMap<Integer, List<Integer>>();
	/** The highway points each route passes, by route id: the data folder's files read once a route. */
	static Map<Integer, List<HighwayPoint>> highways = new HashMap<Integer, List<HighwayPoint>>();
	/** Detoured roads, each {x1, y1, x2, y2}. */
	static List<int[]> detours = new ArrayList<int[]>();
	static double covered;
	static int announced;
	/** The journey point whose approach (ZOOM_RANGE metres before it) was announced last. */
	static int warned;
	static long lastTick = -1;
	static boolean newFix;
	static int[] tmcCities = new int[0];

	private StandInGuidance() {
	}

	static void reset() {
		shapes.clear();
		stops.clear();
		highways.clear();
		detours.clear();
		covered = 0;
		announced = 0;
		warned = 0;
		lastTick = -1;
		newFix = false;
		tmcCities = new int[0];
	}

	// ---- shapes and positions

	/** Metres east and north of (x0, y0). */
	private static double[] metres(int x0, int y0, int x, int y) {
		double lat = Math.toRadians(y0 / 1e6);
		return new double[] { (x - x0) / 1e6 * 111320d * Math.cos(lat), (y - y0) / 1e6 * 110540d };
	}

	private static GCoord offset(GCoord from, double east, double north) {
		double lat = Math.toRadians(from.y / 1e6);
		return new GCoord(from.x + (int) Math.round(east / (111320d * Math.cos(lat)) * 1e6),
				from.y + (int) Math.round(north / 110540d * 1e6));
	}

	/** Metres from p to the segment a-b. */
	private static double toSegment(GCoord p, GCoord a, GCoord b) {
		double[] ab = metres(a.x, a.y, b.x, b.y);
		double[] ap = metres(a.x, a.y, p.x, p.y);
		double len2 = ab[0] * ab[0] + ab[1] * ab[1];
		double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (ap[0] * ab[0] + ap[1] * ab[1]) / len2));
		return Math.hypot(ap[0] - t * ab[0], ap[1] - t * ab[1]);
	}

	/**
	 * The route's shape: its journey points, a leg on a detoured road bent around the road's middle
	 * by a quarter of its length (at least 300 m). Sets the route's length to the shape's.
	 */
	static void routeCalculated(ShadowNativeNaviMid.Route route) {
		List<GCoord> shape = new ArrayList<GCoord>();
		List<Integer> at = new ArrayList<Integer>();
		GCoord last = null;
		for (GPoi p : route.points) {
			if (p == null) {
				continue;
			}
			GCoord c = new GCoord(p.Coord.x, p.Coord.y);
			if (last != null) {
				for (int[] d : detours) {
					GCoord a = new GCoord(d[0], d[1]);
					GCoord b = new GCoord(d[2], d[3]);
					if (toSegment(last, a, b) <= ON_ROAD && toSegment(c, a, b) <= ON_ROAD) {
						double[] leg = metres(last.x, last.y, c.x, c.y);
						double len = Math.hypot(leg[0], leg[1]);
						double side = Math.max(300, len / 4) / len;
						GCoord mid = new GCoord((last.x + c.x) / 2, (last.y + c.y) / 2);
						shape.add(offset(mid, -leg[1] * side, leg[0] * side));
						break;
					}
				}
			}
			at.add(shape.size());
			shape.add(c);
			last = c;
		}
		shapes.put(route.id, shape);
		stops.put(route.id, at);
		route.length = (int) Math.round(along(shape, shape.size() - 1));
	}

	/** Metres along the shape to its point i. */
	private static double along(List<GCoord> shape, int i) {
		double d = 0;
		for (int k = 1; k <= i; k++) {
			d += ShadowNativeNaviMid.distance(shape.get(k - 1).x, shape.get(k - 1).y, shape.get(k).x, shape.get(k).y);
		}
		return d;
	}

	private static ShadowNativeNaviMid.Route guided() {
		for (ShadowNativeNaviMid.Route route : ShadowNativeNaviMid.routes) {
			if (route.id == ShadowNativeNaviMid.guideRouteId && shapes.containsKey(route.id)) {
				return route;
			}
		}
		return null;
	}

	/** The point metres along the shape. */
	private static GCoord pointAt(List<GCoord> shape, double metres) {
		for (int k = 1; k < shape.size(); k++) {
			GCoord a = shape.get(k - 1);
			GCoord b = shape.get(k);
			double leg = ShadowNativeNaviMid.distance(a.x, a.y, b.x, b.y);
			if (metres <= leg && leg > 0) {
				double t = metres / leg;
				return new GCoord(a.x + (int) Math.round((b.x - a.x) * t), a.y + (int) Math.round((b.y - a.y) * t));
			}
			metres -= leg;
		}
		GCoord end = shape.get(shape.size() - 1);
		return new GCoord(end.x, end.y);
	}

	/**
	 * Where p lies on the shape: metres along it to the nearest point (legs measured as along()
	 * does), and that point's distance.
	 */
	private static double[] project(List<GCoord> shape, GCoord p) {
		double best = Double.MAX_VALUE;
		double at = 0;
		double done = 0;
		for (int k = 1; k < shape.size(); k++) {
			GCoord a = shape.get(k - 1);
			GCoord b = shape.get(k);
			double[] ab = metres(a.x, a.y, b.x, b.y);
			double[] ap = metres(a.x, a.y, p.x, p.y);
			double len2 = ab[0] * ab[0] + ab[1] * ab[1];
			double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (ap[0] * ab[0] + ap[1] * ab[1]) / len2));
			double off = Math.hypot(ap[0] - t * ab[0], ap[1] - t * ab[1]);
			double leg = ShadowNativeNaviMid.distance(a.x, a.y, b.x, b.y);
			if (off < best) {
				best = off;
				at = done + t * leg;
			}
			done += leg;
		}
		return new double[] { at, best };
	}

	/** The car: the demo car while a demo runs, else the GPS car. */
	static GCoord car() {
		ShadowNativeNaviMid.Route route = guided();
		if (ShadowNativeNaviMid.demoing && route != null) {
			return pointAt(shapes.get(route.id), covered);
		}
		return new GCoord(ShadowNativeNaviMid.carX, ShadowNativeNaviMid.carY);
	}

	// ---- guidance and demo

	/** Guidance or a demo starts at the route's start: the first prompt names the next journey point. */
	static void start() {
		covered = 0;
		announced = 0;
		warned = 0;
		lastTick = -1;
		advance(0);
	}

	private static int demoSpeed() {
		Object speed = ShadowNativeNaviMid.params.get(GParam.G_DEMO_SPEED.nativeValue);
		return speed instanceof Integer && (Integer) speed > 0 ? (Integer) speed : DEFAULT_DEMO_SPEED;
	}

	/** One demo tick at time now (ms): the car moves on at the demo speed; OP_END once at the goal. */
	static int demoing(int now) {
		ShadowNativeNaviMid.Route route = guided();
		if (route == null || !ShadowNativeNaviMid.demoing) {
			return NOT_START;
		}
		if (lastTick >= 0) {
			advance(demoSpeed() / 3.6d * Math.max(0, now - lastTick) / 1000d);
		}
		lastTick = now;
		GCoord car = car();
		ShadowNativeNaviMid.centerX = car.x;
		ShadowNativeNaviMid.centerY = car.y;
		return covered >= route.length ? OP_END : OK;
	}

	/** After a pause the demo goes on from now. */
	static void continueDemo(int now) {
		lastTick = now;
	}

	static void fix() {
		newFix = true;
	}

	/** While guiding, a new fix puts the car where it lies on the route: 1, else 0 (nothing moved). */
	static int setGpsCarLoc() {
		ShadowNativeNaviMid.Route route = guided();
		if (!newFix || route == null || !ShadowNativeNaviMid.guiding || ShadowNativeNaviMid.demoing) {
			return 0;
		}
		newFix = false;
		double[] at = project(shapes.get(route.id), new GCoord(ShadowNativeNaviMid.carX, ShadowNativeNaviMid.carY));
		advance(at[0] - covered);
		return 1;
	}

	/** Moves the car on by metres and speaks for each journey point it reaches. */
	private static void advance(double metres) {
		ShadowNativeNaviMid.Route route = guided();
		if (route == null) {
			return;
		}
		List<GCoord> shape = shapes.get(route.id);
		List<Integer> at = stops.get(route.id);
		covered = Math.max(0, Math.min(route.length, covered + metres));
		while (announced < at.size() && covered >= Math.min(route.length, along(shape, at.get(announced)))) {
			int reached = announced++;
			if (reached == at.size() - 1) {
				speak("到达" + stopName(route, reached) + "，本次导航结束", GSpeachText.GSPEACH_TEXT_GUIDE_END);
			} else {
				int next = reached + 1;
				speak("前方" + distanceText(along(shape, at.get(next)) - covered) + "到达" + stopName(route, next),
						GSpeachText.GSPEACH_TEXT_GUIDE);
			}
		}
		int next = nextStop(route);
		if (next > 0 && next != warned && along(shape, at.get(next)) - covered <= ZOOM_RANGE) {
			warned = next;
			speak("前方" + distanceText(ZOOM_RANGE) + "到达" + stopName(route, next), GSpeachText.GSPEACH_TEXT_GUIDE);
		}
	}

	private static void speak(String text, GSpeachText type) {
		if (ShadowNativeNaviMid.soundCallback != null) {
			ShadowNativeNaviMid.soundCallback.pSoundFun(text, type.ordinal());
		}
	}

	/** "目的地" or "途经点" and the journey point's name. */
	private static String stopName(ShadowNativeNaviMid.Route route, int index) {
		GPoi poi = journeyPoint(route, index);
		String name = poi.szName != null ? poi.szName : "";
		return (index == stops.get(route.id).size() - 1 ? "目的地" : "途经点") + name;
	}

	private static GPoi journeyPoint(ShadowNativeNaviMid.Route route, int index) {
		int n = 0;
		for (GPoi p : route.points) {
			if (p != null && n++ == index) {
				return p;
			}
		}
		return null;
	}

	private static String distanceText(double metres) {
		int m = (int) Math.round(metres);
		return m >= 1000 ? String.format(java.util.Locale.ROOT, "%.1f公里", m / 1000d) : m + "米";
	}

	/** Minutes for metres at the car's speed (the demo's, or the GPS speed while guiding); 0 at rest. */
	private static int minutes(double metres) {
		double kmh = ShadowNativeNaviMid.demoing ? demoSpeed() : ShadowNativeNaviMid.gpsSpeed;
		return kmh > 0 ? (int) Math.round(metres / 1000d / kmh * 60d) : 0;
	}

	/** The next journey point ahead: its index, or -1 at the goal. */
	private static int nextStop(ShadowNativeNaviMid.Route route) {
		List<Integer> at = stops.get(route.id);
		for (int i = 1; i < at.size(); i++) {
			if (along(shapes.get(route.id), at.get(i)) > covered) {
				return i;
			}
		}
		return -1;
	}

	/** The next journey point, its distance and the distance and time left; turn 6 at the goal. */
	static int getManeuverInfo(GManeuverInfo[] out) {
		ShadowNativeNaviMid.Route route = guided();
		if (route == null || !(ShadowNativeNaviMid.guiding || ShadowNativeNaviMid.demoing)) {
			return NOT_START;
		}
		int next = nextStop(route);
		GPoi goal = journeyPoint(route, stops.get(route.id).size() - 1);
		GPoi poi = next < 0 ? goal : journeyPoint(route, next);
		GManeuverInfo info = new GManeuverInfo();
		info.nTurnID = next < 0 ? TURN_ARRIVED : 0;
		info.nNextDis = next < 0 ? 0 : (int) Math.round(along(shapes.get(route.id), stops.get(route.id).get(next)) - covered);
		info.nTotalRemainDis = (int) Math.round(route.length - covered);
		info.nTotalArrivalTime = minutes(info.nTotalRemainDis);
		info.szCurRoadName = "";
		info.szNextRoadName = poi.szName != null ? poi.szName : "";
		info.exitName = "";
		out[0] = info;
		return OK;
	}

	// ---- flags, junction zoom views and highways

	static int getGuideFlags(int[] flags) {
		flags[0] = 0;
		ShadowNativeNaviMid.Route route = guided();
		if (route == null || !(ShadowNativeNaviMid.guiding || ShadowNativeNaviMid.demoing)) {
			return OK;
		}
		if (junction(route) > 0) {
			flags[0] |= GGuideFlags.G_GUIDE_FLAGS_CROSSZOOM.nativeValue;
		}
		if (highwayHere(route) != null) {
			flags[0] |= GGuideFlags.G_GUIDE_FLAGS_GUIDEPOST.nativeValue;
		}
		return OK;
	}

	/** The journey point the car is within ZOOM_RANGE metres of, before it; 0 when none. */
	private static int junction(ShadowNativeNaviMid.Route route) {
		int next = nextStop(route);
		if (next < 0 || along(shapes.get(route.id), stops.get(route.id).get(next)) - covered > ZOOM_RANGE) {
			return 0;
		}
		return next;
	}

	private static GRect zoomRect() {
		Object orientation = ShadowNativeNaviMid.params.get(GParam.G_DISPLAY_ORIENTATION.nativeValue);
		GParam which = Integer.valueOf(GDisplayOrientation.G_DISPLAY_ORIENTATION_V.ordinal()).equals(orientation)
				? GParam.G_V_ZOOM_VIEW_RECT : GParam.G_H_ZOOM_VIEW_RECT;
		Object rect = ShadowNativeNaviMid.params.get(which.nativeValue);
		return rect instanceof GRect ? (GRect) rect : new GRect(0, 0, 400, 300);
	}

	private static GLineObject line(int type, GFPoint... points) {
		GLineObject l = new GLineObject();
		l.cTypeDt = type;
		l.pPntArray = points;
		return l;
	}

	/**
	 * The junction ahead drawn as vectors in the zoom view's pixels, the junction in the middle,
	 * ZOOM_METRES to the nearer edge, north up: the roads in and out, the route on the road in (type
	 * 0x20), the turn arrow along the road out (straight on at the goal) and the next road's name.
	 */
	static int getZoomViewObject(GZoomObject[] out) {
		ShadowNativeNaviMid.Route route = guided();
		int at = route == null || !(ShadowNativeNaviMid.guiding || ShadowNativeNaviMid.demoing) ? 0 : junction(route);
		if (at == 0) {
			return NO_DATA;
		}
		List<GCoord> shape = shapes.get(route.id);
		int k = stops.get(route.id).get(at);
		GCoord mid = shape.get(k);
		GRect rect = zoomRect();
		final double w = rect.right - rect.left;
		final double h = rect.bottom - rect.top;
		final double scale = Math.min(w, h) / 2d / ZOOM_METRES;
		double[] in = metres(mid.x, mid.y, shape.get(k - 1).x, shape.get(k - 1).y);
		double inLen = Math.max(1, Math.hypot(in[0], in[1]));
		double[] outDir = k + 1 < shape.size() ? metres(mid.x, mid.y, shape.get(k + 1).x, shape.get(k + 1).y)
				: new double[] { -in[0], -in[1] };
		double outLen = Math.max(1, Math.hypot(outDir[0], outDir[1]));
		double reach = 2 * ZOOM_METRES;
		GFPoint centre = pixel(w, h, scale, 0, 0);
		GFPoint from = pixel(w, h, scale, in[0] / inLen * reach, in[1] / inLen * reach);
		GFPoint to = pixel(w, h, scale, outDir[0] / outLen * reach, outDir[1] / outLen * reach);
		double arrow = ZOOM_METRES / 3d;
		GFPoint head = pixel(w, h, scale, outDir[0] / outLen * arrow, outDir[1] / outLen * arrow);

		GZoomObject zoom = new GZoomObject();
		zoom.nFlag = 0;
		GLineTile tile = new GLineTile();
		tile.pstLine = new GLineObject[] { line(0, from, centre), line(0, centre, to) };
		tile.nLineNum = tile.pstLine.length;
		zoom.pstLineTile = new GLineTile[] { tile };
		zoom.nLineTileNum = 1;
		GPathObject path = new GPathObject();
		path.pstLine = new GLineObject[] { line(0x20, from, centre) };
		path.nLineNum = 1;
		path.pstArrowTail = new GLineObject[] { line(0, centre, head) };
		path.stArrow = head;
		path.nAngle = (int) Math.round((Math.toDegrees(Math.atan2(outDir[1], outDir[0])) + 360) % 360);
		zoom.stPath = path;
		GPoi next = journeyPoint(route, at);
		GZoomPoint name = new GZoomPoint();
		name.czName = next.szName != null ? next.szName : "";
		name.stPnt = pixel(w, h, scale, outDir[0] / outLen * ZOOM_METRES, outDir[1] / outLen * ZOOM_METRES);
		zoom.pstPoint = new GZoomPoint[] { name };
		zoom.nPointNum = 1;
		zoom.nCarAngle = (int) Math.round((Math.toDegrees(Math.atan2(-in[1], -in[0])) + 360) % 360);
		out[0] = zoom;
		return OK;
	}

	private static GFPoint pixel(double w, double h, double scale, double east, double north) {
		GFPoint p = new GFPoint();
		p.x = (float) (w / 2 + east * scale);
		p.y = (float) (h / 2 - north * scale);
		return p;
	}

	/** A point of a highway file, with its metres along the route. */
	static final class HighwayPoint {
		String road;
		String kind;
		String name;
		List<GServiceAreaFlag> facilities = new ArrayList<GServiceAreaFlag>();
		double along;
	}

	/** The points of every city's highway file that the route passes, in route order. */
	private static List<HighwayPoint> highwayPoints(ShadowNativeNaviMid.Route route) {
		List<HighwayPoint> passed = new ArrayList<HighwayPoint>();
		List<GCoord> shape = shapes.get(route.id);
		for (int code : ShadowNativeNaviMid.adareaCodes()) {
			List<String> lines;
			try {
				File file = new File(com.autonavi.xmgd.application.NaviApplication.NAVIDATA + "data/chn/" + code + "/highway");
				lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
			} catch (IOException e) {
				continue;
			}
			String road = "";
			for (String line : lines) {
				String[] f = line.split("\t");
				if (f.length >= 2 && f[0].equals("road")) {
					road = f[1];
				} else if (f.length >= 4) {
					double[] at = project(shape, new GCoord(Integer.parseInt(f[1].trim()), Integer.parseInt(f[2].trim())));
					if (at[1] > PASS_RANGE) {
						continue;
					}
					HighwayPoint p = new HighwayPoint();
					p.road = road;
					p.kind = f[0];
					p.name = f[3];
					p.along = at[0];
					if (f.length > 4) {
						for (String flag : f[4].split(",")) {
							p.facilities.add(GServiceAreaFlag.valueOf("GSA_FLAG_" + flag.trim()));
						}
					}
					int i = 0;
					while (i < passed.size() && passed.get(i).along <= p.along) {
						i++;
					}
					passed.add(i, p);
				}
			}
		}
		return passed;
	}

	/** The passed points of the road the car is on, or null when it is on none. */
	private static List<HighwayPoint> highwayHere(ShadowNativeNaviMid.Route route) {
		List<HighwayPoint> passed = highways.computeIfAbsent(route.id, id -> highwayPoints(route));
		for (HighwayPoint p : passed) {
			List<HighwayPoint> road = new ArrayList<HighwayPoint>();
			for (HighwayPoint q : passed) {
				if (q.road.equals(p.road)) {
					road.add(q);
				}
			}
			if (road.get(0).along <= covered && covered <= road.get(road.size() - 1).along) {
				return road;
			}
		}
		return null;
	}

	/**
	 * On a highway: the next maneuver (as GetManeuverInfo), the next exit or toll ahead as the exit
	 * (its name, distance and minutes) and the service areas ahead, nearest first.
	 */
	static int getHighwayManeuverInfo(GHighWayManeuverInfo[] out) {
		ShadowNativeNaviMid.Route route = guided();
		if (route == null || !(ShadowNativeNaviMid.guiding || ShadowNativeNaviMid.demoing)) {
			return NOT_START;
		}
		List<HighwayPoint> road = highwayHere(route);
		if (road == null) {
			return NO_DATA;
		}
		GManeuverInfo[] maneuver = new GManeuverInfo[1];
		getManeuverInfo(maneuver);
		GHighWayManeuverInfo info = new GHighWayManeuverInfo();
		info.nTurnID = maneuver[0].nTurnID;
		info.nNextDis = maneuver[0].nNextDis;
		info.szNextRoadName = maneuver[0].szNextRoadName;
		info.szHighWayName = "";
		List<GServiceArea> areas = new ArrayList<GServiceArea>();
		for (HighwayPoint p : road) {
			if (p.along < covered) {
				continue;
			}
			int dis = (int) Math.round(p.along - covered);
			if (p.kind.equals("service")) {
				GServiceArea area = new GServiceArea();
				area.szName = p.name;
				area.nDis = dis;
				area.eSAFlag = p.facilities;
				areas.add(area);
			} else if (info.szHighWayName.length() == 0) {
				info.szHighWayName = p.name;
				info.nExitDis = dis;
				info.nExitTime = minutes(dis);
			}
		}
		info.nServiceAreaNum = areas.size();
		info.pServiceAreas = areas.toArray(new GServiceArea[0]);
		out[0] = info;
		return OK;
	}

	// ---- detours, route cities, TMC

	/** The road of the guided route's maneuver at (x, y), its leg to the next journey point, is avoided. */
	static int addDetourRoad(int x, int y) {
		ShadowNativeNaviMid.Route route = guided();
		if (route == null) {
			return NO_ROUTE;
		}
		List<GCoord> shape = shapes.get(route.id);
		List<Integer> at = stops.get(route.id);
		for (int i = 0; i + 1 < at.size(); i++) {
			GCoord p = shape.get(at.get(i));
			if (ShadowNativeNaviMid.distance(p.x, p.y, x, y) <= ON_ROAD) {
				GCoord next = shape.get(at.get(i + 1));
				detours.add(new int[] { p.x, p.y, next.x, next.y });
				return OK;
			}
		}
		return INVALID_PARAM;
	}

	/**
	 * The cities the route passes, in order: for points every 500 m along it, the smallest areas
	 * whose bounds (StandInMapData) hold them. None: NO_DATA.
	 */
	static int getGuideRouteCityInfo(int nIndex, GGuideRouteCityInfo[] out) {
		List<GCoord> shape = shapes.get(nIndex);
		if (shape == null) {
			return NO_ROUTE;
		}
		double length = along(shape, shape.size() - 1);
		List<Integer> cities = new ArrayList<Integer>();
		for (double d = 0; d <= length + 499; d += 500) {
			GAdminCode[] codes = new GAdminCode[16];
			GCoordTel tel = new GCoordTel(0, 0, pointAt(shape, Math.min(d, length)), 0);
			if (StandInMapData.getAdminCode(tel, codes.length, codes) != OK) {
				continue;
			}
			for (GAdminCode code : codes) {
				if (code != null && !cities.contains(code.nAdCode) && !holdsSmaller(code.nAdCode, codes)) {
					cities.add(code.nAdCode);
				}
			}
		}
		if (cities.isEmpty()) {
			return NO_DATA;
		}
		GGuideRouteCityInfo info = new GGuideRouteCityInfo();
		info.pAdminCodeList = new int[cities.size()];
		for (int i = 0; i < cities.size(); i++) {
			info.pAdminCodeList[i] = cities.get(i);
		}
		out[0] = info;
		return OK;
	}

	/** A province whose city also holds the point. */
	private static boolean holdsSmaller(int code, GAdminCode[] codes) {
		for (GAdminCode other : codes) {
			if (other != null && other.nAdCode != code && code % 10000 == 0 && other.nAdCode / 10000 == code / 10000) {
				return true;
			}
		}
		return false;
	}

	/** TMC is on while the map shows it (G_MAP_SHOW_TMC). */
	static boolean tmcIsShow() {
		Object show = ShadowNativeNaviMid.params.get(GParam.G_MAP_SHOW_TMC.nativeValue);
		return Boolean.TRUE.equals(show) || (show instanceof Integer && (Integer) show != 0);
	}

	/**
	 * The cities whose traffic is wanted are kept. Traffic comes only from the maker's traffic
	 * service, which is not to be had, so no city has any: NO_DATA.
	 */
	static int tmcSelectCity(int[] cities) {
		if (cities == null) {
			return INVALID_PARAM;
		}
		tmcCities = cities.clone();
		return NO_DATA;
	}
}
