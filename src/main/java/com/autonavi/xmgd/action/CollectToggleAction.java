/*
 * Saves the selected POI as a favorite for the current user through PoiManager and reports the
 * outcome with a toast under operation code 7. The listener brackets the work with start and end
 * events and shows the toast. The result passed to onOperaEnd is 1 only when saveFavorite returns
 * 1, and 0 otherwise.
 */
package com.autonavi.xmgd.action;

import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.application.NaviApplication;

public class CollectToggleAction implements PoiOperation
{

	private OperaListener listener;

	private boolean enabled = true;

	public CollectToggleAction()
	{

	}

	@Override
	public int getIcon(NaviPoi poi)
	{
		return -1;
	}

	@Override
	public void execute(PoiUnion poi)
	{
		if (listener != null)
		{
			listener.onOperaStart(7);
		}
		// Stays 0 on failure, so a saveFavorite return of 0 or -1 both give result 0.
		int result = 0;
		if (poi != null)
		{
			NaviPoi poi2 = poi.getPoi();
			// saveFavorite is only called when a listener is set, so without one nothing is
			// collected and no end event is sent.
			if (listener != null)
			{
				boolean success = PoiManager.getInstance().saveFavorite(
						PoiInfo.fromPoiBase(poi2),NaviApplication.userid) == 1;
				if(success)
				{
					result = 1;
					listener.showToast(R.string.collect_success);
					
				}else
				{
					listener.showToast(R.string.collect_failed);
				}
			}
			if (listener != null)
			{
				listener.onOperaEnd(7, result);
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
		return true;
	}

	@Override
	public boolean isDangerous()
	{
		return false;
	}

	@Override
	public int getLabelRes()
	{
		return R.string.full_mix_collect_add;
	}

	@Override
	public boolean isEnabled()
	{
		return enabled;
	}

}
