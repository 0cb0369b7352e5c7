/*
 * Keeps the list that the map layer manager shows: eight built-in POI layers, whose enabled flags
 * come from the preference cache, followed by one entry per layer plugin that loaded. onCreate
 * builds the list once per instance. After that, add and remove switch built-in layers through the
 * MapLayerBinder set in connectService, or ask the callback to download plugin layers, and
 * download and plugin-list results are merged back into the same entries. The instance is a lazily
 * created static singleton that is cleared by finish or by a user destroy.
 */
package com.autonavi.xmgd.logic;

import android.app.Application;
import android.content.Context;
import android.os.IBinder;

import com.autonavi.xmgd.R;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.PluginEntry;
import com.autonavi.xmgd.maplayer.LayerType;
import com.autonavi.xmgd.maplayer.LayerUpdateInfo;
import com.autonavi.xmgd.maplayer.MapLayerBinder;
import com.autonavi.xmgd.plugin.PluginManager;
import com.autonavi.xmgd.plugin.PluginWrapper;
import com.autonavi.xmgd.plugin.interfaces.ILayerPlugin;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapLayerManageLogicImpl extends LogicImpl implements IMapLayerManageLogic{

	/**
	 * Set by createInstance; shareInstance returns null before that and again after finish or a
	 * user destroy.
	 */
	private static IMapLayerManageLogic instance = null;
	
	private IMapLayerManageLogic.IMapLayerManageLogicCallback mLogicCallback = null;
	
	/** 已加载的图层plugin */
	private List<PluginEntry> mLayerPlugin = null;
	/**
	 * Built-in layers sit at positions 0 to 7, then plugin entries follow. Indexes passed to
	 * addMapLayer and removeMapLayer are positions in this list, and removing a plugin shifts
	 * every later index down by one.
	 */
	private ArrayList<LayerUpdateInfo> mManageDataList = null;
	
	/**
	 * Even if onCreate runs again on the same object, the list is only built once; a new instance
	 * made after finish starts with true and rebuilds it.
	 */
	private boolean isFirstStart = true;
	/**
	 * Null between disconnectService and connectService; while it is null, engine calls are
	 * skipped but the list is still changed.
	 */
	private MapLayerBinder mMapLayerBinder = null;
	
	public static IMapLayerManageLogic createInstance(){
		if(instance == null){
			instance = new MapLayerManageLogicImpl();
		}
		
		return instance;
	}
	
	public static IMapLayerManageLogic shareInstance(){
		return instance;
	}
	
	@Override
	public void onCreate(Application application, ILogic.ILogicCallback callback) {
		super.onCreate(application, callback);
		
		// The callback must implement IMapLayerManageLogicCallback or the cast throws; null passes
		// and turns off the download and refresh notifications.
		mLogicCallback = (IMapLayerManageLogic.IMapLayerManageLogicCallback)callback;
		
		if(isFirstStart == true){
			if(mManageDataList == null){
				mManageDataList = new ArrayList<LayerUpdateInfo>();
			}
			mManageDataList.clear();
			// Built-ins are added first so that positions 0 to 7 match layerType 0 to 7.
			initLocalList();
			initLocalPluginList();
			
			isFirstStart = false;
		}
	}

	@Override
	public void onDestory(Context context) {
		mLogicCallback = null;
		
		// Only a user destroy drops the singleton; otherwise the object and its list survive with
		// no callback attached.
		if(super.isUserDestory()){
			instance = null;
		}
	}

	@Override
	public void finish(Context context) {
		// Each plugin is unloaded with the type it returned from load in queryPluginLayer.
		if(mLayerPlugin != null && mLayerPlugin.size() > 0){
			for(PluginEntry p : mLayerPlugin){
				p.plugin.unload(p.pluginType);
			}
		}
		super.finish(context);
		
		instance = null;
	}

	/** 获取地图图层列表 */
	@Override
	public ArrayList<LayerUpdateInfo> getMapLayerList() {
		// Returns the live list rather than a copy, so callers see later merges and removals; it
		// is null before the first onCreate.
		return mManageDataList;
	}
	
	/** 获取已下载地图图层列表 */
	@Override
	public ArrayList<LayerUpdateInfo> getLocalMapLayerList() {
		if(mManageDataList == null){
			return null;
		}
		
		ArrayList<LayerUpdateInfo> downLoadList = new ArrayList<LayerUpdateInfo>();
		// Keeps only non-built-in entries with status 0 (installed, as set by
		// downloadPluginFinish), updatable, or update-failed; an entry that is downloading or not
		// downloaded is left out.
		for(LayerUpdateInfo info : mManageDataList){
			// 只取已下载的插件图层
			if(info.builtIn == false && (info.status == 0 
					|| info.status == LayerType.STATUS_UPDATABLE 
					|| info.status == LayerType.STATUS_UPDATE_FAILED)
					){
				downLoadList.add(info);
			}
		}
		
		return downLoadList;
	}
	/** 添加图层 */
	@Override
	public void addMapLayer(int index) {
		// The index must not be negative; an index at or past the end is ignored.
		if(mManageDataList != null && mManageDataList.size() > index){
			LayerUpdateInfo info = mManageDataList.get(index);
			// The enabled flag is changed in memory only; the preference keys read in
			// initLocalList are not written here.
			if(info.builtIn == true){
				((LayerUpdateInfo)mManageDataList.get(index)).enabled = true;
				if(mMapLayerBinder != null){
					mMapLayerBinder.setLayerEnabled(info.layerType, true);
				}
			}else{
				// Status becomes DOWNLOADING before the callback, so a second call while the
				// download runs does nothing. Enabled is only set true later, by
				// downloadPluginFinish.
				if(info.status == LayerType.STATUS_UPDATABLE
					|| info.status == LayerType.STATUS_UPDATE_FAILED
					|| info.status == LayerType.STATUS_NOT_DOWNLOADED){
					// 告诉数据层下载或失败重下
					info.status = LayerType.STATUS_DOWNLOADING;
					if(mLogicCallback != null){
						mLogicCallback.doDownload(info);
					}
				}
			}
		}
	}
	
	/** 移除图层 */
	@Override
	public void removeMapLayer(int index) {
		if(mManageDataList != null && mManageDataList.size() > index){
			LayerUpdateInfo info = mManageDataList.get(index);
			info.enabled = false;
			if(info.builtIn == true){
				if(mMapLayerBinder != null){
					mMapLayerBinder.setLayerEnabled(info.layerType, false);
				}
			}else{
				// Without a binder the entry stays in the list marked not downloaded; with one it
				// is removed, the engine plugin is disabled by package and version, and the
				// callback refreshes the list.
				info.status = LayerType.STATUS_NOT_DOWNLOADED;
				
				// 删除引擎插件
				if(mMapLayerBinder != null){
					mManageDataList.remove(index);
					mMapLayerBinder.setPluginEnabled(info.packageName, info.version, false);
					if(mLogicCallback != null){
						mLogicCallback.refreshPluginList();
					}
				}
			}
		}
	}
	
	/** 下载出错 */
	@Override
	public void downloadPluginError(LayerUpdateInfo info) {
		// Every non-built-in entry whose package name matches exactly is updated. This needs
		// onCreate to have built the list.
		for(LayerUpdateInfo tmpInfo : mManageDataList){
			if(tmpInfo.builtIn == false
					&& tmpInfo.packageName.equals(info.packageName)) {
				tmpInfo.enabled = false;
				tmpInfo.status = LayerType.STATUS_NOT_DOWNLOADED;
			}
		}
	}
	/** 下载完毕 */
	@Override
	public void downloadPluginFinish(LayerUpdateInfo info) {
		for(LayerUpdateInfo tmpInfo : mManageDataList){
			if(tmpInfo.builtIn == false
					&& tmpInfo.packageName.equals(info.packageName)) {
				tmpInfo.enabled = true;
				// Status 0 counts as downloaded in getLocalMapLayerList.
				tmpInfo.status = 0;
				tmpInfo.installedVersion = info.version;
			}
		}
	}
	
	/** 获取plugin列表完毕 */
	@Override
	public void getPluginListFinish(ArrayList<LayerUpdateInfo> updatePluginList) {
		// Incoming entries without a package name are skipped. The rest are matched
		// case-insensitively against the list: the first match gets the incoming data merged in,
		// and unmatched ones are appended, with plugins appended disabled. In both cases a
		// download the binder reports as running overrides the status to DOWNLOADING.
		for(LayerUpdateInfo info : updatePluginList){
			if(info == null || info.packageName == null) {
				continue;
			}
			boolean flag = false;
			for(LayerUpdateInfo managerInfo : mManageDataList){
				if(managerInfo != null && info.packageName.equalsIgnoreCase(managerInfo.packageName)){
					flag = true;
					if(mMapLayerBinder != null && mMapLayerBinder.isDownloading(info.packageName)){
						info.status = LayerType.STATUS_DOWNLOADING;
					}
					LayerUpdateInfo.mergeFrom(managerInfo, info);
					break;
				}
			}
			
			/** 如果没有找到，将操作其状态 */
			if(flag == false){
				if(!info.builtIn){
					if(mMapLayerBinder != null && mMapLayerBinder.isDownloading(info.packageName)){
						info.status = LayerType.STATUS_DOWNLOADING;
					}
					info.enabled = false;
				}
				mManageDataList.add(info);
			}
		}
	}
	
	@Override
	public void connectService(IBinder binder) {
		// The service binder must be a MapLayerBinder, or the cast throws.
		mMapLayerBinder = (MapLayerBinder)binder;
	}

	@Override
	public void disconnectService() {
		mMapLayerBinder = null;
	}

	private void initLocalList(){
		// 我的收藏
		LayerUpdateInfo managerData1 = new LayerUpdateInfo();
		// A missing key falls back to the default given here: true for the first six layers, false
		// for sights and hospitals.
		managerData1.enabled = NaviApplication.cache_autonavi.getBoolean("Map_Layer_Favorite_enable", true);
		managerData1.builtIn = true;
		managerData1.layerType = 0;
		managerData1.titleResId = R.string.Map_Maplayer_favirate_text;
		
		// 团购-加油站
		LayerUpdateInfo managerData2 = new LayerUpdateInfo();
		managerData2.enabled = NaviApplication.cache_autonavi.getBoolean("Map_Layer_Gas_Station_enable", true);
		managerData2.builtIn = true;
		managerData2.layerType = 1;
		managerData2.titleResId = R.string.Map_Maplayer_gas_text;
				
		// 团购-停车场
		LayerUpdateInfo managerData3 = new LayerUpdateInfo();
		managerData3.enabled = NaviApplication.cache_autonavi.getBoolean("Map_Layer_Parking_enable", true);
		managerData3.builtIn = true;
		managerData3.layerType = 2;
		managerData3.titleResId = R.string.Map_Maplayer_parking_text;
						
		// 用餐点
		LayerUpdateInfo managerData4 = new LayerUpdateInfo();
		managerData4.enabled = NaviApplication.cache_autonavi.getBoolean("Map_Layer_Catering_enable", true);
		managerData4.builtIn = true;
		managerData4.layerType = 3;
		managerData4.titleResId = R.string.Map_Maplayer_catering_text;
								
		// 住宿点
		LayerUpdateInfo managerData5 = new LayerUpdateInfo();
		managerData5.enabled = NaviApplication.cache_autonavi.getBoolean("Map_Layer_Hotel_enable", true);
		managerData5.builtIn = true;
		managerData5.layerType = 4;
		managerData5.titleResId = R.string.Map_Maplayer_hotel_text;
										
		// 娱乐点
		LayerUpdateInfo managerData6 = new LayerUpdateInfo();
		managerData6.enabled = NaviApplication.cache_autonavi.getBoolean("Map_Layer_Entertainment_enable", true);
		managerData6.builtIn = true;
		managerData6.layerType = 5;
		managerData6.titleResId = R.string.Map_Maplayer_entertainment_text;
												
		// 景点
		LayerUpdateInfo managerData7 = new LayerUpdateInfo();
		managerData7.enabled = NaviApplication.cache_autonavi.getBoolean("Map_Layer_Sight_enable", false);
		managerData7.builtIn = true;
		managerData7.layerType = 6;
		managerData7.titleResId = R.string.Map_Maplayer_sight_text;
														
		// 医院
		LayerUpdateInfo managerData8 = new LayerUpdateInfo();
		managerData8.enabled = NaviApplication.cache_autonavi.getBoolean("Map_Layer_Hospital_enable", false);
		managerData8.builtIn = true;
		managerData8.layerType = 7;
		managerData8.titleResId = R.string.Map_Maplayer_hospital_text;
																
		
		mManageDataList.add(managerData1);
		mManageDataList.add(managerData2);
		mManageDataList.add(managerData3);
		mManageDataList.add(managerData4);
		mManageDataList.add(managerData5);
		mManageDataList.add(managerData6);
		mManageDataList.add(managerData7);
		mManageDataList.add(managerData8);
	}
	
	/** 初始化plugin加载数据 */
	private void initLocalPluginList(){
		// Fills mLayerPlugin first, then adds one enabled, non-built-in entry per loaded plugin,
		// with its package name, titles in three locales and version code.
		queryPluginLayer();
		if(mLayerPlugin != null && mLayerPlugin.size() > 0){
			for(PluginEntry p : mLayerPlugin){
				PluginWrapper plugin = p.plugin;
				LayerUpdateInfo managerData = new LayerUpdateInfo();
				managerData.enabled = true;
				managerData.builtIn = false;
				managerData.setPluginInfo(plugin.getPackageName(),
										  plugin.getTitle(Locale.ENGLISH),
										  plugin.getTitle(Locale.SIMPLIFIED_CHINESE), 
										  plugin.getTitle(Locale.TRADITIONAL_CHINESE), 
										  plugin.getVersionCode());
				
				mManageDataList.add(managerData);
			}
		}
	}
	
	/** 查询图层plugin */
	private void queryPluginLayer(){
		// The list is reused and cleared, so a repeat query replaces the entries rather than
		// adding duplicates.
		if(mLayerPlugin == null){
			mLayerPlugin = new ArrayList<PluginEntry>();
		}
		mLayerPlugin.clear();
		
		List<PluginWrapper> targetPlugins = PluginManager.shareInstance().queryPlugin(ILayerPlugin.class.getName());
		if(targetPlugins != null){
			int i = 0;
			for(int size = targetPlugins.size(); i < size; i++){
				PluginWrapper pw = targetPlugins.get(i);
				// The nonzero type returned on success is kept in the PluginEntry, because finish
				// needs it to unload the plugin.
				int pluginType = pw.load(Tool.getTool().getApplicationContext(), null);
				// 0表示加载失败
				if(pluginType != 0){
					PluginEntry pe = new PluginEntry(pluginType, pw);
					mLayerPlugin.add(pe);
				}
			}
		}
	}
}
