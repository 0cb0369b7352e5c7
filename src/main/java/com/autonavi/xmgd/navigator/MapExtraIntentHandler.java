/*
 * Turns the pending extra intent kept by NaviApplication into a map action. dealExtraIntent first
 * picks a state from the intent action. handleIntentData then fills poi or poiList from
 * share-plugin extras or from the data URI, and the state left behind chooses which activity to
 * start. state and poi are reset at the start of each dealExtraIntent, while poiList is cleared
 * only when an authorized multi-coordinate URI is parsed. URI coordinates arrive as decimal
 * degrees and are scaled by a million into int GCoord values.
 */
package com.autonavi.xmgd.navigator;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.AuthChecker;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.utility.Tool;

import java.util.ArrayList;

class MapExtraIntentHandler {		
	/**
	 * state: NONE = 0<br>SET_DEST = 1; <br>
	 * VIEW_MAP = 2;<br>
	 * VIEW_MAP_DEPEND_SHAREPLUGIN = 3;<br>
	 * ACTION = 4;<br>
	 * MUTIL_COORD = 5;
	 */
	private Map map;
	/**
	 * Starts each call at NONE and is set from the action. The parsers may overwrite it, and its
	 * final value selects the launched activity.
	 */
	private int state;
	/**
	 * Filled only by parseMultiCoordUri, which clears it first, and then handed to the multi-POI
	 * route intent.
	 */
	private ArrayList<NaviPoi> poiList;
	/**
	 * Single target set by parsePoiExtras or parseSingleCoordUri. It stays null for ACTION and
	 * multi-coordinate intents, yet setRoute still receives it.
	 */
	private NaviPoi poi;
	
	static final int NONE = 0;
	static final int SET_DEST = 1;
	static final int VIEW_MAP = 2;
	/**
	 * Transient: handleIntentData always turns it into VIEW_MAP before any parsing.
	 */
	static final int VIEW_MAP_DEPEND_SHAREPLUGIN = 3;
	static final int ACTION = 4;
	static final int MUTIL_COORD = 5;
	
	MapExtraIntentHandler(Map map)
	{
		this.map = map;
		state = 0;
		poiList = new ArrayList<NaviPoi>();
		poi = null;
	}

	/**
	 * Returns true when the intent yields something to act on. ACTION succeeds without parsing.
	 * The share-plugin state tries the extras first and falls through to the URI if they fail.
	 * Every other state relies on the URI scheme to pick the multi- or single-coordinate parser.
	 */
	private boolean handleIntentData(Intent intent) {

		boolean rtn = false;
		Uri uri = null;

		uri = intent.getData();

		if (state == ACTION) {
			rtn = true;
		} else {
			// 根据Intent带来的参数生成对应的POI
			if(state == VIEW_MAP_DEPEND_SHAREPLUGIN) {		// 分享插件直接传递Extras中的坐标,单独处理.
				// Demoted first so that, when the extras fail, a URI can still succeed, and its
				// parser may overwrite state again.
				state = VIEW_MAP;
				if(parsePoiExtras(intent))
					return true;
			}
			// Schemes match ignoring case. A null URI, an unknown scheme or a failed parse leaves
			// rtn false, and the caller then drops the intent.
			if (uri != null && (uri.getScheme() != null)) {
				if ((uri.getScheme().equalsIgnoreCase("NAVI_ROUTE") || uri
						.getScheme().equalsIgnoreCase("GEONAVI_ROUTE"))
						&& parseMultiCoordUri(uri)) {
					rtn = true;
				} else if ((uri.getScheme().equalsIgnoreCase("SHOWMAP") ||
							uri.getScheme().equalsIgnoreCase("GEOSHOWMAP") ||
							uri.getScheme().equalsIgnoreCase("NAVI") || 
							uri.getScheme().equalsIgnoreCase("GEONAVI")) && 
						parseSingleCoordUri(uri)) {
					rtn = true;
				}
				
			}
		}

		return rtn;
	}

	/**
	 * Parses scheme:key;lon,lat[,name];... into poiList. With an authorized key k,
	 * NAVI_ROUTE:k;116.5,39.75,A;bad yields one POI at 116500000, 39750000 named A; the segment
	 * bad is skipped because it has no comma. On success state becomes MUTIL_COORD.
	 */
	private boolean parseMultiCoordUri(Uri uri) {
		boolean rtn = false;
		int wgsOrGeotype = 0;//0：无需转换；1：WGS84坐标，需转换
		String uriString = uri.getSchemeSpecificPart();
		if(Tool.LOG) Tool.LOG_D("autonavi70_hmi", "[Map]dealMutilCoord getSchemeSpecificPart:" + uriString);
		if (uriString != null && uri.getScheme() != null)
		{
			// Segments are trimmed and blank ones dropped, so k;;116.5,39.75 still gives two
			// entries: the key and one coordinate.
			String[] uriParam = uriString.split(";");
			ArrayList<String> infoList = new ArrayList<String>();
			String scheme = uri.getScheme();
			if (scheme.equalsIgnoreCase("NAVI_ROUTE") 
					|| scheme.equalsIgnoreCase("GEONAVI_ROUTE"))
			{
                for(String p : uriParam){
                    if (p != null){
                        if(!p.trim().equals("")){
                            infoList.add(p.trim());
                        }
                    }
                }
            }

			if(scheme.equalsIgnoreCase("NAVI_ROUTE"))
				wgsOrGeotype = 0;
			else if(scheme.equalsIgnoreCase("GEONAVI_ROUTE"))
				wgsOrGeotype = 1;

			// Needs the key plus at least one coordinate segment; otherwise false is returned with
			// poiList and state untouched.
			if(infoList.size()>=2)
			{	//第一个为key值
                String key = infoList.get(0);
                String xmuid;
                int index ;
				if(Tool.LOG) Tool.LOG_D("kln autonavi70_hmi", "[Map]dealMutilCoord key:" + key);
				
			    // A rejected key shows a toast naming the key and returns false, leaving poiList
			    // as an earlier call left it.
			    if( AuthChecker.isAuthorizedKey(key) == false )
				{   
					Tool.getTool().showToast("传入的key未经过认证:" + key, map.getApplicationContext());
				}
				else
				{
					poiList.clear();
                    for(index=1;index<infoList.size();index++) {
                        // Any exception inside a segment, such as a non-numeric field, skips only
                        // that segment and the loop continues.
                        try {
                            xmuid = infoList.get(index);
                            String[] xy = xmuid.split(",");
                            if(xy.length >=2) {
                                // Degrees are multiplied by a million and truncated to int, so
                                // 116.5 becomes 116500000. The first field fills the first GCoord
                                // argument and the second field the second.
                                int xmuidValue = (int) ((Double.parseDouble(xy[0])*1000000));
                                int uidLonValue = (int) ((Double.parseDouble(xy[1])*1000000));
                                GCoord gc = new GCoord((int)(xmuidValue), (int)(uidLonValue));

                                // GEONAVI_ROUTE values are converted from WGS84. If the conversion
                                // leaves the output slot null, the unconverted coordinate is kept.
                                if (wgsOrGeotype != 0)//如果是84坐标，则转地理坐标
                                {
                                    GCoord mGCoord[] = new GCoord[1];
                                    map.naviLogic.WGSToGDCoord(gc, mGCoord);
                                    if (mGCoord[0] != null) {
                                        gc = mGCoord[0];
                                    }
                                }
                                if (gc != null) {
                                    NaviPoi poiFromCoord = map.mapLogic.getPOIFromCoord(gc);

                                    // Only exactly three fields set the name. With two, or with
                                    // four or more, the POI keeps the name getPOIFromCoord gave
                                    // it.
                                    if( xy.length == 3 && xy[2] != null)
                                    {
                                        poiFromCoord.szName = xy[2];
                                    }
                                    poiList.add(poiFromCoord);
                                }
                            }

                        } catch (Exception e) {
                        }
                    }
					if(Tool.LOG) Tool.LOG_D("kln autonavi70_hmi", "[Map]dealMutilCoord poiList.size():" + poiList.size());

					if (poiList.size() != 0) {
						rtn = true;
						state = MUTIL_COORD;
					}
				}
			}
		}

		return rtn;
	}

	/**
	 * Builds poi from the share plugin's name, lon and lat extras, read as already scaled ints and
	 * never converted from WGS84. Each of these shows a toast and returns false: a null name, a
	 * lon or lat of 0 (also what a missing extra reads as), or a coordinate without map data.
	 */
	private boolean parsePoiExtras(Intent intent)
	{
		boolean rtn = false;
		String name = intent.getStringExtra("name");
		int lon = intent.getIntExtra("lon", 0);
		int lat = intent.getIntExtra("lat", 0);
		if( name == null || lon == 0 || lat ==0 )
		{
			Tool.getTool().showToast("分享数据有误，无法定位到该点", map.getApplicationContext());
		}
		else
		{
			GCoord gCoord = new GCoord(lon,lat);
			if( !map.mapLogic.isCoordHasData(gCoord) )
			{
				Tool.getTool().showToast("分享数据所在区域无数据，无法定位到该点！", map.getApplicationContext());
			}
			else
			{
				poi = map.mapLogic.getPOIFromCoord(gCoord);
				if("".equals(name))
					poi.szName = "未知道路";
				else
					poi.szName = name;
				rtn = true;
			}
		}
		
		return rtn;
	}
	
	/**
	 * Parses scheme:lon,lat[,name]. Both fields must be non-empty; non-numeric text returns
	 * false.
	 */
	private boolean parseSingleCoordUri(Uri uri) {
		boolean rtn = false;
		String uriString = uri.getSchemeSpecificPart();
		// Example: SHOWMAP:116.5,39.75,Park gives 116500000, 39750000 and the name Park. A name
		// containing a comma keeps only its text before that comma.
		String[] uriParam = uriString.split(",");
		
		if (uriParam != null && uriParam.length >= 2
				&& (!"".equals(uriParam[0])) && (!"".equals(uriParam[1]))) {

			int xmuidLon;
			int xmuidLat;
			try {
				xmuidLon = (int) (Double.parseDouble(uriParam[0]) * 1000000);
				xmuidLat = (int) (Double.parseDouble(uriParam[1]) * 1000000);
			} catch (NumberFormatException e) {
				return false;
			}
			
			String name = null;
			if( uriParam.length > 2 )
			{
				name = uriParam[2];
			}

			GCoord gc = new GCoord((int)(xmuidLon), (int) (xmuidLat));
			// Only the GEO schemes are converted from WGS84; a null conversion result keeps the
			// raw coordinate.
			if (uri.getScheme().equalsIgnoreCase("GEOSHOWMAP") || uri.getScheme().equalsIgnoreCase("GEONAVI")) {
				GCoord mGCoord[] = { null };
				map.naviLogic.WGSToGDCoord(gc, mGCoord);
				if (mGCoord[0] != null) {
					gc = mGCoord[0];
				}
			}

			poi = map.mapLogic.getPOIFromCoord(gc);
			
			if( name != null )
			{
				poi.szName = name;
			}
			
			if(!map.mapLogic.isCoordHasData(gc)){
				String uriString2 = uri.toString();
				uriString2.replace("NAVI", "SHOWMAP");
				uriString2.replace("GEONAVI", "GEOSHOWMAP");
				Uri uriMap = Uri.parse(uriString2);
			}
			
			// This overrides the state set from the action: SHOWMAP schemes select VIEW_MAP and
			// NAVI schemes SET_DEST. handleIntentData calls this only for these four schemes, so
			// rtn ends true once both numbers parse.
			if (uri.getScheme().equalsIgnoreCase("SHOWMAP"))
			{
				state = VIEW_MAP;
				rtn = true;
			}
			else if (uri.getScheme().equalsIgnoreCase("NAVI"))
			{
				state = SET_DEST;
				rtn = true;
			}
			else if (uri.getScheme().equalsIgnoreCase("GEOSHOWMAP"))
			{
				state = VIEW_MAP;
				rtn = true;
			}
			else if (uri.getScheme().equalsIgnoreCase("GEONAVI"))
			{
				state = SET_DEST;
				rtn = true;
			}

		}

		return rtn;
	}
	
	/**
	 * Consumes NaviApplication's extra intent. It is cleared on FORD_START, unknown actions, a
	 * null mapLogic, SET_DEST, MUTIL_COORD and failed parses; VIEW_MAP and ACTION leave it set.
	 */
	public void dealExtraIntent(){
		Intent intent = NaviApplication.getExtraItent();
		if (intent != null) {
			// The parsers use mapLogic, so without it the intent is dropped before state and poi
			// are reset.
			if( map.mapLogic == null)
			{
				NaviApplication.setExtraItent(null);
				return;
			}
			
			state = NONE;
			poi = null;

			String action = intent.getAction();
			if(Tool.LOG)
				Tool.LOG_D("autonavi70_hmi", "[Map] dealExtraIntent action:" + action);
			if ("com.autonavi.xmgd.action.FORD_START".equals(action))
			{
				boolean isCarMode = intent.getBooleanExtra("isCarMode", false);
				if(Tool.LOG)
					Tool.LOG_D("autonavi70_hmi", "[Map] dealExtraIntent isCarMode:" + isCarMode);
				
				map.logRunningTasks();
				// Without a NaviLogic instance no activity starts, but the intent is still cleared
				// below.
				if(NaviLogic.shareInstance() != null)
				{
					NaviApplication app = (NaviApplication) map.getApplicationContext();
					app.getMapStatus();
					// With a guide route, car mode calls startGuide and opens MapFordGuide, while
					// other modes open MapGuideMode and push it to history. Without a route, the
					// matching view activity opens with CLEAR_TOP and NEW_TASK.
					if (RouteManager.getInstance().hasGuideRoute())
					{
						if (isCarMode) 
						{
							RouteManager.getInstance().startGuide();
							Intent forddGuide = new Intent(map,MapFordGuide.class);
							map.startActivity(forddGuide);
						} 
						else
						{
							Intent mapGuide = new Intent(map,MapGuideMode.class);
							map.startActivity(mapGuide);
							ActivityHistoryStack.getInstance().pushAction(MapGuideMode.class.getName());
						}
					}
					else
					{
						if (isCarMode) 
						{
							Intent forddView = new Intent(map,MapFordView.class);
							forddView.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							map.startActivity(forddView);
						} 
						else
						{
							Intent mapView = new Intent(map,MapViewMode.class);
							mapView.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							map.startActivity(mapView);
							ActivityHistoryStack.getInstance().pushAction(MapViewMode.class.getName());
						}
					}
				}
				NaviApplication.setExtraItent(null);
				return;
			} else if ("com.autonavi.xmgd.action.NAVIGATOR".equals(intent
					.getAction())) {
				state = VIEW_MAP;
			} else if ("com.autonavi.xmgdplugin.shareposition.action.showmap"
					.equals(intent.getAction())) {
				state = VIEW_MAP_DEPEND_SHAREPLUGIN;// 依赖于分享插件发过来的那堆东西：name,lon,lat
			} else if ("android.intent.action.VIEW".equals(intent.getAction())) {
				state = ACTION;
			} else if ("com.autonavi.xmgd.action.SHOWMAP".equals(intent
					.getAction()) || "com.autonavi.xmgd.action.NAVIGATE".equals(intent.getAction())) {
				state = ACTION;
			} else if ("com.autonavi.xmgd.action.COMMAND".equals(intent
					.getAction())) {
				// 保持NONE状态,由Uri决定
			} else {
				// Intent非法,退出
				NaviApplication.setExtraItent(null);
				return;
			}

			// The launched activity follows the state the parsers leave, not only the action: a
			// NAVIGATOR intent carrying a NAVI URI ends as SET_DEST.
			if (handleIntentData(intent)) {

				PageStateManager.getInstance().setRoute(poi);
				NaviApplication app = (NaviApplication) map
						.getApplicationContext();
				app.getMapStatus();

				if (state == VIEW_MAP) {
					map.clearTrace();
					map.naviLogic.viewMainMap();
					map.registerViewMapAction();
					
					Intent mapIntent = new Intent();
					mapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mapIntent.setPackage("com.autonavi.xmgd.navigator.tob");
					mapIntent.setAction("com.autonavi.xmgd.navigator.MapView.ACTION_SHOWMAP");
					map.startActivity(mapIntent);
				} else if (state == SET_DEST) {
					map.clearTrace();
					Intent naviIntent = new Intent();
					naviIntent.setPackage("com.autonavi.xmgd.navigator.tob");
					naviIntent.setAction("com.autonavi.xmgd.navigator_new.action.set_dest");
					naviIntent.putExtra("atuonavi_action_param_poi", poi);
					map.startActivity(naviIntent);
					NaviApplication.setExtraItent(null);
				}
				else if( state == MUTIL_COORD )
				{
					map.clearTrace();
					Context c = map.getApplicationContext();
					Intent mcIntent = new Intent(c,Map.class);

					mcIntent.setPackage("com.autonavi.xmgd.navigator.tob");
					
					mcIntent.setAction("com.autonavi.xmgd.navigator_new.action.mutil_poi_route");
					mcIntent.putExtra("atuonavi_action_param_poi_list", poiList);

					map.startActivity(mcIntent);
					NaviApplication.setExtraItent(null);
					
				} else if (state == ACTION)
				{
					map.clearTrace();
					map.naviLogic.viewMainMap();
					// ACTION resets the history stack to MapViewMode alone before opening the
					// search entry.
					ActivityHistoryStack.getInstance().clearHistory();
					ActivityHistoryStack.getInstance().pushAction(MapViewMode.class.getName());
					
					Intent searchIntent = new Intent();
					searchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					searchIntent.setPackage("com.autonavi.xmgd.navigator.tob");
					searchIntent.setAction("com.autonavi.xmgd.navigator.MapView.ACTION_SEARCH");
					
					map.startActivity(searchIntent);
				}
			} else {
				// Refused: the intent is dropped and the user is back on map browsing.
				NaviApplication.setExtraItent(null);
				map.startActivity(new Intent(map, MapViewMode.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		}
	}
}
