package com.autonavi.xmgd.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.RouteCache;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.service.control.NaviBinder;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the route and guidance tests share: the engine started the way the app's NaviBinder does,
 * the app's Map controller, a route planned on NavigatorEx, and following the screens that the app
 * starts.
 */
public final class RouteRig {
	final Application app = RuntimeEnvironment.getApplication();
	ActivityController<Map> map;
	private final NaviBinder binder;

	public RouteRig(File navidata) {
		NaviApplication.NAVIDATA = navidata.getPath() + "/";
		Tool.getTool().setApplicationContext(app); // as the launcher screen (Warn) does
		binder = new NaviBinder(app);
		binder.initEngine();
	}

	/** Ends what the app started, so the next test starts the engine afresh. */
	public void release() {
		if (MapLogicImpl.shareInstance() != null) {
			MapLogicImpl.shareInstance().finish(app);
		}
		RouteCache.reset();
		binder.release();
	}

	/** Runs the main looper while the engine's route thread answers. */
	static void settle() {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	static NaviPoi point(String name, int x, int y) {
		NaviPoi poi = new NaviPoi(new GCoord(x, y));
		poi.szName = name;
		return poi;
	}

	/** Opens the map controller; it starts the browse screen first. */
	public void openMap() {
		map = Robolectric.buildActivity(Map.class, new Intent(app, Map.class)).setup();
		while (shadowOf(app).getNextStartedActivity() != null) {
			// drop the browse screen the map opens on its own
		}
	}

	/** NavigatorEx with a destination left in the route cache by a picker page. */
	NavigatorEx openPlanner(NaviPoi destination) {
		NaviPoi[] routes = new NaviPoi[7];
		routes[6] = destination;
		return openPlanner(routes);
	}

	/** NavigatorEx with the route points (slot 0 start, 1 to 5 via, 6 destination) in the cache. */
	NavigatorEx openPlanner(NaviPoi[] routes) {
		RouteCache.getOrCreate(app).setRoutes(routes);
		return Robolectric.buildActivity(NavigatorEx.class, new Intent(app, NavigatorEx.class)).setup().get();
	}

	/** Plans a route to the destination; returns the intent NavigatorEx hands to the map. */
	public Intent planRoute(NaviPoi destination) {
		NaviPoi[] routes = new NaviPoi[7];
		routes[6] = destination;
		return planRoute(routes);
	}

	/** Plans a route through the points (slot 1 to 5 via, 6 destination). */
	Intent planRoute(NaviPoi[] routes) {
		NavigatorEx page = openPlanner(routes);
		page.headerView.findViewById(R.id.savemapview).performClick();
		settle();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertNotNull("route calculated", next);
		return next;
	}

	/** Hands an intent to the map controller and opens the screen it starts. */
	public <T extends Activity> T follow(Intent toMap, Class<T> screen) {
		map.newIntent(toMap);
		settle();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return open(next, screen);
	}

	<T extends Activity> T open(Intent intent, Class<T> screen) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	public Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}
}
