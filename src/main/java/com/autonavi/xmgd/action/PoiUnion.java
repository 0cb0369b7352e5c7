/*
 * Serializable holder for a list of POIs, the index of the one an action works on, and a display
 * title.
 */
package com.autonavi.xmgd.action;

import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;

import java.io.Serializable;

public class PoiUnion implements Serializable {
	
	/**
	 * The array is stored as passed, so later changes the caller makes to it show through getPois
	 * and getPoi.
	 */
	private NaviPoi[] pois;
	/**
	 * -1 means nothing is selected; getPoi returns null for it without a toast.
	 */
	private int index;
	private String title = "查看地图";
	
	public PoiUnion() {
		pois = null;
		index = -1;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setPois(NaviPoi[] pois) {
		this.pois = pois;
	}
	
	public NaviPoi[] getPois() {
		return pois;
	}
	
	public int getIndex() {
		return index;
	}
	
	public NaviPoi getPoi() {
		NaviPoi poi = null;
		
		if (pois == null || index == -1) {
			return null;
		}
		
		// Any other out-of-range index, such as 3 with a three-element array, shows an error toast
		// when a context exists and returns null.
		if (index < 0 || index > pois.length - 1) {
			if (Tool.getTool().getApplicationContext() != null) {
				Tool.getTool().showToast("UIPoiUnion Error: getPoi() index out of range!", 
					Tool.getTool().getApplicationContext());
			}
			return null;
		} else {
			poi = pois[index];
			return poi;
		}
	}
	
	public String getTitle() {
		return this.title;
	}
}
