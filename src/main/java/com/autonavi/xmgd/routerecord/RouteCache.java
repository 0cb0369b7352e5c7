/*
 * Stores the user's route history as rows of RouteRecordTable through FavoriteDbHelper, each route
 * split into start, waypoints and destination columns holding JSON arrays that toJson writes and
 * fromJson reads back into a 7-slot array. saveCurrentRoute adds the route RouteManager currently
 * holds, and loadRecord hands a stored route back to RouteManager and starts its calculation. The
 * two mergeUserRoutes methods move rows between accounts or replace them after a sync. Rows are
 * filed under NaviApplication.userid, with "" standing for no account, and the continue-route
 * methods delegate to ContinueRouteRecord. getInstance returns null until createInstance has run.
 */
package com.autonavi.xmgd.routerecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.favorite.FavoriteDbHelper;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;

/**
 * The user's route history in RouteRecordTable of autonavi.db, and the route kept for resuming
 * guidance.
 */
public class RouteCache {
	private static final String TABLE = "RouteRecordTable";
	private static RouteCache instance = null;

	private final FavoriteDbHelper db;
	private final ContinueRouteRecord continueRoute;

	private RouteCache(Context context) {
		db = new FavoriteDbHelper(context.getApplicationContext());
		continueRoute = ContinueRouteRecord.getOrCreate(context.getApplicationContext());
	}

	public static synchronized RouteCache createInstance(Context context) {
		if (instance == null) {
			instance = new RouteCache(context);
		}
		return instance;
	}

	public static RouteCache getInstance() {
		return instance;
	}

	public static synchronized void release() {
		instance = null;
	}

	/**
	 * A missing user id maps to "", the key that routes saved without an account are filed under
	 * until mergeUserRoutes(String) gives them to a user.
	 */
	private static String user() {
		return NaviApplication.userid == null ? "" : NaviApplication.userid;
	}

	/** The current user's routes, newest first, without those marked deleted. */
	public ArrayList<RouteRecord> getRecords() {
		// mOperate 3 marks a row deleted locally; such rows stay in the table for the sync but are
		// hidden here.
		return query("userid=? and mOperate!=3", new String[] { user() });
	}

	/** Every route of the user, deleted ones included, as the sync upload needs them. */
	public ArrayList<RouteRecord> getRecordsIncludingDeleted() {
		return query("userid=?", new String[] { user() });
	}

	public boolean hasRecords() {
		return getRecords().size() > 0;
	}

	public boolean hasStoredRecords() {
		return getRecordsIncludingDeleted().size() > 0;
	}

	private ArrayList<RouteRecord> query(String where, String[] args) {
		ArrayList<RouteRecord> list = new ArrayList<RouteRecord>();
		// Newest operate time first, with the larger mId first on equal times; loadRecord's
		// position indexes into this same order.
		Cursor c = db.readableDb.query(TABLE, null, where, args, null, null, "mOperateTime desc, mId desc");
		try {
			while (c.moveToNext()) {
				RouteRecord r = new RouteRecord();
				r.setId(c.getLong(c.getColumnIndex("mId")));
				r.setRecordId(c.getString(c.getColumnIndex("mRecordId")));
				r.setOperateTime(c.getString(c.getColumnIndex("mOperateTime")));
				r.setOperate(c.getInt(c.getColumnIndex("mOperate")));
				r.setRule(c.getInt(c.getColumnIndex("rule")));
				r.setWaypointCount(c.getInt(c.getColumnIndex("waypointNum")));
				// Slot 0 is the start, 1 to 5 the waypoints, 6 the destination; at most five
				// stored waypoints are copied and the other slots stay null.
				NaviPoi[] points = new NaviPoi[7];
				points[0] = fromJson(new JSONArray(c.getString(c.getColumnIndex("start"))))[0];
				NaviPoi[] via = fromJson(new JSONArray(c.getString(c.getColumnIndex("waypoints"))));
				for (int i = 0; i < via.length && i < 5; i++) {
					points[i + 1] = via[i];
				}
				points[6] = fromJson(new JSONArray(c.getString(c.getColumnIndex("dest"))))[0];
				r.setPoints(points);
				list.add(r);
			}
		} catch (Exception e) {
			if (Tool.LOG) {
				Tool.LOG_E("autonavi70_hmi", "RouteCache query", e);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private ContentValues values(RouteRecord r, String userid) {
		NaviPoi[] p = r.getPoints();
		ContentValues v = new ContentValues();
		v.put("userid", userid);
		v.put("mOperateTime", r.getOperateTime());
		v.put("mOperate", r.getOperate());
		v.put("waypointNum", r.getWaypointCount());
		v.put("start", toJson(new NaviPoi[] { p[0] }).toString());
		// Empty waypoint slots are written as {} entries, so the array always has five entries and
		// each waypoint keeps its slot on reading back.
		v.put("waypoints", toJson(new NaviPoi[] { p[1], p[2], p[3], p[4], p[5] }).toString());
		v.put("dest", toJson(new NaviPoi[] { p[6] }).toString());
		v.put("rule", r.getRule());
		v.put("mRecordId", r.getRecordId() == null ? "" : r.getRecordId());
		return v;
	}

	/** Deletes a route from the history: marked deleted so that the next sync removes it on the server. */
	public void saveRecord(RouteRecord record) {
		if (record == null) {
			return;
		}
		ContentValues v = new ContentValues();
		// The row is kept with mOperate 3 and a new time, so the sync can report the deletion
		// while getRecords stops showing it.
		v.put("mOperate", 3);
		v.put("mOperateTime", Tool.getStringTime());
		db.getWritableDatabase().update(TABLE, v, "mId=?", new String[] { String.valueOf(record.getId()) });
	}

	/** Adds the route that was just calculated to the history, or refreshes the same route's time. */
	public void saveCurrentRoute() {
		RouteManager manager = RouteManager.getInstance();
		if (manager == null) {
			return;
		}
		NaviPoi[] journey = manager.getJourneyPois();
		if (journey == null || journey[0] == null || journey[6] == null) {
			return;
		}
		RouteRecord record = new RouteRecord();
		NaviPoi[] points = new NaviPoi[7];
		int count = 0;
		// Copies all seven slots and counts the waypoints present: a start, one point in slot 2
		// and a destination give a count of 1.
		for (int i = 0; i < 7; i++) {
			points[i] = journey[i];
			if (i > 0 && i < 6 && journey[i] != null) {
				count++;
			}
		}
		record.setPoints(points);
		record.setWaypointCount(count);
		record.setOperateTime(Tool.getStringTime());
		String content = toJson(points).toString();
		// Routes match only when their JSON strings are equal, names and offsets included; a match
		// just gets the new time, which moves it to the top of getRecords instead of adding a
		// second row.
		for (RouteRecord old : getRecords()) {
			if (toJson(old.getPoints()).toString().equals(content)) {
				ContentValues v = new ContentValues();
				v.put("mOperateTime", record.getOperateTime());
				db.getWritableDatabase().update(TABLE, v, "mId=?", new String[] { String.valueOf(old.getId()) });
				return;
			}
		}
		db.getWritableDatabase().insert(TABLE, null, values(record, user()));
	}

	/** Plans the history route at position and starts its calculation. */
	public GStatus loadRecord(int position) {
		ArrayList<RouteRecord> records = getRecords();
		RouteManager manager = RouteManager.getInstance();
		if (position < 0 || position >= records.size() || manager == null) {
			return GStatus.GD_ERR_INVALID_PARAM;
		}
		NaviPoi[] points = records.get(position).getPoints();
		ArrayList<NaviPoi> journey = journeyOf(points);
		if (journey.size() < 2) {
			return GStatus.GD_ERR_NO_DATA;
		}
		GStatus status = manager.setJourneyPoints(journey);
		// The calculation starts only after the points were accepted; otherwise the status of
		// setJourneyPoints is returned.
		return status == GStatus.GD_ERR_OK ? manager.startRoute() : status;
	}

	/** After a login: the routes saved without an account become the user's. */
	public void mergeUserRoutes(String userid) {
		if (userid == null || userid.length() == 0) {
			return;
		}
		ContentValues v = new ContentValues();
		v.put("userid", userid);
		db.getWritableDatabase().update(TABLE, v, "userid=?", new String[] { "" });
	}

	/** After a sync: the server's list replaces the user's routes. */
	public void mergeUserRoutes(ArrayList<RouteRecord> list) {
		String userid = user();
		// The user's rows are deleted first, so a null list leaves the user with no routes; each
		// record is then inserted under the current user with a new mId.
		db.getWritableDatabase().delete(TABLE, "userid=?", new String[] { userid });
		if (list == null) {
			return;
		}
		for (RouteRecord r : list) {
			db.getWritableDatabase().insert(TABLE, null, values(r, userid));
		}
	}

	public boolean hasContinueRouteFile() {
		return continueRoute.hasContinueRouteFile();
	}

	public void deleteContinueRouteFile() {
		continueRoute.deleteContinueRouteFile();
	}

	public void saveContinueRoute() {
		RouteManager manager = RouteManager.getInstance();
		if (manager != null) {
			continueRoute.saveContinueRoute(manager.getJourneyPois());
		}
	}

	public GStatus restoreContinueRoute() {
		return continueRoute.restoreContinueRoute();
	}

	/** Start, the waypoints present, destination: the order RouteManager.setJourneyPoints takes. */
	static ArrayList<NaviPoi> journeyOf(NaviPoi[] points) {
		ArrayList<NaviPoi> journey = new ArrayList<NaviPoi>();
		if (points == null || points.length < 7 || points[0] == null || points[6] == null) {
			return journey;
		}
		// Null slots are dropped, so waypoints in slots 1, 3 and 5 give a list of five points with
		// the start first and the destination last.
		for (NaviPoi p : points) {
			if (p != null) {
				journey.add(p);
			}
		}
		return journey;
	}

	/** Points as the sync content writes them: name, x, y and the navigation offsets. */
	static JSONArray toJson(NaviPoi[] points) {
		JSONArray arr = new JSONArray();
		try {
			for (NaviPoi p : points) {
				JSONObject o = new JSONObject();
				if (p != null) {
					o.put("name", p.szName);
					o.put("x", p.Coord.x);
					o.put("y", p.Coord.y);
					// Offsets are relative to the coordinate, 0 meaning no navigation point: x
					// 1000 and lNaviLon 1030 store offest_x 30, which fromJson adds back to give
					// 1030.
					o.put("offest_x", p.lNaviLon == 0 ? 0 : p.lNaviLon - p.Coord.x);
					o.put("offest_y", p.lNaviLat == 0 ? 0 : p.lNaviLat - p.Coord.y);
				}
				arr.put(o);
			}
		} catch (Exception e) {
		}
		return arr;
	}

	static NaviPoi[] fromJson(JSONArray arr) throws Exception {
		NaviPoi[] points = new NaviPoi[arr.length()];
		for (int i = 0; i < arr.length(); i++) {
			JSONObject o = arr.getJSONObject(i);
			// The empty objects toJson writes for null points have no x, so their slot stays null.
			if (!o.has("x")) {
				continue;
			}
			NaviPoi p = new NaviPoi();
			p.szName = o.optString("name");
			int x = o.getInt("x");
			int y = o.getInt("y");
			p.Coord = new GCoord(x, y);
			p.lNaviLon = o.getInt("offest_x") == 0 ? 0 : x + o.getInt("offest_x");
			p.lNaviLat = o.getInt("offest_y") == 0 ? 0 : y + o.getInt("offest_y");
			points[i] = p;
		}
		return points;
	}
}
