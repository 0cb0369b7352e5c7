/*
 * Records the selected POI as the route in PageStateManager and asks the listener to start an
 * activity for the set-destination action, reporting operation code 18 at start and end. The icon
 * follows the day or night setting from NaviSettings. The enabled flag starts false, so isEnabled
 * returns false unless this field is changed.
 */
package com.autonavi.xmgd.action;

import android.content.Intent;

import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.favorite.NaviPoi;

public class NavigateToPoiAction implements PoiOperation{

	private OperaListener listener;
	
	private boolean enabled = false;
	
	public NavigateToPoiAction()
	{
	}
	
	@Override
	public int getIcon(NaviPoi poi)
	{
		return NaviSettings.getInstance().isDaytime() ? 
				R.drawable.bottom_btn_day_night_bg_day : R.drawable.bottom_btn_day_night_bg_night;
	}
	
	
	@Override
	public void execute(PoiUnion poi)
	{
		if(listener != null)
		{
			listener.onOperaStart(18);
		}
		if(poi != null){
			NaviPoi poi2 = poi.getPoi();
			PageStateManager.getInstance().setRoute(poi2);

			// The Intent carries only an action string; the POI reaches the target through
			// PageStateManager, not as an extra.
			Intent intent = new Intent();
			intent.setAction("com.autonavi.xmgd.navigator_new.action.set_dest");
			if(listener != null)
			{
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
