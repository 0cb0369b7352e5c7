package com.autonavi.xmgd.callback;

import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.routerecord.RouteCache;
import com.autonavi.xmgd.utility.Tool;

/**
 * 路线计算结果的回调通知类
 * 
 */
class RouteResultNotifier implements Runnable
{
	/**
	 * 路线计算对象
	 */
	private RouteManager calcResult;
	
	/**
	 * 回调通知设置对象
	 * @param result 路线计算对象
	 */
	RouteResultNotifier(RouteManager result)
	{
		// Only the status, route type and listener list of this manager are read, and they are
		// read when run executes, not when this notifier is built.
		this.calcResult = result;
	}
	
	/**
	 * 执行回调操作
	 */
	public void run()
	{
		//若路线计算成功，保存连续路线
		if (calcResult.lastStatus == GStatus.GD_ERR_OK &&
			calcResult.routeType == GCalRouteType.GROU_CAL_MULTI)
		{
			//启动记录GPS轨迹功能
			DrivingRecordLogic.getInstance().startRecordGps();

			// The continuous route is saved only after a successful multi-route calculation, and
			// only when a route cache instance exists.
			if (RouteCache.getInstance() != null)
			{				
				RouteCache.getInstance().saveContinueRoute();
			}
		}
		
		// 若路线计算成功
		if (calcResult.lastStatus == GStatus.GD_ERR_OK // 计算成功
			&& Tool.isRecCalRoute(calcResult.routeType)) // 是推荐路线
		{
			// Guidance is started before any listener is called back.
			RouteManager.getInstance().startGuide();
		}

		// 通知所有监听者的回调函数
		// A copy, since a listener may remove itself (a page that finishes on the result).
		for (RouteCalculateListener listener : new java.util.ArrayList<RouteCalculateListener>(calcResult.routeListeners))
		{
			// Every listener is called, whether the calculation succeeded or failed.
			listener.onRouteCalculated(calcResult.lastStatus, calcResult.routeType);
		}
	}
}
