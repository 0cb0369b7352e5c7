/*
 * Settings row backed by an IPrefernceSettingItemPlugin. Before reading the plugin, the row points
 * it at this row's setting number from NaviSetting.pluginEntries. It then builds the second title
 * from the plugin's values for the default locale. Clicking records this row's tag in
 * NaviSetting.selectedTag and shows dialog id 9.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xmgd.plugin.interfaces.IPrefernceSettingItemPlugin;
import com.autonavi.xmgd.view.GDSystemConfigMenuItem;

import java.util.HashMap;
import java.util.Locale;

/**
 * 包含IPrefernceSettingItemPlugin接口的菜单项定义
 * 
 */
class PluginPreferenceItem extends GDSystemConfigMenuItem {
	private NaviSetting naviSetting;
	private IPrefernceSettingItemPlugin plugin;

	PluginPreferenceItem(NaviSetting naviSetting, String title,
			IPrefernceSettingItemPlugin plugin) {
		super(title);
		this.naviSetting= naviSetting;
		this.plugin = plugin;
	}

	@Override
	public int getItemValue() {
		return 0;
	}

	@Override
	public String getSecondTitle() {
		// The tag is this item's position in pluginEntries. Every tag from 0 upwards sets the
		// plugin's setting number.
		int pos = getTag();
		// A negative tag skips the update, so the plugin keeps the setting number it was last
		// given.
		if (pos >= 0) {
			plugin.setSettingNum(((Integer) ((HashMap) naviSetting.pluginEntries.get(pos)).get(
					"seting number")).intValue());
		}

		String secondTitle = "";
		String[] valsArray = plugin.getItemValuesArray(Locale.getDefault());
		if (valsArray != null && valsArray.length > 0) {
			int index = plugin.getIndex();
			if (plugin.getDialogType() == 3) {
				// 多选类型: index按位表示选中项, 判断是否选中多项并记录选中位的位置
				boolean ismultiple = false;
				// Worked example: index 4 is "100", giving one set bit at position 2 with
				// ismultiple false. Index 5 is "101", where the second '1' sets position 0 and
				// ismultiple before the loop breaks. Index 0 leaves position at -1.
				char[] bvalarray = Integer.toBinaryString(index)
						.toCharArray();
				int position = -1;
				int valcount = 0;
				for (int i = 0; i < bvalarray.length; i++) {
					if (bvalarray[i] == '1') {
						valcount++;
						position = bvalarray.length - 1 - i;
						if (valcount >= 2) {
							ismultiple = true;
							break;
						}
					}
				}
				secondTitle = plugin.getSecondTitle(ismultiple,
						position, Locale.getDefault());
			} else {
				// An out-of-range index leaves the second title empty.
				if (index >= 0 && index < valsArray.length) {
					secondTitle = valsArray[index];
				}
			}
		}

		return secondTitle;
	}

	@Override
	public String[] getTitleArray() {
		return null;
	}

	@Override
	public void onItemClick() {
		naviSetting.selectedTag = getTag();
		naviSetting.showDialog(9);
	}

	@Override
	public void setItemValue(int value) {

	}
}
