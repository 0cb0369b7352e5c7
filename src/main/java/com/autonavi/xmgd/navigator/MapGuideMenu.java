package com.autonavi.xmgd.navigator;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

	MapGuideMenu(MapGuideMode guideMode) {
		mode = guideMode;
		menuItems = new ArrayList<GDMenuItem>();
	}

	/**
	 * Switches the route cache to type 2 and stores up to seven journey POIs in it: the engine's
	 * current journey, read afresh (while guiding it starts at the car).
	 * getJourneyPois() must return at least seven entries, or the index 6 read throws.
	 */
	private void updateOverviewRoute(Bundle bundle)
	{
		RouteCache.getOrCreate(this.mode.getApplicationContext()).setType(2);
		RouteManager.getInstance().loadJourneyPoints();
		int slotCount = 7;
		NaviPoi[] journeyPois = RouteManager.getInstance().getJourneyPois();
		NaviPoi[] routes = new NaviPoi[slotCount];
		// If the last slot is empty, the cache gets seven null slots and no POI is copied.
		if (journeyPois[(slotCount - 1)] == null) {
			RouteCache.getInstance().setRoutes(routes);
			return;
		}
		for (int i = 0;; i++)
		{
			if (i >= slotCount)
			{
				RouteCache.getInstance().setRoutes(routes);
				return;
			}
			if (journeyPois[i] != null)
				routes[i] = journeyPois[i].copy();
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
      Bundle bundle = new Bundle();
      bundle.putBoolean("should_add_waypoint", false);
      bundle.putInt("current_show_item", 1);
      bundle.putBoolean("hide_setdest_view", true);
      PageStateManager.getInstance().setGuideBundle(null);
      updateOverviewRoute(bundle);
    }
	/**
	 * create the popup menu and add its items
	 */
	@SuppressWarnings("deprecation")
	public void showMenu() {
		View contentView = LayoutInflater.from(this.mode).inflate(
				R.layout.gd_menu_navi, null);
		this.popupWindow = new PopupWindow(this.mode);
		this.popupWindow.setContentView(contentView);
		// -2 is WRAP_CONTENT for both width and height.
		this.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A transparent background drawable is set so that outside touches can dismiss the popup.
		this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setFocusable(true);
		ListView listView = (ListView) contentView
				.findViewById(R.id.gdMenuNavi);
		listView.setDivider(mode.getResources().getDrawable(
				R.drawable.gd_menu_separator_white));

		listView.setDividerHeight(1);
		// Items are appended to menuItems and the list is never cleared, so each call adds six
		// more entries. The adapter and the click listener both read this same list.
		addMenuItems();

		listView.setAdapter(new MenuAdapter(this, this.mode,
				this.menuItems));

		// The click listener looks items up by row position, so list order is display order.
		listView.setOnItemClickListener(new MenuItemClickListener(this));
	}

	/**
	 * add items for menu
	 */
	public void addMenuItems() {
		GDMenuItem overviewItem = new OverviewMenuItem(this);
		overviewItem.setTitleId(R.string.main_menu_overview);
		overviewItem.setDrawableName("menu_fullview");
		this.menuItems.add(overviewItem);

		GDMenuItem waypointItem = new AddWaypointMenuItem(this);
		waypointItem.setTitleId(R.string.amap_drive_navi_addwaypoint);
		waypointItem.setDrawableName("menu_route");
		this.menuItems.add(waypointItem);

		GDMenuItem searchItem = new SearchAlongRouteMenuItem(this);
		searchItem.setTitleId(R.string.amap_drive_navi_search_along_route);
		searchItem.setDrawableName("menu_serch");
		this.menuItems.add(searchItem);

		GDMenuItem cameraItem = new AddCameraMenuItem(this);
		cameraItem.setTitleId(R.string.amap_drive_navi_add_camera);
		cameraItem.setDrawableName("menu_camer");
		this.menuItems.add(cameraItem);

		GDMenuItem settingItem = new SettingMenuItem(this);
		settingItem.setTitleId(R.string.gd_menu_setting);
		settingItem.setDrawableName("menu_set");
		this.menuItems.add(settingItem);

		GDMenuItem exitItem = new ExitMenuItem(this);
		exitItem.setTitleId(R.string.exit_navigator);
		exitItem.setDrawableName("menu_exit_app");
		this.menuItems.add(exitItem);
	}

	/**
	 * show the menu above the menu button
	 */
	public void positionMenu() {
		Resources resources = mode.getResources();
		int itemHeightHalf = resources
				.getDimensionPixelSize(R.dimen.menu_item_height_half_px);
		int rowPadding = resources
				.getDimensionPixelSize(R.dimen.amap_menu_row_padding_px);
		int menuOffset = resources.getDimensionPixelSize(R.dimen.menu_offset_y);
		// 1 is Configuration.ORIENTATION_PORTRAIT.
		if (this.mode.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Shifts the popup up by half the item height per item plus padding. For example,
			// itemHeightHalf=30, 6 items and rowPadding=10 give a y offset of -190.
			this.popupWindow.showAsDropDown(this.mode.menuButton, 0,
					0 - itemHeightHalf * this.menuItems.size() - rowPadding);
			return;
		} else {
			int mapRight = this.mode.findViewById(R.id.map_main).getRight();
			WindowManager windowManager = (WindowManager) this.mode
					.getSystemService("window");
			int displayWidth = windowManager.getDefaultDisplay().getWidth();
			int menuWidth = (int) this.mode.getResources().getDimension(
					R.dimen.menu_width_55_79_480);

			// Caps the upward shift at the display height. For example, height 400 with
			// itemsHeight=6*80=480 uses 400.
			int upwardShift = windowManager.getDefaultDisplay().getHeight();
			int itemsHeight = itemHeightHalf * this.menuItems.size();
			// the menu is at most as high as the screen
			if (upwardShift >= itemsHeight)
				upwardShift = itemsHeight;
			// The x offset is the button width minus menu_offset_y in pixels.
			this.popupWindow.showAsDropDown(this.mode.menuButton, 0 - menuOffset
					+ this.mode.menuButton.getWidth(), 0 - upwardShift - rowPadding);
			return;
		}
	}
}
