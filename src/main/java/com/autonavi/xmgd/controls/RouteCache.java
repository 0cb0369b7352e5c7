/*
 * Process-wide store of a route-point array of seven slots, a type (initially 2), a current index
 * and a context for toasts. getOrCreate makes the single instance, and getInstance returns it or
 * null when none exists. addRoute writes a point into the slot chosen by the index, and reset
 * restores the defaults before dropping the instance.
 */
package com.autonavi.xmgd.controls;

import android.content.Context;

import com.autonavi.xmgd.R;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;

public class RouteCache {

	private static RouteCache instance;

	private int type = 2;
	private NaviPoi[] routes = null;
	private int index = 0;

	private Context context;

	private RouteCache(Context c) {
		this.context = c;
		this.type = 2;
		routes = new NaviPoi[7];
		index = 0;
	}

	/**
	 * Returns null until getOrCreate has run, and again after reset.
	 */
	public static RouteCache getInstance() {
		return instance;
	}

	/**
	 * 
	 * @return 若为以前创建的则直接返回,若不存在则创建并返回.
	 */
	public static RouteCache getOrCreate(Context c) {
		if (instance == null) {
			instance = new RouteCache(c);
		}
		return instance;
	}

	/**
	 * 重置类中变量的值
	 */
	public static void reset() {
		// The old instance is restored to its defaults first, so holders of the old reference see
		// an empty array and index 0.
		if (instance != null) {
			instance.type = 2;
			instance.routes = new NaviPoi[7];
			instance.index = 0;
		}
		instance = null;
	}

	public void setType(int t) {
		this.type = t;
	}

	/**
	 * Index 0 to 6 selects the slot, so index 3 puts p in routes[3]. Any other index writes
	 * nothing, and a null routes array also skips the write. A null point writes nothing and shows
	 * the poi_fail toast with the stored context.
	 */
	public void addRoute(NaviPoi p) {
		if (p != null) {
			NaviPoi[] tmp = getRoutes();
			if (tmp != null) {
				switch (getIndex()) {
				case 0:
					tmp[0] = p;
					break;
				case 1:
					tmp[1] = p;
					break;
				case 2:
					tmp[2] = p;
					break;
				case 3:
					tmp[3] = p;
					break;
				case 4:
					tmp[4] = p;
					break;
				case 5:
					tmp[5] = p;
					break;
				case 6:
					tmp[6] = p;
					break;
				default:
					break;
				}
			}
		} else {
			Tool.getTool().showToast(R.string.poi_fail,
					context);
		}
	}

	public void setRoutes(NaviPoi[] p) {
		this.routes = p;
	}

	public void setIndex(int i) {
		this.index = i;
	}

	public int getType() {
		return this.type;
	}

	public NaviPoi[] getRoutes() {
		return this.routes;
	}

	public int getIndex() {
		return this.index;
	}

}
