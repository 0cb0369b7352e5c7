package com.autonavi.xmgd.navigator;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.autonavi.xmgd.view.GDMenuItem;

import java.util.ArrayList;

/**
 * Builds the guide menu popup and shows it anchored on navButton.
 */
class GuideMenuPopup
{
    final MapFordGuide guide;
    ArrayList<GDMenuItem> menuItems;
    private PopupWindow popupWindow;

    GuideMenuPopup(MapFordGuide paramMapFordGuide)
    {
        this.guide = paramMapFordGuide;
        this.menuItems = new ArrayList();
    }

    /**
     * Each call appends all six items again; list order is both display order and click index.
     */
    public void buildMenuItems()
    {
        MenuFullViewItem localMenuFullViewItem = new MenuFullViewItem(this);
        localMenuFullViewItem.setTitleId(2131165627);
        localMenuFullViewItem.setDrawableName("menu_fullview");
        this.menuItems.add(localMenuFullViewItem);
        MenuRouteItem localMenuRouteItem = new MenuRouteItem(this);
        localMenuRouteItem.setTitleId(2131165628);
        localMenuRouteItem.setDrawableName("menu_route");
        this.menuItems.add(localMenuRouteItem);
        MenuSearchItem localMenuSearchItem = new MenuSearchItem(this);
        localMenuSearchItem.setTitleId(2131165629);
        localMenuSearchItem.setDrawableName("menu_serch");
        this.menuItems.add(localMenuSearchItem);
        MenuCameraItem localMenuCameraItem = new MenuCameraItem(this);
        localMenuCameraItem.setTitleId(2131165630);
        localMenuCameraItem.setDrawableName("menu_camer");
        this.menuItems.add(localMenuCameraItem);
        MenuSettingsItem localMenuSettingsItem = new MenuSettingsItem(this);
        localMenuSettingsItem.setTitleId(2131165347);
        localMenuSettingsItem.setDrawableName("menu_set");
        this.menuItems.add(localMenuSettingsItem);
        MenuExitAppItem localMenuExitAppItem = new MenuExitAppItem(this);
        localMenuExitAppItem.setTitleId(2131165289);
        localMenuExitAppItem.setDrawableName("menu_exit_app");
        this.menuItems.add(localMenuExitAppItem);
    }

    /**
     * Must run before showPopup, since popupWindow is only created here.
     */
    public void setupPopup()
    {
        View localView = LayoutInflater.from(this.guide).inflate(2130903134, null);
        this.popupWindow = new PopupWindow(this.guide);
        this.popupWindow.setContentView(localView);
        // -2 is WRAP_CONTENT, so the popup sizes itself to the list.
        this.popupWindow.setWidth(-2);
        this.popupWindow.setHeight(-2);
        // A background must be set for outside touches and back to dismiss the popup; this one is
        // transparent.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.popupWindow.setOutsideTouchable(true);
        // Focusable so the popup receives key events such as back.
        this.popupWindow.setFocusable(true);
        ListView localListView = (ListView)localView.findViewById(2131559047);
        localListView.setDivider(this.guide.getResources().getDrawable(2130838010));
        localListView.setDividerHeight(1);
        buildMenuItems();
        // Adapter and click listener share menuItems, so adapter position equals list index.
        GuideMenuAdapter localGuideMenuAdapter = new GuideMenuAdapter(this, this.guide, this.menuItems);
        localListView.setAdapter(localGuideMenuAdapter);
        GuideMenuItemClickListener localListViewItemClickListener = new GuideMenuItemClickListener(this);
        localListView.setOnItemClickListener(localListViewItemClickListener);
    }

    public void showPopup()
    {
        int i = this.guide.getResources().getDimensionPixelSize(2131361884);
        int j = this.guide.getResources().getDimensionPixelSize(2131361951);
        // The negative y offset lifts the popup above the anchor by the first dimension per item
        // plus the second once; e.g. 50 per item, 20 extra and 6 items gives -320.
        this.popupWindow.showAsDropDown(this.guide.navButton, 0, -j - i * this.menuItems.size());
    }
}
