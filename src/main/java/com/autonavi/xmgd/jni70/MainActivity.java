/*
 * Launcher screen that starts and binds the navigation service, wires the start button, and can
 * show version text, push screen size to the service and switch to the map screen. onCreate starts
 * the service with one action, binds it with another, then calls initialize. This class never
 * assigns naviService, so showVersionInfo and onBackPressed check it for null. A back press
 * releases the service, unbinds it and stops it; onDestroy only unbinds, and the bound flag keeps
 * the two paths from unbinding twice.
 */
package com.autonavi.xmgd.jni70;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xm.navigation.engine.dto.GVersion;
import com.autonavi.xmgd.config.ServerUrls;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.service.NaviService;
import com.autonavi.xmgd.service.control.NaviBinder;
import com.autonavi.xmgd.utility.Tool;

public class MainActivity extends Activity {
	
	/**
	 * Package-visible together with bound, so the connection object built with this activity can
	 * fill them; nothing in this class sets naviService or sets bound to true.
	 */
	NaviBinder naviService;
	boolean bound = false;
	
	private Button startButton;
	
	/**
	 * Must run after startButton is looked up in onCreate, or setting the listener fails on a null
	 * button.
	 */
	private void initialize() {
		
		ServerUrls.initUrls();
		Tool.getTool().setApplicationContext(getApplicationContext());
		
		startButton.setOnClickListener(new StartButtonListener(this));
	}

	final void showToast(String toastStr) {
		Toast.makeText(MainActivity.this, toastStr, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Does nothing while naviService is null. A missing package or version value just drops its
	 * line, while the assets line is always added.
	 */
	final void showVersionInfo() {
		TextView syswaitTextView = (TextView) findViewById(R.id.textView1);
		if (naviService != null) {
			GVersion mapVersion = naviService.getMapVersion2();
			GVersion engineVersion = naviService.getEngineVersion2();
			PackageInfo pkInfo = naviService.getPackageInfo2();
			String showText = "";
			
			if (pkInfo != null) {
				showText += "VersionCode: " + pkInfo.versionCode + " \n";
				showText += "VersionName: " + pkInfo.versionName + " \n";
			}
			
			if (mapVersion != null) {
				showText += "MapVersion: " + mapVersion.szVersion + " \n";
			}
			if (engineVersion != null) {
				showText += "EngineVersion: " + engineVersion.szVersion + " \n";
			}
			showText += "assets: " + getResources().getString(R.string.assets) + " \n";
			syswaitTextView.setText(showText);
		}
	}

	private ServiceConnection serviceConnection = new NaviServiceConnection(this);

	private void bindNaviService() {
		
		Intent intent = new Intent(this, NaviService.class);
		intent.setAction("com.autonavi.xmgd.service.NaviService.ACTION_BIND_START");
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Guarded by bound, so a second call, as from onDestroy after onBackPressed, does not unbind a
	 * connection that is already released.
	 */
	private void unbindNaviService() {

		if (bound) {
			unbindService(serviceConnection);
			bound = false;
		}
	}

	/**
	 * finish removes this screen, so going back from the map does not return here.
	 */
	final void openMap() {
		
		Intent mapIntent = new Intent(this, Map.class);
		startActivity(mapIntent);
		finish();
	}

	final void applyScreenMetrics() {
		DisplayMetrics dm = new DisplayMetrics();

		dm = getResources().getDisplayMetrics();
		float density = dm.density;
		int densityDPI = dm.densityDpi;
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		Tool.LOG_D("autonavi70_hmi", "  DisplayMetrics(111) screenWidth="
				+ screenWidth + "; screenHeight=" + screenHeight);
		Tool.LOG_D("autonavi70_hmi", "  DisplayMetrics xdpi=" + xdpi + "; ydpi="
				+ ydpi);
		Tool.LOG_D("autonavi70_hmi", "  DisplayMetrics density=" + density
				+ "; densityDPI=" + densityDPI);

		// Shorter side as width and longer side as height, so the result does not depend on
		// orientation: 1280x720 in landscape gives width 720, height 1280.
		int width = Math.min(screenWidth, screenHeight);
		int height = Math.max(screenWidth, screenHeight);

		naviService.setScale(width, height, densityDPI);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		if (naviService != null) {
			naviService.release();
		}
		unbindNaviService();
		Intent stopIntent = new Intent(this, NaviService.class);
		stopService(stopIntent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		startButton = (Button) findViewById(R.id.button1);
		
		// A started service keeps running after unbind until stopService, which is called only in
		// onBackPressed.
		Intent startIntent = new Intent(this, NaviService.class);
		startIntent.setAction("com.autonavi.xmgd.service.NaviService.ACTION_START_UP");
		startService(startIntent);

		bindNaviService();

		initialize();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unbindNaviService();
	}
}
