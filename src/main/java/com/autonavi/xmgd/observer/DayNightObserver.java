/*
 * Tracks whether the clock falls inside the configured day range and reports changes between day
 * (0) and night (1) to a single listener. initInstance must run once with a Context before
 * getInstance returns non-null. release stops the timer, unregisters the receiver and clears the
 * instance. A minute timer and the time and time-zone change broadcasts both lead to
 * onTimeChanged, which acts only when the navigation setting is in automatic mode.
 */
package com.autonavi.xmgd.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.autonavi.xm.navigation.engine.enumconst.GMapDayNightMode;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.utility.Timer;
import com.autonavi.xmgd.utility.Tool;

import java.util.Date;

/**
 * 白天黑夜模式观察者
 *
 */
public class DayNightObserver {
	/**
	 * 当前的状态
	 */
	private int mode;
	/**
	 * 观察者实例
	 */
	private static DayNightObserver instance = null;
	/**
	 * 全局上下文对象
	 */
	private Context context;
	/**
	 * 时间变换接收器
	 */
	private BroadcastReceiver timeReceiver;
	/**
	 * 辅助定时器
	 */
	private Timer timer;
	/**
	 * 事件监听器
	 */
	private DayNightListener listener;
	
	/**
	 * 获取实例
	 * @return 初始化失败时，返回null
	 */
	public synchronized static DayNightObserver getInstance(){
		return instance;
	}
	
	public synchronized static DayNightObserver initInstance(Context context) {
		if (null == instance) {
			instance = new DayNightObserver(context);
		}
		return instance;
	}
	/**
	 * 资源释放
	 */
	public static void release(){
		if (null != instance) {
			instance.timer.stop();
			instance.context.unregisterReceiver(instance.timeReceiver);
			instance = null;
		}
	}

	/**
	 * 构造
	 * @param c 全局的上下文
	 */
	private DayNightObserver(Context c){
		context = c;
		mode = computeMode();

		this.timeReceiver = new TimeChangeReceiver(this);
		this.timer = new Timer(60000L,
				new DayNightTimerListener(this));
		Date date = new Date(System.currentTimeMillis());
		// Passes the milliseconds left until the next whole minute, e.g. at second 45 the value is
		// (60 - 45) * 1000 = 15000.
		timer.start((60 - date.getSeconds()) * 1000);
		// 注册时间变化广播
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		c.registerReceiver(this.timeReceiver, filter);
	}

	/**
	 * 时间变化
	 */
	final void onTimeChanged(){
		if(Tool.LOG){
			Tool.LOG_I("mapapp70_hmi", "[DayNightObserver] "
					+ "DayNightObserver.timeChanged");
		}
				
		int sysMode = 
			NaviSettings.getInstance().getSettingValue(
								NaviSettings.DAY_NIGHT_MODE);
						
		if (sysMode == GMapDayNightMode.GMAP_DAYNIGHT_MODE_AUTO.ordinal()) {	// 自动模式
			int newMode = computeMode();
			// The listener is called only when the mode actually flips, not on every tick.
			if (mode != newMode){
				mode = newMode;
				if (listener != null){
					listener.onModeChanged(mode);
				}
			}
		}
	}
	
	/**
	 * 设置监听器
	 * @param l 监听器
	 */
	public void setListener(DayNightListener l){
		// Only one listener is kept: a new one replaces the old, and null stops notifications.
		listener = l;
	}
	/**
	 * 计算当前应当属于的状态
	 * @return 白天:0,黑夜1
	 */
	public int computeMode(){
		Date date = new Date(System.currentTimeMillis());
		int hours = date.getHours();
		// Both bounds of the day range count as day: with range [6, 18], hours 6 to 18 give 0,
		// while 5 and 19 give 1.
		if (hours < Resource.getResource(context).mDayRange[0]
				|| hours > Resource.getResource(context).mDayRange[1]) {
			return 1;
		}
		return 0;
	}
}
