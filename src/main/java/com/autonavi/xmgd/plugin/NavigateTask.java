/*
 * Runnable that starts whatever activity answers a navigation intent, passing the target
 * coordinates and point name in the intent's data URI, and shows a short toast instead when no
 * activity can handle it.
 */
package com.autonavi.xmgd.plugin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

class NavigateTask implements Runnable {

	final JSBaseCallBack callback;
	private final double latitude;
	private final double longitude;
	private final String poiName;
	
	NavigateTask(JSBaseCallBack callback,double latitude,double longitude,String poiName){
		this.callback = callback;
		this.latitude = latitude;
		this.longitude = longitude;
		this.poiName = poiName;
	}
	
	@Override
	public void run() {
		Intent loginIntent = new Intent("com.autonavi.xmgd.action.NAVIGATOR");
		// The three values are joined by commas with a trailing comma, so 39.9, 116.4 and "Park"
		// give NAVI:39.9,116.4,Park, as the data URI.
		Uri uri = Uri.parse("NAVI:"+latitude+","+longitude+","+poiName+",");
		loginIntent.setData(uri);
		try{
			callback.mActivity.startActivity(loginIntent);
		}catch(ActivityNotFoundException e){
			e.printStackTrace();
			Toast.makeText(callback.mActivity, "无法启动活动！", Toast.LENGTH_SHORT).show();
		}
	}
}
