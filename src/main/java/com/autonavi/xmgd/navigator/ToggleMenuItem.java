/*
 * Menu item for the MAP_CONTENT setting. A click flips the value between 0 and 1 and records the
 * item's index in setting.items as OnClickTime. The subtitle picks entry 0 or 1 of a string array.
 * getItemValue and setItemValue read and write the same setting, so the adapter's selector and a
 * click act on one stored value.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

class ToggleMenuItem extends GDSystemConfigMenuItem {
    
    private NaviSetting setting;
    
    ToggleMenuItem(NaviSetting setting, String title) {
        super(title);
        this.setting = setting;
    }
    
    @Override
    public void onItemClick() {
        int mapContent = NaviSettings.getInstance().getSettingValue(NaviSettings.MAP_CONTENT);
        // Every value other than 0 falls through to 0, so an unexpected stored value is reset by
        // the next click.
        switch (mapContent) {
        case 0:
            mapContent = 1;
            break;
        case 1:
        default:
            mapContent = 0;
            break;
        }
        setMapContent(mapContent);
        // This stores the item's index in items, or -1 if the item is absent.
        setting.OnClickTime = setting.items.indexOf(this);
    }
    
    @Override
    public String getSecondTitle() {
        int mapContent = NaviSettings.getInstance().getSettingValue(NaviSettings.MAP_CONTENT);
        String[] mapContents = setting.getResources().getStringArray(2131099657);
        // Any value other than 1 shows entry 0, so the subtitle never indexes beyond the second
        // entry.
        switch (mapContent) {
        case 1:
            return mapContents[1];
        case 0:
        default:
            return mapContents[0];
        }
    }
    
    private void setMapContent(int content) {
        NaviSettings.getInstance().setSetting(NaviSettings.MAP_CONTENT, content);
    }

	@Override
	public String[] getTitleArray() {
		return null;
	}

	@Override
	public int getItemValue() {
		return NaviSettings.getInstance().getSettingValue(NaviSettings.MAP_CONTENT);
	}

	@Override
	public void setItemValue(int selectedId) {
		NaviSettings.getInstance().setSetting(NaviSettings.MAP_CONTENT, selectedId);
	}
}
