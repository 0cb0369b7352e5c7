package com.plugin.installapk.newrttc_v2;

import com.autonavi.trafficradar.IFrameForTrafficRadar;
import com.autonavi.trafficradar.TrafficRadar;

/**
 * TrafficRadar的回调框架：把初始化结果和无数据应答转给InitCallBack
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
		mInitCallBack.onInitSucceed(bSucceed);
	}

	@Override
	public void onNotData()
	{
		mInitCallBack.onNotData();
	}
}
