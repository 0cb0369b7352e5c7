/*
 * Runs a point-of-interest search and shows the results in one of two ways: a grouped list of
 * NaviPoi items from PoiManager.searchCategory, or a paged list of PoiItem pages from
 * SearchPageLoader. onCreate either restores a state Bundle from PageStateManager or reads a new
 * request from the detail Bundle, then builds the views, and on first entry calls startSearch.
 * startSearch uses the paged loader when the HIGHLIGHT_ROAD setting is 0 and the device is online;
 * otherwise it uses the category search. dataLoaded can fall back to the category search, whose
 * tag-1003 callback leads to showLocalResult. The flags searchWay and searchState and the done
 * flags are shared by these steps and written by saveState, so leaving for the map and returning
 * redraws the same results.
 */
package com.autonavi.xmgd.search;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GRouteErrorInfo;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.model.AdminCodeInfo;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.action.OperaListener;
import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.ListDisplayModes;
import com.autonavi.xmgd.controls.MapLayerInfo;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.controls.ResultListAdapter;
import com.autonavi.xmgd.controls.ResultViewModes;
import com.autonavi.xmgd.controls.RouteCache;
import com.autonavi.xmgd.controls.SearchResultAdapter;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.PoiCallback;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDPageableListView;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchResultActivity extends GDActivity implements
		PoiCallback, OperaListener, ResultLoadListener<PoiItem> {
	/**
	 * Paged loader obtained in initListView, where this activity registers as its listener;
	 * onDestroy unregisters it while NaviLogic exists.
	 */
	private SearchPageLoader pageLoader;

	/**
	 * Search centre as integers scaled by 1e6: startNetSearch divides by 1e6 for the loader, and
	 * onCreate replaces a zero value with the map centre.
	 */
	private int longitude, latitude;

	private Spinner categorySpinner;

	private TextView countText;

	private SearchResultAdapter listAdapter;

	GDPageableListView<PoiItem> pageableList;

	private ResultListAdapter expandableAdapter;

	private ExpandableListView expandableList;

	Button moreButton;

	/**
	 * Category chosen before this page; when set it gives the title, the spinner entries, the
	 * spinner visibility and the initial netCategory.
	 */
	MapLayerInfo aroundClass;

	/**
	 * Category handed to searchCategory; when null, requestNetSearch searches type 0 with no child
	 * indexes.
	 */
	MapLayerInfo currentAroundClass;

	/**
	 * Spinner position applied in initViews and carried through saveState.
	 */
	int selectedIndex = 0;

	private String keyWord;

	/**
	 * Request band: below 10 uses display mode 0 and the around title; 10–19, 20–29 and 30–39 pick
	 * the titles and poi_type values sent by openMapPois.
	 */
	int searchType;

	String backName = "";

	/**
	 * Becomes true once either result view has been drawn; on a restored page, onCreate redraws
	 * results only when it is set.
	 */
	private boolean localSearchDone = false;

	NaviPoi[] localResults = null;

	PoiItem[] netResults = null;

	/**
	 * Saved pageable list state, restored in onCreate after the views exist.
	 */
	private Bundle listViewState;

	/** 0 本地结果 1 城市列表 2 网络结果 */
	int searchState = 0;

	/**
	 * Kept so onPrepareDialog can rewrite the text of dialog 7 each time it opens.
	 */
	private CustomDialog routeErrorDialog;

	private LinearLayout spinnerLayout;

	/**
	 * POI last passed to openMapPois; dialog 3 reads its coordinate to list admin codes.
	 */
	NaviPoi noDataPoi = null;

	String netCategory = "";

	/**
	 * Entries from citySearchResult that back the list in dialog 2.
	 */
	ArrayList<SearchResultItem> cityResults;

	/**
	 * Makes the back key leave the page once; repeated presses go to the default handler.
	 */
	private boolean backPressed = false;

	/**
	 * True until the first search starts and saved with the state, so a restored page redraws
	 * instead of searching again.
	 */
	private boolean isFirst = true;

	/**
	 * 本地还是联网
	 */
	int searchWay = 0;

	/**
	 * 本地是否结束
	 */
	private boolean localFinishFlag = false;

	/**
	 * 联网是否结束
	 */
	private boolean netSearchDone = false;

	/**
	 * 联网取得数据
	 */
	private boolean netResultFlag = false;

	@Override
	public void showToast(int string) {
		Tool.getTool()
				.showToast(string, getApplicationContext());

	}

	/**
	 * Must run before the loader is given to pageableList in onCreate, because pageLoader is
	 * created in initListView.
	 */
	private void initViews() {
		String titleText;
		spinnerLayout = (LinearLayout) findViewById(R.id.spinnerLayout);
		categorySpinner = (Spinner) findViewById(R.id.searh_result_category);
		CharSequence[] categories = null;

		// With no child classes the spinner gets one entry, the class name; otherwise it gets one
		// entry per child, in child order.
		if (aroundClass != null) {
			if (aroundClass.children == null
					|| aroundClass.children.size() == 0) {
				titleText = aroundClass.name;
				categories = new CharSequence[] { titleText };
			} else {
				int nChildren = aroundClass.children.size();
				categories = new CharSequence[nChildren];
				for (int i = 0; i < nChildren; ++i) {
					categories[i] = aroundClass.children.get(i).name;
				}
			}
		}

		// The adapter and listener are set only when there is a category, but setSelection below
		// runs either way.
		if (categories != null && aroundClass != null) {
			com.autonavi.xmgd.search.SearchResultAdapter adapter = new com.autonavi.xmgd.search.SearchResultAdapter(this, this,
					R.layout.search_result_spinner, categories);
			adapter
					.setDropDownViewResource(R.layout.around_spinner_dropdown_item);
			categorySpinner.setAdapter(adapter);

			categorySpinner
					.setOnItemSelectedListener(new SearchResultSpinnerListener(
							this));
		}
		categorySpinner.setSelection(selectedIndex, true);
		countText = (TextView) findViewById(R.id.searh_result_location);
		// The counter starts at zero and is rewritten by each result view.
		String t = getString(R.string.RoutePoiResultItem_3, Integer.valueOf(0)) ;
		countText.setText(t);
		moreButton = (Button) findViewById(R.id.search_result_more_search);
		moreButton.setOnClickListener(new SearchResultToggleListener(this));
		initExpandableList();
		initListView();
	}

	private void initExpandableList() {
		expandableAdapter = new ResultListAdapter();
		expandableAdapter.initInflater(this);
		// The grouped local list and the paged list share the same band rule: below 10 uses mode
		// 0, anything else the plain mode.
		if (searchType < 10) {
			expandableAdapter.setDisplayMode(0);
		} else {
			expandableAdapter.setDisplayMode(ListDisplayModes.MODE_PLAIN);
		}
		expandableAdapter.setListener(new SearchResultItemListener(this));
		expandableList = (ExpandableListView) findViewById(R.id.expandableList);
		expandableList.setAdapter(expandableAdapter);
		expandableList.setGroupIndicator(null);
		expandableList.setFastScrollEnabled(true);
		expandableList.setOnGroupClickListener(new SearchResultGroupDetailListener(this));
	}

	private void initListView() {
		listAdapter = new SearchResultAdapter(this);
		if (searchType < 10) {
			listAdapter.setDisplayMode(0);
		} else {
			listAdapter.setDisplayMode(ResultViewModes.MODE_PLAIN);
		}

		listAdapter.setListener(new SearchResultPoiListener(this));

		// Loader events come back through dataLoaded once this activity is added as a listener.
		pageLoader = SearchPageLoader.obtain(17052);

		pageLoader.addListener(this);

		pageableList = (GDPageableListView<PoiItem>) findViewById(R.id.pageableList);
		pageableList.setAdapter(listAdapter);
		pageableList.setGroupIndicator(null);
		pageableList.setFastScrollEnabled(true);
		pageableList.setOnGroupClickListener(new SearchResultArrayGroupDetailListener(this));
	}

	private String getTitleText() {
		return aroundClass == null ? Tool.getString(this, R.string.search_title) : aroundClass.name;
	}

	/**
	 * Saves the page first so returning can restore it, then sends the POI to the map page by
	 * package and action and finishes this activity.
	 */
	final void openMapPois(PoiUnion poiUnion) {
		if (poiUnion != null) {

			saveState();

			noDataPoi = poiUnion.getPoi();
			
			// Without map data at the POI coordinate, dialog 3 lists the admin codes for it and no
			// map page is opened.
			if(!PoiManager.getInstance().hasMapData(noDataPoi.Coord)) {
				showDialog(3);
				return;
			}
			
			// Example: searchType 15 sets the gas title and poi_type 4, and searchType 35 with
			// route index 6 sets the walk title and poi_type 2; types 40 and above keep the
			// existing title and type 0.
			int poiType = 0;
			if (searchType < 10) {
				poiUnion.setTitle(getTitleText());
			} else if (searchType < 20) {
				poiUnion.setTitle(Tool.getString(
						getApplicationContext(), R.string.const_title_gas));
				poiType = 4;
			} else if (searchType < 30) {
				poiUnion.setTitle(Tool.getString(
						getApplicationContext(), R.string.const_title_parking));
				poiType = 5;
			} else if (searchType < 40) {
				int routeType = RouteCache.getInstance().getIndex();

				if (routeType == 0) {
					poiUnion.setTitle(Tool.getString(
							getApplicationContext(), R.string.const_title_fastest_way));
					poiType = 1;
				} else if (routeType == 6) {
					poiUnion.setTitle(Tool.getString(
							getApplicationContext(), R.string.const_title_walk_way));
					poiType = 2;
				} else {
					poiUnion.setTitle(Tool.getString(
							getApplicationContext(), R.string.const_title_short_way));
					poiType = 3;
				}
			}

			Intent intent = new Intent();
			intent.setPackage("com.autonavi.xmgd.navigator.tob");
			intent
					.setAction("com.autonavi.xmgd.navigator_new.action.show_map_pois");
			Bundle bundle = new Bundle();
			bundle.putSerializable("poi_union", poiUnion);
			bundle.putInt("poi_type", poiType);
			bundle.putString("poi_back_name", backName);
			intent.putExtras(bundle);
			startActivity(intent);
			// Recorded in the history stack so ActivityHistoryStack.goBack can return through it.
			ActivityHistoryStack.getInstance().pushIntent(intent);
			finish();
		}
	}

	/**
	 * Asks the paged loader for new pages: 5 per request when searchWay is 0, otherwise 10.
	 */
	final void startNetSearch(int adminCode, boolean manual) {

		int requestNum = 10;
		if (searchWay == 0) {
			requestNum = 5;
		}
		// Reset so dataLoaded sets it again and saveState records an unfinished net search
		// meanwhile.
		netSearchDone = false;

		expandableList.setVisibility(View.GONE);
		String t = getString(R.string.RoutePoiResultItem_3, Integer.valueOf(0));
		countText.setText(t);

		// The list is emptied before new pages arrive, so old rows are not shown during the load.
		netResults = null;
		listAdapter.setData(netResults, "");
		listAdapter.notifyDataSetChanged();
		listAdapter.setData(null, "");

		// Example: longitude 116397000 becomes about "116.397".
		String lng = String.valueOf((float) longitude / 1e6);
		String lat = String.valueOf((float) latitude / 1e6);

		// The loader is cleared before reset so results from an earlier query are dropped.
		pageLoader.clear();
		// 联网搜索固定使用全国行政编码
		pageLoader.reset(keyWord, String.valueOf(100000), lng, lat,
				netCategory, requestNum);

		// Starting the list's search triggers the loader, whose pages later reach dataLoaded.
		pageableList.startSearch();

	}

	/**
	 * Reads the search mode setting, hides both lists, shows progress dialog 1 and starts one of
	 * the two searches; each result path removes dialog 1.
	 */
	final void startSearch(boolean manual) {
		// The shared preferences cache is set up before NaviSettings is read.
		if (NaviApplication.cache_autonavi == null)
			NaviApplication.cache_autonavi = getSharedPreferences(
					"autonavi", Context.MODE_PRIVATE);
		searchWay = NaviSettings.getInstance().getSettingValue(
				NaviSettings.HIGHLIGHT_ROAD);
		pageLoader.clear();
		expandableList.setVisibility(View.GONE);
		pageableList.setVisibility(View.GONE);
		showDialog(1);

		// Offline, or with a setting other than 0, searchWay is forced to 1 and the category
		// search is used.
		if (searchWay == 0 && Tool.getTool().isConnectInternet(this)) {
			startNetSearch(PoiManager.getInstance().getCurAdarea(), manual);
		} else {
			searchWay = 1;
			requestNetSearch();
		}
	}

	/**
	 * Returns through the history stack before finishing, so the previous page is reopened.
	 */
	final void exitPage() {
		ActivityHistoryStack.getInstance().goBack(this);
		finish();
	}

	/**
	 * Replaces the current route with a single destination at poi; if the route reports any
	 * admin-code errors, dialog 7 opens and false is returned.
	 */
	final boolean checkRouteValid(NaviPoi poi) {
		RouteManager.getInstance().deleteRoute();
		RouteManager.getInstance().addDest2(poi);
		GRouteErrorInfo errInfo = RouteManager.getInstance()
				.fetchRouteErrorInfo();
		if (errInfo != null && errInfo.nNumberOfList > 0) {
			showDialog(7);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Runs PoiManager.searchCategory around the stored centre in the system language; tag 1003
	 * matches the callback registered in onCreate, so the result arrives in onCallback.
	 */
	private void requestNetSearch() {
		localFinishFlag = false;
		GCoord center = new GCoord(longitude, latitude);
		if (currentAroundClass == null) {
			PoiManager.getInstance().searchCategory(center, 0, null, keyWord,
					Tool.getSystemLanguage(this),
					1003);
		} else {
			PoiManager.getInstance().searchCategory(center,
					currentAroundClass.type,
					currentAroundClass.childIndexes, keyWord,
					Tool.getSystemLanguage(this),
					1003);
		}
	}

	/**
	 * Draws the grouped local results, or handles the empty case by showing net results or
	 * offering a retry.
	 */
	private void showLocalResult() {
		localSearchDone = true;
		removeDialog(1);
		// With no local items, net results are shown only if the setting is 0 and the last loader
		// page reported isEnd; otherwise dialog 4 offers a retry.
		if (localResults == null || localResults.length == 0) {
			if (NaviApplication.cache_autonavi == null)
				NaviApplication.cache_autonavi = getSharedPreferences(
						"autonavi", Context.MODE_PRIVATE);
			searchWay = NaviSettings.getInstance().getSettingValue(
					NaviSettings.HIGHLIGHT_ROAD);

			if (searchWay == 0 && netResultFlag) {
				searchWay = 2;
				Tool.getTool().showToast(
						R.string.route_search_result_no_data, this);
				showNetResult();
			} else {
				expandableAdapter.setTips(null, "");
				String r = getString(R.string.RoutePoiResultItem_3, Integer.valueOf(0));
				countText.setText(r);
				showDialog(4);
				searchState = 0;
				moreButton.setVisibility(View.VISIBLE);
				moreButton.setText(R.string.route_search_to_net_query);

			}

		} else {
			updateSpinnerVisibility();
			expandableList.setVisibility(View.VISIBLE);
			pageableList.setVisibility(View.GONE);
			expandableAdapter.setTips(localResults, keyWord);
			expandableAdapter.notifyDataSetChanged();
			// Sorting happens after the adapter is given the array; the adapter is not notified
			// again afterwards.
			PoiManager.getInstance().sortNaviPois(localResults);
			expandableList.setSelection(0);
			String ret = getString(R.string.RoutePoiResultItem_3,
					Integer.valueOf(localResults.length));
			countText.setText(ret);
			searchState = 0;
			moreButton.setVisibility(View.VISIBLE);
			moreButton.setText(R.string.route_search_to_net_query);
		}
	}

	/**
	 * Draws the paged net results, or only a zero count when there are none; either way it marks
	 * searchState 2 and hides the more button.
	 */
	private void showNetResult() {

		removeDialog(1);
		updateSpinnerVisibility();
		localSearchDone = true;

		if (netResults == null || netResults.length == 0) {

			String t = getString(R.string.RoutePoiResultItem_3, Integer.valueOf(0));
			countText.setText(t);
		} else {

			expandableList.setVisibility(View.GONE);
			pageableList.setVisibility(View.VISIBLE);
			listAdapter.setData(netResults, keyWord);
			listAdapter.notifyDataSetChanged();
			// The count shows the loader's current index over its total, for example "3/20".
			String t = getString(R.string.RoutePoiResultItem_3, pageLoader.getCurrentIndex() + "/" + pageLoader.getCount());
			countText.setText(t);
		}
		searchState = 2;
		moreButton.setVisibility(View.GONE);

	}

	/**
	 * Rebuilds the page from PageStateManager, then either starts the first search or redraws the
	 * saved results.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the app must restart, the page finishes before any view or callback is set up, and
		// onDestroy skips its cleanup for the same case.
		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}

		setContentView(R.layout.search_result);

		// The restore keys must match the ones written in saveState; a renamed key silently
		// restores a default.
		Bundle state = PageStateManager.getInstance().getResultBundle();
		if (state != null) {
			// pop from outer activity
			isFirst = state.getBoolean("mIsFirst");
			localResults = (NaviPoi[]) state
					.getSerializable("mSearchLocalResult");
			localSearchDone = state.getBoolean("mIsSearchLocalFinish");
			keyWord = state.getString("mKeyWord");
			searchType = state.getInt("mSearchType");
			aroundClass = (MapLayerInfo) state.getSerializable("mAroundClass");
			currentAroundClass = (MapLayerInfo) state
					.getSerializable("mCurrentAroundClass");
			selectedIndex = state.getInt("mCurrentSelectedItem");
			longitude = state.getInt("mLon");
			latitude = state.getInt("mLat");
			netCategory = state.getString("mNetCatoryString");
			backName = state.getString("mBackName");
			searchState = state.getInt("isBtnsearchByNetCurrent");
			localFinishFlag = state.getBoolean("mIsLocalSearchFinish");
			netSearchDone = state.getBoolean("mIsNetSearchFinish");
			noDataPoi = (NaviPoi) state.getSerializable("mPoi_nodata");
			netResults = (PoiItem[]) state
					.getSerializable("mSearchNetResult");
			cityResults = (ArrayList) state
					.getSerializable("mSearchResultInfoList");
			searchWay = state.getInt("mCurrentSearchWay");
			listViewState = state.getBundle("mListViewBundle");
		}

		// A new request takes its keyword, type, category and centre from the detail bundle, and
		// its category also becomes the current and net category.
		if (isFirst) {

			Bundle detailBundle = PageStateManager.getInstance()
					.getDetailBundle();
			if (detailBundle != null) {
				keyWord = detailBundle.getString("mKeyWord");
				searchType = detailBundle.getInt("mSearchType");
				aroundClass = (MapLayerInfo) detailBundle
						.getSerializable("mAroundClass");
				if (aroundClass != null) {
					currentAroundClass = aroundClass;
					netCategory = aroundClass.name;
				}
				longitude = detailBundle.getInt("mLon");
				latitude = detailBundle.getInt("mLat");
				// If either coordinate is zero, both are replaced by the map centre when one is
				// available.
				if (longitude == 0 || latitude == 0) {
					GCoord coord = NaviLogic.shareInstance().getMapCenterCoord();
					if (coord != null) {
						longitude = coord.x;
						latitude = coord.y;
					}
				}
				backName = detailBundle.getString("name");
			}

		}
		GDTitle titleBar = (GDTitle)findViewById(R.id.search_title_bar);
		titleBar.setText(getTitleText());
		// Registered before initViews and startSearch so tag-1003 results from requestNetSearch
		// reach onCallback.
		PoiManager.getInstance().addCallback(this,
				1003);
		initViews();
		// The loader exists only after initViews, so this line has to follow it.
		pageableList.setDataLoaderHandler(pageLoader);
		if (isFirst) {
			isFirst = false;
			startSearch(false);
		} else { // show result
			// With searchWay 1 the grouped local list is redrawn; any other way shows the paged
			// list and asks the loader to re-notify pages it already holds.
			if (localSearchDone) {
				if (searchWay == 1) {
					updateSpinnerVisibility();
					expandableList.setVisibility(View.VISIBLE);
					int count = localResults == null ? 0 : localResults.length;
					String ret = getString(R.string.RoutePoiResultItem_3, Integer
							.valueOf(count));
					countText.setText(ret);
					expandableAdapter.setTips(localResults, keyWord);
					expandableAdapter.notifyDataSetChanged();

				} else {
					spinnerLayout.setVisibility(View.GONE);
					pageableList.setVisibility(View.VISIBLE);
					expandableList.setVisibility(View.GONE);

					// The saved index is clamped to the last loaded item, so 25 with 20 items
					// selects 19.
					int index = PageStateManager.getInstance().getIndex();
					int count = pageLoader.getCount();
					if (index >= count)
						index = count - 1;
					pageableList.setSelection(index);

					pageLoader.notifyIfLoaded();

				}
			}
		}
		// The spinner row is hidden when the class has no children, or when it is unchecked and
		// has exactly one child.
		if (aroundClass != null) {
			categorySpinner.setVisibility(View.VISIBLE);
			if (aroundClass.children == null
					|| aroundClass.children.size() == 0) {
				spinnerLayout.setVisibility(View.GONE);
			} else if (!aroundClass.checked && aroundClass.children.size() == 1) {
				spinnerLayout.setVisibility(View.GONE);
			}
		} else {
			spinnerLayout.setVisibility(View.GONE);
		}
		// The list state is restored after the data is shown so the scroll position applies to
		// loaded rows.
		if (listViewState != null) {
			pageableList.restorePreState(listViewState);
		}
		// The more button reflects the restored mode: a net-query label, an update-local label, or
		// hidden after net results.
		if (searchState == 0) {
			moreButton.setText(R.string.route_search_to_net_query);
		} else if (searchState == 1) {
			moreButton.setText(R.string.search_result_update_local_results);
		} else if (searchState == 2) {
			moreButton.setVisibility(View.GONE);
		}

		updateSpinnerVisibility();
	}

	/**
	 * Writes every field needed to redraw the page into a Bundle held by PageStateManager;
	 * onCreate reads the same keys back.
	 */
	final void saveState() {
		Bundle state = new Bundle();
		state.putBoolean("mIsFirst", isFirst);
		state.putSerializable("mSearchLocalResult", localResults);
		state.putBoolean("mIsSearchLocalFinish", localSearchDone);
		state.putString("mKeyWord", keyWord);
		state.putInt("mSearchType", searchType);
		state.putSerializable("mAroundClass", aroundClass);
		state.putSerializable("mCurrentAroundClass", currentAroundClass);
		state.putInt("mCurrentSelectedItem", selectedIndex);
		state.putString("mNetCatoryString", netCategory);
		state.putString("mBackName", backName);
		state.putInt("isBtnsearchByNetCurrent", searchState);
		state.putBoolean("mIsLocalSearchFinish", localFinishFlag);
		state.putBoolean("mIsNetSearchFinish", netSearchDone);
		state.putSerializable("mPoi_nodata", noDataPoi);
		state.putSerializable("mSearchNetResult", netResults);
		state.putSerializable("mSearchResultInfoList", cityResults);
		state.putInt("mCurrentSearchWay", searchWay);
		state.putInt("mLon", longitude);
		state.putInt("mLat", latitude);
		state.putBundle("mListViewBundle", pageableList.saveInstanceState());
		PageStateManager.getInstance().setResultBundle(state);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Saving here keeps the results across a configuration change, since onCreate restores
		// from PageStateManager and not from a Bundle.
		saveState();
		return null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		saveState();
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		if (isNeedFinishAndReboot()) {
			super.onDestroy();
			return;
		}

		// Callbacks and loader listeners are removed only while NaviLogic exists, so a later
		// PoiManager or loader event does not reach this finished page.
		if (NaviLogic.shareInstance() != null) {
			PoiManager.getInstance().removeCallback(this);
			pageLoader.removeListener(this);
			pageableList.setDataLoaderHandler(null);
			super.onDestroy();
		} else {
			super.onDestroy();
		}

	}

	/**
	 * 显示弹出框
	 * 
	 * @param id
	 *            已打开的弹出框ID
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		CustomDialog dialog = null;
		switch (id) {

		// 切换到切换数据页面
		case 3:
			// Dialog 3: lists the admin areas at the missing-data POI; with two or more it names
			// the first two and the total, otherwise the single name or an empty one.
			List<AdminCodeInfo> list = PoiManager.getInstance()
					.getAdminCodes(noDataPoi.Coord);
			int count;
			if (list != null && list.size() > 0) {
				count = list.size();
			} else {
				count = 0;
			}

			dialog = new CustomDialog(this, 0, new AdminCodeListDialogListener(
					this, count, list));
			dialog.setOnCancelListener(new SearchResultCancelListener(this));
			dialog.setTitleName(Tool.getString(getApplicationContext(),
					R.string.alert));
			if (count > 1) {
				String names = list.get(0).adminName + ","
						+ list.get(1).adminName;
				dialog.setTextContent(Html.fromHtml(getString(
						R.string.RoutePoiResultItem_17, "<font color='red'>"
								+ names + "</font>", "<font color='red'>"
								+ count + "</font>")));
			} else {
				dialog.setTextContent(Html.fromHtml(getString(
						R.string.RoutePoiResultItem_18, "<font color='red'>"
								+ (count > 0 ? list.get(0).adminName : "") + "</font>")));
			}

			dialog.setBtnSureText(Tool.getString(getApplicationContext(),
					R.string.enter));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(),
					R.string.cancel));
			break;
		case 5:
			dialog = new CustomDialog(this, 0,
					new ChangeMapDataFirstDialogListener(this));
			dialog.setTitleName(Tool.getString(getApplicationContext(),
					R.string.alert));
			dialog.setTextContent(Tool.getString(getApplicationContext(),
					R.string.stop_simulation_to_change_map_data));
			dialog.setBtnSureText(Tool.getString(getApplicationContext(),
					R.string.enter));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(),
					R.string.cancel));
			break;
		case 6:
			dialog = new CustomDialog(this, 0,
					new ChangeMapDataSecondDialogListener(this));
			dialog.setTitleName(Tool.getString(getApplicationContext(),
					R.string.alert));
			dialog.setTextContent(Tool.getString(getApplicationContext(),
					R.string.exit_navi_continue_to_change_map_data));
			dialog.setBtnSureText(Tool.getString(getApplicationContext(),
					R.string.enter));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(),
					R.string.cancel));
			break;
		// 行政区更新对话框
		case 7:
			// Dialog 7 starts with an empty name; onPrepareDialog fills in the real area names
			// before each display.
			routeErrorDialog = new CustomDialog(this, 0,
					new AdminCodeUpdateDialogListener(this));
			routeErrorDialog.setTitleName(Tool.getString(
					getApplicationContext(), R.string.RouteResultStatus_1));
			routeErrorDialog.setTextContent(Html.fromHtml(getString(
					R.string.AdminCodeUpdateDialogListener_1,
					"<font color='red'></font>")));
			routeErrorDialog.setBtnSureText(Tool.getString(
					getApplicationContext(), R.string.enter));
			routeErrorDialog.setBtnCancelText(Tool.getString(
					getApplicationContext(), R.string.cancel));
			routeErrorDialog.setCancelable(true);
			dialog = routeErrorDialog;
			break;
		// 弹出进度框
		case 1:
			// Dialog 1 is a non-cancelable progress box with no title or buttons; result handlers
			// close it with removeDialog.
			dialog = new CustomDialog(this,
					2, null);
			dialog.setTitleVisibility(false);
			dialog.setButtonVisibility(false);
			dialog.setProgressBarContent(Tool.getString(getApplicationContext(),
					R.string.route_search_result_progress_text));
			dialog.setCancelable(false);
			break;
		case 2:
			dialog = new CustomDialog(this, 3,
					new SearchResultListDialogListener(this));
			dialog.setBtnMidText(Tool.getString(this, R.string.dialog_list_btn));
			LayoutInflater mInflater = LayoutInflater
					.from(getApplicationContext());
			View view = mInflater.inflate(R.layout.customlistview, null);

			SpannableString spanStr;
			// Dialog 2 title: the current area name and keyword are highlighted by fixed character
			// offsets into the RoutePoiResultItem_16 text, so changing that text's wording moves
			// the red spans.
			String adminName = PoiManager.getInstance().getAdareaName(PoiManager.getInstance().getCurAdarea(),0);
			int adminLen = adminName.length();
			int keyLen = keyWord.length();
			spanStr = new SpannableString(getString(
					R.string.RoutePoiResultItem_16, adminName, keyWord));
			Locale locale = getResources().getConfiguration().locale;
			int color = getResources().getColor(R.color.red);
			// Chinese locales: with an area of length 3 and a keyword of length 2, the spans cover
			// characters 4–7 and 12–14.
			if (locale.equals(Locale.SIMPLIFIED_CHINESE)
					|| locale.equals(Locale.TRADITIONAL_CHINESE)
					|| locale.toString().equals("zh_HK")) {
				spanStr.setSpan(new ForegroundColorSpan(color), 4,
						4 + adminLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanStr.setSpan(new ForegroundColorSpan(color),
						4 + adminLen + 5, adminLen + 9 + keyLen,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				// Other locales put the keyword at offset 12 and the area after it at 22 plus the
				// keyword length.
				spanStr.setSpan(new ForegroundColorSpan(color), 22 + keyLen,
						22 + adminLen + keyLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanStr.setSpan(new ForegroundColorSpan(color), 12,
						12 + keyLen,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			dialog.setTitleName(spanStr, 16);
			dialog.setSignBtnDouble(false);

			ListView listView = (ListView) view
					.findViewById(R.id.customlistview_longlist);
			SearchResultListAdapter expandableListViewAdapter = new SearchResultListAdapter(
					this, cityResults);
			listView.setAdapter(expandableListViewAdapter);
			listView.setOnItemClickListener(new SearchResultDialogItemListener(
					this));

			Display display = dialog.getWindow().getWindowManager()
					.getDefaultDisplay();

			// The list height is rows times 60dp, capped at 65% of the screen height in portrait
			// and 40% in landscape; for example 12 rows at 60px each give 720px, which fits under
			// a 1280px portrait cap of 832px.
			if (display.getHeight() > display.getWidth()) {
				if (expandableListViewAdapter.getCount()
						* Tool.dip2px(60, this) > display
						.getHeight() * 0.65) {
					Log.d("tar",
							"adapter.getCount()*Tool.dip2px(LISTVIEW_MIN_HEIGHT) > display.getHeight()*0.65");
					dialog.setCustomViewHeight((int) (display.getHeight() * 0.65));
				} else {
					dialog.setCustomViewHeight(expandableListViewAdapter
							.getCount()
							* Tool.dip2px(60, this));
				}
			} else {
				if (expandableListViewAdapter.getCount()
						* Tool.dip2px(60, this) > display
						.getHeight() * 0.4) {
					Log.d("tar",
							"adapter.getCount()*Tool.dip2px(LISTVIEW_MIN_HEIGHT) > display.getHeight()*0.45");
					dialog.setCustomViewHeight((int) (display.getHeight() * 0.4));
				} else {
					dialog.setCustomViewHeight(expandableListViewAdapter
							.getCount()
							* Tool.dip2px(60, this));
				}
			}
			dialog.setPushCustomView(view);
			break;
		// Dialog 4 offers a retry when the local search found nothing; it cannot be dismissed with
		// back.
		case 4:
			dialog = new CustomDialog(this, 0,
					new SearchResultRetryDialogListener(this));
			dialog.setTitleName(Tool.getString(getApplicationContext(),
					R.string.alert));
			dialog.setTextContent(Tool.getString(getApplicationContext(),
					R.string.RoutePoiResultItem_15));
			dialog.setBtnSureText(Tool.getString(getApplicationContext(),
					R.string.RoutePoiResultItem_6));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(),
					R.string.alert_dialog_cancel));
			dialog.setCancelable(false);
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * 在对话框显示之前调用，可以动态改变内容
	 * 
	 * @param id
	 *            已打开的弹出框ID
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		switch (id) {
		// Joins the area names for each reported admin code, using at most as many codes as the
		// array holds, and picks the single-area or multi-area message.
		case 7:
			StringBuffer strBuff = new StringBuffer();
			GRouteErrorInfo errInfo = RouteManager.getInstance()
					.getRouteErrorInfo();
			int size = 0;
			if (errInfo != null && errInfo.nNumberOfList > 0) {
				size = Math.min(errInfo.nNumberOfList,
						errInfo.pAdminCodeList.length);
				for (int i = 0; i < size; ++i) {
					String name = PoiManager.getInstance().getAdareaName(
							errInfo.pAdminCodeList[i],2);
					// When the level-2 name is empty, the level-1 name is used instead.
					if (name == null || name.trim().equals("")) {
						name = PoiManager.getInstance().getAdareaName(
								errInfo.pAdminCodeList[i],1);
					}
					strBuff.append(",").append(name);
				}
			}

			String newName = strBuff.toString();
			// Each name is appended after a comma, so the leading comma is removed; two codes give
			// "A,B" and the multi-area text with a count of 2.
			if (newName.startsWith(",")) {
				newName = newName.substring(",".length(), newName.length());
			}
			String msg = getString(
					R.string.AdminCodeUpdateDialogListener_1,
					"<font color='red'></font>");
			if (size == 1) {
				msg = getString(R.string.AdminCodeUpdateDialogListener_1,
						"<font color='red'>" + newName + "</font>");
			} else if (size > 1) {
				msg = getString(R.string.AdminCodeUpdateDialogListener_2,
						"<font color='red'>" + newName + "</font>",
						"<font color='red'>" + size + "</font>");
			}

			routeErrorDialog.setTextContent(Html.fromHtml(msg));
			break;
		default:
			break;
		}
	}

	/**
	 * 地图加载等待对话框接口
	 */
	@Override
	public void onOperaStart(int operaID) {

	}

	/**
	 * 地图加载等待对话框接口
	 */
	@Override
	public void onOperaEnd(int operaID, int result) {

	}

	/**
	 * Shows the spinner row only for a class with children, unless it is unchecked and has exactly
	 * one child; with no class the row is hidden.
	 */
	private void updateSpinnerVisibility() {
		if (aroundClass != null) {
			categorySpinner.setVisibility(View.VISIBLE);
			if (aroundClass.children == null
					|| aroundClass.children.size() == 0) {
				spinnerLayout.setVisibility(View.GONE);
			} else if (!aroundClass.checked && aroundClass.children.size() == 1) {
				spinnerLayout.setVisibility(View.GONE);
			} else {
				spinnerLayout.setVisibility(View.VISIBLE);
				categorySpinner.setVisibility(View.VISIBLE);
			}
		} else {
			spinnerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 本地搜索结果回调
	 */
	@Override
	public void onCallback(GStatus status, NaviPoi[] items, int tag) {
		// Only results tagged 1003 are handled, matching the tag used in requestNetSearch.
		if (tag == 1003) {
			localFinishFlag = true;
			localResults = items;
			showLocalResult();
		}
	}

	/**
	 * City matches switch the page to the city-list state, relabel the button, and open dialog 2
	 * only when at least one entry arrived.
	 */
	@Override
	public void citySearchResult(ArrayList<SearchResultItem> infoList) {
		searchWay = 2;
		removeDialog(1);
		searchState = 1;
		moreButton.setText(R.string.search_result_update_local_results);
		if (infoList != null && infoList.size() > 0) {
			cityResults = infoList;
			showDialog(2);
		}

	}

	/**
	 * The target class name is pushed to the history stack before starting it, and this page
	 * finishes.
	 */
	@Override
	public void doStartActivity(int type, Intent intent) {

		ComponentName compName = intent.getComponent();
		if (compName != null) {
			ActivityHistoryStack.getInstance().pushAction(
					compName.getClassName());
		}
		startActivity(intent);
		finish();

	}

	/**
	 * Handles a loader page and chooses between falling back to the category search and showing
	 * net results.
	 */
	@Override
	public void dataLoaded(ArrayList<PoiItem> pageData, boolean isEnd, String city) {
		netSearchDone = true;
		netResultFlag = isEnd;
		
		// With searchWay 0, a page without isEnd, or an isEnd page with no data, switches to
		// searchWay 1; every other case sets searchWay 2.
		if (!isEnd && searchWay == 0) {
			searchWay = 1;

		} else if (isEnd && (pageData == null || pageData.size() == 0)
				&& searchWay == 0) {
			searchWay = 1;
		} else {
			searchWay = 2;
		}

		// Mode 1 starts the category search, whose callback draws the local list; the page data is
		// not kept in that case.
		if (searchWay == 1) {
			requestNetSearch();
		} else {
			// An empty page clears netResults, and the no-data toast appears only when isEnd is
			// set.
			if (pageData == null || pageData.size() == 0) {
				netResults = null;
				if (isEnd) {
					Tool.getTool().showToast(
							R.string.route_search_result_no_data, this);
				}

			} else {
				netResults = pageData.toArray(new PoiItem[pageData.size()]);
			}

			showNetResult();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press exits through the history stack; later presses fall through to the
		// default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !backPressed) {
			backPressed = true;
			exitPage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
