/*
 * A singleton that passes map-layer tip updates to a callback. onCreate stores the callback,
 * onUpdateMapLayerTip hands each POI to it, and onDestory drops it, after which updates are
 * ignored.
 */
package com.autonavi.xmgd.logic;

import android.app.Application;
import android.content.Context;

import com.autonavi.xmgd.favorite.NaviPoi;

public class MapLayerTipImpl implements IMapLayerTipLogic {

	private static MapLayerTipImpl instance = null;
	
	private Context mContext = null;
	private IMapLayerTipLogic.IMaplayerTipCallback mLayerTipCallback = null;
	
	public MapLayerTipImpl(Context context){
		mContext = context;
	}
	public static MapLayerTipImpl createInstance(Context context){
		if(instance == null) {
			instance = new MapLayerTipImpl(context);
		}

		return instance;
	}
	
	public static MapLayerTipImpl shareInstance(){   
		return instance;
	}
	
	@Override
	public void finish(Context context) {
		// Clears only the singleton; the stored callback stays until onDestory.
		instance = null;
	}

	@Override
	public void onCreate(Application application, ILogic.ILogicCallback callback) {
		
		// A null callback leaves any earlier one in place; a non-null one must implement
		// IMaplayerTipCallback or the cast throws.
		if(callback != null){
			mLayerTipCallback = (IMapLayerTipLogic.IMaplayerTipCallback)callback;
		}
	}

	@Override
	public void onDestory(Context context) {
		mLayerTipCallback = null;
	}

	@Override
	public void onUpdateMapLayerTip(NaviPoi naviPoi) {
		if(mLayerTipCallback != null){
			mLayerTipCallback.onMapLayerTipChanged(naviPoi);
		}
	}
}
