/*
 * Binder that wraps one navigation-logic instance, created when the binder is constructed. A
 * caller runs initEngine to set the resource directory, register and start the engine, may then
 * read the engine status, set the map scale or read version and package info, and calls release at
 * the end, which cleans up and destroys the shared instance. The map and engine version lookups go
 * straight to the static engine object and do not use the wrapped instance.
 */
package com.autonavi.xmgd.service.control;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.dto.GVersion;
import com.autonavi.xm.navigation.engine.enumconst.GScaleRate;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.utility.Tool;

public class NaviBinder extends Binder 
{
	private INaviLogic naviLogic;
	private Context context;
	public NaviBinder(Context context)
	{
		Tool.LOG_D("mapkit70_hmi", "[StartBinder] start mNaviLogic:"
				+ naviLogic);
		this.context = context;
		naviLogic = NaviLogic.createInstance(context);
	}

	/**
	 * 注册并启动引擎
	 */
	public GStatus initEngine()
	{
		
		naviLogic.setNaviResouceDir(NaviApplication.NAVIDATA
				+ context.getResources().getString(2131165188));
		GStatus registerStatus = naviLogic.register();

		// Start-up is attempted for every register result except missing data, so other register
		// errors still lead to a startUp call; with no data, the register status itself is
		// returned.
		if (registerStatus != GStatus.GD_ERR_NO_DATA) {
			return naviLogic.startUp(context.getApplicationContext());
		}
		return registerStatus;

	}
	
	public void setScale(int ppi,int mapWidth,int mapWidthPixel)
	{
		naviLogic.setScaleRate(GScaleRate.GSCALERATE_PPI_DPI,
				ppi, mapWidth, 0.0, mapWidthPixel);
	}
	
	public void release()
	{
		naviLogic.cleanUp();
		NaviLogic.destroyInstance();
	}
	
	public GStatus getEngineStatus()
	{
		return naviLogic.getEngineInitStatus();
	}
	
	public GVersion getMapVersion2()
	{
		GVersion version = StaticNaviBL.getInstance().getMapVersion(
				NaviApplication.NAVIDATA + "data/");
		return version;
	}
	
	public GVersion getEngineVersion2()
	{
		GVersion version = StaticNaviBL.getInstance().getEngineVersion();
		return version;
	}
	
	public PackageInfo getPackageInfo2()
	{
		PackageInfo pi = null;
		try {
			String pName = context.getPackageName();

			pi = context.getPackageManager().getPackageInfo(pName,
					PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {

		}
		return pi;
	}
	
}
