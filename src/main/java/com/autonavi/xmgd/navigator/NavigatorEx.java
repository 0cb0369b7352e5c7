/*
 * Runs the screen where a route with several stops is built: slot 0 of routePois is the start,
 * slot 6 the destination, slots 1 to 5 hold waypoints, and waypointCount sets how many rows are
 * shown. On creation it restores flags from PageStateManager's guide bundle and slots from
 * RouteCache, fills an empty start with the car's position, and builds a header holding the route
 * editor and a shortcut grid above a list of past route records. Each way of choosing a point for
 * a slot calls saveState and stores the slot index in RouteCache before starting another page and
 * finishing. Planning loads the points into RouteManager and starts calculation; onRouteCallback,
 * reached through RouteCallbackListener, opens the whole-route map on success or reports the
 * failure. onDestroy writes the slots and row count back to RouteCache.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GMapCenterInfo;
import com.autonavi.xm.navigation.engine.dto.GRouteErrorInfo;
import com.autonavi.xm.navigation.engine.enumconst.GCalRouteType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.callback.RouteCalculateListener;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.controls.RouteCache;
import com.autonavi.xmgd.controls.RouteListAdapter;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiRecord;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.routerecord.RouteRecord;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;
import com.autonavi.xmgd.view.ListViewInterceptor;
import com.autonavi.xmgd.view.ListViewInterceptor.DropListener;
import com.autonavi.xmgd.voice.TtsItem;
import com.autonavi.xmgd.voice.TtsManager;

import java.util.ArrayList;

/**
 * Handles clicks on the plan and add-waypoint buttons itself; every other click goes through
 * listener objects that receive this activity.
 */
public class NavigatorEx extends GDActivity implements View.OnClickListener {
	
	/**
	 * Holds the past route records; updateDivider reads its count, so it must be set before that
	 * call.
	 */
	RouteListAdapter mainAdapter;
	private RelativeLayout topBar;
	private TextView planButton;
	/**
	 * Optional rows for waypoints 1 to 5; row k is visible only while waypointCount is at least k
	 * + 2.
	 */
	private View waypointRow1, waypointRow2, waypointRow3, waypointRow4, waypointRow5;
	private ImageView addWaypointButton;
	private CustomDialog progressDialog;
	private CustomDialog routeErrorDialog;
	
	View headerView;
	View footerView;
	ListView listView;
	private GridView gridView;

	private FavoriteAdapter gridAdapter;

	/**
	 * Drag-sortable list of route points; refreshWaypointLayout sizes it to 50 dp per row.
	 */
	ListViewInterceptor routeList;
	RoutePointAdapter routeAdapter;
	
	// dp 转换为像素
	private int onIndexSelected(int dp) {
		// Converts dp to pixels by the screen density and rounds half up, e.g. 150 dp at density
		// 2.0 gives (int)(300 + 0.5) = 300 px.
		final float scale = getResources().getDisplayMetrics().density;
		int pix = (int) (dp * scale + 0.5f);
		return pix;
		
	}

	/**
	 * Joins point names with arrows: the start, then each filled waypoint in slots 1 to 5, then
	 * the destination, each name passed through Tool.replaceRoadName, e.g. A, empty, B, ..., D
	 * gives "A → B → D". Returns null when the record or its points are null or the start or
	 * destination slot is empty.
	 */
	private String buildRouteSummary(RouteRecord routeRecord) {
		String summary = null;
		if (routeRecord != null) {
			NaviPoi[] points = routeRecord.getPoints();
			if (points != null && points.length >= 2 && (points[0] != null)
				&& (points[6] != null)) {
				String name = Tool.replaceRoadName(points[0].getName());
				for (int i = 1; i < 6; ++i) {
					if (points[i] != null) {
						name += " \u2192 " + Tool.replaceRoadName(points[i].getName());
					}
				}
				name += " \u2192 " + Tool.replaceRoadName(points[6].getName());
				summary = name;
			}
		}
		return summary;
	}
	
	/**
	 * Only saved to and restored from the guide bundle on this screen.
	 */
	private boolean isBtnVoiceEnable = true;
	/**
	 * Read by the delete-destination dialog at index selectedDestItem.
	 */
	ArrayList<PoiRecord> pois = null;

	CustomDialog listDialog;
	/**
	 * Set from the "linrId" argument when the route option dialog is built; -1 until then.
	 */
	int listDialogSelection = -1;
	//-- 路径规划途径点个数最少数目
	private final static int ROUTE_WAYPOINT_COUNT_MIN = 2;
	//-- 路径规划途径点个数最大数目
	private final static int ROUTE_WAYPOINT_COUNT_MAX = 7;
	/**
	 * Slot 0 is the start, slot 6 the destination, 1 to 5 waypoints; initPage replaces this array
	 * with the one RouteCache.getRoutes returns.
	 */
	public NaviPoi[] routePois = new NaviPoi[7];
	/**
	 * Number of rows shown, start and destination included; initPage clamps it to 2..7 and the add
	 * and remove handlers keep it in that range.
	 */
	int waypointCount = 2;
	
	
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog and onPrepareDialog.
	 */
	private static final int DIALOG_PROGRESS = 0x002;
	private static final int DIALOG_ROUTE_ERROR = 0x003;
	private static final int DIALOG_CLEAR_ROUTE_HISTORY = 0x004;
	private static final int DIALOG_CLEAR_DESTINATION_HISTORY = 0x005;
	private static final int DIALOG_DELETE_DESTINATION = 0x006;
	private static final int DIALOG_DELETE_FAVORITE = 0x007;
	private static final int DIALOG_ROUTE_OPTION = 0x00a;
	
	/**
	 * Opens Map with the whole-view action inside this app's package; needCount is passed as an
	 * extra.
	 */
	private void gotoWholeMapView() {
		Tool.LOG_D("autonavi70_hmi", " [Map] gotoWholeMapView");
		Intent intent = new Intent(NavigatorEx.this, Map.class);
		intent.setPackage("com.autonavi.xmgd.navigator.tob");
		intent.setAction("com.autonavi.xmgd.navigator.Map.ACTION_VIEW_WHOLE");
		intent.putExtra("needCount", true);
		startActivity(intent);
	}
	
	void navigateToPoi(NaviPoi poi) {
		
		// A null point only shows a toast and leaves the current route untouched.
		if (poi == null) {
			Toast.makeText(getApplicationContext(), "\u5730\u70b9\u4e3a\u7a7a", 0).show();
			return;
		}
		// Clears any route first so the point is added as the only destination.
		RouteManager.getInstance().deleteRoute();
		
		RouteManager.getInstance().addDest2(poi);
        // Error info is checked straight after adding the point; if it lists any admin area the
        // route is dropped and the failure path of onRouteCallback runs with GD_ERR_NO_DATA.
        boolean _bErrorNoData = hasRouteError();
        if (_bErrorNoData) {
        	RouteManager.getInstance().deleteRoute();
        	onRouteCallback(GStatus.GD_ERR_NO_DATA, GCalRouteType.GROU_CAL_MULTI);
        }else{
     		// Otherwise the point is handed to the set-destination action and this screen
     		// finishes.
     		Intent intent = new Intent();
  			intent.putExtra("atuonavi_action_param_poi", poi);
  			intent.setAction("com.autonavi.xmgd.navigator_new.action.set_dest");
  			intent.setPackage("com.autonavi.xmgd.navigator.tob");
  			startActivity(intent);
  			finish();
        }
	}

	/**
	 * Takes the point from routePois[index], writes the resolved name back into that slot object
	 * and adds it to RouteManager as a mid point; returns true only when addMid2 reports
	 * GD_ERR_OK.
	 */
	private boolean addWaypoint(NaviPoi poi, int index) {
		if (Tool.LOG) {
			Tool.LOG_D("autonavi.chz", "[addWaypoint] = ");
		}
		NaviPoi p = routePois[index];
		p.szName = resolvePoiName(p);
	    return RouteManager.getInstance().addMid2(p) == GStatus.GD_ERR_OK;
	}

	/**
	 * Returns the point's szName, or null for a null point.
	 */
	private String resolvePoiName(NaviPoi poi) {
		String name =null;
		if (poi == null) {
			return null;
		}else{
			String curLocationText = Tool
			.getString(NavigatorEx.this, R.string.my_place_text);
			curLocationText.equals(poi.szName);
			name = poi.szName;
		}
		
		return name;
	}

	/**
	 * Fills the header grid with two shortcut tiles, history and favorites, each holding a
	 * drawable and a string id; headerView must already be inflated.
	 */
	private void initGridView() { // 填充GridView
		IndexHolder indexHolder = null;
		ArrayList<IndexHolder> indexHolders = null;
		indexHolders = new ArrayList<IndexHolder>();
		indexHolder = new IndexHolder(this);
		indexHolder.setIndex(R.drawable.per1_history);
		indexHolder.position=R.string.history2_text;
		indexHolders.add(indexHolder);
		indexHolder = new IndexHolder(this);
		indexHolder.setIndex(R.drawable.per4_favorite);
		indexHolder.position=R.string.favorite_text;
		indexHolders.add(indexHolder);

		gridAdapter = new FavoriteAdapter(this, this, indexHolders);

		gridView = (GridView) headerView.findViewById(R.id.gridview);
		gridView.setNumColumns(2);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// One dimension is used for both spacings, truncated to whole pixels.
		float VerticalSpacing = getResources().getDimension(
				R.dimen.VerticalSpacing);
		gridView.setVerticalSpacing((int) VerticalSpacing);
		gridView.setHorizontalSpacing((int) VerticalSpacing);
		gridView.setBackgroundColor(getResources().getColor(
				R.color.arround_list_bg));
		gridView.setCacheColorHint(getResources().getColor(
				R.color.parkList_item_bg_color));
		gridView.setAdapter(gridAdapter);

		// Tile clicks are handled by MainMenuItemClickListener with this activity.
		gridView.setOnItemClickListener(new MainMenuItemClickListener(this));
	}

	
	/**
	 * Builds a point named by the my-place string from the current car info and stores it in
	 * routePois[index] for indexes 0 to 6; any other index changes nothing. Without car info only
	 * a toast is shown and the slots stay as they were.
	 */
	void setCurrentLocationAsPoi(int index) {
		// 当前位置取车的经纬度
		GCarInfo carInfo = NaviLogic.shareInstance().getCarInfo();
		NaviPoi curLocationPoi = null;
		if (carInfo != null) {
			GCoord coord = carInfo.Coord;
			String roadName = carInfo.szRoadName;
			int lAdminCode = PoiManager.getInstance().getAdminCode(coord);
			// Distance is measured from the car to its own coordinate.
			int label = NaviLogic.shareInstance().calDistanceToCar(coord);
			
			curLocationPoi = new NaviPoi();
			curLocationPoi.Coord = coord;
			curLocationPoi.szName = Tool.getString(getApplicationContext(),
					R.string.my_place_text);
			curLocationPoi.lAdminCode = lAdminCode;
			curLocationPoi.lDistance = label;
		}

		if (curLocationPoi != null) {
			switch (index) {
			case 0:
				routePois[0] = curLocationPoi;
				break;
			case 1:
				routePois[1] = curLocationPoi;
				break;
			case 2:
				routePois[2] = curLocationPoi;
				break;
			case 3:
				routePois[3] = curLocationPoi;
				break;
			case 4:
				routePois[4] = curLocationPoi;
				break;
			case 5:
				routePois[5] = curLocationPoi;
				break;

			case 6:
				routePois[6] = curLocationPoi;
				break;
			default:
				break;
			}

		} else {
			Tool.getTool().showToast("\u5f53\u524d\u4f4d\u7f6e\u4e0d\u53ef\u7528!",
					getApplicationContext());

		}
	}

	// 多路径规划成功时语音提示
	private void handleRouteResult(GStatus result, GCalRouteType mode) {
		// Speaks only on success of a multi-route calculation; the queue is cleared and playback
		// stopped first so the message is not heard after earlier speech.
		if (result == GStatus.GD_ERR_OK && mode == GCalRouteType.GROU_CAL_MULTI) {
			String text = getResources().getString(R.string.route_multi_success_text);
			TtsManager.getInstance().clearQueue();
			TtsManager.getInstance().stopPlayback();
			TtsItem item = new TtsItem();
			item.priority = 0;
			item.kind = 0;
			item.text = text;
			TtsManager.getInstance().enqueue(item);
		}
	}

	/**
	 * Order matters: slots are loaded and the row count fixed before the header is inflated, and
	 * headerView must exist before initListViews and initGridView look up views in it.
	 */
	private void initPage() {
		new NavigatorHolder(this);
		
		routePois = RouteCache.getOrCreate(getApplicationContext()).getRoutes();
		GCarInfo startCarInfo = NaviLogic.shareInstance().getCarInfo();
		// Empty start and no car info: setCurrentLocationAsPoi reads the car info again and either
		// fills slot 0 or shows the location toast.
		if (routePois != null && routePois[0] == null && startCarInfo == null) {
			setCurrentLocationAsPoi(0);
		} else if (routePois != null && routePois[0] == null) {
			GCoord coord = startCarInfo.Coord;
			int lAdminCode = PoiManager.getInstance().getAdminCode(coord);
			int distance = NaviLogic.shareInstance().calDistanceToCar(coord);
			
			NaviPoi curLocationPoi = new NaviPoi();
			curLocationPoi.Coord = coord;
			curLocationPoi.szName = Tool.getString(getApplicationContext(),
					R.string.my_place_text);
			curLocationPoi.lAdminCode = lAdminCode;
			curLocationPoi.lDistance = distance;
			
			routePois[0] = curLocationPoi;
	
		}
		
		// Starts from the cached row count and raises it to the number of filled slots so each
		// filled slot has a row, e.g. cached 2 with start, one waypoint and destination filled
		// gives 3.
		waypointCount = RouteCache.getInstance().getType();
		if (routePois != null && routePois.length != 0) {
			int count = 0;
			for (int i = 0; i < 7; i++) {
				if (routePois[i] != null) {
					++count;
				}
			}
			
			if (waypointCount < count) {
				waypointCount = count;
			}
			
			// The add-waypoint flag from the intent or guide bundle adds one empty row, then is
			// cleared so a later save and restore does not add another.
			if (shouldAddWaypoint) {
				++waypointCount;
			}
			shouldAddWaypoint = false;
		}
		
		// Clamps to 2..7; an overflow such as 7 filled slots plus the add flag (8) drops back to 7
		// with a toast.
		if (waypointCount < ROUTE_WAYPOINT_COUNT_MIN) {
			waypointCount = ROUTE_WAYPOINT_COUNT_MIN;
		}
		
		if (waypointCount > ROUTE_WAYPOINT_COUNT_MAX) {
			waypointCount = ROUTE_WAYPOINT_COUNT_MAX;
			Tool.getTool().showToast(R.string.route_max_point_text,
					getApplicationContext());
		}
		
		headerView = View.inflate(this, R.layout.search_allquerylayout, null);
		initListViews();
		initGridView();
		updateWaypointRows();
		updatePlanButton();
	}

	// 点击地图选点
	final void selectPoi(int mid) {
		// 存储当前历史信息
		saveState();
		// 获取当前选中的途经点,进入地图进行选点
		RouteCache.getInstance().setIndex(mid);

		Intent intent = new Intent();
		intent.putExtra("sp_purpose", 2);
		intent.putExtra("sp_backName", NavigatorEx.class.getName());
		intent.setAction("com.autonavi.xmgd.navigator_new.action.select_poi");
		intent.setPackage("com.autonavi.xmgd.navigator.tob");

		startActivity(intent);
		ActivityHistoryStack.getInstance().pushIntent(intent);
		finish();
	}
	
	/**
	 * Enabled only when both start and destination are set; waypoints are not required.
	 */
	private void updatePlanButton() {
		if ( (routePois[0] != null)
		&& (routePois[6] != null) ) {
			planButton.setEnabled(true);
		}else{
			planButton.setEnabled(false);
		}
	}

	/**
	 * Set from the intent or guide bundle and consumed once by initPage.
	 */
	private boolean shouldAddWaypoint = false;
	private boolean hideSetDestView = false;

	// 选择常用地点
	final void openFavorite(int mid) {
		// Saves state and stores the slot index before the traffic bundle is cleared and Favorite
		// is opened with target 1.
		saveState();
		// 获取当前选中的途经点,进入常用地点页面
		RouteCache.getInstance().setIndex(mid);
		PageStateManager.getInstance().setTrafficBundle(null);

		ActivityHistoryStack.getInstance().pushAction(
				Favorite.class.getName());
		Intent intent = new Intent(NavigatorEx.this, Favorite.class);
		Bundle bundle = new Bundle();
		bundle.putInt("target", 1);
		intent.putExtra("bundle", bundle);
		intent.setPackage("com.autonavi.xmgd.navigator.tob");
		startActivity(intent);
		finish();
	}

	// 存储当前历史信息
	final void saveState() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isBtnVoiceEnable", isBtnVoiceEnable);
		bundle.putBoolean("hideSetDestView", hideSetDestView);
		bundle.putBoolean("shouldAddWayPoint", shouldAddWaypoint);
		bundle.putInt("selectedDestItem", selectedDestItem);
		bundle.putInt("selectedHistoryItem", selectedHistoryItem);
		PageStateManager.getInstance().setGuideBundle(bundle);
	}

	// 选择历史地点
	
	final void openHistory(int mid) {
		// Same sequence as openFavorite, but clears the poi bundle and passes this class name as
		// backname to History.
		saveState();
		// 获取当前选中的途经点,进入历史地点页面
		RouteCache.getInstance().setIndex(mid);
		PageStateManager.getInstance().setPoiBundle(null);
		ActivityHistoryStack.getInstance().pushAction(
				History.class.getName());
		Intent intent = new Intent(NavigatorEx.this, History.class);
		Bundle bundle = new Bundle();
		bundle.putInt("target", 1);
		bundle.putString("backname", NavigatorEx.class.getName());
		intent.putExtra("bundle", bundle);
		intent.setPackage("com.autonavi.xmgd.navigator.tob");
		startActivity(intent);
		finish();
	}

	// 设置家和公司
	final void openSetUserPoi(int mid) {
		// Admin code comes from the map centre and stays 0 when no centre info is available.
		saveState();
		// 获取当前选中的途经点,进入选择家和公司页面
		RouteCache.getInstance().setIndex(mid);
		GMapCenterInfo centerinfo = NaviLogic.shareInstance()
				.getMapCenterInfo();
		int lAdminCode = 0;
		if (centerinfo != null) {
			lAdminCode = PoiManager.getInstance().getAdminCode(
					centerinfo.CenterCoord);
		}
		Intent intent = new Intent(NavigatorEx.this, SetUserPoi.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 2);
		bundle.putString("name", NavigatorEx.class.getName());
		bundle.putInt("admincode", lAdminCode);
		intent.putExtra("bundle", bundle);
		PageStateManager.getInstance().setNavBundle(null);
		intent.setPackage("com.autonavi.xmgd.navigator.tob");
		startActivity(intent);
		ActivityHistoryStack.getInstance().pushAction(
				SetUserPoi.class.getName());
		finish();
	}

	/**
	 * True when RouteManager's fetched error info lists at least one admin area.
	 */
	private boolean hasRouteError() {
		GRouteErrorInfo routeError = RouteManager.getInstance().fetchRouteErrorInfo();
        return routeError != null
        	&& routeError.nNumberOfList > 0;
	}

	/**
	 * Binds the header controls and hides all five waypoint rows; updateWaypointRows later shows
	 * the ones waypointCount needs.
	 */
	private void initListViews() { // 填充ListView
		topBar = (RelativeLayout) headerView.findViewById(R.id.topBar);
		Drawable bgDrawable = getResources().getDrawable(
				R.drawable.map_title_back);
		topBar.setBackgroundDrawable(bgDrawable);

		planButton = (TextView) headerView.findViewById(R.id.savemapview);
		planButton.setTextColor(getResources().getColor(R.color.black22));
		planButton.setBackgroundResource(R.drawable.tab);
		planButton.setOnClickListener(this);

		routeList = (ListViewInterceptor) headerView
				.findViewById(R.id.col_star);
		routeList.setDropListener(dropListener);
		routeList.setOnItemClickListener(new RoutePoiItemClickListener(this));
		routeAdapter = new RoutePointAdapter(this, getApplicationContext());
		routeList.setAdapter(routeAdapter);

		// route lines
		waypointRow1 = headerView.findViewById(R.id.wayPointLayout_1);
		waypointRow1.setVisibility(View.GONE);
		waypointRow2 = headerView.findViewById(R.id.wayPointLayout_2);
		waypointRow2.setVisibility(View.GONE);
		waypointRow3 = headerView.findViewById(R.id.wayPointLayout_3);
		waypointRow3.setVisibility(View.GONE);
		waypointRow4 = headerView.findViewById(R.id.wayPointLayout_4);
		waypointRow4.setVisibility(View.GONE);
		waypointRow5 = headerView.findViewById(R.id.wayPointLayout_5);
		waypointRow5.setVisibility(View.GONE);

		// 添加waypoint到routelist
		addWaypointButton = (ImageView) headerView.findViewById(R.id.addpoint);
		addWaypointButton.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.line_add_bg));
		addWaypointButton.setOnClickListener(this);

		// 最近历史目的地
		listView = (ListView) findViewById(R.id.data_mainPage);
		// Guards against adding the header twice, since a ListView keeps every header it is given.
		if (listView.getHeaderViewsCount() == 0) {
			listView.addHeaderView(headerView);
		}
		
		// The footer is built once and reused; its text opens the clear-history prompt via
		// ShowClearHistoryClickListener.
		if (footerView == null) {
			footerView = View.inflate(this, R.layout.search_routerecord_footer_view, null);
			TextView view = (TextView)footerView.findViewById(R.id.textView);
			view.setText(R.string.history_longclick_delete_text);
			view.setOnClickListener(new ShowClearHistoryClickListener(this));
		}
		
		// Uses the routerecord RouteCache, a different class from the imported controls RouteCache
		// that holds the route slots.
		ArrayList<RouteRecord> mapcenterrecords = com.autonavi.xmgd.routerecord.RouteCache.getInstance().getRecords();
        int recordslength = mapcenterrecords == null ? 0 : mapcenterrecords.size(); 
		// The footer is attached only when there is at least one record.
		if (listView.getFooterViewsCount() == 0 && recordslength != 0) {
        	listView.addFooterView(footerView);
        }

		mainAdapter = new RouteListAdapter(getApplicationContext(),
				mapcenterrecords);

		updateDivider();

		listView.setAdapter(mainAdapter);
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
		listView.setOnItemLongClickListener(new HistoryItemLongClickListener2(this));
	}

	// 删除途经点
	final void removeWaypoint(int mid) {
		switch (mid) {
		case 1:
			if (routePois != null) {
				routePois[1] = null;
			}
			shiftWaypoints(1);
			if (waypointCount > 2) {
				waypointCount--;
			}
			updateWaypointRows();
			break;
		case 2:
			if (routePois != null) {
				routePois[2] = null;
			}
			shiftWaypoints(2);
			if (waypointCount > 2) {
				waypointCount--;
			}
			updateWaypointRows();
			break;
		case 3:
			if (routePois != null) {
				routePois[3] = null;
			}
			shiftWaypoints(3);

			if (waypointCount > 2) {
				waypointCount--;
			}
			updateWaypointRows();
			break;
		case 4:
			routePois[4] = null;
			shiftWaypoints(4);
			if (waypointCount > 2) {
				waypointCount--;
			}
			updateWaypointRows();
			break;
		case 5:
			routePois[5] = null;
			shiftWaypoints(5);
			if (waypointCount > 2) {
				waypointCount--;
			}
			updateWaypointRows();
			break;

		default:
			break;
		}

	}

	/**
	 * Sets the list height to 50 dp per row and rebinds the adapter so the new rows draw.
	 */
	private void refreshWaypointLayout() {
		ViewGroup.LayoutParams layoutParameters = routeList.getLayoutParams();
		layoutParameters.height = onIndexSelected(waypointCount * 50);
		routeAdapter.notifyDataSetChanged();
		routeList.setAdapter(routeAdapter);
		routeList.setLayoutParams(layoutParameters);
	}

	/**
	 * Accepts indexes 1 to 6 and arrays longer than 2. For index 5 the slot is just cleared;
	 * otherwise each slot from index to 4 takes a copy of the next slot, which is then cleared, so
	 * slot 6 never moves. Gaps move along too: clearing 2 with 3 = C, 4 empty, 5 = E leaves 2 = C,
	 * 3 empty, 4 = E.
	 */
	private void shiftWaypoints(int index) {
		if (index <= 0 || index >= ROUTE_WAYPOINT_COUNT_MAX) {
			return;
		}
		
		if (routePois == null || routePois.length <= ROUTE_WAYPOINT_COUNT_MIN) {
			return;
		}
		
		if (index == 5) {
			routePois[index] = null;
		} else {
			routePois[index] = null;
			for (int i = index; i < 5; i++) {
				if ((routePois[i + 1]) == null) {
					routePois[i] = null;
				} else {
					routePois[i] = routePois[i + 1].copy();
					routePois[i + 1] = null;
				}
			}

		}

	}

	// 是否显示分割线
	final void updateDivider() {

		if (mainAdapter.getCount() > 0) {
			listView.setDivider(getResources().getDrawable(
					R.drawable.listdrawer));
			listView.setDividerHeight(1);
		} else {
			listView.setDivider(null);
		}
	}

	/**
	 * Shows waypointCount - 2 rows, e.g. 4 shows rows 1 and 2; values below 3 hide all rows, and
	 * any other value not matched leaves visibility as it was. The list height is refreshed in
	 * every case.
	 */
	private void updateWaypointRows() {
		if (waypointCount < ROUTE_WAYPOINT_COUNT_MIN + 1) {
			waypointRow1.setVisibility(View.GONE);
			waypointRow2.setVisibility(View.GONE);
			waypointRow3.setVisibility(View.GONE);
			waypointRow4.setVisibility(View.GONE);
			waypointRow5.setVisibility(View.GONE);
		} else if (waypointCount == 3) {
			waypointRow1.setVisibility(View.VISIBLE);
			waypointRow2.setVisibility(View.GONE);
			waypointRow3.setVisibility(View.GONE);
			waypointRow4.setVisibility(View.GONE);
			waypointRow5.setVisibility(View.GONE);
		} else if (waypointCount == 4) {
			waypointRow1.setVisibility(View.VISIBLE);
			waypointRow2.setVisibility(View.VISIBLE);
			waypointRow3.setVisibility(View.GONE);
			waypointRow4.setVisibility(View.GONE);
			waypointRow5.setVisibility(View.GONE);
		} else if (waypointCount == 5) {
			waypointRow1.setVisibility(View.VISIBLE);
			waypointRow2.setVisibility(View.VISIBLE);
			waypointRow3.setVisibility(View.VISIBLE);
			waypointRow4.setVisibility(View.GONE);
			waypointRow5.setVisibility(View.GONE);
		} else if (waypointCount == 6) {
			waypointRow1.setVisibility(View.VISIBLE);
			waypointRow2.setVisibility(View.VISIBLE);
			waypointRow3.setVisibility(View.VISIBLE);
			waypointRow4.setVisibility(View.VISIBLE);
			waypointRow5.setVisibility(View.GONE);
		} else if (waypointCount == ROUTE_WAYPOINT_COUNT_MAX) {
			waypointRow1.setVisibility(View.VISIBLE);
			waypointRow2.setVisibility(View.VISIBLE);
			waypointRow3.setVisibility(View.VISIBLE);
			waypointRow4.setVisibility(View.VISIBLE);
			waypointRow5.setVisibility(View.VISIBLE);
		}

		 refreshWaypointLayout();
		
	}

	// 规划路径
	private void onPlanClicked() {
		ThirdPartyStastics.onEvent("Navi_Calculate");
		if (Tool.LOG) { Tool.LOG_D("autonavi.chz", "doOnPlanClicked");	}
		boolean _bHasVia = false;
		if (routePois == null || routePois.length == 0) {
			Tool.getTool().showToast(R.string.select_toast_text,
					getApplicationContext());
			return; 
		}
		
		// 起点或终点为空时提示用户
		if (routePois[0] == null) {
			Tool.getTool().showToast(R.string.navigatorex_null_start_point,
					getApplicationContext());
			return;
		}
		if (routePois[6] == null) {
			Tool.getTool().showToast(R.string.navigatorex_null_end_point,
					getApplicationContext());
		    return;
		}
		// 起点和终点都为“我的位置”时提示用户
		if ( (routePois[0].getName().equals(routePois[6].getName()))
			 && routePois[0].getName().equals(getString(R.string.my_place_text))
			 && routePois[6].getName().equals(getString(R.string.my_place_text)) ) {
			if (Tool.LOG) { Tool.LOG_E("rzc.autonavi70_hmi", "mRoutePois[0].getName():" + routePois[0].getName() + ", mRoutePois[6].getName()" + routePois[6].getName()); }
			Tool.getTool().showToast(R.string.same_start_end_text,
					getApplicationContext());
			return;
		}
		
		RouteManager.getInstance().deleteRoute();
		
		// Start and destination are copied, so renaming them does not change the slots on screen.
		NaviPoi pt_0 = routePois[0].copy();
		pt_0.szName = resolvePoiName(pt_0);
		RouteManager.getInstance().addStart(pt_0);
		ThirdPartyStastics.onEvent("Navi_Setting_First");
		
		NaviPoi pt_6 = routePois[6].copy();
		pt_6.szName = resolvePoiName(pt_6);
		RouteManager.getInstance().addDest2(pt_6);
		ThirdPartyStastics.onEvent("Navi_Setting_End");
		
		// Waypoints are added in slot order 1 to 5, skipping empty slots.
		for (int i=1; i<6; ++i) {
			if (routePois[i] != null) {
				addWaypoint(routePois[i], i);
				_bHasVia = true;
			}
		}
		
        // Any admin area listed in the error info aborts before calculation, as in navigateToPoi.
        boolean _bErrorNoData = hasRouteError();
        if (_bErrorNoData) {
        	RouteManager.getInstance().deleteRoute();
        	onRouteCallback(GStatus.GD_ERR_NO_DATA, GCalRouteType.GROU_CAL_MULTI);
        	return;
        }

		if (_bHasVia) {
			ThirdPartyStastics.onEvent("Navi_Setting_Way");
			ThirdPartyStastics.onEvent("Set_Waypoint_AddWaypoint");
		}
		ThirdPartyStastics.onEvent("Set_Waypoint_AddWaypoint_Calculate");
		
		// On a successful start the non-cancelable progress dialog is shown; if the start fails,
		// the no-data failure path runs at once.
		if (RouteManager.getInstance().startRoute() == GStatus.GD_ERR_OK) {
			showDialog(DIALOG_PROGRESS);
		      lockCurrentOrientation();
		} else {
			onRouteCallback(GStatus.GD_ERR_NO_DATA, GCalRouteType.GROU_CAL_MULTI);
		}
	}
	
	
	// 添加途经点,不是点击了途经点
	private void onAddWaypointClicked() {
		// A count of 1 is first raised to 2, then counts of 2 to 6 gain one row; at 7 only the
		// max-waypoint toast is shown.
		if (waypointCount == 1) { // 如果是1就置为2
			++waypointCount;
		}
		if ((waypointCount >= 2) && (waypointCount <= 6)) {
			++waypointCount;
			updateWaypointRows();
		} else {
			Tool.getTool().showToast(R.string.navigatorex_max_waypoint,
					getApplicationContext());
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.savemapview:
			onPlanClicked();
			break;
		case R.id.addpoint: 
			onAddWaypointClicked();
			break;
		default:
			break;
		}
	}

	/**
	 * Intent extras are read first and the guide bundle, when present, overrides them; initPage
	 * must come after both because it consumes shouldAddWaypoint.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}
		ThirdPartyStastics.onEvent("Set_Destination_NaviPage");
		setContentView(R.layout.navi_main);
		
		Intent itent = getIntent();
		Bundle ex = itent.getExtras();
		int currentShowItem =0;
		if (ex != null) {
			currentShowItem = ex.getInt("current_show_item");
			
			hideSetDestView = ex.getBoolean("hide_setdest_view");
			shouldAddWaypoint = ex.getBoolean("should_add_waypoint");
		}
		
		
		Bundle bundle = PageStateManager.getInstance().getGuideBundle();
		if (bundle != null) {
			currentShowItem = bundle.getInt("mCurrentItem");
			isBtnVoiceEnable = bundle.getBoolean("isBtnVoiceEnable");
			shouldAddWaypoint = bundle.getBoolean("shouldAddWayPoint");
			hideSetDestView = bundle.getBoolean("hideSetDestView");
			selectedDestItem = bundle.getInt("selectedDestItem");
			selectedHistoryItem = bundle.getInt("selectedHistoryItem");
		}
		
		//title 
		GDTitle theTitle = (GDTitle) findViewById(R.id.search_mainpage_title);		
    	theTitle.setText(R.string.navi_title);
		
		boolean showSetDestView = !hideSetDestView;
		
		initPage();

		// The listener is registered after the page is built, and finishRoute is called after
		// registering.
		mCallback = new RouteCallbackListener(this);
		if (RouteManager.getInstance() != null) {
			RouteManager.getInstance().addRouteListener(mCallback);
			RouteManager.getInstance().finishRoute();
		}
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog result;
		switch (id) {
		case DIALOG_PROGRESS: // 进度条提示对话框
			progressDialog = new CustomDialog(this, 2, null);
			progressDialog.setTitleVisibility(false);
			progressDialog.setButtonVisibility(false);
			progressDialog.setProgressBarContent(Tool.getString(getApplicationContext(),
					R.string.navigator_routecaculate_text));
			progressDialog.setCancelable(false);
			
			result = progressDialog;
			break;
		case DIALOG_ROUTE_ERROR:
			// Starts with an empty red placeholder; onPrepareDialog fills in the area names.
			routeErrorDialog = new CustomDialog(this, 0 , new RouteErrorDialogListener2(this));
			routeErrorDialog.setTitleName(Tool.getString(
					getApplicationContext(), R.string.confirm_text));
			routeErrorDialog.setTextContent(Html.fromHtml(getString(
					R.string.route_error_dialog_text,
					"<font color='red'></font>")));
			routeErrorDialog.setBtnSureText(Tool.getString(
					getApplicationContext(), R.string.setdest_text));
			routeErrorDialog.setBtnCancelText(Tool.getString(
					getApplicationContext(), R.string.fillprovince_text));
			routeErrorDialog.setCancelable(true);
			result = routeErrorDialog;
			break;
		case DIALOG_CLEAR_ROUTE_HISTORY:
			CustomDialog dialog = new CustomDialog(this, 0 , new ClearRouteHistoryDialogListener(this));
			dialog.setTitleVisibility(false);
			dialog.setTextContent(Tool.getString(
					getApplicationContext(), R.string.clear_route_history_dialog_text));
			dialog.setTextContentGravity(Gravity.CENTER_HORIZONTAL);
			dialog.setBtnSureText(Tool.getString(
					getApplicationContext(), R.string.ok_text));
			dialog.setBtnCancelText(Tool.getString(
					getApplicationContext(), R.string.cancel_text));
			result = dialog;
			break;
		case DIALOG_CLEAR_DESTINATION_HISTORY:
			dialog = new CustomDialog(this, 0 , new ClearDestinationHistoryDialogListener(this));
			dialog.setTitleVisibility(false);
			dialog.setTextContent(Tool.getString(
					getApplicationContext(), R.string.clear_destination_history_dialog_text));
			dialog.setTextContentGravity(Gravity.CENTER_HORIZONTAL);
			dialog.setBtnSureText(Tool.getString(
					getApplicationContext(), R.string.ok_text));
			dialog.setBtnCancelText(Tool.getString(
					getApplicationContext(), R.string.cancel_text));
			result = dialog;
			break;
		case DIALOG_DELETE_DESTINATION:
			dialog = new CustomDialog(this, 0 , new DeleteDestinationDialogListener(this));
			dialog.setTitleVisibility(false);
			dialog.setSignBtnDouble(false);
			// selectedDestItem must index pois before this dialog is shown.
			PoiRecord poi = pois.get(selectedDestItem);
			dialog.setTextContent(poi.szName);
			dialog.setTextContentGravity(Gravity.CENTER_HORIZONTAL);
			dialog.setBtnMidText(Tool.getString(
					getApplicationContext(), R.string.delete_text));
	
			dialog.setOnCancelListener(new DeleteDestinationCancelListener(this));
			result = dialog;
			break;
		case DIALOG_DELETE_FAVORITE:
			dialog = new CustomDialog(this, 0 , new DeleteFavoriteDialogListener(this));
			dialog.setTitleVisibility(false);
			dialog.setSignBtnDouble(false);
			// Message is the route summary of the history record at selectedHistoryItem.
			String message = buildRouteSummary(com.autonavi.xmgd.routerecord.RouteCache.getInstance().getRecords().get(selectedHistoryItem));
			dialog.setTextContent(message);
			dialog.setTextContentGravity(Gravity.CENTER_HORIZONTAL);
			
			dialog.setBtnMidText(Tool.getString(
					getApplicationContext(), R.string.delete_favorite_text));
	
			dialog.setOnCancelListener(new DeleteFavoriteCancelListener(this));
			result = dialog;
			break;
		case DIALOG_ROUTE_OPTION:
			if (args != null) {
				// The selection comes from the "linrId" argument, 0 when the key is missing.
				listDialogSelection = args.getInt("linrId", 0);
			}
			
			listDialog = new CustomDialog(this, 1, new RouteOptionListener(this));
			listDialog.setListViewType(1);
			listDialog.setTitleName(Tool.getString(
					getApplicationContext(), R.string.route_option_text));
			listDialog.setListViewContent(getResources().getStringArray(R.array.route_option_items));
			listDialog.setButtonVisibility(false);

			result = listDialog;
			break;
		default:
			result = super.onCreateDialog(id, args);
			break;
		}
		return result;
	}

	/**
	 * Created at field initialization, so it exists before initListViews attaches it.
	 */
	private DropListener dropListener = new RouteDropListener(this);

	private RouteCalculateListener mCallback = null;
	
	/**
	 * Persists the row count and slots so the next instance's initPage can restore them; after a
	 * back press the slots saved here are the empty array set in onKeyDown.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}

		RouteCache.getInstance().setType(waypointCount);
		RouteCache.getInstance().setRoutes(routePois);
		if (RouteManager.getInstance() != null) {
			if (RouteManager.getInstance() != null) {
				RouteManager.getInstance().removeRouteListener(mCallback);
			}
		}
	}
	

	/**
	 * Removes the route listener whenever the screen finishes, so callbacks stop as soon as
	 * another page is opened.
	 */
	public void finish() {
		super.finish();
		if (RouteManager.getInstance() != null) {
			RouteManager.getInstance().removeRouteListener(mCallback);
		}
	}
	
	/**
	 * Set on the first back press so later presses go to the default handling.
	 */
	private boolean exiting = false;
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !exiting) {
			exiting = true;
			// Replacing the slots with an empty array means onDestroy stores an empty route in
			// RouteCache.
			routePois = new NaviPoi[ROUTE_WAYPOINT_COUNT_MAX];
			ActivityHistoryStack.getInstance().goBack(this);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Saves page state on a configuration change; null is returned, so no object is kept across
	 * it.
	 */
	public Object onRetainNonConfigurationInstance() {
		
		saveState();		
		return null;
	}
	
	/**
	 * Builds the list of admin areas lacking data, using the level 2 name and falling back to
	 * level 1 when it is null or blank. The count is capped by the code array length; one area
	 * uses the single-area text, more use the text that also shows the count, e.g. two codes give
	 * "X,Y" and 2.
	 */
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		switch (id) {
		case DIALOG_ROUTE_ERROR:
			StringBuffer errorArea = new StringBuffer();
			GRouteErrorInfo routeError = RouteManager.getInstance().getRouteErrorInfo();
	        int nNumberOfList = 0;
			if (routeError != null && routeError.nNumberOfList > 0) {
	            nNumberOfList = Math.min(routeError.nNumberOfList, routeError.pAdminCodeList.length); 
				for (int i = 0; i < nNumberOfList; ++i) { 
		        	String name = PoiManager.getInstance().getAdareaName(routeError.pAdminCodeList[i], 2);
		        	if (name == null || name.trim().equals(""))
		        		name = PoiManager.getInstance().getAdareaName(routeError.pAdminCodeList[i], 1);
		        	errorArea.append(",").append(name);
	        	} 
			}
			String text = errorArea.toString();
			// Drops the comma placed before the first name.
			if (text.startsWith(",")) {
				text = text.substring(",".length(),  text.length()); 
			}
			String content = getString(R.string.route_error_dialog_text,
					"<font color='red'></font>");
			if (nNumberOfList == 1) {
				content = getString(R.string.route_error_dialog_text, 
						"<font color='red'>" + text + "</font>");
			} else if (nNumberOfList > 1) {
				content = getString(R.string.route_errors_dialog_msg2, 
						"<font color='red'>" + text + "</font>",
						"<font color='red'>" + nNumberOfList + "</font>");
			}
			routeErrorDialog.setTextContent(Html.fromHtml(content));
			break;

		default:
			break;
		}
	}

	/**
	 * Page state goes to PageStateManager before the framework saves its own state.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		saveState();
		
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Index into pois and into the route history records; -1 until set, restored from the guide
	 * bundle.
	 */
	int selectedDestItem = -1;
	int selectedHistoryItem = -1;
	
	
	/**
	 * Success of a single or multi calculation moves the map to the car, finishes and opens the
	 * whole-route view; success of any other mode starts guidance. On failure, Map and this screen
	 * are pushed onto the history stack, and no-data or no-route errors show the area dialog when
	 * error info lists areas, or a toast otherwise.
	 */
	public void onRouteCallback(GStatus result, GCalRouteType mode) {
		handleRouteResult(result, mode);
		Tool.LOG_D("autonavi70_hmi", " [NavigatorEx] OnRouteCallback " + result);
		
		if (result == GStatus.GD_ERR_OK) {
			if (mode == GCalRouteType.GROU_CAL_SINGLE || mode == GCalRouteType.GROU_CAL_MULTI) {
				// finish runs before the map view starts, so the route listener is removed before
				// leaving.
				NaviLogic.shareInstance().goCar();
				// 全览
				finish();
				gotoWholeMapView();
			} else {
				RouteManager.getInstance().startGuide();
			}
		} else {
			// 算路失败
			ActivityHistoryStack.getInstance().pushClassAndAction(Map.class.getName(), "com.autonavi.xmgd.navigator.Map.ACTION_VIEW_MAP");
			ActivityHistoryStack.getInstance().pushAction(NavigatorEx.class.getName());
			if (result == GStatus.GD_ERR_NO_DATA || result == GStatus.GD_ERR_NO_ROUTE) {
				GRouteErrorInfo routeError = RouteManager.getInstance().getRouteErrorInfo();
		        if (routeError != null && routeError.nNumberOfList > 0) {
		        	showDialog(DIALOG_ROUTE_ERROR);
		        } else {
		        	Tool.getTool().showToast(R.string.route_no_data_error, this);
		        }
			} else {
				Tool.getTool().showToast(R.string.route_calculate_fail, this);
			}
		}
	}
}
