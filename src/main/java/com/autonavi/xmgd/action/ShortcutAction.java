/*
 * Asks the home screen to add a shortcut for the selected POI by broadcasting the launcher's
 * install-shortcut intent. The shortcut opens Nothing with a NAVI: data URI built from the POI's
 * coordinates and name. Its label is a resource string plus the name, and it uses a fixed icon.
 * The end callback reports 1 once the broadcast has been sent.
 */
package com.autonavi.xmgd.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.navigator.Nothing;
import com.autonavi.xmgd.utility.Tool;

/**
 * 为POI生成桌面快捷方式
 */

public class ShortcutAction implements PoiOperation {
	
	
	private OperaListener listener;
	private boolean visible = true;

	@Override
	public boolean isRequiresSelection() {
		return false;
	}

	@Override
	public boolean isShownInMenu() {
		return true;
	}

	@Override
	public boolean isDangerous() {
		return false;
	}

	@Override
	public int getIcon(NaviPoi poi) {
		return -1;
	}

	@Override
	public int getLabelRes() {
		return R.string.menu_shortcut;
	}

	// 生成桌面快捷方式
	private void buildShortcut(NaviPoi info) {
		Context ctx = Tool.getTool().getApplicationContext();
		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		
		Tool.getTool();
		// The label is a space, the exclamation string, a space, then the POI name.
		String name = " " + Tool.getString(Tool.getTool().getApplicationContext(), R.string.exclamation) + " " + info.szName;
		
		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		shortcut.putExtra("duplicate", false); // 不允许重复创建

		Intent shortcutIntent = new Intent(ctx, Nothing.class);
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		// Scaled integer coordinates are divided by one million, so x = 116397000 becomes 116.397.
		double dGeoLongitude = info.Coord.x / 1000000.0;
		double dGeoLatitude = info.Coord.y / 1000000.0;
		// Fields are joined with commas and end with an empty fifth field, for example
		// NAVI:116.397,39.908,Name, with a trailing comma; a name that contains commas adds extra
		// fields.
		Uri data = Uri.parse("NAVI" + ":" + dGeoLongitude + "," + dGeoLatitude
				+ "," + info.szName + "," + "");
		shortcutIntent.setData(data);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

		// 快捷方式的图标
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
				ctx, R.drawable.ic_shortcut);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

		// The broadcast returns nothing, so the result 1 reported afterwards only means the
		// request was sent.
		ctx.sendBroadcast(shortcut);
	}

	@Override
	public void execute(PoiUnion union) {
		if (listener != null) {
			listener.onOperaStart(9);
		}
		if (union == null) {
			return;
		}
		
		NaviPoi poi = union.getPoi();
		if (poi == null) {
			return;
		}
		buildShortcut(poi);
		
		if (listener != null) {
			listener.onOperaEnd(9, 1);
		}
	}

	@Override
	public void setListener(OperaListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isEnabled() {
		return visible;
	}
}
