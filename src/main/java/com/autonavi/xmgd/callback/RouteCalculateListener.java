package com.autonavi.xmgd.callback;

import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;

/** 路线计算监听 */
public interface RouteCalculateListener {

	/**
	 * 路径规划完毕，已经计算出路线，callback会在此时执行
	 * 
	 * @param status
	 *            路径规划结果，如果是路线计算是成功，则值为GStatus.GD_ERR_OK
	 * @param type
	 *            路线计算完成后，通过此参数可知改路线是哪种计算方式
	 */
	public void onRouteCalculated(GStatus status, GCalRouteType type);
}
