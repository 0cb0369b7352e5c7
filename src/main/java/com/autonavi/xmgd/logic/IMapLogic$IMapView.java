package com.autonavi.xmgd.logic;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.autonavi.xm.navigation.engine.dto.GCustomElement;
import com.autonavi.xmgd.action.PoiOperation;
import com.autonavi.xmgd.favorite.NaviPoi;

import java.util.ArrayList;

/**
 * Map view as seen by the logic. Each show*TipPoi has a matching update*TipPoi with the same
 * operations, and removeTipPoi hides whichever tip is shown.
 */
public interface IMapLogic$IMapView  {
	public boolean onTouch(MotionEvent event);
	public void showTipPoi(NaviPoi poi, PoiOperation op1, PoiOperation op2,  PoiOperation op3,PoiOperation op4, boolean isAnimation);
	public void showFullTipPoi(NaviPoi poi, boolean isAnimation);
	public void showNaviTipPoi(NaviPoi poi, PoiOperation op1, boolean isAnimation);
	public void showDPPTipPoi(NaviPoi poi, PoiOperation op1, boolean isAnimation);
	public void showRCTipPoi(NaviPoi poi, PoiOperation op1, boolean isAnimation);
	public void removeTipPoi(boolean isAnimation);
	public void updateTipPoi(NaviPoi poi, PoiOperation op1, PoiOperation op2,  PoiOperation op3,PoiOperation op4, boolean isAnimation);
	public void updateFullTipPoi(NaviPoi poi, boolean isAnimation);
	public void updateNaviTipPoi(NaviPoi poi, PoiOperation op1, boolean isAnimation);
	public void updateDPPTipPoi(NaviPoi poi, PoiOperation op1, boolean isAnimation );
	public void updateRCTipPoi(NaviPoi poi, PoiOperation op1, boolean isAnimation );
	public NaviPoi getTouchPOI(int x,int y);
	/**
	 * removePoiLayer takes the same list that was passed to addPoiLayer.
	 */
	public void addPoiLayer(ArrayList<?> listItems, Object[] layers, Rect focus);
	public boolean removePoiLayer(ArrayList<?> listItems);
	public void removeAllPoiLayer();
	public GCustomElement[] getElementsToShow();
}
