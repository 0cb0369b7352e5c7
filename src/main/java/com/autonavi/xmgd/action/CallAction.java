/*
 * Builds a call intent for the selected POI's phone number and hands it to the listener to start.
 * Numbers of 7 to 10 characters get an area prefix looked up from the POI's coordinates. A POI
 * with no number shows a toast instead. The listener, if set, brackets the work with start and end
 * callbacks that all use the same operation code.
 */
package com.autonavi.xmgd.action;

import android.content.Intent;
import android.net.Uri;

import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;

/**
 * 拨打POI的电话
 */

public class CallAction implements PoiOperation {
	
	/**
	 * Receiver for every callback; each use is null-checked, so execute runs without one but then
	 * starts nothing.
	 */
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
		return R.drawable.ic_menu_call;
	}

	@Override
	public int getLabelRes() {
		return R.string.menu_call;
	}

	@Override
	public void execute(PoiUnion union) {
		if (listener != null) {
			listener.onOperaStart(17);
		}
		if (union == null) {
			return;
		}
		
		NaviPoi poi = union.getPoi();
		
		if (poi.szTel != null) {
			String uri = poi.szTel;
			// 7到10位的号码前加上区号
			if (poi.szTel.length() < 11 && poi.szTel.length() >= 7) {
				// The length test is on the raw string: an 8-character number such as 12345678
				// gets the prefix, while an 11-character one is dialled unchanged.
				uri = PoiManager.getInstance().getAdareaTel(poi.Coord.x, poi.Coord.y) + poi.szTel;
			}
			// ACTION_CALL places the call directly instead of opening the dialer, with the number
			// appended to the tel: scheme as a plain string.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + uri));
			if (listener != null) {
				listener.doStartActivity(17, intent);
			}
		} else {
			if (listener != null) {
				listener.showToast(R.string.tips_call_noAvailable);
			}
		}
		
		if (listener != null) {
			// Result 0 is reported whether a call intent was started or the no-number toast was
			// shown.
			listener.onOperaEnd(17, 0);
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
