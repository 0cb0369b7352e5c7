/*
 * Builds and shows the guide screen's drop-down menu. setupPopup inflates the menu layout into a
 * focusable popup window, fills menuItems through buildMenuItems, and attaches an adapter and a
 * click listener to the list. showPopup then opens the window above the guide screen's navButton.
 * setupPopup must run before showPopup, because the window is created only there. Each call to
 * setupPopup appends six more items to the same list.
 */
package com.autonavi.xmgd.navigator;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.autonavi.xmgd.view.GDMenuItem;

import java.util.ArrayList;

class GuideMenuPopup
{
    /**
     * The adapter reads resources through this field, and showPopup uses it to find the anchor
     * button.
     */
    final MapFordGuide guide;
    /**
     * Package-visible so the click listener can map a row position to its item; the list order is
     * the on-screen order.
     */
    ArrayList<GDMenuItem> menuItems;
    private PopupWindow popupWindow;

    GuideMenuPopup(MapFordGuide fordGuide)
    {
        this.guide = fordGuide;
        this.menuItems = new ArrayList();
    }

    /**
     * The order of the adds here fixes the row order. showPopup uses the resulting count to place
     * the window. Each item gets a title string and a drawable name.
     */
    public void buildMenuItems()
    {
        MenuFullViewItem fullViewItem = new MenuFullViewItem(this);
        fullViewItem.setTitleId(R.string.map_toolbar_navi_wholeview);
        fullViewItem.setDrawableName("menu_fullview");
        this.menuItems.add(fullViewItem);
        MenuRouteItem routeItem = new MenuRouteItem(this);
        routeItem.setTitleId(R.string.map_toolbar_navi_resetroute);
        routeItem.setDrawableName("menu_route");
        this.menuItems.add(routeItem);
        MenuSearchItem searchItem = new MenuSearchItem(this);
        searchItem.setTitleId(R.string.map_toolbar_navi_searchroute);
        searchItem.setDrawableName("menu_serch");
        this.menuItems.add(searchItem);
        MenuCameraItem cameraItem = new MenuCameraItem(this);
        cameraItem.setTitleId(R.string.map_toolbar_navi_adddsp);
        cameraItem.setDrawableName("menu_camer");
        this.menuItems.add(cameraItem);
        MenuSettingsItem settingsItem = new MenuSettingsItem(this);
        settingsItem.setTitleId(R.string.title_systemconfig);
        settingsItem.setDrawableName("menu_set");
        this.menuItems.add(settingsItem);
        MenuExitAppItem exitAppItem = new MenuExitAppItem(this);
        exitAppItem.setTitleId(R.string.mainmenu_exitapp);
        exitAppItem.setDrawableName("menu_exit_app");
        this.menuItems.add(exitAppItem);
    }

    public void setupPopup()
    {
        View contentView = LayoutInflater.from(this.guide).inflate(R.layout.navi_menu, null);
        this.popupWindow = new PopupWindow(this.guide);
        this.popupWindow.setContentView(contentView);
        this.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable is set together with outside-touchable and focusable,
        // so that a touch outside the window or the back key can dismiss it.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setFocusable(true);
        ListView listView = (ListView)contentView.findViewById(R.id.navi_menu_list);
        listView.setDivider(this.guide.getResources().getDrawable(R.drawable.listview_line_color));
        listView.setDividerHeight(1);
        buildMenuItems();
        GuideMenuAdapter adapter = new GuideMenuAdapter(this, this.guide, this.menuItems);
        listView.setAdapter(adapter);
        GuideMenuItemClickListener itemClickListener = new GuideMenuItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    public void showPopup()
    {
        int itemHeight = this.guide.getResources().getDimensionPixelSize(R.dimen.listview_singleitem_height);
        int extraHeight = this.guide.getResources().getDimensionPixelSize(R.dimen.map_toolbar_simulate_height);
        // The negative y offset moves the window from below navButton to above it, by the menu's
        // height plus a toolbar height. For example, with 6 items, 60 px rows and an 80 px extra
        // height, the offset is -80 - 6*60 = -440 px.
        this.popupWindow.showAsDropDown(this.guide.navButton, 0, -extraHeight - itemHeight * this.menuItems.size());
    }
}
