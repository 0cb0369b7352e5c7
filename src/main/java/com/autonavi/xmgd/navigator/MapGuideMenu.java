package com.autonavi.xmgd.navigator;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.controls.RouteCache;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.view.GDMenuItem;

import java.util.ArrayList;

/**
 * menu for map guide mode
 * 
 */
class MapGuideMenu {
	final MapGuideMode mode;
	ArrayList<GDMenuItem> menuItems;
	PopupWindow popupWindow;

	MapGuideMenu(MapGuideMode localGuideMode) {
		mode = localGuideMode;
		menuItems = new ArrayList<GDMenuItem>();
	}

	/**
	 * Switches the route cache to type 2 and stores up to seven journey POIs in it: the engine's
	 * current journey, read afresh (while guiding it starts at the car).
	 * getJourneyPois() must return at least seven entries, or the index 6 read throws.
	 */
	private void updateOverviewRoute(Bundle localBundle)
	{
		RouteCache.getOrCreate(this.mode.getApplicationContext()).setType(2);
		RouteManager.getInstance().loadJourneyPoints();
		int k = 7;
		NaviPoi[] arrayOfNaviPoi1 = RouteManager.getInstance().getJourneyPois();
		NaviPoi[] arrayOfNaviPoi2 = new NaviPoi[k];
		// If the last slot is empty, the cache gets seven null slots and no POI is copied.
		if (arrayOfNaviPoi1[(k - 1)] == null) {
			RouteCache.getInstance().setRoutes(arrayOfNaviPoi2);
			return;
		}
		for (int i = 0;; i++)
		{
			if (i >= k)
			{
				RouteCache.getInstance().setRoutes(arrayOfNaviPoi2);
				return;
			}
			if (arrayOfNaviPoi1[i] != null)
				arrayOfNaviPoi2[i] = arrayOfNaviPoi1[i].copy();
		}
	}
    /**
     * Logs two waypoint events, clears the guide bundle, then rebuilds the route cache for the
     * overview.
     */
    final void openSetWaypointView()
    {
      ThirdPartyStastics.onEvent("Overview_Set_Waypoint");
      ThirdPartyStastics.onEvent("Set_Waypoint_Overview_AddWaypoint");
      Bundle localBundle = new Bundle();
      localBundle.putBoolean("should_add_waypoint", false);
      localBundle.putInt("current_show_item", 1);
      localBundle.putBoolean("hide_setdest_view", true);
      PageStateManager.getInstance().setGuideBundle(null);
      updateOverviewRoute(localBundle);
    }
	/**
	 * create the popup menu and add its items
	 */
	@SuppressWarnings("deprecation")
	public void showMenu() {
		View k = LayoutInflater.from(this.mode).inflate(
				R.layout.gd_menu_navi, null);
		this.popupWindow = new PopupWindow(this.mode);
		this.popupWindow.setContentView(k);
		// -2 is WRAP_CONTENT for both width and height.
		this.popupWindow.setWidth(-2);
		this.popupWindow.setHeight(-2);
		// A transparent background drawable is set so that outside touches can dismiss the popup.
		this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setFocusable(true);
		ListView localListView = (ListView) k
				.findViewById(R.id.gdMenuNavi);
		localListView.setDivider(mode.getResources().getDrawable(
				R.drawable.gd_menu_separator_white));

		localListView.setDividerHeight(1);
		// Items are appended to menuItems and the list is never cleared, so each call adds six
		// more entries. The adapter and the click listener both read this same list.
		addMenuItems();

		localListView.setAdapter(new MenuAdapter(this, this.mode,
				this.menuItems));

		// The click listener looks items up by row position, so list order is display order.
		localListView.setOnItemClickListener(new MenuItemClickListener(this));
	}

	/**
	 * add items for menu
	 */
	public void addMenuItems() {
		GDMenuItem localGDMenuItem1 = new OverviewMenuItem(this);
		localGDMenuItem1.setTitleId(R.string.main_menu_overview);
		localGDMenuItem1.setDrawableName("menu_fullview");
		this.menuItems.add(localGDMenuItem1);

		GDMenuItem localGDMenuItem2 = new AddWaypointMenuItem(this);
		localGDMenuItem2.setTitleId(R.string.amap_drive_navi_addwaypoint);
		localGDMenuItem2.setDrawableName("menu_route");
		this.menuItems.add(localGDMenuItem2);

		GDMenuItem localGDMenuItem3 = new SearchAlongRouteMenuItem(this);
		localGDMenuItem3.setTitleId(R.string.amap_drive_navi_search_along_route);
		localGDMenuItem3.setDrawableName("menu_serch");
		this.menuItems.add(localGDMenuItem3);

		GDMenuItem localGDMenuItem4 = new AddCameraMenuItem(this);
		localGDMenuItem4.setTitleId(R.string.amap_drive_navi_add_camera);
		localGDMenuItem4.setDrawableName("menu_camer");
		this.menuItems.add(localGDMenuItem4);

		GDMenuItem localGDMenuItem5 = new SettingMenuItem(this);
		localGDMenuItem5.setTitleId(R.string.gd_menu_setting);
		localGDMenuItem5.setDrawableName("menu_set");
		this.menuItems.add(localGDMenuItem5);

		GDMenuItem localGDMenuItem6 = new ExitMenuItem(this);
		localGDMenuItem6.setTitleId(R.string.exit_navigator);
		localGDMenuItem6.setDrawableName("menu_exit_app");
		this.menuItems.add(localGDMenuItem6);
	}

	/**
	 * show the menu above the menu button
	 */
	public void positionMenu() {
		Resources localResources = mode.getResources();
		int i = localResources
				.getDimensionPixelSize(R.dimen.menu_item_height_half_px);
		int j = localResources
				.getDimensionPixelSize(R.dimen.amap_menu_row_padding_px);
		int k = localResources.getDimensionPixelSize(R.dimen.menu_offset_y);
		// 1 is Configuration.ORIENTATION_PORTRAIT.
		if (this.mode.getResources().getConfiguration().orientation == 1) {
			// Shifts the popup up by half the item height per item plus padding. For example,
			// i=30, 6 items and j=10 give a y offset of -190.
			this.popupWindow.showAsDropDown(this.mode.menuButton, 0,
					0 - i * this.menuItems.size() - j);
			return;
		} else {
			int m = this.mode.findViewById(R.id.map_main).getRight();
			WindowManager localWindowManager = (WindowManager) this.mode
					.getSystemService("window");
			int n = localWindowManager.getDefaultDisplay().getWidth();
			int i1 = (int) this.mode.getResources().getDimension(
					R.dimen.menu_width_55_79_480);

			// Caps the upward shift at the display height. For example, height 400 with
			// i3=6*80=480 uses 400.
			int i2 = localWindowManager.getDefaultDisplay().getHeight();
			int i3 = i * this.menuItems.size();
			// the menu is at most as high as the screen
			if (i2 >= i3)
				i2 = i3;
			// The x offset is the button width minus menu_offset_y in pixels.
			this.popupWindow.showAsDropDown(this.mode.menuButton, 0 - k
					+ this.mode.menuButton.getWidth(), 0 - i2 - j);
			return;
		}
	}
}
