/*
 * Singleton wrapper around the engine's TMC module. The constructor registers the instance as the
 * engine's TMC callback. prepare turns on TMC display, selects a city, subscribes to map-center
 * events and opens the module, and stop reverses this. Map-center events arrive through
 * TmcEventAdapter and call update with the new area code. Engine callbacks are passed on to
 * TmcListeners. running tracks whether the feature is on, and opened tracks whether GDBL_Open has
 * been called.
 */
package com.autonavi.xmgd.callback;

import android.util.Log;

import com.autonavi.xm.navigation.engine.INaviBL;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.observer.EventSourceListener;
import com.autonavi.xmgd.observer.MapCenterObserver;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

public class TmcManager implements INaviBL.GTmcCallback {

	private INaviBL naviBL;

	private ArrayList<TmcListener> listeners = new ArrayList<TmcListener>();

	private EventSourceListener eventListener;
	
	/**
	 * Set true after a successful open or after a city with no data. Cleared by stop and by a
	 * login failure.
	 */
	private boolean running = false;
	
	/**
	 * Lets update open the module lazily when prepare never reached GDBL_Open.
	 */
	private boolean opened = false;

	private TmcManager(INaviBL naviBL) {
		this.naviBL = naviBL;
		this.naviBL.getTmc().GDBL_SetCallback(this);
		eventListener = new TmcEventAdapter(this);
	}

	private static TmcManager instance = null;

	public static TmcManager getInstance() {
		return instance;
	}

	public static TmcManager init(INaviBL naviBL) {
		if (instance == null) {
			instance = new TmcManager(naviBL);
		}
		return instance;
	}

	/**
	 * The module is closed and the callback unregistered before the reference is dropped, so the
	 * engine stops calling into this object.
	 */
	public static void destroy() {
		if (instance != null) {
			instance.naviBL.getTmc().GDBL_Close();
			instance.naviBL.getTmc().GDBL_SetCallback(null);
			instance.naviBL = null;
			instance.listeners.clear();
			MapCenterObserver.getInstance().removeListener(instance.eventListener);
			instance = null;
		}
	}

	public GStatus prepare(int adCode) {
		Log.d("navapp_dev", "prepare : TMCManager adCode:" + adCode +",isTMCOpened :" + running+",mNaviBL:"+naviBL);
		//如果已经开启TMC，直接返回
		if (running) return GStatus.GD_ERR_RUNNING;
		if(naviBL == null){
			return GStatus.GD_ERR_FAILED;
		}
		GStatus res = null;
		//设置显示TMC
		naviBL.GDBL_SetParam(GParam.G_MAP_SHOW_TMC, 1);

		res = naviBL.getTmc().GDBL_SelectCity(adCode);
		Log.d("navapp_dev", "prepare : TMCManager GDBL_SelectCity:" + res);
		// The subscription is added before the result is checked. Later map-center moves therefore
		// still reach update, even when this city has no data or opening fails.
		MapCenterObserver.getInstance().addListener(eventListener);
		//城市无数据
		if (res == GStatus.GD_ERR_NO_DATA) {
			for (TmcListener listener : listeners) {
				listener.onCitySelected(adCode);
			}
			running = true;

			for (TmcListener listener : listeners) {
				listener.onTmcStateChanged(running);
			}
			return res;
		}
		res = naviBL.getTmc().GDBL_Open();
		Log.d("navapp_dev", "prepare : TMCManager GDBL_Open:" + res);
		// opened is set even when the open fails. running stays false in that case, so a later
		// prepare call tries again.
		opened = true;
		if (res == GStatus.GD_ERR_OK) {
			running = true;
			for (TmcListener listener : listeners) {
				listener.onTmcStateChanged(running);
			}
		} else if(Tool.LOG){
			Tool.LOG_I("navapp70_hmi", " mNaviBL.getTmc().GDBL_Open Failed ret = " +res);
		}
		
		return res;
	}

	public void addListener(TmcListener listener) {
		// Duplicates are skipped; null is not checked.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Only switches the engine's city. The running and opened flags and the listeners are left
	 * untouched.
	 */
	public GStatus selectCity(int adCode) {
		return naviBL.getTmc().GDBL_SelectCity(adCode);
	}

	public void removeListener(TmcListener listener) {
		listeners.remove(listener);
	}

	public GStatus stop() {
		GStatus res = null;
		//如果没有开启直接返回
		if (!running) return GStatus.GD_ERR_NOT_START;
		//取消监听
		MapCenterObserver.getInstance().removeListener(eventListener);
		// The subscription is already removed at this point. If the module is missing, FAILED is
		// returned and running stays true.
		if (naviBL.getTmc() == null) {
			return GStatus.GD_ERR_FAILED;
		}
		//设置不显示TMC
		naviBL.GDBL_SetParam(GParam.G_MAP_SHOW_TMC, 0);
		res = naviBL.getTmc().GDBL_Close();
		//刷新地图
		naviBL.GDBL_RefreshMapView(true);
		// Both flags are cleared after closing, then every listener is told the feature is off.
		running = false;
		opened = false;
		for (TmcListener listener : listeners) {			
			listener.onTmcStateChanged(running);
		}
		return res;
	}

	public GStatus update(int adCode) {

		GStatus res = null;
		//首先选择城市
		res = naviBL.getTmc().GDBL_SelectCity(adCode);

		// When the city cannot be selected, listeners get onCitySelected with that code and the
		// selection status is returned. Otherwise the returned value is the update status.
		if (res == GStatus.GD_ERR_OK) {
			//已经有这个城市要更新
			//未打开时先打开TMC
			if(!opened){
				naviBL.getTmc().GDBL_Open();
				opened = true;
			}
			res = naviBL.getTmc().GDBL_Update();
		} else {
			for (TmcListener listener : listeners) {
				listener.onCitySelected(adCode);
			}
		}
		return res;
	}
	
	public boolean isRunning(){
		return running;
	}

	@Override
	public void onLoginFailed() {
		// Only running is cleared; opened and the map-center subscription stay as they are. Each
		// listener gets onLoginFailed followed by a state change to false.
		running = false;
		for (TmcListener listener : listeners) {
			listener.onLoginFailed();
			listener.onTmcStateChanged(running);
		}
	}

	@Override
	public void onLoginNetError(int errorCode) {
		for (TmcListener listener : listeners) {
			listener.onLoginNetError(errorCode);
		}
	}

	@Override
	public void onUpdateFailed() {
		for (TmcListener listener : listeners) {
			listener.onUpdateFailed();
		}
	}

	@Override
	public void onUpdateNetError(int errorCode) {
		for (TmcListener listener : listeners) {
			listener.onUpdateNetError(errorCode);
		}
	}

	@Override
	public void onUpdateSuccess() {
		for (TmcListener listener : listeners) {
			listener.onUpdateSuccess();
		}
	}

}
