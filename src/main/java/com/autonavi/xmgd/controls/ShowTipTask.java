/*
 * One-shot task that shows the tip currently held by mapLogic; it does nothing when mapLogic or
 * the tip is null, and it does not reschedule itself.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.favorite.NaviPoi;

/**
 * Tip信息显示刷新任务
 *
 */
class ShowTipTask implements Runnable{
	
	/**地图显示的Activity*/
	private GDMapActivity activity;
	
	/**
	 * 构造器
	 * @param activity 地图显示的Activity
	 */
	ShowTipTask(GDMapActivity activity){
		this.activity = activity;
	}
	
	public void run(){
		if (activity.mapLogic != null) {
			NaviPoi tip = activity.mapLogic.getShowingTip();
			if ( tip != null ){
				activity.showTipAndFillName(tip);
			}
		}
	}

}
