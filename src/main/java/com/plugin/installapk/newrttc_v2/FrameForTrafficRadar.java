/*
 * Adapts the TrafficRadar callback interface to the plugin's own objects. Traffic reports go to
 * the listener, and the initialisation result and the no-report, failure and no-data events go to
 * the init callback. Neither target is checked for null, so both must be supplied.
 */
package com.plugin.installapk.newrttc_v2;

import com.autonavi.trafficradar.IFrameForTrafficRadar;
import com.autonavi.trafficradar.TrafficRadar;

/**
 * TrafficRadar的回调框架：路况播报转给TrafficRadarListener，初始化结果和其余应答转给InitCallBack
 */
public class FrameForTrafficRadar implements IFrameForTrafficRadar
{
	final TrafficRadarListener mListener;
	final TrafficRadar mTrafficRadar;
	final InitCallBack mInitCallBack;

	public FrameForTrafficRadar(TrafficRadarListener listener, TrafficRadar trafficRadar, InitCallBack initCallBack)
	{
		mListener = listener;
		mTrafficRadar = trafficRadar;
		mInitCallBack = initCallBack;
	}

	@Override
	public void onInitSucceed(boolean bSucceed)
	{
		// The success flag is passed through unchanged; failure is not handled here.
		mInitCallBack.onInitSucceed(bSucceed);
	}

	@Override
	public void onReport(String content)
	{
		mListener.onReport(content);
	}

	@Override
	public void onNoReport(String content)
	{
		mInitCallBack.onNoReport(content);
	}

	@Override
	public void onRequestFail()
	{
		mInitCallBack.onRequestFail();
	}

	@Override
	public void onNotData()
	{
		mInitCallBack.onNotData();
	}
}
