/*
 * Opens the favorite editor for a point, but only when that point counts as one of the current
 * user's favorites. A PoiInfo goes to the editor directly, while any other point is first
 * converted and then checked with isFavorite. In both cases the intent carries the PoiInfo under
 * FAVORITE_DATA and is started by the listener. Type 10 ends with 1 when the editor was requested
 * and 0 otherwise.
 */
package com.autonavi.xmgd.action;

import android.content.Intent;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.navigator.FavoriteEdit;
import com.autonavi.xmgd.navigator.R;
import com.autonavi.xmgd.utility.Tool;

/** @brief POI收藏编辑操作 */
public class FavoriteEditAction implements PoiOperation {
	private OperaListener listener;
	private boolean enabled = true;

	/**
	 * 获取图标
	 * 
	 * @return 图标资源
	 */
	@Override
	public int getIcon(NaviPoi poi) {
		return R.drawable.menu_icon_fav_day;
	}

	/**
	 * 执行操作
	 * 
	 * @param value
	 *            POI数据
	 */
	@Override
	public void execute(PoiUnion value) {
		if (listener != null) {
			listener.onOperaStart(10);
		}

		boolean succ = false;
		if (value != null) {
			NaviPoi poi = value.getPoi(); // 获取POI

			PoiInfo poiInfo;
			// A PoiInfo skips the isFavorite lookup entirely and is counted as a success.
			if (poi instanceof PoiInfo) {
				// 如果已收藏
				poiInfo = (PoiInfo) poi;
				Intent intent = new Intent(Tool.getTool().getApplicationContext(),
						FavoriteEdit.class);
				intent.putExtra("FAVORITE_DATA", poiInfo);
				if (listener != null) {
					listener.doStartActivity(10, intent);
				}
				succ = true;
			} else {
				// 已在收藏夹中才进入编辑
				poiInfo = PoiInfo.fromPoiBase(poi);
				// When the converted point is not a favorite, no intent is built, no toast is
				// shown and the end result is 0.
				succ = PoiManager.getInstance().isFavorite(poiInfo,
						NaviApplication.userid);
				if (succ) {
					Intent intent = new Intent(Tool.getTool().getApplicationContext(),
							FavoriteEdit.class);
					intent.putExtra("FAVORITE_DATA", poiInfo);
					if(listener!=null)
					{
					    listener.doStartActivity(10, intent);
					}
				}
			}

			if (listener != null) {
				listener.onOperaEnd(10,
						(succ ? 1
								: 0));
			}
		}
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 *            监听器
	 */
	@Override
	public void setListener(OperaListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isRequiresSelection() {
		return false;
	}
	@Override
	public boolean isShownInMenu(){
		return false;
	}

	@Override
	public boolean isDangerous() {
		return false;
	}

	@Override
	public int getLabelRes() {
		return R.string.opera_favorite_edit;
	}
	
	@Override
    public boolean isEnabled() {
        return enabled;
    }
}
