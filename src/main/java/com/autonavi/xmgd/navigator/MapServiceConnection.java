/*
 * Service connection for the map screen's layer logic: a bound service's binder is passed to the
 * layer logic, while a null binder shows a toast and closes the screen.
 */
package com.autonavi.xmgd.navigator;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.autonavi.xmgd.utility.Tool;

/**
 * ClassName: map服务连接类<br>	  
 * class description: 	MapServiceConnection<br>
 *
 */
class MapServiceConnection implements ServiceConnection {

	MapServiceConnection(Map map){
		this.map = map;
	}
	private Map map;

	public void onServiceConnected(ComponentName name, IBinder service) {
		//mapLayerLogic
		if (service == null) {
			Tool.getTool().showToast("图层管理，绑定Service出现异常", map.getApplicationContext());
			map.finish();
		} else {
			map.mapLayerLogic.connectService(service);
		}
	}
	
	/**
	 * Disconnection is not acted on here.
	 */
	public void onServiceDisconnected(ComponentName name) {
		
	}
	
}
