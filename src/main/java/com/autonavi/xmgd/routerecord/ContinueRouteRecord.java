/*
 * Keeps the points of the route being guided in the file continue_route under the app's files
 * folder, one instance per process. getOrCreate must run with a Context first; until then
 * getInstance returns null. saveContinueRoute writes the points as UTF-8 JSON through RouteCache,
 * and restoreContinueRoute reads them back, reduces them to a journey with RouteCache.journeyOf
 * and hands it to RouteManager before starting route calculation. Failures come back as GStatus
 * codes rather than exceptions.
 */
package com.autonavi.xmgd.routerecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;

import android.content.Context;

import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.favorite.NaviPoi;

/**
 * The route being guided, kept in a file so that guidance can resume after an abnormal end.
 */
public class ContinueRouteRecord {
	/**
	 * Set once by getOrCreate and shared by every caller afterwards.
	 */
	private static ContinueRouteRecord instance = null;
	private final File file;

	private ContinueRouteRecord(Context context) {
		file = new File(context.getFilesDir(), "continue_route");
	}

	/**
	 * Package-private, so code outside this package can only get the instance through getInstance
	 * after it exists.
	 */
	static ContinueRouteRecord getOrCreate(Context context) {
		if (instance == null) {
			instance = new ContinueRouteRecord(context);
		}
		return instance;
	}

	public static ContinueRouteRecord getInstance() {
		return instance;
	}

	public boolean hasContinueRouteFile() {
		return file.exists();
	}

	public void deleteContinueRouteFile() {
		file.delete();
	}

	/** Writes the journey points of the current route. */
	public void saveContinueRoute(NaviPoi[] points) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The whole JSON text is written in one go, replacing any earlier content of the file.
			out.write(RouteCache.toJson(points).toString().getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
			// A failed write removes the file so that no partial JSON is left for
			// restoreContinueRoute to read.
			file.delete();
		}
	}

	/** Sets the saved points as the journey and starts the route calculation. */
	public GStatus restoreContinueRoute() {
		RouteManager manager = RouteManager.getInstance();
		// No file or no RouteManager yet both give GD_ERR_NO_DATA without touching the journey.
		if (!file.exists() || manager == null) {
			return GStatus.GD_ERR_NO_DATA;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int n = 0;
			// read may return fewer bytes than asked, so the loop repeats until the buffer is full
			// or end of file, and n keeps the count actually read for decoding.
			while (n < data.length) {
				int r = in.read(data, n, data.length - n);
				if (r < 0) {
					break;
				}
				n += r;
			}
			in.close();
			NaviPoi[] points = RouteCache.fromJson(new JSONArray(new String(data, 0, n, "UTF-8")));
			ArrayList<NaviPoi> journey = RouteCache.journeyOf(points);
			// At least two journey points are needed; e.g. a file holding only one point gives
			// GD_ERR_NO_DATA.
			if (journey.size() < 2) {
				return GStatus.GD_ERR_NO_DATA;
			}
			GStatus status = manager.setJourneyPoints(journey);
			// The route starts only when setting the journey returned GD_ERR_OK; otherwise that
			// error status is returned as is.
			return status == GStatus.GD_ERR_OK ? manager.startRoute() : status;
		} catch (Exception e) {
			// Any failure while reading or parsing, such as malformed JSON, becomes GD_ERR_FAILED.
			return GStatus.GD_ERR_FAILED;
		}
	}
}
