/*
 * Exposes the map screen's map view to the map logic through IMapView by forwarding each call to
 * map.mapView. Every method except getElementsToShow first checks mapView for null, so calls made
 * while there is no view are skipped. Methods that return a value return null or false in that
 * case. The view is read from the screen on every call rather than held here, so the adapter
 * follows whatever view the screen currently has.
 */
package com.autonavi.xmgd.navigator;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.autonavi.xm.navigation.engine.dto.GCustomElement;
import com.autonavi.xmgd.action.PoiOperation;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.IMapLogic.IMapView;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

/**
 * ClassName: Map2适配器<br>
 * class description: 实现IMapView<br>
 *
 */
class MapViewAdapter implements IMapView {
	MapViewAdapter(Map map){
		this.map = map;
	}
	private Map map;
	
	public void addPoiLayer(ArrayList<?> listPoi, Object[] data, Rect imgRect) {
		if (map.mapView != null) {
			map.mapView.addPoiLayer(listPoi, data, imgRect);
		}
	}
		
	/**
	 * Reads elements from the view using the screen's application context; mapView must already be
	 * set when this is called.
	 */
	public GCustomElement[] getElementsToShow() {
		return map.mapView.getElementsToShow(map.getApplicationContext());
	}	

	/**
	 * Returns the POI the view finds at screen point x, y, or null when there is no view.
	 */
	public NaviPoi getTouchPOI(int x, int y) {
		if(Tool.LOG){
			Tool.LOG_D("autonavi.chz", "【getTouchPOI】");
		}
		if(null != map.mapView){
			return map.mapView.getTouchPoi(x,y);
		}
		else{
			return null;
		}
	}


	/**
	 * A touch goes back through the whole screen's dispatchTouchEvent, not to the view directly,
	 * and is reported as not handled when there is no view.
	 */
	public boolean onTouch(MotionEvent event) {
		if (map.mapView != null) {
			return map.dispatchTouchEvent(event);
		}
		return false;
	}

	public void removeAllPoiLayer() {
		if (map.mapView != null) {
			map.mapView.removeAllPoiLayer();
		}
	}

	/**
	 * Returns the view's result, or false without a view.
	 */
	public boolean removePoiLayer(ArrayList<?> listPoi) {
		if(Tool.LOG){
			Tool.LOG_D("rzc", "【removePoiLayer】");
		}
		if (map.mapView != null) {
			return map.mapView.removePoiLayer(listPoi);
		}
		return false;
	}

	/**
	 * The flag is passed on unchanged; the view decides whether favorites layers are removed as
	 * well.
	 */
	public void removeTipPoi(boolean removeFavoritesLayers) {
		if (map.mapView != null) {
			map.mapView.removeTipPoi(removeFavoritesLayers);
		}
	}

	public void showDPPTipPoi(NaviPoi poi, PoiOperation poiOperation, boolean isShanghai) {
		if (map.mapView != null) {
			map.mapView.showDPPTipPoi(poi, poiOperation, isShanghai);
		}
	}

	public void showFullTipPoi(NaviPoi poi, boolean isShanghai) {
		if (map.mapView != null) {
			map.mapView.showFullTipPoi(poi, isShanghai);
		}
	}

	public void showNaviTipPoi(NaviPoi poi, PoiOperation poiOperation, boolean isShanghai) {
		if (map.mapView != null) {
			map.mapView.showNaviTipPoi(poi, poiOperation, isShanghai);
		}
	}

	public void showRCTipPoi(NaviPoi poi, PoiOperation poiOperation, boolean isShanghai) {
		if (map.mapView != null) {
			map.mapView.showRCTipPoi(poi, poiOperation, isShanghai);
		}
	}

	/**
	 * Passes the POI, the four operations and the navigation flag straight to the view;
	 * updateTipPoi below takes the same arguments.
	 */
	public void showTipPoi(NaviPoi poi, PoiOperation poiOperation, PoiOperation poiOperation1, PoiOperation poiOperation2, PoiOperation poiOperation3, boolean enableNavi) {
		if (map.mapView != null) {
			map.mapView.showTipPoi(poi, poiOperation, poiOperation1, poiOperation2, poiOperation3, enableNavi);
		}
	}

	public void updateDPPTipPoi(NaviPoi poi, PoiOperation poiOperation, boolean isShanghai) {
		if (map.mapView != null) {
			map.mapView.updateDPPTipPoi(poi, poiOperation, isShanghai);
		}
	}

	public void updateFullTipPoi(NaviPoi poi, boolean isShanghai) {
		if (map.mapView != null) {
			map.mapView.updateFullTipPoi(poi, isShanghai);
		}
	}

	public void updateNaviTipPoi(NaviPoi poi, PoiOperation poiOperation, boolean isShanghai) {
		if (map.mapView != null) {
			map.mapView.updateNaviTipPoi(poi, poiOperation, isShanghai);
		}
	}

	public void updateRCTipPoi(NaviPoi poi, PoiOperation poiOperation, boolean isShanghai) {
		if (map.mapView != null) {
			map.mapView.updateRCTipPoi(poi, poiOperation, isShanghai);
		}
	}

	public void updateTipPoi(NaviPoi poi, PoiOperation poiOperation, PoiOperation poiOperation1, PoiOperation poiOperation2, PoiOperation poiOperation3, boolean enableNavi) {
		if (map.mapView != null) {
			map.mapView.updateTipPoi(poi, poiOperation, poiOperation1, poiOperation2, poiOperation3, enableNavi);
		}
	}
}
