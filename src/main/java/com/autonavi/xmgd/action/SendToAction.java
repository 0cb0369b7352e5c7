/*
 * Passes the selected POI to SharePosition together with the application context and three null
 * arguments. The call is wrapped in start and end callbacks under code 16, with result 0.
 */
package com.autonavi.xmgd.action;

import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.share.SharePosition;
import com.autonavi.xmgd.utility.Tool;

/**
 * 发送POI位置
 */

public class SendToAction implements PoiOperation {
	
	private OperaListener listener;
	private boolean visible = true;

	@Override
	public boolean isRequiresSelection() {
		return true;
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
		return R.drawable.ic_menu_send_to;
	}

	@Override
	public int getLabelRes() {
		return R.string.menu_send_to;
	}

	@Override
	public void execute(PoiUnion union) {
		if (listener != null) {
			listener.onOperaStart(16);
		}
		if (union == null) {
			return;
		}
		
		NaviPoi poi = union.getPoi();
		// getPoi yields null for a union with no valid selection, and that value is forwarded to
		// share unchanged.
		SharePosition.getInstance().share(Tool.getTool().getApplicationContext(), poi, null, null, null);
		
		if (listener != null) {
			listener.onOperaEnd(16, 0);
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
