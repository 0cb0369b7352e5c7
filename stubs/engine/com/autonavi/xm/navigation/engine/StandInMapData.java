// Plain stand-in for the native engine's map data (the admin-area, POI and category databases that
// libGNaviMid reads from the data folder): plain text files the engine stand-in answers from.
package com.autonavi.xm.navigation.engine;

import com.autonavi.xm.navigation.engine.dto.GAdminCode;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GCoordTel;
import com.autonavi.xm.navigation.engine.dto.GObjectId;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.dto.GPoiCategory;
import com.autonavi.xm.navigation.engine.dto.GPoiCategoryList;
import com.autonavi.xm.navigation.engine.dto.GPoiResult;
import com.autonavi.xm.navigation.engine.dto.GSearchCondition;
import com.autonavi.xm.navigation.engine.enumconst.GRegionCode;
import com.autonavi.xm.navigation.engine.enumconst.GSearchType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The map data, read afresh on each call from the app's data folder (NAVIDATA + "data/"); every
 * file is UTF-8 text, its fields tab-separated, coordinates in engine units (degrees times
 * 1,000,000). A city folder chn/<adcode>/ holds, beside "version":
 * - name: the area's name on the first line, its spell (upper-case pinyin) on the second;
 * - bounds: one line "west south east north"; a point is in the areas whose bounds hold it;
 * - poi: one POI a line, "lon lat name address telephone category-code".
 * The whole map's overall/category holds the category tree, one category a line:
 * "index parent name codes", parent 0 for the top level, codes the POI category codes the
 * category stands for, comma-separated; a category also stands for its sub-categories' codes.
 */
final class StandInMapData {

	private static final int OK = GStatus.GD_ERR_OK.nativeValue;
	private static final int INVALID_PARAM = GStatus.GD_ERR_INVALID_PARAM.nativeValue;
	private static final int NO_DATA = GStatus.GD_ERR_NO_DATA.nativeValue;

	/** The area keyword searches look in (SetCurAdarea); 0 or an area without data: all areas. */
	static int curAdarea;
	static GSearchCondition condition;
	static List<GPoi> results = new ArrayList<GPoi>();
	/** How far "nearby" reaches: the nearest POI by coordinate lies within this many metres. */
	static final int NEAREST_RANGE = 500;
	static GPoi nearest;

	private StandInMapData() {
	}

	static void reset() {
		curAdarea = 0;
		condition = null;
		results = new ArrayList<GPoi>();
		nearest = null;
	}

	private static String dataRoot() {
		return com.autonavi.xmgd.application.NaviApplication.NAVIDATA + "data/";
	}

	private static List<String[]> lines(File file) {
		List<String[]> rows = new ArrayList<String[]>();
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (line.trim().length() > 0 && !line.startsWith("#")) {
					rows.add(line.split("\t", -1));
				}
			}
		} catch (IOException e) {
			// no such data: no rows
		}
		return rows;
	}

	/** The second line of the area's name file, "" when it has none. */
	static String spell(int code) {
		List<String[]> rows = lines(new File(dataRoot() + "chn/" + code + "/name"));
		return rows.size() > 1 ? rows.get(1)[0].trim() : "";
	}

	/** The areas whose bounds hold the point, in admin-code order, at most nBufSize of them. */
	static int getAdminCode(GCoordTel coordTel, int nBufSize, GAdminCode[] adminCode) {
		if (coordTel == null || coordTel.stCoord == null || adminCode == null) {
			return INVALID_PARAM;
		}
		int n = 0;
		for (int code : ShadowNativeNaviMid.adareaCodes()) {
			List<String[]> rows = lines(new File(dataRoot() + "chn/" + code + "/bounds"));
			if (n >= Math.min(nBufSize, adminCode.length) || rows.isEmpty() || rows.get(0).length < 4) {
				continue;
			}
			String[] b = rows.get(0);
			int x = coordTel.stCoord.x;
			int y = coordTel.stCoord.y;
			if (x >= Integer.parseInt(b[0].trim()) && y >= Integer.parseInt(b[1].trim())
					&& x <= Integer.parseInt(b[2].trim()) && y <= Integer.parseInt(b[3].trim())) {
				GAdminCode found = new GAdminCode();
				found.euRegionCode = code / 10000 == 71 ? GRegionCode.eREGION_CODE_TWN : GRegionCode.eREGION_CODE_CHN;
				found.nAdCode = code;
				adminCode[n++] = found;
			}
		}
		return n > 0 ? OK : NO_DATA;
	}

	/** The POIs of one area's poi file. */
	static List<GPoi> pois(int code) {
		List<GPoi> pois = new ArrayList<GPoi>();
		for (String[] f : lines(new File(dataRoot() + "chn/" + code + "/poi"))) {
			if (f.length < 6) {
				continue;
			}
			GPoi poi = new GPoi();
			poi.Coord = new GCoord(Integer.parseInt(f[0].trim()), Integer.parseInt(f[1].trim()));
			poi.lNaviLon = poi.Coord.x;
			poi.lNaviLat = poi.Coord.y;
			poi.szName = f[2];
			poi.szAddr = f[3];
			poi.szTel = f[4];
			poi.lCategoryID = Integer.parseInt(f[5].trim());
			poi.lAdminCode = code;
			poi.lPoiIndex = pois.size();
			poi.stPoiId = new GObjectId();
			poi.stPoiId.unObjectID = pois.size() + 1;
			pois.add(poi);
		}
		return pois;
	}

	/** The areas a keyword search looks in: the current area (a province: its cities too), else all. */
	private static List<Integer> scope(boolean around) {
		List<Integer> all = ShadowNativeNaviMid.adareaCodes();
		List<Integer> codes = new ArrayList<Integer>();
		for (int code : all) {
			if (!around && (code == curAdarea
					|| (curAdarea % 10000 == 0 && code / 10000 == curAdarea / 10000))) {
				codes.add(code);
			}
		}
		return codes.isEmpty() ? all : codes;
	}

	/** Upper-case, full-width letters and digits as plain ones (the app sends keywords full-width). */
	private static String plain(String text) {
		return text == null ? "" : Normalizer.normalize(text, Normalizer.Form.NFKC).toUpperCase().trim();
	}

	static int initSearchCondition(GSearchCondition c) {
		if (c == null || c.eSearchType == null) {
			return INVALID_PARAM;
		}
		condition = c;
		return OK;
	}

	/**
	 * Name and road name: the name holds the keyword; address and telephone likewise; a crossroad
	 * is a POI named "<road> 与 <road>" holding every part of the keyword (split at 与, 和, 、, &,
	 * commas and spaces); category: the POI's code is one of the condition's; around and along the
	 * route: within lAroundRange metres of Coord (when the range is set), of the condition's codes
	 * (when it has any) and named with the keyword (when it has one), nearest first. Nothing found:
	 * NO_DATA.
	 */
	static int startSearchPOI(GSearchCondition c) {
		if (c == null) {
			c = condition;
		}
		if (c == null || c.eSearchType == null) {
			return INVALID_PARAM;
		}
		GSearchType type = c.eSearchType;
		boolean around = type == GSearchType.GSEARCH_TYPE_AROUND || type == GSearchType.GSEARCH_TYPE_ROUTEPOI;
		GCoord ref = c.Coord != null ? c.Coord : c.Center != null ? c.Center
				: new GCoord(ShadowNativeNaviMid.centerX, ShadowNativeNaviMid.centerY);
		String keyword = plain(c.szKeyword);
		List<Integer> codes = new ArrayList<Integer>();
		if (c.stCatCode != null && c.stCatCode.vnCatCode != null && c.stCatCode.vnCatCodeCnt != null) {
			for (int i = 0; i < c.stCatCode.vnCatCodeCnt[0] && i < c.stCatCode.vnCatCode.length; i++) {
				codes.add(c.stCatCode.vnCatCode[i]);
			}
		}
		List<GPoi> found = new ArrayList<GPoi>();
		for (int area : scope(around)) {
			for (GPoi poi : pois(area)) {
				poi.lDistance = ShadowNativeNaviMid.distance(ref.x, ref.y, poi.Coord.x, poi.Coord.y);
				boolean match;
				if (around) {
					match = (c.lAroundRange <= 0 || poi.lDistance <= c.lAroundRange)
							&& (codes.isEmpty() || codes.contains(poi.lCategoryID))
							&& plain(poi.szName).contains(keyword);
				} else if (type == GSearchType.GSEARCH_TYPE_CATEGORY) {
					match = codes.contains(poi.lCategoryID);
				} else if (keyword.length() == 0) {
					match = false;
				} else if (type == GSearchType.GSEARCH_TYPE_ADDRESS) {
					match = plain(poi.szAddr).contains(keyword);
				} else if (type == GSearchType.GSEARCH_TYPE_TEL) {
					match = plain(poi.szTel).contains(keyword);
				} else if (type == GSearchType.GSEARCH_TYPE_CROSS) {
					match = poi.szName.contains("与");
					for (String part : keyword.split("[与和、&,，\\s]+")) {
						match &= plain(poi.szName).contains(part);
					}
				} else {
					match = plain(poi.szName).contains(keyword);
				}
				if (match) {
					found.add(poi);
				}
			}
		}
		if (around) {
			Collections.sort(found, new Comparator<GPoi>() {
				@Override
				public int compare(GPoi a, GPoi b) {
					return Integer.compare(a.lDistance, b.lDistance);
				}
			});
		}
		results = found;
		return found.isEmpty() ? NO_DATA : OK;
	}

	/** nCount results of the last search from index nCat on. */
	static int getPOIResult(short nCat, short nCount, GPoiResult[] out) {
		List<GPoi> last = results;
		if (nCat < 0 || nCat >= last.size()) {
			return NO_DATA;
		}
		GPoiResult result = new GPoiResult();
		result.pPOI = last.subList(nCat, Math.min(last.size(), nCat + Math.max(0, nCount)))
				.toArray(new GPoi[0]);
		out[0] = result;
		return OK;
	}

	/** The POI of all areas' poi files nearest to (x, y) within NEAREST_RANGE metres; none: NO_DATA. */
	static int requestNearestPOI(int x, int y) {
		GPoi found = null;
		for (int area : ShadowNativeNaviMid.adareaCodes()) {
			for (GPoi poi : pois(area)) {
				poi.lDistance = ShadowNativeNaviMid.distance(x, y, poi.Coord.x, poi.Coord.y);
				if (poi.lDistance <= NEAREST_RANGE && (found == null || poi.lDistance < found.lDistance)) {
					found = poi;
				}
			}
		}
		nearest = found;
		return found != null ? OK : NO_DATA;
	}

	/** The POI the last nearest-POI request found. */
	static int getNearestPOI(GPoi[] out) {
		if (nearest == null) {
			return NO_DATA;
		}
		out[0] = nearest;
		return OK;
	}

	/** The sub-categories of category nIndex (0: the top level); none: NO_DATA. */
	static int getPOICategoryList(int nIndex, GPoiCategoryList[] out) {
		List<String[]> rows = lines(new File(dataRoot() + "overall/category"));
		List<GPoiCategory> children = new ArrayList<GPoiCategory>();
		for (String[] row : rows) {
			if (row.length >= 3 && Integer.parseInt(row[1].trim()) == nIndex) {
				GPoiCategory category = new GPoiCategory();
				category.nCategoryIndex = Integer.parseInt(row[0].trim());
				category.szName = row[2];
				List<Integer> codes = new ArrayList<Integer>();
				addCodes(rows, category.nCategoryIndex, codes);
				category.pnCategoryID = new int[codes.size()];
				for (int i = 0; i < codes.size(); i++) {
					category.pnCategoryID[i] = codes.get(i);
				}
				category.nCategoryIDNum = codes.size();
				children.add(category);
			}
		}
		if (children.isEmpty()) {
			return NO_DATA;
		}
		GPoiCategoryList list = new GPoiCategoryList();
		list.lNumberOfCategory = children.size();
		list.pCategory = children.toArray(new GPoiCategory[0]);
		out[0] = list;
		return OK;
	}

	/** The codes of category index and of its sub-categories. */
	private static void addCodes(List<String[]> rows, int index, List<Integer> codes) {
		for (String[] row : rows) {
			int own = Integer.parseInt(row[0].trim());
			if (own == index && row.length > 3) {
				for (String code : row[3].split(",")) {
					if (code.trim().length() > 0) {
						codes.add(Integer.valueOf(code.trim()));
					}
				}
			} else if (row.length >= 3 && Integer.parseInt(row[1].trim()) == index && own != index) {
				addCodes(rows, own, codes);
			}
		}
	}
}
