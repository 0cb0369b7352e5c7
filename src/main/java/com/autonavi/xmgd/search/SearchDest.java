/*
 * Runs a keyword destination search through either a paged network loader or a local POI lookup,
 * then shows the results in one of two expandable lists inside this layout. startSearch picks the
 * first path: network when the default way is 0 and a connection exists, otherwise local. The
 * asynchronous callbacks dataLoaded, onCallback and citySearchResult then either fall back to the
 * other path or show what arrived. The flags searchWay, buttonState and the finished flags decide
 * which list is visible and what the toggle button reads, and saveState and restoreState carry
 * them across recreation. restoreState must run before startSearch or startNetSearch, because it
 * creates the loader they use.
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

/**
 * Local results come back through onCallback under request id 10001, and network pages come back
 * through dataLoaded. Every listener helper below does nothing while no listener is set.
 */
public class SearchDest extends LinearLayout implements PoiCallback,ResultLoadListener<PoiItem>{
    
    /**
     * Filled by citySearchResult and cleared by startNetSearch; it reaches the screen only through
     * the listener's setResults.
     */
    private ArrayList<SearchResultItem> citySearchResults;
    
    private ExpandableListView localResultList;
    private ResultListAdapter localAdapter;
    GDPageableListView<PoiItem> netResultList;
    private SearchResultAdapter netAdapter;
    /**
     * Null until restoreState obtains it, so any search started earlier fails on the dataLoader
     * calls.
     */
    private PoiSearchLoader dataLoader;
    /**
     * Paging and scroll state of the network list, read from the saved bundle and reapplied at the
     * end of restoreState.
     */
    private Bundle listViewState;
    
    private LayoutInflater inflater;
    
    private int searchMode;

    /**
     * 0 means no order chosen yet. onLocalSearchDone turns 0 into 1; 1 sorts with sortPois and 2
     * with sortNaviPois.
     */
    private int sortType = 0;
    /**
     * Set once a result set has been shown; restoreState rebuilds the lists only when it is true.
     */
    private boolean searchFinished = false;
    NaviPoi[] localResults = null;
    PoiItem[] netResults = null;
    Button searchButton;
    /**
     * restoreState also treats 2 as a state, which hides the button.
     */
    int buttonState = 0;//0表示本地，1表示网络
    /**
     * startSearch seeds this from defaultSearchWay. 0 means the first network attempt is still
     * undecided, and the callbacks use that to choose a fallback.
     */
    int searchWay = 0;//0表示默认，1表示本地，2表示网络
    private boolean localFinished = false;
    private boolean netFinished = false;
    /**
     * The normal flag from the latest dataLoaded; onLocalSearchDone uses it to show the network
     * list when local search finds nothing.
     */
    private boolean netNormal = false;
    private String keyword;
    /**
     * Read once from settings; 0 means try the network first.
     */
    private final int defaultSearchWay;
    private SearchResultUpdater listener;
    
    public SearchDest(Context context) {
        this(context, null);
    }
    
    /**
     * Registers for PoiManager callbacks under id 10001, the same id startLocalSearch sends and
     * onCallback filters on. The shared preferences cache is created only if no earlier instance
     * set it.
     */
    public SearchDest(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (NaviApplication.cache_autonavi == null) {
            NaviApplication.cache_autonavi = getContext().getSharedPreferences("autonavi", Context.MODE_PRIVATE);
        }
        defaultSearchWay = NaviSettings.getInstance().getSettingValue(NaviSettings.HIGHLIGHT_ROAD);
        PoiManager.getInstance().addCallback(this, 10001);
        initViews();
    }
    
    final void openMapPois(int count, NaviPoi[] results) {
        if (listener != null) listener.setItems(count, results);
    }
    
    private void setStatusText(String status) {
        // the status text is not passed on to the listener
        if (listener != null) {
            SearchResultUpdater current = listener;
        }
    }
    
    private void dispatchCityResults(ArrayList<SearchResultItem> results) {
        if (listener != null) listener.setResults(results);
    }
    
    private void setResultCount(int count) {
        if (listener != null) listener.setRange(0, count);
    }
    
    final void dispatchResults(int count, NaviPoi[] results) {
        if (listener != null) listener.clearItems(count, results);
    }
    
    private void notifyStart() {
        if (listener != null) listener.onIndexSelected(0);
    }
    
    /**
     * Stores the type before notifying, so changeSortType and saveState see the value the listener
     * was given.
     */
    private void setSortType(int type) {
        sortType = type;
        if (listener != null) listener.clearRange(0, type);
    }
    
    private void notifyFinish() {
        if (listener != null) listener.clearPage(0);
    }
    
    private void notifyEmpty() {
        if (listener != null) listener.refreshPage(0);
    }

    /**
     * The layout must be inflated into this view before the findViewById calls in the init methods
     * and below can find their views.
     */
    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.search_dest, this);
        initLocalList();
        initNetList();
        searchButton = (Button) findViewById(R.id.btnsearchByNet);
        searchButton.setOnClickListener(new SearchDestToggleListener(this));
    }
    
    private void initLocalList() {
        localAdapter = new ResultListAdapter();
        localAdapter.initInflater(getContext());
        localAdapter.setListener(new SearchDestItemListener(this));
        localResultList = (ExpandableListView)findViewById(R.id.expandablelistview);
        localResultList.setAdapter(localAdapter);
        // A null indicator hides the default expand arrow on group rows.
        localResultList.setGroupIndicator(null);
        localResultList.setFastScrollEnabled(true);
        localResultList.setOnGroupClickListener(new SearchDestGroupClickListener(this));
    }

    private void initNetList() {
        netAdapter = new SearchResultAdapter(getContext());
        netAdapter.setListener(new SearchDestArrayItemListener(this));
        netResultList = (GDPageableListView) findViewById(R.id.netlistview);
        netResultList.setAdapter(netAdapter);
        netResultList.setGroupIndicator(null);
        netResultList.setFastScrollEnabled(true);
        netResultList.setOnGroupClickListener(new SearchDestArrayGroupClickListener(this));
    }
    
    /**
     * Clears localFinished so saved state shows the local search is pending until onCallback
     * delivers results with the same request id.
     */
    private void startLocalSearch() {
        localFinished = false;
        PoiManager.getInstance().searchName(this.keyword,
                Tool.getSystemLanguage(getContext()), 10001);
    }
    
    /**
     * Falls back when local search is empty. For example, with defaultSearchWay 0 a network search
     * that was normal but empty makes dataLoaded start this local search. If that also finds
     * nothing, netNormal is true, so the empty network list is shown and refreshPage(0) is sent.
     * If the network was not normal but city results exist, the city list is sent instead;
     * otherwise both lists stay empty and the button offers network search.
     */
    private void onLocalSearchDone() {
        searchFinished = true;
        notifyStart();
        if (localResults != null && localResults.length != 0) {
            searchWay = 1;//本地的
            //本地搜索成功有结果
            localResultList.setVisibility(View.VISIBLE);
            netResultList.setVisibility(View.GONE);
            // An unset order defaults to sortPois, and that value is then reported through
            // setSortType.
            if (sortType == 0) {
                sortType = 1;
            }
            if (sortType == 1) {
                PoiManager.getInstance().sortPois((GPoi[])localResults);
            } else {
                PoiManager.getInstance().sortNaviPois(localResults);
            }
            
            localAdapter.setTips(localResults, keyword);
            localAdapter.notifyDataSetChanged();
            localResultList.setSelection(0);
            setStatusText(getContext().getString(R.string.common_search_result,
                    localResults.length));
            setSortType(sortType);
            buttonState = 0;
            searchButton.setVisibility(View.VISIBLE);
            searchButton.setText(R.string.common_Network);
        } else {
            setSortType(0);
            //本地没有结果：默认网络搜索且网络正常时显示网络，默认网络搜索且有城市结果时显示城市
            if (defaultSearchWay == 0 && netNormal) {
                searchWay = 2;
                //本地没有结果并且网络搜索能用则显示网络
                showNetResults();
                notifyEmpty();
            } else if (defaultSearchWay == 0 && citySearchResults != null
                    && citySearchResults.size() > 0) {
                showCityResults();
            } else{
                localAdapter.setTips(null, "");
                notifyFinish();
                buttonState = 0;
                searchButton.setVisibility(View.VISIBLE);
                searchButton.setText(R.string.common_Network);
            }
            setStatusText(getContext().getString(R.string.common_search_result, 0));
        }
    }
    
    /**
     * The status shows the loader's current index over its count, for example "1/4". The button
     * switches to "local" only from state 0, so state 1 and a hidden state 2 are left as they are.
     */
    private void showNetResults() {
        notifyStart();
        setSortType(0);
        searchFinished = true;
        if (netResults != null && netResults.length != 0) {
            localResultList.setVisibility(View.GONE);
            netResultList.setVisibility(View.VISIBLE);
            netAdapter.setData(netResults, keyword);
            netAdapter.notifyDataSetChanged();
            setStatusText(getContext().getString(R.string.common_search_result, 
                    dataLoader.getCurrentIndex() + "/" + dataLoader.getCount()));
        } else {
            setStatusText(getContext().getString(R.string.common_search_result, 0));
        }
        if (buttonState == 0) {
                buttonState = 1;
                searchButton.setText(R.string.common_local);
        }
    }
    
    /**
     * Treated as a network-side view: searchWay becomes 2 and the button offers a switch back to
     * local.
     */
    private void showCityResults() {
        searchWay = 2;
        buttonState = 1;
        searchButton.setText(R.string.common_local);
        if (citySearchResults != null && citySearchResults.size() > 0) {
            dispatchCityResults(citySearchResults);
        }
    }
    
    /**
     * Re-sorts only while local results are showing. Otherwise it returns the unchanged current
     * type, so the caller can tell the request was ignored. For example, with searchWay 2 and
     * sortType 1, a call with 2 returns 1. A type other than 1 or 2 is stored and the list
     * refreshed, but nothing is re-sorted.
     */
    public int changeSortType(int type) {
        if (searchWay == 1 && localResults != null && localResults.length > 0) {
            if (type == 1) {
                PoiManager.getInstance().sortPois((GPoi[]) localResults);
            } else if (type == 2) {
                PoiManager.getInstance().sortNaviPois(localResults);
            }
            this.sortType = type;
            localAdapter.setTips(localResults, keyword);
            localAdapter.notifyDataSetChanged();
        }
        return this.sortType;
    }
    
    /**
     * These keys must stay identical to the ones read in restoreState. The result arrays and city
     * list are stored as Serializable values.
     */
    public Bundle saveState() {
        Bundle bundle = new Bundle();
        
        bundle.putInt("mSortType", this.sortType);
        bundle.putSerializable("mSearchLocalResult", this.localResults);
        bundle.putSerializable("mSearchNetResult", this.netResults);
        bundle.putInt("isBtnsearchByNetCurrent", this.buttonState);
        bundle.putString("mKeyWord", this.keyword);
        bundle.putInt("mCurrentSearchWay", this.searchWay);
        bundle.putBoolean("mIsLocalSearchFinish", this.localFinished);
        bundle.putBoolean("mIsNetSearchFinish", this.netFinished);
        bundle.putBoolean("mNetSearchNormal", this.netNormal);
        bundle.putBoolean("mIsSearchFinish", this.searchFinished);
        bundle.putBundle("mListViewBundle", netResultList.saveInstanceState());
        bundle.putSerializable("mSearchResultInfoList", this.citySearchResults);
        
        return bundle;
    }
    
    /**
     * Always rebuilds the loader wiring, even with a null bundle. In that case all fields keep
     * their defaults, searchFinished stays false, and only the button text and display mode are
     * applied.
     */
    public void restoreState(int searchMode, Bundle bundle) {
        this.searchMode = searchMode;
        this.dataLoader = PoiSearchLoader.obtain(17004);
        dataLoader.addListener(this);
        netResultList.setDataLoaderHandler(dataLoader);
        
        if (bundle != null) {
            sortType = bundle.getInt("mSortType");
            localResults = (NaviPoi[]) bundle.getSerializable("mSearchLocalResult");
            netResults = (PoiItem[]) bundle.getSerializable("mSearchNetResult");
            buttonState = bundle.getInt("isBtnsearchByNetCurrent");
            keyword = bundle.getString("mKeyWord");
            searchWay = bundle.getInt("mCurrentSearchWay");
            localFinished = bundle.getBoolean("mIsLocalSearchFinish");
            netFinished = bundle.getBoolean("mIsNetSearchFinish");
            netNormal = bundle.getBoolean("mNetSearchNormal");
            searchFinished =bundle.getBoolean("mIsSearchFinish");
            listViewState = bundle.getBundle("mListViewBundle");
            citySearchResults = (ArrayList<SearchResultItem>) bundle.getSerializable("mSearchResultInfoList");
        }
        // A list is refilled only when its own path finished too, for example searchWay 2 with
        // netFinished true. A saved state taken mid-search leaves both lists as they are.
        if (searchFinished) {//表示所有的结果是全的
            setSortType(sortType);
            if (searchWay == 1 && localFinished) {//本地
                if (localResults != null && localResults.length != 0) {
                    //本地搜索成功有结果
                    localResultList.setVisibility(View.VISIBLE);
                    netResultList.setVisibility(View.GONE);
                    localAdapter.setTips(localResults, keyword);
                    localAdapter.notifyDataSetChanged();
                    setStatusText(getContext().getString(R.string.common_search_result, localResults.length));
                } else {
                    localAdapter.setTips(null, "");
                    setStatusText(getContext().getString(R.string.common_search_result, 0));
                }
            } else if (searchWay == 2 && netFinished) {//网络
                localResultList.setVisibility(View.GONE);
                netResultList.setVisibility(View.VISIBLE);
                if (netResults != null && netResults.length != 0) {
                    netAdapter.setData(netResults, keyword);
                    setStatusText(getContext().getString(R.string.common_search_result, 
                            dataLoader.getCurrentIndex() + "/" + dataLoader.getCount()));
                } else {
                    netAdapter.setData((PoiItem[])null, "");
                    setStatusText(getContext().getString(R.string.common_search_result, 0));
                }
                netAdapter.notifyDataSetChanged();
            }
        }
        // Runs after the lists are refilled above, so the saved paging state is applied to the
        // restored data.
        if (listViewState != null) {
            netResultList.restorePreState(listViewState);
        }
        if (buttonState == 0) {
                searchButton.setText(R.string.common_Network);
        } else if (buttonState == 1) {
            searchButton.setText(R.string.common_local);
        } else if (buttonState == 2) {
            searchButton.setVisibility(View.GONE);
        } 
        // These three mode values switch both adapters to their plain display.
        if (searchMode == 20 || searchMode == 30 || searchMode == 40) {
            localAdapter.setDisplayMode(ListDisplayModes.MODE_PLAIN);
            netAdapter.setDisplayMode(ResultViewModes.MODE_PLAIN);
        }
    }
    
    /**
     * Drops any previous network results and city results, then restarts the loader with the given
     * mode and autoAppend flag. setResultCount(2) marks this path, unlike 0 for the default
     * network path and 1 for local in startSearch.
     */
    public void startNetSearch(int SearchMode, boolean autoAppend) {
        setResultCount(2);
        netFinished = false;
        localResultList.setVisibility(View.GONE);
        netResultList.setVisibility(View.VISIBLE);
        netResults = null;
        netAdapter.setData(netResults, "");
        netAdapter.notifyDataSetChanged();
        // The loader is cleared before reset so pages from the previous query are not mixed into
        // the new one.
        this.dataLoader.clear();
        this.dataLoader.reset(this.keyword, SearchMode, 0, 10,
                autoAppend, Tool.getSystemLanguage(getContext()));
        netResultList.startSearch();
        citySearchResults = null;
    }
    
    public void setListener(SearchResultUpdater listener) {
        this.listener = listener;
    }
    
    /**
     * Resets every flag so callbacks from the new query are judged fresh. For example, with
     * defaultSearchWay 0 but no connection, searchWay becomes 1 and the local search runs
     * directly.
     */
    public void startSearch(String keyWord, int sortType) {
        this.sortType = sortType;
        this.keyword = keyWord;
        this.dataLoader.clear();
        localResultList.setVisibility(View.GONE);
        netResultList.setVisibility(View.GONE);
        searchWay = defaultSearchWay;
        buttonState = 0;
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setText(R.string.common_Network);
        searchFinished = false;
        localFinished = false;
        netFinished = false;
        if (searchWay == 0 && Tool.getTool().isConnectInternet(getContext())) {
            //默认网络
            setResultCount(0);
            // This default network attempt searches the current admin area from PoiManager without
            // auto-append. Its outcome decides in dataLoaded whether local search follows.
            dataLoader.reset(this.keyword, PoiManager.getInstance().getCurAdarea(),
                    0, 5, false,
                    Tool.getSystemLanguage(getContext()));
            netResultList.startSearch();
        } else {
            setResultCount(1);
            searchWay = 1;
            //本地搜索
            startLocalSearch();
        }
    }
    
    /**
     * Detaches from the loader, the list and PoiManager so late callbacks no longer reach this
     * view. After this, the listener helpers do nothing.
     */
    public void release() {
        dataLoader.removeListener(this);
        netResultList.setDataLoaderHandler(null);
        if (PoiManager.getInstance() != null) {
            PoiManager.getInstance().removeCallback(this);
        }
        listener = null;
    }
    
    @Override
    public void citySearchResult(ArrayList<SearchResultItem> results) {
        citySearchResults = results;
        if (searchWay == 0) {//表示第一次需要本地搜索
            startLocalSearch();
        } else {
            notifyStart();
            showCityResults();
        }
    }

    @Override
    public void dataLoaded(ArrayList<PoiItem> results, boolean normal, String keyword) {
        netFinished = true;
        netNormal = normal;
        if (normal == false && searchWay == 0) {
            //表示网络第一次,不能连接上
            searchWay = 1;
        } else if (normal && (results == null || results.size() == 0) && searchWay == 0) {
            //表示第一次网络能连接上，但是没有搜到结果
            searchWay = 1;
        } else {
            //表示不是第一次搜索，或者网络第一次就有结果
            searchWay = 2;
        }
        if (searchWay == 1) {//本地
            startLocalSearch();
        } else {
            if (results != null && results.size() != 0) {
                // Copied into an array because the adapter takes one and saveState serializes it.
                netResults = results.toArray(new PoiItem[results.size()]);
            } else {
                netResults = null;
            }
            showNetResults();
            if (netResults == null && normal == true) {
                //表示网络是normal的并且搜索结果有问题
                if (listener != null) {
                    listener.refreshPage(0);
                }
            }
        }
    }

    @Override
    public void onCallback(GStatus msg, NaviPoi[] datas, int reqId) {
        if (reqId == 10001) {
            localFinished = true;
            localResults = datas;
            onLocalSearchDone();
        }
    }
}
