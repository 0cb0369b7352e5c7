/*
 * Process-wide holder of per-screen Bundles, a single route point, an array of route points, an
 * index and a stack of saved state Bundles. getInstance lazily creates one shared instance, and
 * clearInstance drops it so the next getInstance starts fresh. Each setter overwrites one slot and
 * the matching getter returns that same reference. The stack is last in, first out: pushState adds
 * on top, peekState reads the top and popState removes it.
 */
package com.autonavi.xmgd.controls;

import android.os.Bundle;

import com.autonavi.xmgd.favorite.NaviPoi;

import java.util.ArrayList;
import java.util.Stack;

public class PageStateManager {
	private static PageStateManager instance = null;

	private Bundle mapBundle;
	private Bundle routeBundle;
	private Bundle guideBundle;
	private Bundle navBundle;
	private Bundle trafficBundle;
	private Bundle poiBundle;
	private Bundle settingBundle;
	private Bundle carBundle;
	private Bundle helpBundle;
	private Bundle aboutBundle;
	private NaviPoi[] routes = null;
	private int index;
	private Stack<Bundle> stateStack;

	
	/**
	 * Index starts at 0 and the stack starts empty, so peekState and popState return null until
	 * something is pushed.
	 */
	public PageStateManager() {
		new ArrayList<>();
		index = 0;
		stateStack = new Stack<Bundle>();
	}

	public static PageStateManager getInstance() {
		if (instance == null) {
			instance = new PageStateManager();
		}
		return instance;
	}
	
	/**
	 * After this, stored bundles stay reachable only through references callers still hold. The
	 * next getInstance builds a new manager with index 0, an empty stack and every slot null.
	 */
	public static void clearInstance() {
		if (instance != null) {
			PageStateManager temp = instance;
			instance = null;
		}
	}

	/**
	 * A single route point kept apart from the routes array; both are returned by reference.
	 */
	private NaviPoi route;
	private Bundle resultBundle;
	private Bundle detailBundle;
	private Bundle searchBundle;

	/**
	 * Stored as given, with no range check against the routes array.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	public void setSearchBundle(Bundle b) {
		this.searchBundle = b;
	}

	public void setRoute(NaviPoi route) {
		this.route = route;
	}

	public void setRoutes(NaviPoi[] routes) {
		this.routes = routes;
	}

	public void setResultBundle(Bundle b) {
		this.resultBundle = b;
	}

	public NaviPoi getRoute() {
		return route;
	}

	public void setDetailBundle(Bundle b) {
		this.detailBundle = b;
	}

	/**
	 * Adds the bundle on top of the stack created in the constructor; a null bundle is pushed like
	 * any other.
	 */
	public void pushState(Bundle bundle) {
		if (stateStack == null) {
			stateStack = new Stack<Bundle>();
		} else {
			stateStack.push(bundle);
		}
	}

	public NaviPoi[] getRoutes() {
		return routes;
	}

	public Bundle getSearchBundle() {
		return searchBundle;
	}

	public void setMapBundle(Bundle b) {
		this.mapBundle = b;
	}

	public Bundle getResultBundle() {
		return resultBundle;
	}

	public void setRouteBundle(Bundle b) {
		this.routeBundle = b;
	}

	public Bundle getDetailBundle() {
		return detailBundle;
	}

	public void setGuideBundle(Bundle b) {
		this.guideBundle = b;
	}

	public int getIndex() {
		return index;
	}

	public void setNavBundle(Bundle b) {
		this.navBundle = b;
	}

	/**
	 * Returns the top without removing it. A null result can mean either an empty stack or a
	 * pushed null bundle.
	 */
	public Bundle peekState() {
		if (stateStack == null || stateStack.isEmpty()) {
			return null;
		}
		return stateStack.peek();
	}

	public void setTrafficBundle(Bundle b) {
		this.trafficBundle = b;
	}

	/**
	 * Removes and returns the top. An empty stack gives null here rather than the
	 * EmptyStackException that Stack.pop throws.
	 */
	public Bundle popState() {
		if (stateStack == null || stateStack.isEmpty()) {
			return null;
		}
		return stateStack.pop();
	}

	public void setPoiBundle(Bundle b) {
		this.poiBundle = b;
	}

	public Bundle getMapBundle() {
		return mapBundle;
	}

	public void setSettingBundle(Bundle b) {
		this.settingBundle = b;
	}

	public Bundle getRouteBundle() {
		return routeBundle;
	}

	public void setCarBundle(Bundle b) {
		this.carBundle = b;
	}

	public Bundle getGuideBundle() {
		return guideBundle;
	}

	public void setHelpBundle(Bundle b) {
		this.helpBundle = b;
	}

	public Bundle getNavBundle() {
		return navBundle;
	}

	public void setAboutBundle(Bundle b) {
		this.aboutBundle = b;
	}

	public Bundle getTrafficBundle() {
		return trafficBundle;
	}

	public Bundle getPoiBundle() {
		return poiBundle;
	}

	public Bundle getSettingBundle() {
		return settingBundle;
	}

	public Bundle getCarBundle() {
		return carBundle;
	}

	public Bundle getHelpBundle() {
		return helpBundle;
	}

	public Bundle getAboutBundle() {
		return aboutBundle;
	}
}
