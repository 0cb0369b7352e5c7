/*
 * Listens to the city-data update prompt, which PoiDetail holds as dialog 1. Every button first
 * removes that dialog. Only OK goes further: it copies the admin codes of the first count
 * AdminCodeInfo entries into an int array and starts DataUpdate with that array.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;

import com.autonavi.xmgd.model.AdminCodeInfo;
import com.autonavi.xmgd.citydata.DataUpdate;
import com.autonavi.xmgd.utility.ADialogListener;

import java.util.List;

/**
 * 是否更新城市数据对话选框的侦听
 * 
 */
class DataUpdateDialogListener3 extends ADialogListener {
	/**
	 * Number of leading entries of cities to read; it must not exceed cities.size(), or get
	 * throws.
	 */
	private int count;
	private PoiDetail detail;
	private List cities;
	
	DataUpdateDialogListener3(PoiDetail detail, int count, List cities) {
		this.detail = detail;
		this.count = count;
		this.cities = cities;
	}
	@Override
	public void onCancelClicked() {
		detail.removeDialog(1);
	}
	
	@Override
	public void onMidBtnClicked() {
		super.onMidBtnClicked();
		detail.removeDialog(1);
	}
	
	@Override
	public void onSureClicked(List<String> vDialogReturnValue) {
		detail.removeDialog(1);
		int cityarray[] = null;
		// With count 0 or less nothing starts. For example, count 2 sends {cities[0].nAdCode,
		// cities[1].nAdCode} under the bundle key "admincode".
		if(count > 0)
		{
			cityarray = new int[count];
			for(int i=0; i < count; i++)
			{
				AdminCodeInfo ci = (AdminCodeInfo)cities.get(i);
				cityarray[i] = ci.nAdCode;
			}

			Intent intent = new Intent(detail, DataUpdate.class);
			Bundle data = new Bundle();
			data.putIntArray("admincode", cityarray);
			intent.putExtra("bundle", data);
			detail.startActivity(intent);
		}
	}
	
}
