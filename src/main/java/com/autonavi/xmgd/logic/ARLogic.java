/*
 * Links navigation state to the AR plugin. The constructor registers ARBroadCastReceiver so
 * isAROpen follows the plugin's status. sendARBundle packs guidance values and the current zoom
 * view into a broadcast to the plugin's package, and destory unregisters the receiver.
 */
package com.autonavi.xmgd.logic;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.dto.GZoomObject;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.utility.Tool;
import com.plugin.installapk.zoomview.util.GZoomObjectDrawer;

/**
 * AR逻辑类.
 * 
 */
class ARLogic {

	final MapLogicImpl mapLogic;

	boolean isAROpen;

	ARBroadCastReceiver mReceiver;

	Context mContext;

	/**
	 * Records whether the last bundle had a zoom view. The status key is 0 when a zoom view first
	 * appears, 1 while it continues and 2 when there is none.
	 */
	private boolean hasZoomView;

	/**
	 * 构造函数, 注册AR状态广播
	 * */
	public ARLogic(MapLogicImpl instance, Context context) {
		mapLogic = instance;
		isAROpen = false;
		hasZoomView = false;
		mReceiver = new ARBroadCastReceiver(this);
		// The receiver is registered only for a non-null context; otherwise mContext stays null
		// and destory skips unregistering.
		mContext = null;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.autonavi.xmgd.plugin.action.ar.status");
		if (context != null) {
			mContext = context;
			mContext.registerReceiver(mReceiver, filter);
		}
	}

	/**
	 * 发送广播给Plu_AR插件
	 */
	final void sendARBundle(GManeuverInfo manerDataInfo, float speed) {
		
		Bundle arInfo = new Bundle();
		// With null guidance info, the bundle carries only the zoom view keys.
		if (manerDataInfo != null) {

			String nextRoadName = manerDataInfo.szNextRoadName;
			nextRoadName = Tool.replaceRoadName(nextRoadName);
			int remainDisPerRoad = manerDataInfo.nTotalRemainDis;
			int remainDisPerGuide = manerDataInfo.nNextDis;
			int typeOfCar = manerDataInfo.nTurnID;
			int allTime = manerDataInfo.nTotalArrivalTime;

			arInfo.putString("arinfo_next_road_name", nextRoadName);
			arInfo.putInt(  // 到下一引导点的距离
					"arinfo_next_road_dis", remainDisPerGuide);
			arInfo.putInt("arinfo_remin_dis",  // 到终点的距离
					remainDisPerRoad);
			// Speed is truncated to an int; the limit distance is always sent as 0.
			arInfo.putInt("arinfo_car_speed", (int) speed);
			arInfo.putInt("arinfo_limit_distance", 0);
			arInfo.putInt("arinfo_turn_id", typeOfCar);
			arInfo.putInt("arinfo_arrival_time", allTime);

		}

		/*
		 * 增加放大图
		 */
		if (RouteManager.getInstance() != null
				&& (true == RouteManager.getInstance().isCrossZoom())) {
			GZoomObject zoomViewObject = mapLogic.mNaviLogic
					.getZoomViewObject();
			if (zoomViewObject != null) {
				if(!hasZoomView) {
					/*
					 * 放大图首次出现
					 */
					arInfo.putInt("arinfo_zoomview_statu", 0);
				} else {
					arInfo.putInt("arinfo_zoomview_statu", 1);
				}

				GRect zoomViewRect = NaviSettings.getInstance().getZoomViewRect();
				// Without a zoom view rect no image is drawn or sent.
				if (zoomViewRect != null) {
					// The drawn image takes its size from the zoom view rect; for example, left 0
					// and right 400 give a width of 400.
					int width = zoomViewRect.right - zoomViewRect.left;
					int height = zoomViewRect.bottom - zoomViewRect.top;
					arInfo.putInt("arinfo_zoomview_width", width);
					arInfo.putInt("arinfo_zoomview_height", height);

					// 生成放大图并保存
					GZoomObjectDrawer zoomViewDrawer = new GZoomObjectDrawer(width, height);
					Bitmap zoomViewBitmap = zoomViewDrawer.getZoomViewBitmap(zoomViewObject);

					// The image URI is added only if storing the bitmap returns one.
					Uri imageUri = Tool.storeImage(zoomViewBitmap);
					if (imageUri != null) {
						arInfo.putString("arinfo_zoomview", imageUri.toString());
					}
				}
				// Set even when the rect is null, so the next bundle reports status 1.
				hasZoomView = true;
			} else {
				// 当前没有放大图
				arInfo.putInt("arinfo_zoomview_statu", 2);
				hasZoomView = false;
			}
		} else {	// 当前没有放大图
			arInfo.putInt("arinfo_zoomview_statu", 2);
			hasZoomView = false;
		}

		Intent intent = new Intent("com.autonavi.xmgd.plugin.action.ar.updateview");

		// Limits delivery to the named package.
		intent.setPackage("com.autonavi.xmgd.navigator.tob");

		intent.putExtras(arInfo);
		mapLogic.mAppContext.sendBroadcast(intent);

	}

	/**
	 * 释放资源前, 反注册(接收ArPlugin的广播)
	 */
	public void destory(Context context) {
		// The context argument is unused; the receiver is unregistered from the context it was
		// registered with.
		if (null != mContext) {
			mContext.unregisterReceiver(mReceiver);
		}
	}

	/**
	 * 判断是否在AR模式下. AR模式已经打开,返回 True, 反之， False
	 */
	public boolean isAROpen() {
		return isAROpen;
	}

}
