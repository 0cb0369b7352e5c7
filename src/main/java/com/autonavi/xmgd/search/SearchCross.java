/*
 * Shows cross-region POI search results in two lists: an expandable local list filled by
 * PoiManager callbacks of type 10002, and a pageable network list filled by a PoiSearchLoader.
 * restoreState must be called before search or startNetSearch, because it creates the loader those
 * methods use. search picks the network-first way (0) when that is the default and the internet is
 * reachable; otherwise it uses the local way (1). dataLoaded, onCallback and citySearchResult then
 * fall back between network (2), local and city results, updating currentSearchWay, buttonState
 * and the action button's text. saveState and restoreState carry results, flags and list position
 * through a Bundle, and release detaches the loader and the PoiManager callback.
 */
package com.autonavi.xmgd.search;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.autonavi.xm.navigation.engine.dto.GPoi;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.R;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.callback.PoiCallback;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.controls.ListDisplayModes;
import com.autonavi.xmgd.controls.ResultListAdapter;
import com.autonavi.xmgd.controls.ResultViewModes;
import com.autonavi.xmgd.controls.SearchResultAdapter;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDPageableListView;

import java.util.ArrayList;

public class SearchCross extends LinearLayout implements PoiCallback,
		ResultLoadListener<PoiItem> {

	private ExpandableListView localList;
	GDPageableListView<PoiItem> netList;
	/** 自带列表适配器 */
	private ResultListAdapter localAdapter;
	/** 在线列表适配器 */
	private SearchResultAdapter netAdapter;

	private LayoutInflater inflater;
	/** 切换到本地或网络列表的按钮 */
	Button actionButton;
	/**
	 * Set by restoreState. Values 20, 30 and 40 switch both adapters to their plain display mode.
	 */
	private int mode;

	private String keyword;

	/**
	 * 1 sorts local results with sortPois and 2 with sortNaviPois. showLocalResults turns 0 into 1
	 * before sorting.
	 */
	private int sortType = 0;
	/** 是否搜索完毕 */
	private boolean searchFinished = false;
	private Bundle listViewState;
	private PoiSearchLoader dataLoader;
	/** 本地搜索结果 */
	NaviPoi[] localResults = null;
	/** 在线搜索结果 */
	PoiItem[] netResults = null;
	/** 城市搜索结果 */
	private ArrayList<SearchResultItem> citySearchResults;

	/** 切换利用按钮的状体，0表示“在线搜索”状态，1表示“离线搜索”状态，2表示隐藏按钮状态 */
	int buttonState = 0;
	/** 当前使用的搜索方式 */
	int currentSearchWay = 0;

	/** 本地搜索是否完成 */
	private boolean localFinished = false;

	/** 网络搜索是否完成 */
	private boolean netFinished = false;

	/** 网络搜索是否正常 */
	private boolean netNormal = false;

	/** 默认的搜索方式，和NaviSettings中HIGHLIGHT_ROAD的值对应 */
	private final int defaultSearchWay;
	/**
	 * Optional receiver of progress, sort and city-result updates. Each forward method does
	 * nothing while it is null, and release clears it.
	 */
	private SearchResultUpdater listener;

	public SearchCross(Context context) {
		this(context, null);
	}

	public SearchCross(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Creates the shared "autonavi" preferences cache if it is absent, before any setting is
		// read.
		if (NaviApplication.cache_autonavi == null) {
			NaviApplication.cache_autonavi = getContext().getSharedPreferences(
					"autonavi", Context.MODE_PRIVATE);
		}
		// Read once at construction, so a later settings change does not affect an existing
		// instance.
		defaultSearchWay = NaviSettings.getInstance().getSettingValue(
				NaviSettings.HIGHLIGHT_ROAD);
		// Registers for local-search callbacks of type 10002; onCallback ignores any other type.
		// release removes the registration.
		PoiManager.getInstance().addCallback(this,
				10002);
		initViews();
	}

	final void openMapPois(int page, NaviPoi[] items) {
		if (listener != null) {
			listener.setItems(page, items);
		}
	}

	private void updateKeyword(String text) {
		if (listener != null) {
			SearchResultUpdater current = listener;
		}
	}

	private void forwardCitySearch(ArrayList<SearchResultItem> citySearchResults) {
		if (listener != null) {
			listener.setResults(citySearchResults);
		}
	}

	private void forwardSearchStatus(int searchState) {
		if (listener != null) {
			// The status passed is 0 when a network-first search starts, 1 for a local search and
			// 2 for an explicit network search.
			listener.setRange(1, searchState);
		}
	}

	final void forwardNetResults(int page, NaviPoi[] items) {
		if (listener != null) {
			listener.clearItems(page, items);
		}
	}

	private void showLoading() {
		if (listener != null) {
			listener.onIndexSelected(1);
		}
	}

	private void setSortTypeAndNotify(int sortType) {
		this.sortType = sortType;

		if (listener != null) {
			listener.clearRange(1, sortType);
		}
	}

	private void showEmptyState() {
		if (listener != null) {
			listener.clearPage(1);
		}
	}

	private void showLoadError() {
		if (listener != null) {
			listener.refreshPage(1);
		}
	}

	private void initViews() {
		inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.search_cross, this);
		initLocalList();
		initNetList();
		actionButton = (Button) findViewById(R.id.searchcross_action);
		actionButton.setOnClickListener(new SearchCrossToggleListener(this));

	}

	private void initLocalList() {
		localAdapter = new ResultListAdapter();
		localAdapter.initInflater(getContext());
		localAdapter.setListener(new SearchCrossItemListener(this));
		localList = (ExpandableListView) findViewById(R.id.searchcross_locallist);
		localList.setAdapter(localAdapter);
		localList.setGroupIndicator(null);
		localList.setFastScrollEnabled(true);
		localList.setOnGroupClickListener(new SearchCrossGroupClickListener(this));
	}

	private void initNetList() {
		netAdapter = new SearchResultAdapter(getContext());
		netAdapter.setListener(new SearchCrossArrayItemListener(this));
		netList = (GDPageableListView<PoiItem>) findViewById(R.id.searchcross_netlist);
		netList.setAdapter(netAdapter);
		netList.setGroupIndicator(null);
		netList.setFastScrollEnabled(true);
		netList.setOnGroupClickListener(new SearchCrossArrayGroupClickListener(this));
	}

	private void requestCitySearch() {
		// Cleared here and set again in onCallback when the local results arrive.
		localFinished = false;
		PoiManager.getInstance()
				.searchCross(keyword, Tool.getSystemLanguage(getContext()),
						10002);
	}

	private void showLocalResults() {
		searchFinished = true;
		showLoading();
		// With no local results, three fallbacks are tried in order: the network list, then the
		// city list, then an empty list with the network button shown.
		if (localResults == null || localResults.length == 0) {
			setSortTypeAndNotify(0);

			// From the network-first path, netNormal is true only when the network answered
			// normally but with no results. For example, with defaultSearchWay 0 and an empty
			// normal reply, the empty network list is shown and then showLoadError is called.
			if (defaultSearchWay == 0 && netNormal) {
				currentSearchWay = 2;
				showNetResults();
				showLoadError();
			}
			// 如果默认的是自带整合并且自带没有结果，进城市列表，同时选项指向在线搜索
			else if (defaultSearchWay == 0 && citySearchResults != null
					&& citySearchResults.size() > 0) {
				showCityResults();
			} else {
				// 清空列表数据
				localAdapter.setTips(null, "");
				showEmptyState();
				buttonState = 0;
				actionButton.setVisibility(View.VISIBLE);
				actionButton.setText(R.string.search_cross_net);
			}
			updateKeyword(this.getContext().getString(R.string.search_keyword,
					0));
		} else {
			currentSearchWay = 1;
			localList.setVisibility(View.VISIBLE);
			netList.setVisibility(View.GONE);
			// Unsorted results default to sortPois ordering, and the final sortType is reported to
			// the listener below.
			if (sortType == 0) {
				sortType = 1;
			}
			if (sortType == 1) {
				PoiManager.getInstance().sortPois(
						(GPoi[]) localResults);
			} else {
				PoiManager.getInstance().sortNaviPois(localResults);
			}
			localAdapter.setTips(localResults, keyword);
			localAdapter.notifyDataSetChanged();
			localList.setSelection(0);
			updateKeyword(this.getContext().getString(R.string.search_keyword,
					localResults.length));
			setSortTypeAndNotify(sortType);
			buttonState = 0;
			actionButton.setVisibility(View.VISIBLE);
			actionButton.setText(R.string.search_cross_net);
		}
	}

	private void showNetResults() {
		showLoading();
		setSortTypeAndNotify(0);
		searchFinished = true;
		if (netResults == null || netResults.length == 0) {
			updateKeyword(this.getContext().getString(R.string.search_keyword,
					0));
		} else {
			localList.setVisibility(View.GONE);
			netList.setVisibility(View.VISIBLE);
			netAdapter.setData(netResults, keyword);
			netAdapter.notifyDataSetChanged();
			// Network progress is shown as the loader's current page over its count, for example
			// "1/3".
			updateKeyword(this.getContext().getString(
					R.string.search_keyword,
					(dataLoader.getCurrentIndex() + "/" + dataLoader.getCount())));
		}
		// Only state 0 advances to 1 (area text); a hidden button (state 2) stays as it is.
		if (buttonState == 0) {
			buttonState = 1;
			actionButton.setText(R.string.search_cross_area);
		}
	}

	private void showCityResults() {
		currentSearchWay = 2;
		buttonState = 1;
		actionButton.setText(R.string.search_cross_area);
		if (citySearchResults != null && citySearchResults.size() > 0) {
			forwardCitySearch(citySearchResults);
		}
	}

	/**
	 * 切换当前显示的列表排序方式
	 * 
	 * 但排序方式不受之前的排序方式影响，所以这里传入排序方案
	 * 
	 * @param sortType
	 *            排序方式
	 * @return 最终的排序方式
	 */
	public int applySortType(int sortType) {
		// Re-sorts only when the local list is current and non-empty. Otherwise nothing changes
		// and the previous sortType is returned; for example, asking for 2 while the network list
		// is shown returns the old value. A value other than 1 or 2 sorts nothing but is still
		// stored.
		if (currentSearchWay == 1 && localResults != null
				&& localResults.length > 0) {
			if (sortType == 1) {
				PoiManager.getInstance().sortPois(
						(GPoi[]) localResults);
			} else if (sortType == 2) {
				PoiManager.getInstance().sortNaviPois(localResults);
			}
			this.sortType = sortType;
			localAdapter.setTips(localResults, keyword);
			localAdapter.notifyDataSetChanged();
		}
		return this.sortType;
	}

	public Bundle saveState() {
		Bundle bdl = new Bundle();

		bdl.putInt("mSortType", sortType);
		bdl.putSerializable("mSearchLocalResult", localResults);
		bdl.putSerializable("mSearchNetResult", netResults);
		bdl.putInt("isBtnsearchByNetCurrent", buttonState);
		bdl.putString("mKeyWord", keyword);
		// 搜索使用什么方式的搜索结果
		bdl.putInt("mCurrentSearchWay", currentSearchWay);

		bdl.putBoolean("mIsLocalSearchFinish", localFinished);
		bdl.putBoolean("mIsNetSearchFinish", netFinished);
		bdl.putBoolean("mNetSearchNormal", netNormal);
		// 搜索是否已经完成
		bdl.putBoolean("mIsSearchFinish", searchFinished);
		// The network list's own state is saved here and given back through restorePreState in
		// restoreState.
		bdl.putBundle("mListViewBundle", netList.saveInstanceState());
		bdl.putSerializable("mSearchResultInfoList", citySearchResults);
		return bdl;
	}

	public void restoreState(int mode, Bundle bundle) {
		this.mode = mode;
		// Each call obtains the loader for 17005 and adds this view as its listener; release
		// removes it again.
		dataLoader = PoiSearchLoader.obtain(17005);
		dataLoader.addListener(this);
		netList.setDataLoaderHandler(dataLoader);
		if (bundle != null) {
			sortType = bundle.getInt("mSortType");
			localResults = (NaviPoi[]) bundle
					.getSerializable("mSearchLocalResult");
			netResults = (PoiItem[]) bundle
					.getSerializable("mSearchNetResult");
			buttonState = bundle.getInt("isBtnsearchByNetCurrent");

			keyword = bundle.getString("mKeyWord");

			// 读取最后操作的搜索方式
			currentSearchWay = bundle.getInt("mCurrentSearchWay");
			localFinished = bundle.getBoolean("mIsLocalSearchFinish");
			netFinished = bundle.getBoolean("mIsNetSearchFinish");
			netNormal = bundle.getBoolean("mNetSearchNormal");
			searchFinished = bundle.getBoolean("mIsSearchFinish");

			listViewState = bundle.getBundle("mListViewBundle");

			citySearchResults = (ArrayList<SearchResultItem>) bundle
					.getSerializable("mSearchResultInfoList");
		}
		// Only finished searches are redrawn. With currentSearchWay 0, neither list branch
		// matches, so only the sort type and the button are restored.
		if (searchFinished) {
			setSortTypeAndNotify(sortType);
			if (currentSearchWay == 1 && localFinished) {
				if (localResults == null || localResults.length == 0) {
					localAdapter.setTips(null, "");
					updateKeyword(this.getContext().getString(
							R.string.search_keyword, 0));
				} else {
					localList.setVisibility(View.VISIBLE);
					netList.setVisibility(View.GONE);
					localAdapter.setTips(localResults, keyword);
					localAdapter.notifyDataSetChanged();
					updateKeyword(this.getContext().getString(
							R.string.search_keyword, localResults.length));
				}
			} else if (currentSearchWay == 2 && netFinished) {
				localList.setVisibility(View.GONE);
				netList.setVisibility(View.VISIBLE);
				if (netResults == null || netResults.length == 0) {
					netAdapter.setData((PoiItem[]) null, "");
					updateKeyword(this.getContext().getString(
							R.string.search_keyword, 0));
				} else {
					netAdapter.setData(netResults, keyword);
					updateKeyword(this.getContext().getString(
							R.string.search_keyword,
							(dataLoader.getCurrentIndex() + "/" + dataLoader
									.getCount())));
				}
				netAdapter.notifyDataSetChanged();
			}
		}
		if (listViewState != null) {
			netList.restorePreState(listViewState);
		}

		// State 2 hides the button; states 0 and 1 only set its text.
		if (buttonState == 0) {
			actionButton.setText(R.string.search_cross_net);
		} else if (buttonState == 1) {
			actionButton.setText(R.string.search_cross_area);
		} else if (buttonState == 2) {
			actionButton.setVisibility(View.GONE);
		}

		if (mode == 20
				|| mode == 30
				|| mode == 40) {
			localAdapter.setDisplayMode(ListDisplayModes.MODE_PLAIN);
			netAdapter.setDisplayMode(ResultViewModes.MODE_PLAIN);
		}

	}

	/**
	 * Starts a network search for the given area code with 10 where search passes 5. It drops
	 * earlier network and city results, and the network list stays visible while loading.
	 */
	public void startNetSearch(int code, boolean mScanSpeed) {
		forwardSearchStatus(2);
		netFinished = false;
		localList.setVisibility(View.GONE);
		netList.setVisibility(View.VISIBLE);
		netResults = null;
		netAdapter.setData(netResults, "");
		netAdapter.notifyDataSetChanged();
		// The loader is cleared before reset, so pages from the previous search are not mixed in.
		this.dataLoader.clear();
		this.dataLoader.reset(
				keyword,
				code,
				2,
				10,
				mScanSpeed,
				Tool.getSystemLanguage(getContext()));
		netList.startSearch();
		citySearchResults = null;
	}

	public void setListener(SearchResultUpdater listener) {
		this.listener = listener;
	}

	public void search(String keyword, int sytype) {
		sortType = sytype;
		this.keyword = keyword;
		dataLoader.clear();
		localList.setVisibility(View.GONE);
		netList.setVisibility(View.GONE);
		// Every search starts from the configured default way and resets the button and all
		// finished flags.
		currentSearchWay = defaultSearchWay;
		buttonState = 0;
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setText(R.string.search_cross_net);
		searchFinished = false;
		localFinished = false;
		netFinished = false;
		// The network runs first only when the default way is 0 and a connection exists; otherwise
		// the way becomes local and PoiManager is asked directly.
		if (currentSearchWay == 0
				&& Tool.getTool().isConnectInternet(getContext())) {
			forwardSearchStatus(0);
			dataLoader.reset(this.keyword,
					PoiManager.getInstance().getCurAdarea(),
					2,
					5, false,
					Tool.getSystemLanguage(getContext()));
			netList.startSearch();
		} else {
			forwardSearchStatus(1);
			currentSearchWay = 1;
			requestCitySearch();
		}
	}

	public void release() {
		// Unhooks the loader, the list's loader handler and the PoiManager callback, so later
		// results do not reach this view.
		dataLoader.removeListener(this);
		netList.setDataLoaderHandler(null);
		if (PoiManager.getInstance() != null) {
			PoiManager.getInstance().removeCallback(this);
		}
		listener = null;
	}

	@Override
	public void citySearchResult(ArrayList<SearchResultItem> arrayList) {
		citySearchResults = arrayList;
		// While still in the network-first way, a city result triggers a local search; otherwise
		// the city list is shown.
		if (currentSearchWay == 0) {
			requestCitySearch();
		} else {
			showLoading();
			showCityResults();
		}

	}

	@Override
	public void dataLoaded(ArrayList<PoiItem> results, boolean isNormal,
			String scope) {
		netFinished = true;
		netNormal = isNormal;
		// An abnormal reply, or a normal but empty one, in way 0 falls back to a local search.
		// Every other reply, including those from startNetSearch when the way is 1 or 2, sets the
		// way to 2 and shows the network list.
		if (!isNormal && currentSearchWay == 0) {
			currentSearchWay = 1;
		} else if (isNormal && (results == null || results.size() == 0)
				&& currentSearchWay == 0) {
			currentSearchWay = 1;

		} else {
			currentSearchWay = 2;
		}
		if (currentSearchWay == 1) {
			requestCitySearch();
		} else {
			if (results == null || results.size() == 0) {
				netResults = null;
			} else {
				netResults = results.toArray(new PoiItem[results.size()]);
			}
			showNetResults();
			// A normal reply with no results also triggers showLoadError after the empty list is
			// shown.
			if (netResults == null && isNormal) {
				showLoadError();
			}
		}

	}

	@Override
	public void onCallback(GStatus status, NaviPoi[] results, int type) {
		// Only local-search callbacks are handled; they mark the local search finished and show
		// its results.
		if (type == 10002) {
			localFinished = true;
			localResults = results;
			showLocalResults();
		}
	}
}
