/*
 * Answers the engine's request for custom map elements. It takes either the map view's elements or
 * a single crossing marker, then the trace signals, the trace start and end points and the GPS
 * trail. It joins them in that order into one array and hands it, with every cached bitmap, to
 * mNaviLogic. Nothing is passed when mMapView is null, when the crossing point can't be projected
 * or when the bitmap cache returns null.
 */
package com.autonavi.xmgd.logic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.autonavi.xm.navigation.engine.callback.IGCustomElementCallback;
import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GCustomElement;
import com.autonavi.xm.navigation.engine.dto.GFCoord;
import com.autonavi.xmgd.config.MapIconCategory;
import com.autonavi.xmgd.controls.BitmapCache;
import com.autonavi.xmgd.controls.GpsTrailLayer;
import com.autonavi.xmgd.favorite.NaviPoi;

import java.util.ArrayList;

/*
 * 地图GetElement消息生效的类
 */
class CustomElementCallback implements IGCustomElementCallback {

	final MapLogicImpl mapLogic;
	
	CustomElementCallback(MapLogicImpl instance) {
		mapLogic = instance;
	}

	@Override
	public void pfnGetElement(GCustomElement outElements[], int sizes[]) {
		// 地图可见范围中的对象
		GCustomElement[] pointToShow = null;
		ArrayList<GCustomElement> traceSignals = null;
		ArrayList<GCustomElement> traceStartEnd = null;
		ArrayList<GCustomElement> gpsTrailElements = null;
		if (mapLogic.mMapView != null) {
			// In crossing mode, a null listShowCross leaves pointToShow null, so only traces and
			// the trail are drawn.
			if (!mapLogic.isShowCross) {
				pointToShow = mapLogic.mMapView.getElementsToShow();
			} else {
				// 显示路口放大图 begin
				if (null != mapLogic.listShowCross) {
					pointToShow = new GCustomElement[1];
					// The crossing icon is decoded once and then reused from the cache.
					if (null == BitmapCache.getInstance().getBitmap(MapIconCategory.SHOWCROSS.id)) {
						Bitmap b = BitmapFactory.decodeResource(mapLogic.mAppContext.getResources(), 2130837907);
						BitmapCache.getInstance().addBitmap(
								MapIconCategory.SHOWCROSS.id,
								b);
					}
					GFCoord destPositon = null;
					if (NaviLogic.shareInstance() != null) {
						destPositon = NaviLogic.shareInstance().geoToScreenCoord(
								((NaviPoi) mapLogic.listShowCross.get(0)).Coord);
					}
					// If the first crossing point can't be projected to the screen, the method
					// returns before passing any list.
					if (null != destPositon) {
						int x = (int) destPositon.x;
						int y = (int) destPositon.y;
						// The element refers to its icon by the icon's position in the bitmap
						// cache.
						int bitmapIndex = BitmapCache.getInstance().indexOf(
								MapIconCategory.SHOWCROSS.id);
						
						pointToShow[0] = new GCustomElement(bitmapIndex, x, y);
					} else {
						return;
					}
				}
				// 显示路口放大图 end
			}
			// 更新轨迹点
			traceSignals = mapLogic.updateTraceSignals();
			traceStartEnd = mapLogic.updateTraceStartEndPoint();
			
			// GPS行驶轨迹点
			gpsTrailElements = GpsTrailLayer.getInstance().getTrailElements();
			
			// Each non-null source adds its count: 1 crossing marker, 3 signals, 2 start and end
			// points and no trail give 6 slots, filled in that order below.
			int size = 0;
			
			if(null != pointToShow) {
				size += pointToShow.length;
			}
			
			if (traceSignals != null) {
				size += traceSignals.size();
			}
			
			if (traceStartEnd != null) {
				size += traceStartEnd.size();
			}
			
			if(null != gpsTrailElements) {
				size += gpsTrailElements.size();
			}
			
			GCustomElement[] elements = new GCustomElement[size];
			int i = 0;
			if (null != pointToShow) {
				for (GCustomElement element : pointToShow) {
					elements[i] = element;
					i++;
				}
			}
			if (null != traceSignals) {
				for (GCustomElement element : traceSignals) {
					elements[i] = element;
					i++;
				}
			}
			if (null != traceStartEnd) {
				for (GCustomElement element : traceStartEnd) {
					elements[i] = element;
					i++;
				}
			}
			if(null != gpsTrailElements) {
				for(GCustomElement element : gpsTrailElements) {
					elements[i] = element;
					i++;
				}
			}
			
			// 传递Bitmap
			GBitmap[] bitmaps = BitmapCache.getInstance().getBitmaps();
			// With a null bitmap array, no element list is passed at all.
			if (bitmaps != null) {
				mapLogic.mNaviLogic.setGetElementList(elements, size,
					bitmaps, bitmaps.length);
			}
		}
	}
	
}
