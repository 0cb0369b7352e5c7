/*
 * On a deviation callback it first tells DrivingRecordLogic to record the yaw. Then, only when TTS
 * is ready, it counts a recalculation in third-party statistics and enqueues a spoken
 * recalculation notice. The notice text is loaded from the resources of the held RouteManager's
 * context.
 */
package com.autonavi.xmgd.callback;

import com.autonavi.xm.navigation.engine.INaviBL.IDeviateCallback;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.voice.TtsItem;
import com.autonavi.xmgd.voice.TtsManager;
import com.meltadex.tts.TtsService;

/**
 * 偏航后回调类
 * 
 */
class DeviateNotifier implements IDeviateCallback
{
	/**
	 * 路线计算对象
	 */
	private RouteManager calcResult;

	/**
	 * 回调通知设置对象
	 * 
	 * @param result
	 *            路线计算对象
	 */
	DeviateNotifier(RouteManager result)
	{
		// The RouteManager must be non-null: onDeviate reads its context whenever TTS is ready.
		this.calcResult = result;
	}
	
	/**
	 * 偏航后回调函数
	 */
	public void onDeviate()
	{
		//告诉drivingrecord，偏航了
		DrivingRecordLogic.getInstance().recordYaw();
		
		// 判断tts是否已就绪
		if (TtsService.isReady())
		{
			//第三方统计
			ThirdPartyStastics.getInstance().addRecaculateTime();
			
			// tts播放对象
			TtsItem tts = new TtsItem();
			tts.priority = 0;
			// 语音类型
			tts.kind = 0;
			// 重新计算
			tts.text = calcResult.context.getResources().getString(R.string.gd_remove_over_and_recacl);
			// tts播放
			TtsManager.getInstance().enqueue(tts);
		}
	}

}
