/*
 * Adds the selected POI to the RouteCache singleton, then asks the listener to start an activity
 * with an empty Intent, with start and end events under operation code 28. The route is added even
 * when no listener is set. A null PoiUnion skips everything after the start event.
 */
package com.autonavi.xmgd.action;

import android.content.Intent;

import com.autonavi.xmgd.controls.RouteCache;
import com.autonavi.xmgd.favorite.NaviPoi;

public class FavoriteAction implements PoiOperation{
	
	private OperaListener listener;
	
	private boolean enabled = true;
	
	public FavoriteAction()
	{
	}
	
	@Override
	public int getIcon(NaviPoi poi)
	{
		return R.drawable.icon_favorite_item;
	}
	
	
	@Override
	public void execute(PoiUnion poi)
	{
		if(listener != null)
		{
			listener.onOperaStart(28);
		}
		if(poi != null){
			NaviPoi poi2 = poi.getPoi();
			RouteCache.getInstance().addRoute(poi2);
			if(listener != null)
			{
				Intent intent = new Intent();
				listener.doStartActivity(28, intent);
			}
			if(listener != null)
			{
				listener.onOperaEnd(28, 0);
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
		return R.string.add_favorite;
	}
	
	
	@Override
	public boolean isEnabled()
	{
		return enabled;
	}

}
