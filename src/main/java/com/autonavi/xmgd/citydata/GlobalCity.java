/*
 * Shared helpers for the offline map-data update flow, kept in a lazily created singleton that
 * holds a Context, two Bundles and the cached list of downloaded cities. Most work goes through
 * StaticNaviBL: initData opens the map data (unless a running NaviLogic already has it), a query
 * runs, and unInitData closes it again only in the case where initData opened it. City versions
 * read this way feed the update checks, the request-version JSONArray and the "updatable" list.
 * City-database operations go to NaviLogic when navigation is running and otherwise report
 * success. The remaining static helpers cover network state, size formatting, file and log I/O,
 * and Intents that exit or restart the navigator.
 */
package com.autonavi.xmgd.citydata;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.dto.GAdarea;
import com.autonavi.xm.navigation.engine.dto.GAdareaList;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.enumconst.GDbType;
import com.autonavi.xm.navigation.engine.enumconst.GRegionCode;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navigator.Warn;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;

public class GlobalCity {
	
	public static final String BASE_ALL_TAG = ".base_all";
	public static final String BASE_ADD_TAG = ".base_add";
	public static final String ZIP_TAG = ".zip";
	public static final String OLD_TAG = "_old";
	public static final String NEW_TAG = "_new";
	
	public enum DownLoadStatus
	{
		DOWNLOADING,
		WAIT,
		PAUSE,
		UNZIP
	}

	private Toast mToast;
	
	private Bundle bundle = null;
	
	private Bundle dataUpdateDeleteModeBundle = null;
	private Context mContext;
	/**
	 * Maps adcode to city info; rebuilt on every getDownloadedListInfo call and filled by
	 * getLocalCityList, so a later city with the same adcode replaces an earlier one.
	 */
	private HashMap<Integer, CityDataInfo> mCityDataList;
	/**
	 * Stays null until getDownloadedListInfo runs; getReqDataVersion uses that null to decide
	 * whether to build the list first.
	 */
	private ArrayList<CityDataInfo> mDownloadedList;
	public static String TAG = "dataupdate";
    public static boolean LOG = true;
    /**
     * Shared formatter for the MB branch of formateFileSize: at most two decimals, and at least
     * one digit before the point.
     */
    private static DecimalFormat fnum = new DecimalFormat("##0.00");
    private static GlobalCity instance = null;
    
    /**
     * Only reachable through getInstance, which stores the first context it is given for later use
     * by saveDataUpdateLogException.
     */
    private GlobalCity(Context context) {
    	
        this.mContext = context;
    }

	//格式化文件大小
    public static String formateFileSize(long filesize) {
		// Sizes above 1 MiB use MB with two decimals, and anything else uses whole KB truncated by
		// integer division. For example, 1536000 bytes gives 1.4648 → "1.46MB", while exactly
		// 1048576 bytes gives "1024KB".
		String strFileSize = "";
		if (filesize > 1024*1024) {
			strFileSize = fnum.format(filesize/1024.0f/1024.0f) + "MB";
		} else {
			strFileSize = filesize/1024 + "KB";
		}
		return strFileSize;
	}
    
    //是否连接网络
    public static boolean isConnectInternet(Context context){
    	// True only when an active network exists and reports itself connected; a connecting or
    	// absent network counts as offline.
    	ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = manager.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isConnected()){    		
        	return true;
        }
    	return false;
     }
    public static final int NET_TYPE_WIFI = ConnectivityManager.TYPE_WIFI;

    //当前网络类型(ConnectivityManager.TYPE_*)，无网络返回-1
    public static int getNetType(Context context) {
    	// Returns the ConnectivityManager.TYPE_* value of the connected active network, or -1 when
    	// nothing is connected, so callers can compare the result with NET_TYPE_WIFI.
    	ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = manager.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isConnected()){
        	return netinfo.getType();
        }
    	return -1;
    }

    //是否是wifi连接
    public static boolean isConnectWifi(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = manager.getActiveNetworkInfo();
		if (netinfo != null && netinfo.isConnected()) {
			if (netinfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		}

		return false;
	}

    //只针对城市级数据
    private static boolean compareCityVersion(String strCur, String strSvr) {
		boolean bReturn = true;
		try {
			//strSvr > strCur
			String[] cus = strSvr.split("\\.");//split参数是正则表达式
			String[] cur = strCur.split("\\.");
			int cu = Integer.parseInt(cus[0]);
			int cr = Integer.parseInt(cur[0]);
			if(cu > cr)
				return bReturn;
			else if(cu == cr){
				cu = Integer.parseInt(cus[3]);
				cr = Integer.parseInt(cur[3]);
				if(cu > cr)
					return bReturn;
			}
		} catch (Exception e) {
		  	e.printStackTrace();
		}
		return false;
	}

    private static boolean compareResVersion(String strCur, String strSvr) {
		// Resource versions are whole integers. This returns true only when the server number is
		// strictly greater, and false if either string fails to parse (including the "" that
		// getResVersion returns for a missing file).
		boolean bReturn = false;
		try {
			//strSvr > strCur
			int cus = Integer.parseInt(strSvr);
			int cr = Integer.parseInt(strCur);
			if(cus > cr)
				bReturn = true;
		} catch (Exception e) {
			bReturn = false;
		}
		return bReturn;
	}
    
    public static String getStringTime() {
		long cc = System.currentTimeMillis();
		// Creates a new formatter on each call and returns the current local time as 14 digits,
		// year first down to seconds.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyyMMddHHmmss");
		return sdf.format(new Date(cc));
    }
    
    public void showToast(Context context, String text) {
	    // Reuses a single Toast so that a new message replaces the one on screen instead of
	    // queuing behind it. The context from the first call is the one the Toast keeps.
	    if (mToast == null) {
		    mToast = Toast.makeText(context, "null",
				    Toast.LENGTH_LONG);
	    }
	    if (mToast != null) {
		    mToast.setText(text);
		    mToast.setGravity(Gravity.CENTER, 0, 0);
		    mToast.show();
	    }
    }

    public static long availableDiskSpace(String path) {
		long availableSpare = -1L;
		try {
			// The block size and block count are widened to long before multiplying, so large
			// volumes do not overflow int. Returns -1 if StatFs fails, for example on a missing
			// path.
			StatFs stat = new StatFs(path);  
			availableSpare = (long) stat.getBlockSize()  
					* (long) stat.getAvailableBlocks();
		} catch (Exception e) {
		 	e.printStackTrace();
		}
		return availableSpare;
	}

	/**
	 * Unlike getInstance, this never creates the singleton, so it returns null before the first
	 * getInstance call and after onDestroy.
	 */
	public static GlobalCity shareInstance(){
		return instance;
	}
	
	public static GlobalCity getInstance(Context context)
	{
		if (instance == null) {
            instance = new GlobalCity(context);
		}
		
		return instance;
	}
	
	public static void onDestroy()
	{
		// Clears the instance's bundle and context before dropping the singleton; the next
		// getInstance then builds a fresh object with a new context.
		if (instance != null)
		{
			instance.destroy();
			instance = null;
		}
	}
	
	public static HashMap getHashMap(Context context, String strver, String strcon, String EngVer, int naviStartFlag)
    {
    	// Builds the request parameters for the update server. Null userid and sessionid become
    	// empty strings, and resolution is the segment taken from strcon by getImageType.
    	HashMap reqHashMap = new HashMap();
        String posFixType = null;
        
        reqHashMap.put("os", "Android" + Build.VERSION.RELEASE);
        reqHashMap.put("userid", NaviApplication.userid == null ? "" : NaviApplication.userid);
        reqHashMap.put("syscode", naviStartFlag);
        reqHashMap.put("imei", Tool.getTool().getImei(context));
        reqHashMap.put("apkversion", EngVer);
        reqHashMap.put("mapversion", StaticNaviBL.getInstance().getMapVersionWithoutV(strver));
        reqHashMap.put("model", Tool.getModel());
        
        reqHashMap.put("pid", 1);
        
        posFixType = getImageType(strcon);
        reqHashMap.put("resolution",posFixType);

        reqHashMap.put("sid", NaviApplication.sessionid == null ? "" : NaviApplication.sessionid);
        
        if (LOG)
        LOG_I(TAG, "[GlobalCity] getHashMap:" + reqHashMap.toString());
        
        return reqHashMap;
    }
    
	public static String getImageType(String strcon){
		// Returns the text between the first and last '/' of strcon. For example, "res/800x480/"
		// gives "800x480". The input therefore needs at least two slashes, otherwise substring is
		// called with an end before its start. Null or empty input is returned unchanged.
		String posFixType = strcon;
		int indx2,indx3;
		  
		if(posFixType != null && posFixType.length() > 0){ 
	        indx2 = posFixType.indexOf("/");        
	        indx3 = posFixType.lastIndexOf("/");        
	        posFixType = posFixType.substring(indx2+1,indx3);    
		}
        
        return posFixType;
    }
	
	public static String getString(Context context, int id)
	{
		// Returns null instead of throwing when the resource id cannot be resolved.
		String str = null;
		
		try {
			str = context.getResources().getString(id);
		} catch (Exception e) {
		}
		
		return str;
	}

    public static String getString(byte[] b) {
		String data = null;
		
		// Treats b as a zero-terminated GBK string: bytes up to the first 0 are decoded and the
		// rest are ignored. For example, {0x31,0x32,0,0x33} gives "12". A null array, or an
		// unsupported encoding, yields null.
		if(b!=null){
	        try {
				int i=0;
				for(i=0;i<b.length;i++){
					if(b[i] ==0){
						break;
					}
				}
				byte[] bb = new byte[i];
				for(i=0;i<bb.length;i++){
					bb[i] = b[i];
				}
				data = new String(bb,"GBK");
				
			} catch (UnsupportedEncodingException e) {
				data = null;
			}
		}

		return data;
	}
    
	public static int getSystemLanguage(Context context) {
		// Language codes as used by callers: 0 for simplified Chinese, 2 for traditional Chinese
		// or the zh_HK locale, and 1 for every other locale.
		Locale locale = context.getResources().getConfiguration().locale;
		
		if (locale.equals(Locale.SIMPLIFIED_CHINESE)) 
		{
			return 0;
		} else if (locale.equals(Locale.TRADITIONAL_CHINESE) || locale.toString().equals("zh_HK")) 
		{
			return 2;
		} else 
		{
			return 1;
		}
	}

	public static byte[] readFile(String name) {
		File file = new File(name);
		byte[] bRet = null;
		FileInputStream fis = null;

		try {
			// Sizes the buffer with available() and fills it with one read, which works for a
			// local file. Any failure is logged and returns null, or a partly filled array if the
			// failure came after allocation.
			fis = new FileInputStream(file);
			bRet = new byte[fis.available()];
			fis.read(bRet);
		} catch (Exception e) {
			if(LOG)
				LOG_E(TAG,"[Tool]readFile...1..."+e.toString());
		}finally{
			try {
				if(fis!=null){
					fis.close();
				}
			} catch (IOException e) {
				if(LOG)
					LOG_E(TAG,"[Tool]readFile...2..."+e.toString());
			}
		}

		return bRet;
	}
	
	/**功能：退出支持后台导航的导航application
 	  参数：isNeedRestart是否在退出之后再次运行数据更新
 	 **/
	public static void exitNavigationBackground(Context context, boolean isNeedRestart)
	{
		// Does nothing when navigation is not running. Otherwise it sends the exit action to the
		// navigator package without the exit voice, and adds DataUpdate's class name under
		// "start_activity" when a restart is requested.
		if (LOG)
			LOG_I(TAG, "exitNavigationBackground isNeedRestart:" + isNeedRestart);
		if (NaviLogic.shareInstance() != null)
		{
			Intent intent = new Intent();
			intent.setPackage("com.autonavi.xmgd.navigator.tob");
			intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_EXIT_APP");
			intent.putExtra("play_exitvoice", false);
			if (isNeedRestart)
			{
				intent.putExtra("start_activity", DataUpdate.class.getName());
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	//重启导航application
	public static void restartNavigation(Context context)
	{
		if (LOG)
			LOG_I(TAG, "restartNavigation");
		
		// If navigation is not running, the navigator's Warn activity is launched as a fresh task.
		// If it is running, the restart action is sent to it instead. FLAG_ACTIVITY_NEW_TASK is
		// needed in both cases because context may not be an Activity.
		if (NaviLogic.shareInstance() == null)//未运行，从新启动
		{
			Intent mainIntent = null;
			
			mainIntent = new Intent();
			mainIntent.setPackage("com.autonavi.xmgd.navigator.tob");
			mainIntent.setAction(Intent.ACTION_MAIN);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			ComponentName componentName  = new ComponentName("com.autonavi.xmgd.navigator.tob", Warn.class.getName());
			mainIntent.setComponent(componentName);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			
			context.startActivity(mainIntent);
		}
		else
		{
			Intent intent = new Intent();
			intent.setPackage("com.autonavi.xmgd.navigator.tob");
			intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_RESTART_APP");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("play_exitvoice", false);
			context.startActivity(intent);
		}
	}

	public ArrayList<CityDataInfo> getDownloadedListInfo(String strDataPath) {
		// Both collections are replaced on each call, so the result reflects the data at
		// strDataPath at the time of this call.
		mCityDataList = new HashMap<Integer, CityDataInfo>();
		mDownloadedList = new ArrayList<CityDataInfo>();
		// Returns 0 when navigation already holds the data and 1 when it was opened here; 2
		// (failure) skips the scan but still reaches unInitData.
		int initRes = initData(strDataPath);
		if(initRes==0 || initRes==1){
			getLocalCityList();
    		Iterator<Integer> iter = mCityDataList.keySet().iterator();  
    		while (iter.hasNext()) { 
    			CityDataInfo cityInfo = mCityDataList.get(iter.next());
    			String ver = StaticNaviBL.getInstance().getCityMapVersionWithoutV(strDataPath, cityInfo.adcode);
    			// The engine returns an empty version for cities without local data, so only
    			// cities with data on disk are added, each as a new CityDataInfo.
    			if(!ver.equalsIgnoreCase("")){
    				CityDataInfo temp = new CityDataInfo();
    				temp.adcode = cityInfo.adcode;
    				temp.name = cityInfo.name;
    				temp.version = ver;
    				mDownloadedList.add(temp);
    			}
    		}

		}
		unInitData();

		return mDownloadedList;
	}
	
    public JSONArray getReqDataVersion(String strDataPath) {

		// Builds the downloaded list only on first use; after that the cached list is reused even
		// if strDataPath differs.
		if (mDownloadedList == null) {
			getDownloadedListInfo(strDataPath);
		}
		
	    // The set removes duplicate versions, so the array holds each distinct version once, in
	    // HashSet order.
	    Set<String> set = new HashSet<String>();
		for(CityDataInfo iter : mDownloadedList){
			set.add(iter.version);
		}
		
		JSONArray jsonarray = new JSONArray();
		Iterator ver=set.iterator();  
        while(ver.hasNext()){  
        	Object s=ver.next();  
        	jsonarray.put(s);
        }
   
        return jsonarray;
    }
	
	//获取可更新数据列表
	public ArrayList<DataItem> getDownloadedList(String strDataPath, ArrayList<DataItem> cityList)
	{
		// Walks a two-level tree. An item with children contributes only the children that have
		// local data, and a leaf item contributes itself. Each kept entry is a clone carrying the
		// local version, and the version is set on that clone.
		ArrayList<DataItem> downloadedList = new ArrayList<DataItem>();
		int initRet = initData(strDataPath);
		if (initRet == 0 || initRet == 1)
		{
			Iterator<DataItem> cityIter = cityList.iterator();  
			while(cityIter.hasNext())
			{
				DataItem item = cityIter.next();
				if (item.children != null && item.children.size() != 0)
				{
					Iterator<DataItem> cityIter2 = item.children.iterator();  
					while(cityIter2.hasNext())
					{
						DataItem item2 =cityIter2.next();
						String cityVersion = StaticNaviBL.getInstance().getCityMapVersionWithoutV(strDataPath, item2.id);
						if (!cityVersion.equalsIgnoreCase(""))
						{
							DataItem tempItem = (DataItem) item2.clone();
							tempItem.version = cityVersion;
							downloadedList.add(tempItem);
						}
					}
				}
				else
				{
					String cityVersion = StaticNaviBL.getInstance().getCityMapVersionWithoutV(strDataPath, item.id);
					if (!cityVersion.equalsIgnoreCase(""))
					{
						DataItem tempItem = (DataItem) item.clone();
						tempItem.version = cityVersion;
						downloadedList.add(tempItem);
					}
				}
			}
		}
		unInitData();
		
		return downloadedList;
	}
	
	//读取本地有数据的城市列表，存入 mCityDataList
	private void getLocalCityList() {
		GStatus nRes;
		// A one-element array serves as the out-parameter for the engine's area list.
		GAdareaList[] cityList = new GAdareaList[1];
		// Admin code 0 asks for the top-level areas of the China region; each listed area's code
		// is then used to query its own children.
		nRes = StaticNaviBL.getInstance().getAdareaWithDataList(0, cityList, GRegionCode.eREGION_CODE_CHN.nativeValue);
		if(nRes == GStatus.GD_ERR_OK){
			if(cityList[0]==null){
				return;
			}
			
			for(GAdarea i:cityList[0].pAdarea){
				// Entries are read until the first lAdminCode of 0, which ends the list.
				if(i.lAdminCode==0)
					break;
				
				CityDataInfo cityInfo = new CityDataInfo();
				// Codes accepted by isSpecialAdmincode are stored as they are. For any other code
				// the child list is queried, and the loop overwrites the name and code each time,
				// so the last child before the terminating 0 is the one kept.
				if(isSpecialAdmincode(i.lAdminCode)){
					cityInfo.name = i.szAdminName;
					cityInfo.adcode = i.lAdminCode;
				}else{
					GAdareaList[] adareaList = new GAdareaList[1];
					nRes = StaticNaviBL.getInstance().getAdareaWithDataList(i.lAdminCode, adareaList, GRegionCode.eREGION_CODE_CHN.nativeValue);
					if(nRes == GStatus.GD_ERR_OK && adareaList[0]!=null){
						for(GAdarea adarea:adareaList[0].pAdarea){
							if(adarea.lAdminCode==0)
								break;
							cityInfo.name = adarea.szAdminName;
							cityInfo.adcode = adarea.lAdminCode;
						}
					}
				}
				
				mCityDataList.put(cityInfo.adcode, cityInfo);
			}
		}
	}
	
	public static boolean isSpecialAdmincode(int admincode){
		// Integer division drops the last four digits. For example, 110105 → 110000, which matches
		// a case and returns true, while 130100 → 130000 returns false.
		int xx0000 = (admincode/10000)*10000;
		switch(xx0000){
			case 110000:
			case 120000:
			case 310000:
			case 500000:
			case 710000:
			case 810000:
			case 820000:
				return true;
		}
		
		return false;
	}
	
	public static int initData(String strDataPath) {
		if (LOG)
		LOG_I(TAG, "[GlobalCity] initData :" + strDataPath);
		// 2 means the engine failed to open the data, 1 means it was opened here (and setHTM
		// applied), and 0 means a running NaviLogic already owns it and nothing was touched.
		int ret = 2;
		if(NaviLogic.shareInstance() == null){//未初始化状态
			if (StaticNaviBL.getInstance().initData(strDataPath) == GStatus.GD_ERR_OK)
			{
				StaticNaviBL.getInstance().setHTM();
				
				ret = 1;
			}
		}else{
			ret = 0;
		}
		return ret;
	}
	
	public static void unInitData() {
		if (LOG)
			LOG_I(TAG, "[GlobalCity] unInitData");
		// This mirrors initData: the data is closed only when no NaviLogic is running, so
		// navigation's open data is left alone.
		if(NaviLogic.shareInstance() == null){//未初始化状态
			StaticNaviBL.getInstance().uninitData();
		}
		
		return;
	}
	
	private static boolean checkBaseComplete(String strPosFixType, String strDatafilePath)
	{
		if (LOG)
			LOG_I(TAG, "[DataCheck] checkBaseComplete resolution：" + strPosFixType);
		if (LOG)
			LOG_I(TAG, "[DataCheck] checkBaseComplete mapdataPath：" + strDatafilePath);
		// Each check uses a fresh one-element out-array, and the checks run in order: resource,
		// global overall data, then China overall data. The first check that fails or reports a
		// missing item returns false.
		boolean bExist[] = new boolean[1];
		if (StaticNaviBL.getInstance().checkResource(strPosFixType, bExist) != GStatus.GD_ERR_OK ||
				bExist[0] ==false)
		{
			if (LOG)
				LOG_I(TAG, "[DataCheck] Resource NO Complete");
			return false;
		}
		else
		{
			if (LOG)
				LOG_I(TAG, "[DataCheck] Resource Complete");
		}
		//检查基础资源是否下载全 
		bExist = new boolean[1];
		if (StaticNaviBL.getInstance().checkGlobalData(strDatafilePath, GRegionCode.eREGION_CODE_NULL, bExist) != GStatus.GD_ERR_OK ||
				bExist[0] ==false)
		{
			if (LOG)
				LOG_I(TAG, "[DataCheck] data/overall NO Complete");
			return false;
		}
		else
		{
			if (LOG)
				LOG_I(TAG, "[DataCheck] Base Global Complete");
		}
		
		bExist = new boolean[1];
		if (StaticNaviBL.getInstance().checkGlobalData(strDatafilePath, GRegionCode.eREGION_CODE_CHN, bExist) != GStatus.GD_ERR_OK ||
				bExist[0] ==false)
		{
			if (LOG)
				LOG_I(TAG, "[DataCheck] data/chn/overall NO Complete");
			return false;
		}
		else
		{
			if (LOG)
				LOG_I(TAG, "[DataCheck] Base CHN Complete");
		}
		
		return true;
	}
	
	public static boolean isBaseResourceComplete(String strDataPath, String strPosFixType)
	{
		if (LOG)
			LOG_I(TAG, "[DataCheck] isBaseResourceComplete rootPath：" + strDataPath);
		if (LOG)
			LOG_I(TAG, "[DataCheck] isBaseResourceComplete resolution：" + strPosFixType);
		//检查基础资源文件是否都存在，再检查资源是否完整
		if(strDataPath==null || strDataPath.length()==0 || strPosFixType==null)
			return false;
		
		// Paths are joined without adding a separator, so strDataPath must end with '/'. For
		// example, "root/" + "navi/map_v.dat" gives "root/navi/map_v.dat". The last entry is the
		// resolution-specific resource directory.
		String temp[] = {"navi", "data/download", "data/overall", "data/chn/overall", "navi/TTS/Resource.irf", "navi/map_v.dat", "navi/res_version", strPosFixType};
		
		for(String tt : temp){
			if (new File(strDataPath + tt).exists() == false)
			{
				if (LOG)
					LOG_I(TAG, "[DataCheck] isBaseResourceFilesExists is not exist = " + strDataPath + tt);
				return false;
			}
		}
		
		// The engine checks run only after every required file exists. The resolution directory
		// and the "data/" directory are passed as full paths.
		return checkBaseComplete(strDataPath + strPosFixType, strDataPath + "data/");
	}
	
	/**判断数据是否需要更新
 	  参数：项
 	 **/
	public static boolean isCityUpdate(String strDataPath, String strPosFixType, DataItem item)
	{
		boolean bupdate = false;
		String cur_ver = null;
		
		// Id 6 is compared as an integer resource version read from navi/res_version. Every other
		// id is a city whose engine version is compared with compareCityVersion.
		if(item.id==6)
		{
			cur_ver = getResVersion(strDataPath);
			bupdate = compareResVersion(cur_ver, item.version);	
		}
		else
		{
			cur_ver = StaticNaviBL.getInstance().getCityMapVersionWithoutV(strDataPath+strPosFixType, item.id);
			bupdate = compareCityVersion(cur_ver, item.version);	
		}
		return bupdate;
	}
	
	/**获取当前资源版本号
 	  参数：数据根目录
 	 **/
	public static String getResVersion(String strDataPath)
	{
		String res_ver = "navi/res_version";
		// Reads the version file as a zero-terminated GBK string. A missing or unreadable file
		// yields "", which compareResVersion treats as a parse failure.
		byte[] b = readFile(strDataPath + res_ver);
		String str = getString(b);
		if(null == str)
			return "";
		else
			return str;
	}
	
	public Bundle getDataUpdateBundle() {
		return bundle;
	}

	public void setDataUpdateBundle(Bundle bundle) {
		this.bundle = bundle;
	}
	
	public Bundle getDataUpdateDeleteModeBundle() {
		return dataUpdateDeleteModeBundle;
	}

	public void setDataUpdateDeleteModeBundle(Bundle bundle) {
		this.dataUpdateDeleteModeBundle = bundle;
	}
	
	/**
	 * 准备更新城市数据
	 * @param nCityId 城市的admincode
	 * @param nDbType 数据库类型
	 * @return
	 * 导航未运行时直接返回 GStatus.GD_ERR_OK，否则返回导航逻辑的结果
	 */
	public static GStatus prepareUpdateCityDB(int nCityId, GDbType nDbType)
	{
		// The prepare, delete and finished calls below share one rule: they are forwarded to
		// NaviLogic only while navigation is running, so it can update its loaded database, and
		// otherwise they report success without doing anything.
		if (NaviLogic.shareInstance() != null)
			return NaviLogic.shareInstance().prepareUpdateCityDB(nCityId, nDbType);
		else
			return GStatus.GD_ERR_OK;
	}
	
	/**
	 * 本地准备更新城市数据
	 * @param cityCode 城市的admincode
	 * @param nDbType 数据库类型
	 * @return
	 * 导航未运行时直接返回 GStatus.GD_ERR_OK，否则返回导航逻辑的结果
	 */
	public static GStatus locPrepareUpdateCityDB(int cityCode, GDbType nDbType)
	{
		if (NaviLogic.shareInstance() != null)
			return NaviLogic.shareInstance().locPrepareUpdateCityDB(cityCode, nDbType);
		else
			return GStatus.GD_ERR_OK;
	}
	
	/**
	 * 删除城市数据
	 * @param nCityId 城市的admincode
	 * @param nDbType 数据库类型
	 * @return
	 * 导航未运行时直接返回 GStatus.GD_ERR_OK，否则返回导航逻辑的结果
	 */
	public static GStatus deleteCityDB(int nCityId, GDbType nDbType)
	{
		if (NaviLogic.shareInstance() != null)
			return NaviLogic.shareInstance().deleteCityDB(nCityId, nDbType);
		else
			return GStatus.GD_ERR_OK;
	}
	
	/**
	 * 本地删除城市数据
	 * @param cityCode 城市的admincode
	 * @param nDbType 数据库类型
	 * @return
	 * 导航未运行时直接返回 GStatus.GD_ERR_OK，否则返回导航逻辑的结果
	 */
	public static GStatus locDeleteCityDB(int cityCode, GDbType nDbType)
	{
		if (NaviLogic.shareInstance() != null)
			return NaviLogic.shareInstance().locDeleteCityDB(cityCode, nDbType);
		else
			return GStatus.GD_ERR_OK;
	}
	
	/**
	 * 城市数据更新完成
	 * @param nCityId 城市的admincode
	 * @param nDbType 数据库类型
	 * @return
	 * 导航未运行时直接返回 GStatus.GD_ERR_OK，否则返回导航逻辑的结果
	 */
	public static GStatus updateCityDBFinished(int nCityId, GDbType nDbType)
	{
		if (NaviLogic.shareInstance() != null)
			return NaviLogic.shareInstance().updateCityDBFinished(nCityId, nDbType);
		else
			return GStatus.GD_ERR_OK;
	}
	
	/**
	 * 本地城市数据更新完成
	 * @param cityCode 城市的admincode
	 * @param nDbType 数据库类型
	 * @return
	 * 导航未运行时直接返回 GStatus.GD_ERR_OK，否则返回导航逻辑的结果
	 */
	public static GStatus locUpdateCityDBFinished(int cityCode, GDbType nDbType)
	{
		if (NaviLogic.shareInstance() != null)
			return NaviLogic.shareInstance().locUpdateCityDBFinished(cityCode, nDbType);
		else
			return GStatus.GD_ERR_OK;
	}

	/**
	 * Releases the stored bundle and Context. dataUpdateDeleteModeBundle is not cleared here.
	 */
	private void destroy()
	{
		bundle = null;
		mContext = null;
	}
	
    public static void saveDataUpdateLog(int error)
    {
    	saveDataUpdateLog("" + error);
    }

    public static void saveDataUpdateLog(String error)
    {
		FileOutputStream fos = null;
		try {
			// Appends to a single log file that is deleted once it reaches 2 MiB, so the next
			// write starts a new file.
			File files = new File("/sdcard/crashreport/dataupdate.txt");
			if (files.exists())
			{
				if (files.length() >= 2 * 1024 * 1024)
				{
					files.delete();
				}
			}

			files.getParentFile().mkdirs();
			long lcurTime = System.currentTimeMillis();
			Date now = new Date(lcurTime);
			// The newline inside the pattern is not a pattern letter, so it is output as text and
			// each entry starts on its own line.
			SimpleDateFormat date = new SimpleDateFormat(
					"\n" + "yyyy-MM-dd HH:mm:ss");
			String strDate = date.format(now);
			strDate = strDate + ", errorCode = " + error;

			fos = new FileOutputStream(files, true);
			byte[] buffer = strDate.getBytes();
			fos.write(buffer, 0, buffer.length);
		} catch (Exception e) {
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }

    public static boolean getLogStatus()
    {
		return LOG;
	}

    public static void setLogStatus(boolean open)
    {
		LOG = open;
	}

    /**
     * The LOG_* wrappers forward to android.util.Log only while LOG is true; setLogStatus switches
     * all of them at once.
     */
    public static void LOG_I(String tag, String msg)
    {
		if (LOG)
			Log.i(tag, msg);
	}

    public static void LOG_D(String tag, String msg)
    {
		if (LOG)
			Log.d(tag, msg);
	}

    public static void LOG_E(String tag, String msg)
    {
		if (LOG)
			Log.e(tag, msg);
	}

    public static void LOG_W(String tag, String msg)
    {
		if (LOG)
			Log.w(tag, msg);
	}

    public static void LOG_V(String tag, String msg)
    {
		if (LOG)
			Log.v(tag, msg);
	}

    public static void LOG_E(String tag, String string, Throwable e)
    {
		if (LOG)
			Log.e(tag, string, e);
	}

    public  void saveDataUpdateLogException(String strTid, URL url, HttpURLConnection con, Exception e){
		FileOutputStream fos = null;
		try {
			Date now = new Date(System.currentTimeMillis());
			SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			// Each call writes to a separate file named from the current second. A second report
			// within the same second appends to the same file, because the stream is opened in
			// append mode.
			String fileName = "download" + "-" + date.format(now) + ".txt";
			File files = new File("/sdcard/crashreport/" + fileName);
			files.getParentFile().mkdirs();

			String strDate = "";

			if(strTid != null)
				strDate += strTid + "\n";

			strDate += "time = " + date.format(now) + "\n";

			//1. get version code
			if(mContext != null){				
				try {
					PackageInfo packageInfo= mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
					strDate += "\nversionCode = " + packageInfo.versionCode + "\n";
				} catch (PackageManager.NameNotFoundException  e2) {
					e2.printStackTrace();
				}				
			}

			//2. get loc
			if(NaviLogic.shareInstance() != null){
				GCoord gTempCoord = NaviLogic.shareInstance().getMapCenterCoord();
				if (gTempCoord != null)
				{
					strDate += "\nlon = " + gTempCoord.x +",lat = " + gTempCoord.y + "\n";
				}
			}

			//3. get nettype + mobile type
			if(mContext != null){
				ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();
				if (info != null)
				{
					strDate += "\n" + "netType = " + info.getTypeName();
				}
				else
				{
					strDate += "\n" + "netType = " + "NetworkInfo = null";
				}
				strDate += "\n";
				
				TelephonyManager mTelephonyManager =(TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
				if (mTelephonyManager != null){
					strDate += "\n" + "mobileType:" + mTelephonyManager.getNetworkType() + "\n";
				}
			}
			
			//4. URL请求信息+错误信息
			if(url != null){ strDate += "\n" + "requestUrl = " + url.toString() + "\n"; }
			if(con != null){ strDate += "\n" + "responseUrl = " + con.getURL().toString() + "\n"; }
			if(con != null){
				// Resolves the response URL's host to record its IP. This does a network lookup,
				// and if it fails the catch below skips both the file write and the report.
				InetAddress add = InetAddress.getByName(con.getURL().getHost());
				if(add != null){
				 	strDate += "\n" + "ip = " + add.getHostAddress() + "\n";
				}
			}
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			if(e != null){
				e.printStackTrace(pw);
				Log.getStackTraceString(e);
				// printStackTrace normally prints causes already; walking getCause adds each
				// cause's trace again as a separate block.
				Throwable cause = e.getCause();
				while(cause!=null){
					cause.printStackTrace(pw);
					cause =cause.getCause();
				}

				strDate +="\nerrorCode = " + sw.toString();
			}

			fos = new FileOutputStream(files, true);
			byte[] buffer = strDate.getBytes();
			fos.write(buffer, 0, buffer.length);

			// The same text written to the file is also sent through
			// ThirdPartyStastics.reportError.
			ThirdPartyStastics.reportError(strDate);

		} catch (Exception ee) {
			ee.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException eee) {
					eee.printStackTrace();
				}
			}
		}
	}
}
