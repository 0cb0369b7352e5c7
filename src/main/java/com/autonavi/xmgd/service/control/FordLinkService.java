/*
 * Serves the Ford Sync plugin request interface over Binder. Many request methods first check that
 * the navigation logic exists. Each method returns a ResultCode ordinal at once, and several post
 * a task to the main-looper handler that reports later; GuideInfoTask, for example, sends its
 * result through the registered IFordSyncPluginResponse. The constructor registers a route
 * listener and a stop listener with RouteManager, and detach removes them and drops the response.
 * queryCallCenterParams instead builds its JSON reply synchronously from the user content
 * provider, package info and the engine.
 */
package com.autonavi.xmgd.service.control;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.autonavi.xm.navigation.engine.StaticNaviBL;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GManeuverInfo;
import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.GStatusListener;
import com.autonavi.xmgd.callback.RouteCalculateListener;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navigator.MapFordGuide;
import com.autonavi.xmgd.navigator.MapFordView;
import com.autonavi.xmgd.navigator.Nothing;
import com.autonavi.xmgd.plugin.aidl.IFordSyncPluginRequest;
import com.autonavi.xmgd.plugin.aidl.IFordSyncPluginResponse;
import com.autonavi.xmgd.user.contentprovider.User;
import com.autonavi.xmgd.utility.Tool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FordLinkService extends IFordSyncPluginRequest.Stub
{
	/**
	 * Result codes of the requests; the client receives the ordinal.
	 */
	public enum ResultCode {
		/**
		 * The ordinal is the value sent to the client, so OK is 0 and ERR_NO_ROUTE_INFO is 5;
		 * reordering the constants changes what clients receive.
		 */
		OK, ERR_FAIL, ERR_BAD_PARAM, ERR_NO_START_UP, ERR_NO_ROUTE, ERR_NO_ROUTE_INFO
	}

	/**
	 * The lock and unlock requests cast this to NaviApplication, so it must be that application
	 * instance.
	 */
	Context context;

	private PoiSearchCallback searchHelper;
	/**
	 * Both listeners are created at field initialisation so the constructor can register them;
	 * detach removes these same instances.
	 */
	private RouteCalculateListener stateListener = new RouteCallbackImpl(this);
	GStatusListener naviListener = new DeleteRouteCallbackImpl(this);
	
	/**
	 * Set by setOnResponse and cleared by detach. Posted tasks read it later on the main thread,
	 * so it may be null by the time a task runs.
	 */
	IFordSyncPluginResponse response;
	/**
	 * Bound to the main looper, so tasks posted from binder threads run on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 构造方法
	 * 
	 * @param ctx
	 *            FordLink Service的上下文
	 */
	public FordLinkService(Context ctx) {
		context = ctx;
		searchHelper = new PoiSearchCallback(this);
		// When RouteManager has no instance yet, no listeners are registered here.
		if (RouteManager.getInstance() != null) {
			RouteManager.getInstance().addStopListener(naviListener);
			RouteManager.getInstance().addRouteListener(stateListener);			
		}
	}

	/** 将 Poi 列表转为 JsonArray */
	JSONArray toPoiJsonArray(GPoi[] poiArray) {
		// Returns an empty array for null or empty input. A JSONException ends the loop, and the
		// entries added so far are returned.
		JSONArray jsonArray = new JSONArray();

		if (poiArray != null && poiArray.length > 0) {
			try {
				for (int i = 0; i < poiArray.length; i++) {
					JSONObject obj = new JSONObject();
					obj.put("szName", poiArray[i].szName);
					obj.put("lon", poiArray[i].Coord.x);
					obj.put("lat", poiArray[i].Coord.y);
					obj.put("latOff", poiArray[i].lNaviLat);
					obj.put("lonOff",poiArray[i].lNaviLon);
					obj.put("distance",poiArray[i].lDistance);
					jsonArray.put(obj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return jsonArray;
	}

	/** 在主线程中处理导航状态 */
	void postStatus(GStatus status) {
		// The 1 ms delay queues the NaviToResultTask on the main thread instead of running it on
		// the caller's thread.
		handler.postDelayed(new NaviToResultTask(this, status), 1L);
	}

	/** 通过 ContentProvider 获得用户信息 */
	private JSONObject getUserInfo() throws JSONException {
		JSONObject obj = new JSONObject();

		String username = null, sid = null, userid = null;
		boolean islogin = false;

		String[] cols = new String[] { "username",
				"sid", "userid",
				"islogin" };

		// Only the first row is read. With no row, or a null cursor, the strings stay null and
		// islogin stays false.
		Cursor queryUserInfo = context.getContentResolver().query(
				User.UserColumns.CONTENT_URI, cols, null, null, null);
		if (queryUserInfo != null) {
			if (queryUserInfo.moveToNext()) {
				username = queryUserInfo.getString(queryUserInfo.getColumnIndex("username"));
				// islogin is true only when the column holds exactly 1.
				islogin = queryUserInfo.getInt(queryUserInfo.getColumnIndex("islogin")) == 1;
				userid = queryUserInfo.getString(queryUserInfo.getColumnIndex("userid"));
				sid = queryUserInfo.getString(queryUserInfo.getColumnIndex("sid"));
			}
			queryUserInfo.close();
		} else {
			if (Tool.LOG)
				Log.d("autonavi_fordlink", "FordLink cannot query UserInfo");
		}

		// put with a null value removes the key, so any user fields that were not found are left
		// out of the JSON.
		obj.put("username", username);
		obj.put("userid", userid);
		obj.put("sid", sid);
		obj.put("islogin", islogin);

		return obj;
	}

	/** 通过系统接口、Engine接口获得版本信息 */
	private JSONObject getNaviInfo() throws JSONException {
		JSONObject obj = new JSONObject();

		PackageInfo packageInfo = null;
		PackageManager pm = context.getPackageManager();
		try {
			// When the package lookup fails, both version fields are missing from the result.
			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);

			obj.put("apkVersionName", packageInfo.versionName);
			obj.put("apkVersionCode", packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		obj.put("sysCode", context.getResources().getString(
				2131165194));

		String mapVersion = StaticNaviBL.getInstance().getMapVersionWithoutV(
				"");
		String engineVersion = StaticNaviBL.getInstance().getEngineVersion().szVersion;

		obj.put("mapDataVersion", mapVersion);
		obj.put("engineVersion", engineVersion);

		return obj;
	}

	/** 通过引擎接口获得当前地图中心 */
	private JSONObject getLocInfo() throws JSONException {
		// Returns null when the navigation logic has not started; the caller's put then drops the
		// locInfo key. Without map centre info, the object is empty.
		INaviLogic naviLogic = NaviLogic.shareInstance();
		if (naviLogic == null) {
			Log.d("autonavi_fordlink",
					"requestSearch--- have nullPoint");
			return null;
		}

		JSONObject obj = new JSONObject();

		GMapCenterInfo gmapInfo = naviLogic.getMapCenterInfo();

		if (gmapInfo != null) {
			obj.put("lon", gmapInfo.CenterCoord.x);
			obj.put("lat", gmapInfo.CenterCoord.y);
		}

		return obj;
	}

	/** 通知FordLink退出导航 */
	public void notifyNavigatorExit() {
		if (Tool.LOG)
			Log.d("autonavi_fordlink", "notifyExitNavigator");
		try {
			// Does nothing when no client has registered a response.
			if (response != null)
				response.notifyExitNavigator();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清除回调并注销路径监听
	 */
	public void detach() {
		// Clearing the response first means posted tasks that check it skip reporting from now on.
		response = null;
		if (RouteManager.getInstance() != null) {
			RouteManager.getInstance().removeRouteListener(stateListener);			
			RouteManager.getInstance().removeStopListener(naviListener);
		}
	}

	@Override
	public String queryCallCenterParams() {
		if (Tool.LOG)
			Log.d("autonavi_fordlink", "queryCallCenterParams");

		JSONObject jsonObject = new JSONObject();
		try {
			// status and desc are set first, so if a later section throws, the reply still carries
			// them plus whatever was added before the failure.
			jsonObject.put("status", 0);
			jsonObject.put("desc", "OK");
			jsonObject.put("userInfo", getUserInfo());
			jsonObject.put("naviInfo", getNaviInfo());
			jsonObject.put("locInfo", getLocInfo());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	@Override
	public int requestEnterNavigator() {
		if (Tool.LOG)
			Log.d("autonavi_fordlink", "requestEnterNavigator");

		// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context such
		// as this one.
		Intent intent = new Intent(context, Nothing.class);
		intent.setAction("com.autonavi.xmgd.action.FORD_START");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isCarMode", true);
		context.startActivity(intent);

		return 0;
	}

	@Override
	public int requestFavorite() {
		if (Tool.LOG)
			Log.d("autonavi_fordlink", "requestFavorite");
      	      				
		INaviLogic naviLogic = NaviLogic.shareInstance();
		if (naviLogic == null) {
			return ResultCode.ERR_NO_START_UP.ordinal();
		}
		// FavoriteQueryTask delivers the favourites later. The 0 returned is OK's ordinal and only
		// means the task was queued.
		handler.postDelayed(new FavoriteQueryTask(this), 1L);

		return 0;
	}

	@Override
	public int requestFinishNavi() {
		if (Tool.LOG)
			Log.d("autonavi_fordlink", "requestFinishNavi");

		// Always returns OK; the outcome of ending navigation is left to NaviUpdateTask.
		handler.post(new NaviUpdateTask(this));

		return ResultCode.OK.ordinal();
	}

	@Override
	public int requestGuideInfo() {
		if (Tool.LOG)
			Log.d("autonavi_fordlink", "requestGuideInfo");
		
		INaviLogic naviLogic = NaviLogic.shareInstance();
		if (naviLogic == null) {
			return ResultCode.ERR_NO_START_UP.ordinal();
		}
		else if(!RouteManager.getInstance().hasGuideRoute()){
			return ResultCode.ERR_NO_ROUTE.ordinal();
		}
		
		// The maneuver info is fetched here on the binder thread and handed to GuideInfoTask,
		// which only formats and sends it.
		GManeuverInfo manInfo = RouteManager.getInstance().getManeuverInfo();
		if(manInfo == null)
		{
			return ResultCode.ERR_NO_ROUTE_INFO.ordinal();
		}
	    handler.post(new GuideInfoTask(this, manInfo));
		return ResultCode.OK.ordinal();
	}

	@Override
	public int requestHistory() {
		if (Tool.LOG)
			Log.d("autonavi_fordlink", "requestHistory");
      	      				
		INaviLogic naviLogic = NaviLogic.shareInstance();
		if (naviLogic == null) {
			return ResultCode.ERR_NO_START_UP.ordinal();
		}
		handler.postDelayed(new HistoryQueryTask(this), 1L);

		return 0;
	}

	@Override
	public int requestLockNavi() {
	if (Tool.LOG)
		Log.d("autonavi_fordlink", "requestLockNavi ");

	INaviLogic naviLogic = NaviLogic.shareInstance();
	if (naviLogic == null) {
		return ResultCode.ERR_NO_START_UP.ordinal();
	}
	
	Class currentMapStatus = ((NaviApplication)context).getMapStatus();
	if (Tool.LOG)
		Log.d("autonavi_fordlink", "requestLockNavi currentMapClass:"+currentMapStatus);
	
	// Nothing is launched when no map screen is recorded or a Ford map screen is already showing;
	// otherwise the car-mode screen is started.
	if((currentMapStatus == null)||(currentMapStatus.equals(MapFordView.class)||
			(currentMapStatus.equals(MapFordGuide.class)))){
		return ResultCode.OK.ordinal();
	}
	
	Intent intent = new Intent(context, Nothing.class);
	intent.setAction("com.autonavi.xmgd.action.FORD_START");
	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	intent.putExtra("isCarMode", true);
	context.startActivity(intent);
	
	return ResultCode.OK.ordinal();
	}

	@Override
	public int requestNaviStatus() {
		if (Tool.LOG)
			Log.d("autonavi_fordlink", "requestNaviStatus");

		// Always returns OK; the status itself is reported by NaviStatusTask.
		handler.post(new NaviStatusTask(this));
						
		return ResultCode.OK.ordinal();
	}

	@Override
	public int requestNaviToCompany(int routeType) {
		if (Tool.LOG)
			Log.d("autonavi_fordlink", "requestNaviToCompany");
      	      				
		INaviLogic naviLogic = NaviLogic.shareInstance();
		if (naviLogic == null) {
			return ResultCode.ERR_NO_START_UP.ordinal();
		}
		// Like the favourites and history requests, it returns 0 once the lookup task is queued.
		handler.postDelayed(new CompanyQueryTask(this), 1L);

		return 0;
	}

	@Override
	public int requestNaviToDest(String destName, int routeType, int coordType,
			int lon, int lat) {
		if (Tool.LOG) {
			Log.d("autonavi_fordlink", "destName = " + destName);
			Log.d("autonavi_fordlink", "routeType = " + routeType);
			Log.d("autonavi_fordlink", "coordType = " + coordType);
			Log.d("autonavi_fordlink", "lon = " + lon);
			Log.d("autonavi_fordlink", "lat = " + lat);
		}

		INaviLogic naviLogic = NaviLogic.shareInstance();
		if (naviLogic == null) {
			return ResultCode.ERR_NO_START_UP.ordinal();
		}

	    // Any existing guide route is deleted before rerouting to the new destination.
	    if(RouteManager.getInstance().hasGuideRoute())
	    	RouteManager.getInstance().deleteRoute();
	    
		NaviPoi destPoi = new NaviPoi();  
	    destPoi.szName = destName;
	    // GCoord takes lon as x and lat as y.
	    destPoi.Coord = new GCoord(lon,lat);
	    
	    GStatus status =  GStatus.GD_ERR_FAILED;
	    if (RouteManager.getInstance() != null) {
	    	status = RouteManager.getInstance().rerouteTo(destPoi);
	    }
		if (Tool.LOG)
			Log.d("autonavi_fordlink", "status = " + status);
	    // A failed reroute is reported through postStatus on the main thread. On success,
	    // stateListener is registered so that route calculation events reach it.
	    if (status != GStatus.GD_ERR_OK){
	    	postStatus(status);
	    }else{
		    if (RouteManager.getInstance() != null) {
			   Log.d("autonavi_fordlink", "addCallback");
		   	   RouteManager.getInstance().addRouteListener(stateListener);
		    }  
	    }
	    
		// Returns 0 in both cases; the client learns of a failure only through the posted status.
		return 0;
	}

	@Override
	public int requestNaviToHome(int routeType) {
		if (Tool.LOG)
			Log.d("autonavi_fordlink", "requestNaviToHome");
      	      				
		INaviLogic naviLogic = NaviLogic.shareInstance();
		if (naviLogic == null) {
			return ResultCode.ERR_NO_START_UP.ordinal();
		}
		handler.postDelayed(new HomeQueryTask(this), 1L);

		return 0;

	}

	@Override
	public int requestPlayTTS(String szData) {
		return 0;
	}

	@Override
	public int requestSearch(String szData) {
		if (Tool.LOG)
			Log.d("autonavi_fordlink", "requestSearch " + szData);
		// Null, empty and whitespace-only text is rejected before the engine check.
		if (szData == null || szData.trim().equals(""))
			return ResultCode.ERR_BAD_PARAM.ordinal();
		
		INaviLogic naviLogic = NaviLogic.shareInstance();
		if (naviLogic == null) {
			return ResultCode.ERR_NO_START_UP.ordinal();
		}

		boolean searchResult = searchHelper.requestSearch(naviLogic, szData);
		if (Tool.LOG)
			Log.d("autonavi_fordlink", "requestSearch--- searchResult="+searchResult);
		// The boolean from searchHelper decides between ERR_FAIL and OK.
		if(!searchResult)
			return ResultCode.ERR_FAIL.ordinal();
		
		return ResultCode.OK.ordinal();
	}

	@Override
	public int requestUnLockNavi() {
		if (Tool.LOG)
		Log.d("autonavi_fordlink", "requestUnLockNavi ");

	INaviLogic naviLogic = NaviLogic.shareInstance();
	if (naviLogic == null) {
		return ResultCode.ERR_NO_START_UP.ordinal();
	}
	
	Class currentMapStatus = ((NaviApplication)context).getMapStatus();
	if (Tool.LOG)
		Log.d("autonavi_fordlink", "requestUnLockNavi currentMapClass:"+currentMapStatus);
	
	// The reverse of lock: only when a Ford map screen is showing is the screen relaunched with
	// isCarMode false.
	if((currentMapStatus != null)&&(currentMapStatus.equals(MapFordView.class)||
			currentMapStatus.equals(MapFordGuide.class))){
		
		Intent intent = new Intent(context, Nothing.class);
		intent.setAction("com.autonavi.xmgd.action.FORD_START");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("isCarMode", false);
		context.startActivity(intent);
	}
	
	return ResultCode.OK.ordinal();
	}

	@Override
	public int setOnResponse(IFordSyncPluginResponse parcelableCallback) {
		// Replaces any earlier callback. Passing null makes later reports skip, just as after
		// detach.
		response = parcelableCallback;
		return ResultCode.OK.ordinal();
	}
	
	
}
