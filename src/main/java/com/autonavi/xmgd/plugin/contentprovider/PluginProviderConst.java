package com.autonavi.xmgd.plugin.contentprovider;

import android.net.Uri;

/**
 * URIs and columns of the navigator's provider (PluginProvider) that the app's own screens and the
 * plugins query: data and resource paths, the map centre for searches, the syscode and the
 * signing key.
 */
public final class PluginProviderConst {
	public static final String AUTHORITY = "com.autonavi.xmgd.plugin.contentprovider.tob";

	/** Map centre for searches: columns sci_center_lon, sci_center_lat, sci_center_adcode. */
	public static final Uri SEARCH_CONDITION_INFO_URI = Uri.parse("content://" + AUTHORITY + "/search_condition");
	public static final String[] SEARCH_CONDITION = { "sci_center_lon", "sci_center_lat", "sci_center_adcode" };

	/** Column syscode. */
	public static final Uri SYSCODE_URI = Uri.parse("content://" + AUTHORITY + "/syscode");
	public static final String[] SYSCODE = { "syscode" };

	/** Column md5key. */
	public static final Uri MD5KEY_URI = Uri.parse("content://" + AUTHORITY + "/md5key");
	public static final String[] MD5KEY = { "md5key" };

	private PluginProviderConst() {
	}

	/**
	 * The navigation data folder (column navi_data_path): NAVI_DATA_PATH_URI only once a folder
	 * has been chosen and exists, NAVI_DATA_PATH_WITHOUT_CHECK_URI always.
	 */
	public static final class NaviPath {
		public static final Uri NAVI_DATA_PATH_URI = Uri.parse("content://" + AUTHORITY + "/navi_data_path");
		public static final Uri NAVI_DATA_PATH_WITHOUT_CHECK_URI = Uri.parse("content://" + AUTHORITY
				+ "/navi_data_path_without_check");

		private NaviPath() {
		}
	}

	/**
	 * The resource folder inside the data folder, e.g. res/800x480/ (column navi_resource_path).
	 */
	public static final class NaviResource {
		public static final Uri NAVI_RESOURCE_PATH_URI = Uri.parse("content://" + AUTHORITY + "/navi_resource_path");

		private NaviResource() {
		}
	}
}
