/*
 * Shows the POI detail items stored in NaviApplication in a list, with a label naming the road
 * near the map centre. onCreate checks whether to reboot, sets the layout, then calls loadPoiData
 * before initViews, because initViews reads the list and label text that loadPoiData fills. Back
 * closes the screen once; exitRequested sends later presses to the superclass.
 */
package com.autonavi.xmgd.navigator;

import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.favorite.PoiText;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;

public class PoiDeepInfo extends GDActivity {

	/**
	 * Set on the first back press, so a repeat press goes to the superclass instead of calling
	 * finish again.
	 */
	private boolean exitRequested = false;

	private ArrayList<PoiText> poiItems;
	private ListView listView;
	private PoiInfoAdapter adapter;
	/**
	 * Replaced by "<road> 附近" when the map centre has a road name; a null value would hide the
	 * label in initViews.
	 */
	private String fallbackRoadText = "无名道路 附近";

	private void initViews() {
		GDTitle title = (GDTitle) findViewById(R.id.title);
		title.setText(R.string.poidetail);

		TextView curRoadNameTV = (TextView) findViewById(R.id.tv_cur_road_name);
		if(fallbackRoadText == null){
			curRoadNameTV.setVisibility(View.GONE);
		} else {
			curRoadNameTV.setText(fallbackRoadText);
		}

		listView = (ListView) findViewById(R.id.listview);
		adapter = new PoiInfoAdapter(this, getApplicationContext());
		listView.setAdapter(adapter);
		// The adapter receives whatever list loadPoiData took from NaviApplication.
		adapter.setItems(poiItems);
	}
	
	private void loadPoiData(Bundle savedInstanceState){
		poiItems=NaviApplication.getPoiDeepData();
		
		// The road name is read only when a NaviLogic instance exists.
		if( NaviLogic.shareInstance() != null){
			// The road at the map centre names the label; without one the fallback text stays.
			GMapCenterInfo centerInfo = NaviLogic.shareInstance().getMapCenterInfo();
			if (centerInfo != null && centerInfo.szRoadName != null && centerInfo.szRoadName.length() > 0) {
				fallbackRoadText = centerInfo.szRoadName + " 附近";
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If a reboot is needed, the method returns before any layout or data is set up.
		if (isNeedFinishAndReboot()) {
			return;
		}		
		setContentView(R.layout.poi_info);
	
		loadPoiData(savedInstanceState);
		initViews();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(isNeedFinishAndReboot()){
			return;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !exitRequested) {
			exitRequested = true;
			this.finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
