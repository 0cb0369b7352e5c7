/*
 * Sends the selected POI as a destination. It builds a set-destination Intent addressed to one
 * package, attaches the POI as an extra, logs two statistics events and hands the Intent to the
 * listener under operation code 18. Start and end events bracket the work. With no listener, the
 * Intent is built but nothing is sent or logged.
 */
package com.autonavi.xmgd.action;

import android.content.Intent;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;

public class SetDestinationAction implements PoiOperation{

	private OperaListener listener;
	
	private boolean enabled = true;
	
	public SetDestinationAction()
	{
	}
	
	@Override
	public int getIcon(NaviPoi poi)
	{
		return NaviSettings.getInstance().isDaytime() ? R.drawable.zt_btn_navi_day:R.drawable.zt_btn_nav_night;
	}
	
	
	@Override
	public void execute(PoiUnion poi)
	{
		if(listener != null)
		{
			listener.onOperaStart(18);
		}
		if(poi != null){
			Intent intent = new Intent();
			intent.setPackage("com.autonavi.xmgd.navigator.tob");
			intent.setAction("com.autonavi.xmgd.navigator_new.action.set_dest");
			// Unlike NavigateToPoiAction, the POI travels inside the Intent, so the receiver reads
			// it from this extra key, spelled exactly as written.
			intent.putExtra("atuonavi_action_param_poi", poi.getPoi());

			if(listener != null)
			{
				ThirdPartyStastics.onEvent("Tip_Setting_End");
				ThirdPartyStastics.onEvent("Set_Destination_Map_TipDest");

				listener.doStartActivity(18, intent);
			}
			if(listener != null)
			{
				listener.onOperaEnd(18, 0);
			}
		}
		
	}
	
	@Override
	public void setListener(OperaListener listener)
	{
		this.listener = listener;
	}
	
	
	@Override
	public boolean isRequiresSelection()
	{
		return true;
	}
	
	@Override
	public boolean isShownInMenu()
	{
		return false;
	}
	
	
	@Override
	public boolean isDangerous()
	{
		return false;
	}
	
	
	@Override
	public int getLabelRes()
	{
		return R.string.navigate;
	}
	
	
	@Override
	public boolean isEnabled()
	{
		return enabled;
	}

}
