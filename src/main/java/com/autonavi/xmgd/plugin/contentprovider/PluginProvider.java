/*
 * Answers queries from other components with one-column or few-column rows built from the
 * navigator's current state, never from stored tables. A UriMatcher maps each path under AUTHORITY
 * to a small int code, query switches on that code and builds a MatrixCursor whose columns come
 * from PluginProviderConst or a fixed name. Nothing is cached between calls, so each query reads
 * preferences, statics or the live navigation logic again. All write operations throw, and
 * onCreate does no work, so the provider depends on the app's singletons being set up before a
 * query arrives.
 */
package com.autonavi.xmgd.plugin.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;

import java.io.File;

/**
 * Read-only provider behind PluginProviderConst. Every answer is one row built from the app's
 * current state; an unknown state gives an empty cursor.
 */
public class PluginProvider extends ContentProvider {
	/**
	 * Codes returned by MATCHER and switched on in query; getType works with any of them and only
	 * tests for a match.
	 */
	private static final int NAVI_DATA_PATH = 1;
	private static final int NAVI_DATA_PATH_WITHOUT_CHECK = 2;
	private static final int NAVI_RESOURCE_PATH = 3;
	private static final int SEARCH_CONDITION = 4;
	private static final int SYSCODE = 5;
	private static final int MD5KEY = 6;

	/**
	 * Unmatched URIs give NO_MATCH, which reaches the default branch of query and makes getType
	 * return null.
	 */
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(PluginProviderConst.AUTHORITY, "navi_data_path", NAVI_DATA_PATH);
		MATCHER.addURI(PluginProviderConst.AUTHORITY, "navi_data_path_without_check", NAVI_DATA_PATH_WITHOUT_CHECK);
		MATCHER.addURI(PluginProviderConst.AUTHORITY, "navi_resource_path", NAVI_RESOURCE_PATH);
		MATCHER.addURI(PluginProviderConst.AUTHORITY, "search_condition", SEARCH_CONDITION);
		MATCHER.addURI(PluginProviderConst.AUTHORITY, "syscode", SYSCODE);
		MATCHER.addURI(PluginProviderConst.AUTHORITY, "md5key", MD5KEY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Context context = getContext();
		// Only the exact paths added above match; a path with extra segments or another authority
		// falls to default.
		switch (MATCHER.match(uri)) {
		case NAVI_DATA_PATH: {
			MatrixCursor c = new MatrixCursor(new String[] { "navi_data_path" });
			// Only a folder the user has chosen (SelectPath_Available) and that still exists.
			SharedPreferences prefs = context.getSharedPreferences("autonavi", Context.MODE_PRIVATE);
			// A missing key gives null, and a deleted folder or a plain file fails isDirectory;
			// either way the cursor stays empty rather than carrying a stale path.
			String path = prefs.getString("autonavidata70_dir", null);
			if (path != null && new File(path).isDirectory()) {
				c.addRow(new Object[] { path });
			}
			return c;
		}
		case NAVI_DATA_PATH_WITHOUT_CHECK: {
			MatrixCursor c = new MatrixCursor(new String[] { "navi_data_path" });
			// Returned as is, without checking that the folder exists.
			c.addRow(new Object[] { NaviApplication.NAVIDATA });
			return c;
		}
		case NAVI_RESOURCE_PATH: {
			MatrixCursor c = new MatrixCursor(new String[] { "navi_resource_path" });
			c.addRow(new Object[] { Resource.getResource(context).mAssetsDir });
			return c;
		}
		case SEARCH_CONDITION: {
			MatrixCursor c = new MatrixCursor(PluginProviderConst.SEARCH_CONDITION);
			INaviLogic naviLogic = NaviLogic.shareInstance();
			// Before the navigation logic exists, or while it has no map centre, the cursor has
			// columns but no row.
			GMapCenterInfo center = naviLogic == null ? null : naviLogic.getMapCenterInfo();
			if (center != null && center.CenterCoord != null) {
				// Values are in the order of PluginProviderConst.SEARCH_CONDITION: longitude from
				// x, latitude from y, then the admin code.
				c.addRow(new Object[] { center.CenterCoord.x, center.CenterCoord.y,
						naviLogic.getMapCenterAdmincode() });
			}
			return c;
		}
		case SYSCODE: {
			MatrixCursor c = new MatrixCursor(PluginProviderConst.SYSCODE);
			c.addRow(new Object[] { RouteConfig.defaultVersion });
			return c;
		}
		case MD5KEY: {
			MatrixCursor c = new MatrixCursor(PluginProviderConst.MD5KEY);
			c.addRow(new Object[] { RouteConfig.signKey });
			return c;
		}
		default:
			// An unknown URI gives null, not an empty cursor, so callers must check for null.
			return null;
		}
	}

	@Override
	public String getType(Uri uri) {
		return MATCHER.match(uri) == UriMatcher.NO_MATCH ? null
				: "vnd.android.cursor.item/vnd." + PluginProviderConst.AUTHORITY + "." + uri.getLastPathSegment();
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Every write path throws, so clients get an exception instead of a silent no-op.
		throw new UnsupportedOperationException("read-only: " + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only: " + uri);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only: " + uri);
	}
}
