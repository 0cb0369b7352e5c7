/*
 * Menu item for the MAP_VIEW_MODE setting. A click flips the value between 0 and 1 and stores the
 * item's index in setting.items as OnClickTime. The subtitle shows the matching name from a string
 * array. getItemValue and setItemValue read and write the same setting, so the adapter and a click
 * act on one stored value.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

class OptionMenuItem extends GDSystemConfigMenuItem {
    
    private NaviSetting setting;
    
    OptionMenuItem(NaviSetting setting, String title) {
        super(title);
        this.setting = setting;
    }
    
    @Override
    public void onItemClick() {
        int mapViewMode = NaviSettings.getInstance().getSettingValue(NaviSettings.MAP_VIEW_MODE);
        // Any value other than 0, whether 1 or something unexpected, becomes 0, so an unexpected
        // stored value is reset to 0 by the next click.
        switch (mapViewMode) {
        case 0:
            mapViewMode = 1;
            break;
        case 1:
        default:
            mapViewMode = 0;
            break;
        }
        setMapViewMode(mapViewMode);
        // This is -1 when this item is not in items.
        setting.OnClickTime = setting.items.indexOf(this);
    }
    
    @Override
    public String getSecondTitle() {
        int mapViewMode = NaviSettings.getInstance().getSettingValue(NaviSettings.MAP_VIEW_MODE);
        // Starts empty, so a mode other than 0 or 1 shows a blank subtitle and never indexes the
        // array with that value.
        String mapViewModeStr = "";
        String[] mapViewModes = setting.getResources().getStringArray(2131099657);
        switch (mapViewMode) {
        case 0:
            mapViewModeStr = mapViewModes[0];
            break;
        case 1:
            mapViewModeStr = mapViewModes[1];
            break;
        }
        return mapViewModeStr;
    }
    
    private void setMapViewMode(int mode) {
        NaviSettings.getInstance().setSetting(NaviSettings.MAP_VIEW_MODE, mode);
    }

	@Override
	public String[] getTitleArray() {
		return null;
	}

	@Override
	public int getItemValue() {
		return NaviSettings.getInstance().getSettingValue(NaviSettings.MAP_VIEW_MODE);
	}

	@Override
	public void setItemValue(int selectedId) {
		NaviSettings.getInstance().setSetting(NaviSettings.MAP_VIEW_MODE, selectedId);
	}
}
