package com.autonavi.xmgd.controls;

import android.view.View;

import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.callback.NaviSettings;

/**
 * 高速图层按钮监听
 *
 */
class HighWayButtonListener implements View.OnClickListener{
	
	/**地图显示的Activity*/
	private GDMapActivity activity;
	
	/**
	 * 构造器
	 * @param activity 地图显示的Activity
	 */
	HighWayButtonListener(GDMapActivity activity){
		this.activity = activity;
	}
	
	/**
	 * 处理点高速图层显示按钮点击事件
	 * @param v 点击的View
	 */
	public void onClick(View v) {
		//高速图层
		if(MapLogicImpl.shareInstance()!=null)
			MapLogicImpl.shareInstance().getmHighWay().setHighWayVisiblity(true);;
		// The button hides once clicked, whether or not MapLogicImpl existed; settings are then
		// saved and the map repainted so the layer state shows.
		activity.highWayButton.setVisibility(View.INVISIBLE);
		//save high way visibility
		NaviSettings.getInstance().saveConfig();
		//需要重新刷新图层状态
		NaviLogic.shareInstance().repaintMap();
	}
}
