/*
 * Receives layer-logic events for the map screen and applies them to the map view's POI layers.
 * Add, change and remove events go to the map logic's view and then repaint the map. If the map
 * logic or its view is missing, a toast is shown instead. Each layer is drawn with an 80 by 80
 * image rect and described by a two-slot data array holding the category id and then the image.
 * Tip-content results fill in the current tip POI and push it to the map logic and the tip logic.
 */
package com.autonavi.xmgd.navigator;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;

import com.autonavi.xmgd.config.MapIconCategory;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.IMapLayerLogic.IMapLayerLogicCallBack;
import com.autonavi.xmgd.logic.IMapLayerLogic.MapLayerItem;
import com.autonavi.xmgd.logic.IMapLayerLogic.ViewMode;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

/**
 * ClassName: Poi图层回调函数<br>
 * class description: 接到通知之后进行动作<br>
 *
 */
class PoiLayerCallback implements IMapLayerLogicCallBack{
	PoiLayerCallback(Map map){
		this.map = map;
	}
	private Map map;
	
	public void onAdd(ArrayList<NaviPoi> listPoi, Bitmap img) {
		if(null != map.mapLogic && null != map.mapLogic.getMapView()){
			// The layer's category comes from the first POI; a null or empty list keeps the
			// favorites category.
			int category = MapIconCategory.FAVORITE.id;//默认用收藏夹的category
			if(listPoi != null && listPoi.size() > 0){
				NaviPoi poi = listPoi.get(0);
				category = poi.lCategoryID;
			}
			Object[] data = new Object[2];
			data[0] = category;
			data[1] = img;
			Rect imgRect = new Rect(0,0,80, 80);
			
			map.mapLogic.getMapView().addPoiLayer(listPoi, data, imgRect);

			map.naviLogic.repaintMap();
		}
		else{
			Tool.getTool().showToast("onAdd 出错啦啊", map.getApplicationContext());
		}
	}
	
	/**
	 * The caller supplies the data array here; only the image rect is fixed.
	 */
	public void onAdd(ArrayList<NaviPoi> listPoi, Object[] data) {
		if(null != map.mapLogic && null != map.mapLogic.getMapView()){			
			Rect imgRect = new Rect(0,0,80, 80);
			
			map.mapLogic.getMapView().addPoiLayer(listPoi, data, imgRect);

			map.naviLogic.repaintMap();
		}
		else{
			Tool.getTool().showToast("onAdd 出错啦啊2", map.getApplicationContext());
		}
	}

	public void onDataChanged(ArrayList<NaviPoi> oldPoi, ArrayList<NaviPoi> newPoi,
			Bitmap img, int scale) {
		if(null != map.mapLogic && null != map.mapLogic.getMapView()){
			int category = MapIconCategory.FAVORITE.id;//默认用收藏夹的category
			if(newPoi != null && newPoi.size() > 0){
				NaviPoi poi = newPoi.get(0);
				category = poi.lCategoryID;
			}
			Object[] data = new Object[2];
			data[0] = category;
			data[1] = img;
			Rect imgRect = new Rect(0,0,80, 80);
			// The old list's layer is removed before the new one is added, so a change replaces
			// the layer instead of drawing a second one on top.
			map.mapLogic.getMapView().removePoiLayer(oldPoi);
			map.mapLogic.getMapView().addPoiLayer(newPoi, data, imgRect);
			
			map.naviLogic.repaintMap();
		}
		else{
			Tool.getTool().showToast("onDataChanged 出错啦啊", map.getApplicationContext());
		}
	}
	
	public void onDataChanged(ArrayList<NaviPoi> oldPoi, ArrayList<NaviPoi> newPoi,
			Object[] data) {
		if(null != map.mapLogic && null != map.mapLogic.getMapView()){			
			Rect imgRect = new Rect(0,0,80, 80);
			
			map.mapLogic.getMapView().removePoiLayer(oldPoi);
			map.mapLogic.getMapView().addPoiLayer(newPoi, data, imgRect);

			map.naviLogic.repaintMap();
		}
		else{
			Tool.getTool().showToast("onDataChanged 出错啦啊2", map.getApplicationContext());
		}
	}
	
	public void onError(String szError) {
		// 不作处理
	}
	
	public void onGetTipContentResult(String szTipContent) {
		NaviPoi tipPOI = map.mapLayerLogic.getTipPoi();
		if (tipPOI != null) {
			Bundle bundle = tipPOI.extras;
			if (bundle != null) {
				bundle.putString("deep_display_content", szTipContent);//深度信息显示
			}
			// A POI without a name gets the nearest road or place name from the POI manager, but
			// only when both coordinates are non-zero.
			if (tipPOI != null && PoiManager.getInstance() != null && (tipPOI.szName == null || tipPOI.szName.length() == 0) && tipPOI.Coord != null && tipPOI.Coord.x != 0 && tipPOI.Coord.y != 0) {
				tipPOI.szName = PoiManager.getInstance().getNearestRoadOrName(tipPOI.Coord);
			}
			// The tip is stored as showing in the map logic before the tip logic updates its
			// display.
			map.mapLogic.setShowingTip(tipPOI);
			map.mapLayerTipLogic.onUpdateMapLayerTip(tipPOI);
		}
	}
	
	public void onMapLayerItemCheck(MapLayerItem item) {
	}
	
	public void onMapLayerItemUnCheck(MapLayerItem item) {		
		// 不作处理
	}

	public void onMapLayerItemChanged() {
		map.mapLogic.onMapLayerItemChanged();
	}

	public void onRemove(ArrayList<NaviPoi> listPoi) {
		if(null != map.mapLogic && null != map.mapLogic.getMapView()){
			map.mapLogic.getMapView().removePoiLayer(listPoi);

			map.naviLogic.repaintMap();
		}
		else{
			Tool.getTool().showToast("onRemove 出错啦啊", map.getApplicationContext());
		}
	}

	public void onViewModeCheck(ViewMode item) {
		//视图模式切换时直接关闭Tip
		map.mapViewCallback.removeTipPoi(true);
	}
}
