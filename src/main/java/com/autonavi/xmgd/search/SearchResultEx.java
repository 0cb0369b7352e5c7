/*
 * Shows search results in a two-page ViewPager, with SearchDest on page 0 and SearchCross on page
 * 1, and reacts to the callbacks those pages send. searchStyle decides what picking a result does:
 * plan a route, save a favorite, add a history record or add a route point, then return to the
 * page named by backName. saveState packs the fields and both pages' bundles into
 * PageStateManager's help bundle before leaving and when Android saves state. onCreate reads that
 * bundle back, clears it, and starts a new search only while isFirst is true. Dialogs are raised
 * by numeric id through onCreateDialog and onPrepareDialog.
 */
package com.autonavi.xmgd.search;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GRouteErrorInfo;
import com.autonavi.xmgd.action.OperaListener;
import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.callback.RouteManager;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.controls.RouteCache;
import com.autonavi.xmgd.controls.ViewPagerAdapter;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.favorite.PoiRecord;
import com.autonavi.xmgd.model.AdminCodeInfo;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 搜索结果列表页
 */
public class SearchResultEx extends GDActivity implements OperaListener,
        SearchResultUpdater {

    /**
     * destLabel and crossLabel are filled from string resources in initViews and become the two
     * tab button texts.
     */
    private String destLabel; // 顶部名称
    private String crossLabel; // 顶部名称
    private ViewPagerAdapter pagerAdapter;
    /**
     * Page 0 is the destination list and page 1 the cross-road list, matching the order initViews
     * adds the views.
     */
    ViewPager viewPager; // pager管理器
    private Button destTabButton; // 顶部目的地标签按钮
    private Button crossTabButton; // 顶部交叉路口标签按钮
    SearchDest destFragment;
    SearchCross crossFragment;
    
    /**
     * Replaced only by setResults with a non-empty list; it feeds the adapter of dialog 2 and is
     * carried across restarts by saveState.
     */
    ArrayList<SearchResultItem> searchResults; // 搜索结果列表

    /**
     * Tested against 10, 20, 30 and 40 in showPoiResult and clearItems; any other value makes
     * clearItems do nothing. It comes from the detail bundle on first entry or from the help
     * bundle on restore.
     */
    private int searchStyle;

    String keyWord; // 搜索关键字

    /**
     * Passed only to the first destFragment.startSearch call in onCreate, and saved and restored
     * with the page state.
     */
    int sortType = 1; // 当前排序方式

    /**
     * Per-page sort values reported through clearRange; updateRightButton shows the corner text
     * only for 1 or 2.
     */
    int destSortType = 0; // 目的地排序方式
    int crossSortType = 0; // 交叉路口排序方式

    private CustomDialog errorDialog; // 错误信息提示Dialog  

    /**
     * Point chosen for the map or route; dialog 3 reads its Coord to list admin areas, so it must
     * be set before showDialog(3).
     */
    private NaviPoi selectedPoi = null; // 选中的Map上的点
    
    private TextView rightView; // 右上角的文字

    /**
     * True until the first search has started; a saved bundle restores it as false, so a rebuilt
     * page does not search again.
     */
    private boolean isFirst = true; // 是否是第一次进来

    /**
     * Index of the visible pager page, 0 for destinations and otherwise cross roads. It picks the
     * sort value in updateRightButton and the flag cleared in refreshPage.
     */
    int currentItem = 0;

    /**
     * Per-page state handed back to SearchDest and SearchCross through restoreState; both stay
     * null on a fresh entry.
     */
    private Bundle destViewBundle = null, crossViewBundle = null;
    
    /**
     * Class name of the page to return to; clearItems pops the history stack to it and starts it
     * again through Class.forName.
     */
    private String backName = ""; // 历史栈名字

    boolean isCrossSearch = false; // 是否正在搜交叉路口
    boolean isDestSearch = false; // 是否正在搜目的地
 
    /**
     * Set on the first back key press; once true, later back keys go to the default handling.
     */
    private boolean backPressed = false; // 返回键是否被按下

    /**
     * 获取标题显示文字
     * 
     * @return
     */
    private String getTitleText() {
        // A null or empty keyword falls back to a string resource.
        return keyWord != null && keyWord.length() > 0 ? keyWord : Tool
                .getString(this, 2131165338);
    }
    
    /**
     * 显示搜索到的POI点
     * @param poiUnion 搜索信息
     */
    private void showPoiResult(PoiUnion poiUnion) {
        int type = 0; // POI类型
        if (poiUnion != null) {
            // Saving first lets onCreate rebuild this page from PageStateManager if it is started
            // again after the map screen.
            saveState();

            selectedPoi = poiUnion.getPoi();
            // Without map data for the point, dialog 3 is shown and the page stays open;
            // selectedPoi is already set for that dialog.
            if (!PoiManager.getInstance().hasMapData(selectedPoi.Coord)) {
                // 没有adnm
                showDialog(3);
            } else {
                // The title and poi_type sent to the map depend on searchStyle; an unlisted style
                // keeps type 0 and sets no title.
                if (this.searchStyle == 10) {
                    // 如果是搜索
                    poiUnion.setTitle(getTitleText());
                } else if (this.searchStyle == 20) {
                    // 如果是收藏点
                    poiUnion.setTitle(Tool.getString(getApplicationContext(),
                            2131165651));
                    type = 4;
                } else if (this.searchStyle == 30) {
                    // 如果是历史点
                    poiUnion.setTitle(Tool.getString(getApplicationContext(),
                            2131165652));
                    type = 5;
                } else if (this.searchStyle == 40) {
                    // 如果是途径点
                    int routeIndex = RouteCache.getInstance().getIndex();
                    if(routeIndex == 0){
                        poiUnion.setTitle(Tool.getString(getApplicationContext(),
                                2131165653));
                        type = 1;
                    } else if(routeIndex == 6){
                        poiUnion.setTitle(Tool.getString(getApplicationContext(),
                                2131165654));
                        type = 2;
                    } else {
                        poiUnion.setTitle(Tool.getString(getApplicationContext(),
                                2131165655));
                        type = 3;
                    }
                }

                // 跳转到地图
                Intent intent = new Intent();
                intent.setPackage("com.autonavi.xmgd.navigator.tob");
                intent.setAction("com.autonavi.xmgd.navigator_new.action.show_map_pois");

                Bundle b = new Bundle();
                b.putSerializable("poi_union", poiUnion);
                b.putInt("poi_type", type);
                b.putString("poi_back_name", backName);
                intent.putExtras(b);
                startActivity(intent);
                // The intent is recorded on ActivityHistoryStack and this page finishes, so it is
                // not left under the map screen.
                ActivityHistoryStack.getInstance().pushIntent(intent);

                finish();
            }
        }
    }

    /**
     * 检查路径规划并设置为目的点
     * 
     * @param poi 选择的目的点
     * @return 是否正确处理，true表示路径规划成功
     */
    private boolean checkRouteValid(NaviPoi poi) {
        // Any existing route is deleted and the point added as destination before the error info
        // is read, so the info is fetched for a route holding only this destination.
        RouteManager.getInstance().deleteRoute();
        RouteManager.getInstance().addDest2(poi);
        GRouteErrorInfo info = RouteManager.getInstance().fetchRouteErrorInfo();

        // A null info counts as success; only a non-empty error list shows dialog 7 and returns
        // false.
        if (info != null && info.nNumberOfList > 0) {
            showDialog(7);
            return false;
        }

        return true;
    }

    /**
     * 初始化控件列表
     */
    private void initViews() {
        GDTitle title = (GDTitle) findViewById(R.id.search_result_banner);
        title.setText(getTitleText());
        
        rightView = title.getRightView();
        // The corner text starts hidden; updateRightButton shows it once a sort type of 1 or 2 is
        // known.
        rightView.setVisibility(View.GONE);
        rightView.setBackgroundResource(2130838219);
        rightView.setTextColor(getResources().getColor(2131296469));
        rightView.setOnClickListener(new ToggleModeListener(this));
        
        // 顶部标签显示
        destLabel = getString(2131165563);
        crossLabel = getString(2131165564);

        destTabButton = ((Button)findViewById(R.id.search_result_tab_dest));
        destTabButton.setText(destLabel);
        destTabButton.setOnClickListener(new FirstTabClickListener(this));
        
        crossTabButton = ((Button)findViewById(R.id.search_result_tab_cross));
        crossTabButton.setText(crossLabel);
        crossTabButton.setOnClickListener(new SecondTabClickListener(this));

        // 创建片段
        initDestFragment();
        initCrossFragment();
        // 创建ViewPager
        ArrayList<View> views = new ArrayList<View>();
        // The casts require SearchDest and SearchCross to be View subclasses; the list order fixes
        // page 0 as destinations and page 1 as cross roads.
        views.add((View)destFragment);
        views.add((View)crossFragment);

        pagerAdapter = new ViewPagerAdapter(views);
        viewPager = (ViewPager)findViewById(R.id.result_vPager);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive, so swiping between them does not rebuild either
        // one.
        viewPager.setOffscreenPageLimit(2);
        // currentItem may come from restored state, so the pager and the tab colours reopen on the
        // page last shown.
        viewPager.setCurrentItem(currentItem);
        updateTabColors(currentItem);
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    /**
     * 初始化目的地片段
     */
    private void initDestFragment() {
        destFragment = new SearchDest(this);
        destFragment.setListener(this);
        // destViewBundle is null on a fresh entry and holds the saved page state on restore, so
        // this must run after onCreate has read the help bundle.
        destFragment.restoreState(this.searchStyle, destViewBundle);
    }
    /**
     * 初始化交叉路口片段
     */
    private void initCrossFragment() {
        crossFragment = new SearchCross(this);
        crossFragment.setListener(this);
        crossFragment.restoreState(this.searchStyle, crossViewBundle);
    }

    /**
     * 更新标签的文字颜色和选中状态
     * 
     * @param position
     */
    final void updateTabColors(int position) {
        // Position 0 highlights the destination tab and 1 the cross tab; any other position leaves
        // both unhighlighted.
        destTabButton
                .setTextColor(position == 0 ? getResources().getColor(
                        2131296276) : getResources()
                        .getColor(2131296277));
        crossTabButton
        .setTextColor(position == 1 ? getResources().getColor(
                2131296276) : getResources()
                .getColor(2131296277));
        // 更新背景
        destTabButton.setSelected(position == 0);
        crossTabButton.setSelected(position == 1);
    }
    
    /**
     * 退出页面
     */
    private void exitSearch() {
        ActivityHistoryStack.getInstance().goBack(this);
        finish();
    }
    
    /**
     * 保存状态
     */
    private void saveState() {
        // Every key written here is read back under the same name in onCreate, which then clears
        // the help bundle; a key renamed on only one side comes back as the Bundle default.
        Bundle bundle = new Bundle();
        bundle.putBoolean("mIsFirst", isFirst);
        bundle.putString("mKeyWord", keyWord);
        bundle.putInt("mSortTypeDest", destSortType);
        bundle.putInt("mSortTypeCross", crossSortType);
        bundle.putString("mBackName", backName);
        bundle.putSerializable("mPoi_nodata", selectedPoi);
        bundle.putSerializable("mSearchResultInfoList", searchResults);
        bundle.putInt("mCurrentItem", currentItem);
        bundle.putBoolean("mIsCrossSearch", isCrossSearch);
        // destFragment and crossFragment must already exist, so this can only run after initViews.
        bundle.putBundle("mDestViewBundle", destFragment.saveState());
        bundle.putBundle("mCrossViewBundle", crossFragment.saveState());
        bundle.putInt("mSearchStyle", searchStyle);
        bundle.putBoolean("mIsDestSearch", isDestSearch);
        bundle.putInt("mCurrenSortType", sortType);        
        PageStateManager.getInstance().setHelpBundle(bundle);
    }
    
    /**
     * 更新顶部右键按钮显示
     */
    final void updateRightButton(){
        // currentItem chooses whose sort is shown: 0 reads destSortType and any other page reads
        // crossSortType. Values 2 and 1 set different texts, and every other value hides the view.
        if(currentItem == 0){
            if(destSortType == 2){
                rightView.setVisibility(View.VISIBLE);
                rightView.setText(2131165583);
            } else if(destSortType == 1){
                rightView.setVisibility(View.VISIBLE);
                rightView.setText(2131165584);
            } else {
                rightView.setVisibility(View.GONE);
            }
        } else {
            if(crossSortType == 2){
                rightView.setVisibility(View.VISIBLE);
                rightView.setText(2131165583);
            } else if(crossSortType == 1){
                rightView.setVisibility(View.VISIBLE);
                rightView.setText(2131165584);
            } else {
                rightView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onIndexSelected(int type) {
        // 从片段中调起
        removeDialog(1);
        if (type == 0) {
            isDestSearch = true;
        } else {
            isCrossSearch = true;
        }
    }

    @Override
    public void setRange(int type, int count) {
        // 显示搜索进度
        showDialog(1);
        if (type == 0) {
            isDestSearch = false;
        } else {
            isCrossSearch = false;
        }
    }

    @Override
    public void setItems(int type, NaviPoi[] poi) {
        //showMap
        ThirdPartyStastics.onEvent("set_destination_search_result_detail");
        // The chosen points are wrapped in a PoiUnion with type as its index and passed to
        // showPoiResult, which opens the map.
        PoiUnion poiUnion = new PoiUnion();
        poiUnion.setIndex(type);
        poiUnion.setPois(poi);
        showPoiResult(poiUnion);
    }

    @Override
    public void setResults(ArrayList<SearchResultItem> results) {
        // A null or empty list is ignored, which keeps the previous results and shows no dialog.
        if (results != null && results.size() > 0) {
            this.searchResults = results;
            showDialog(2);
        }
    }

    @Override
    public void clearPage(int type) {
        // Dialog 4 is a confirm dialog that cannot be cancelled; its buttons go to
        // ResetDialogListener.
        showDialog(4);
    }

    @Override
    public void clearRange(int type, int sort) {
        // 排序回调
        if(type == 0){
            destSortType = sort;
        } else {
            crossSortType = sort;
        }
        updateRightButton();
    }

    @Override
    public void clearItems(int index, NaviPoi[] poi) {
        // 路线规划
        if (this.searchStyle == 10) {
        	// State is saved before route planning so the page can be rebuilt if it is opened
        	// again.
        	this.saveState();
            selectedPoi = poi[index];
            // On success a set_dest intent carrying the point is sent and this page finishes; on
            // failure the page stays with the route error dialog.
            if (checkRouteValid(selectedPoi)) {
                // 路径规划返回成功
            	ThirdPartyStastics.onEvent("Set_Destination_ResultDest");
                Intent intent = new Intent();
                intent.setPackage("com.autonavi.xmgd.navigator.tob");
                intent.setAction("com.autonavi.xmgd.navigator_new.action.set_dest");
                intent.putExtra("atuonavi_action_param_poi",
                        selectedPoi);
                startActivity(intent);
                finish();
            } else {
                showDialog(7);
            }
        } else if (this.searchStyle == 20) {
            // 添加收藏
            if (PoiManager.getInstance().saveFavorite(
                    PoiInfo.fromPoiBase(poi[index]), NaviApplication.userid) == 1) {
                Tool.getTool().showToast(2131165670,
                        SearchResultEx.this);
                // With a non-empty backName the history stack is popped to that page, which is
                // started again by class name. A missing class is only logged and the page still
                // finishes. With no backName the page stays open after the toast.
                if (backName != null && backName.length() > 0) {
                    ActivityHistoryStack.getInstance().popUntil(backName);
                    try {
                        startActivity(new Intent(SearchResultEx.this, Class
                                .forName(backName)));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            } else {
                Tool.getTool().showToast(2131165671,
                        SearchResultEx.this);
            }
        } else if (this.searchStyle == 30) {
            // 添加历史
            if (PoiManager.getInstance().addPoiRecord(
                    PoiRecord.copyOf(poi[index]), NaviApplication.userid) == 1) {
                Tool.getTool().showToast(2131165672,
                        SearchResultEx.this);
                if (backName != null && backName.length() > 0) {
                    ActivityHistoryStack.getInstance().popUntil(backName);
                    try {
                        startActivity(new Intent(SearchResultEx.this, Class
                                .forName(backName)));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            } else {
                Tool.getTool().showToast(2131165673,
                        SearchResultEx.this);
            }
        } else if (this.searchStyle == 40) {
            // 添加途径点
            if (backName != null && backName.length() > 0) {
                RouteCache.getInstance().addRoute(poi[index]);
                ActivityHistoryStack.getInstance().popUntil(backName);
                try {
                    startActivity(new Intent(SearchResultEx.this, Class
                            .forName(backName)));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                finish();
            }
        }
    }

    @Override
    public void refreshPage(int type) {
        // Clears the flag of the visible page, chosen by currentItem rather than by type.
        Tool.getTool().showToast(2131165571,SearchResultEx.this);
        if (currentItem == 0) {
            isDestSearch = false;
        } else {
            isCrossSearch = false;
        }
    }

    @Override
    public void doStartActivity(int type, Intent intent) {
        // Only an explicit intent has its target class name pushed on the history stack; an
        // implicit intent is started without it.
        ComponentName comp = intent.getComponent();
        if (comp != null) {
            ActivityHistoryStack.getInstance().pushAction(comp.getClassName());
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = null;
        // When isNeedFinishAndReboot is true the page finishes without a layout or views, and
        // onDestroy makes the same check to skip the pages.
        if (isNeedFinishAndReboot()) {
            finish();
        } else {
            setContentView(2130903169);
            b = PageStateManager.getInstance().getHelpBundle();

            // A help bundle exists when saveState ran before this page was created again; its
            // values override the field defaults.
            if (b != null) {
                // 获取数据
                isFirst = b.getBoolean("mIsFirst");
                keyWord = b.getString("mKeyWord");
                destSortType = b.getInt("mSortTypeDest");
                crossSortType = b.getInt("mSortTypeCross");
                backName = b.getString("mBackName");
                selectedPoi = (NaviPoi) b.getSerializable("mPoi_nodata");
                searchResults = (ArrayList<SearchResultItem>) b.getSerializable("mSearchResultInfoList");
                currentItem = b.getInt("mCurrentItem");
                isCrossSearch = b.getBoolean("mIsCrossSearch");
                destViewBundle = b.getBundle("mDestViewBundle");
                crossViewBundle = b.getBundle("mCrossViewBundle");
                searchStyle = b.getInt("mSearchStyle");
                isDestSearch = b.getBoolean("mIsDestSearch");
                sortType = b.getInt("mCurrenSortType");
                
                // Clearing the bundle keeps a later fresh entry from picking up this restored
                // state.
                PageStateManager.getInstance().setHelpBundle(null);
            }

            // Only a first entry reads the detail bundle, which supplies the keyword, the style
            // and the return page name; a restored page keeps its saved values.
            if (isFirst) {
                // 取出数据
                b = PageStateManager.getInstance().getDetailBundle();

                if (b != null) {
                    keyWord = b.getString("mKeyWord");
                    searchStyle = b.getInt("mSearchStyle");
                    backName = b.getString("name");
                }
            }
            
            // initViews must run before the first search and before updateRightButton, because
            // both use the pages and views it creates.
            initViews();
            if (isFirst) {
                isFirst = false;
                isDestSearch = true;
                // The destination page searches first, so isDestSearch is set before the call;
                // sortType is 1 unless a saved bundle replaced it.
                destFragment.startSearch(keyWord, sortType);
            }
            updateRightButton();            
        }
    }

    @SuppressWarnings("deprecation")
	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        CustomDialog customDialog = null;
        // Each id builds its dialog in this managed-dialog callback; case 7 also keeps a reference
        // for onPrepareDialog.
        switch (id) {
            case 1:
                // A progress-only dialog with no title, no buttons and no cancel, closed by
                // onIndexSelected.
                customDialog = new CustomDialog(this,
                        2,null);
                customDialog.setTitleVisibility(false);
                customDialog.setButtonVisibility(false);
                customDialog.setProgressBarContent(Tool.getString(
                        getApplicationContext(),
                        2131165568));
                customDialog.setCancelable(false);
                dialog = customDialog;
                break;
            case 2:
                // 搜索到重名
                customDialog = new CustomDialog(this,
                        3, new DialogMidButtonListener(this));
                // Cancelling this choice dialog goes to Dialog2CancelListener, and its middle
                // button goes to DialogMidButtonListener.
                customDialog.setOnCancelListener(new Dialog2CancelListener(this));
                customDialog.setBtnMidText(Tool.getString(this,
                        2131165586));
                LayoutInflater mInflater0 = LayoutInflater
                        .from(getApplicationContext());
                View viewCustom0 = mInflater0.inflate(
                        2130903166, null);

                // 提示
                String curNm = PoiManager.getInstance().getAdareaName(
                        PoiManager.getInstance().getCurAdarea(), 0);

                // The span offsets below assume the formatted prompt places the city name and the
                // keyword at fixed positions for each language.
                int indentLine1 = curNm.length();
                int indentLine2 = keyWord.length();
                int indentLine = 4;
                final SpannableString spankString = new SpannableString(
                        getString(2131165585, curNm, keyWord));
                Locale loc = getResources().getConfiguration().locale;
                int titleColor = this.getResources().getColor(
                        2131296335);
                // 高亮提示语中的当前城市名和关键字
                if (loc.equals(Locale.SIMPLIFIED_CHINESE)
                        || loc.equals(Locale.TRADITIONAL_CHINESE)
                        || loc.toString().equals("zh_HK")) {
                    // 中文

                    spankString.setSpan(new ForegroundColorSpan(titleColor),
                    		indentLine, indentLine1 + indentLine, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    
                    spankString.setSpan(new ForegroundColorSpan(titleColor),
                    		indentLine1 + 9, indentLine1 + 9 + indentLine2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    ForegroundColorSpan foregroundSp = new ForegroundColorSpan(
                            titleColor);
                    spankString.setSpan(foregroundSp, 22 + indentLine2,
                            22 + indentLine2 + indentLine1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan foregroundSp2 = new ForegroundColorSpan(
                            titleColor);
                    spankString.setSpan(foregroundSp2, 12,
                            12 + indentLine2,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // The same spannable becomes both the dialog title and the list header text, and
                // the dialog title is hidden again below.
                customDialog.setTitleName(spankString, 16);

                customDialog.setSignBtnDouble(false);

                View title = LayoutInflater.from(this.getApplicationContext())
                        .inflate(2130903163, null);
                TextView titleText = (TextView) title
                        .findViewById(R.id.search_poi_item_head_txt);
                titleText.setText(spankString);

                // ListView
                ListView lv = (ListView)viewCustom0.findViewById(R.id.adnm_result_lv);
                lv.addHeaderView(title);
                SearchResultListAdapter adapter = new SearchResultListAdapter(
                        this, searchResults);
                lv.setAdapter(adapter);
                // The header added above takes list position 0, ahead of the result rows.
                lv.setOnItemClickListener(new SearchResultItemClickListener(this));

                final Display display = customDialog.getWindow()
                        .getWindowManager().getDefaultDisplay();
                // The list height is (rows + 2) times 60dp in pixels, capped at 80% of the display
                // height in portrait and 70% in landscape. For example, 10 rows at 90 px each give
                // 1080 px, capped to 1024 on a portrait display 1280 px tall.
                if (display.getHeight() > display.getWidth()) {
                    // 竖屏
                    if ((adapter.getCount() + 2) * Tool.dip2px(60, this) > display
                            .getHeight() * 0.8) {
                        customDialog
                                .setCustomViewHeight((int) (display.getHeight() * 0.8));
                    } else {
                        customDialog
                                .setCustomViewHeight((adapter.getCount() + 2)
                                        * Tool.dip2px(60, this));
                    }
                } else {
                    // 横屏
                    if ((adapter.getCount() + 2) * Tool.dip2px(60, this) > display
                            .getHeight() * 0.7) {
                        customDialog
                                .setCustomViewHeight((int) (display.getHeight() * 0.7));
                    } else {
                        customDialog
                                .setCustomViewHeight((adapter.getCount() + 2)
                                        * Tool.dip2px(60, this));
                    }
                }

                customDialog.setPushCustomView(viewCustom0);

                // 不显示头
                customDialog.setTitleVisibility(false);
                dialog = customDialog;
                break;
            case 4:
                customDialog = new CustomDialog(this, 0,
                        new ResetDialogListener(this));
                customDialog.setTitleName(Tool.getString(getApplicationContext(),
                        2131165459));
                customDialog.setTextContent(Tool.getString(getApplicationContext(),
                        2131165590));
                customDialog.setBtnSureText(Tool.getString(getApplicationContext(),
                        2131165460));
                customDialog.setBtnCancelText(Tool.getString(getApplicationContext(),
                        2131165207));
                customDialog.setCancelable(false);
                dialog = customDialog;
                break;
            case 3:
                // 没有adnm
                List adminAreas = PoiManager.getInstance().getAdminCodes(selectedPoi.Coord);
                int areaCount;
                if (adminAreas != null && adminAreas.size() > 0) {
                    areaCount = adminAreas.size();
                } else {
                    areaCount = 0;
                }
                customDialog = new CustomDialog(this, 0,
                        new AdminCodeUpdateListener(this, areaCount, adminAreas));
                customDialog.setOnCancelListener(new Dialog3CancelListener(this));
                customDialog.setTitleName(Tool.getString(getApplicationContext(),
                        2131165459));
                // Two or more areas show the first two names joined by a comma plus the total, so
                // areas A, B and C show A,B and 3. Otherwise the single name, or an empty string,
                // is shown in red.
                if (areaCount > 1) {
                    String areaNames = ((AdminCodeInfo) adminAreas.get(0)).adminName + ","
                            + ((AdminCodeInfo) adminAreas.get(1)).adminName;
                    customDialog.setTextContent(Html.fromHtml(getString(2131165711,
                            "<font color='red'>" + areaNames + "</font>",
                            "<font color='red'>" + areaCount + "</font>")));
                } else {
                    customDialog.setTextContent(Html.fromHtml(getString(2131165710,
                            "<font color='red'>" + (areaCount > 0 ? ((AdminCodeInfo) adminAreas.get(0)).adminName : "") + "</font>")));
                }
                customDialog.setBtnSureText(Tool.getString(getApplicationContext(),
                        2131165465));
                customDialog.setBtnCancelText(Tool.getString(getApplicationContext(),
                        2131165466));
                dialog = customDialog;
                break;
            case 5:
                customDialog = new CustomDialog(this, 0,
                        new ChangeMapDataToFirstListener(this));
                customDialog.setTitleName(Tool.getString(getApplicationContext(),
                        2131165459));
                customDialog.setTextContent(Tool.getString(getApplicationContext(),
                        2131165691));
                customDialog.setBtnSureText(Tool.getString(getApplicationContext(),
                        2131165465));
                customDialog.setBtnCancelText(Tool.getString(getApplicationContext(),
                        2131165466));
                dialog = customDialog;
                break;
            case 6:
                customDialog = new CustomDialog(this, 0,
                        new ChangeMapDataToSecondListener(this));
                customDialog.setTitleName(Tool.getString(getApplicationContext(),
                        2131165459));
                customDialog.setTextContent(Tool.getString(getApplicationContext(),
                        2131165690));
                customDialog.setBtnSureText(Tool.getString(getApplicationContext(),
                        2131165465));
                customDialog.setBtnCancelText(Tool.getString(getApplicationContext(),
                        2131165466));
                dialog = customDialog;
                break;
            case 7:
                // 路线规划错误
                customDialog = new CustomDialog(this, 0,
                        new DataUpdateDialogListener(this));
                customDialog.setTitleName(Tool.getString(getApplicationContext(),
                        2131165198));
                customDialog.setTextContent(Html.fromHtml(getString(
                        2131165864, "<font color='red'>"
                                + "</font>")));
                customDialog.setBtnSureText(Tool.getString(getApplicationContext(),
                        2131165465));
                customDialog.setBtnCancelText(Tool.getString(getApplicationContext(),
                        2131165466));
                customDialog.setCancelable(true);
                errorDialog = customDialog;
                dialog = errorDialog;
                break;
            default:
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // The pages exist only after onCreate has run initViews, which it skips when
        // isNeedFinishAndReboot is true.
        if (isNeedFinishAndReboot()) {
            super.onDestroy();
        } else {
            // Each page is detached from this activity as listener before it is released.
            destFragment.setListener(null);
            destFragment.release();
            crossFragment.setListener(null);
            crossFragment.release();
            super.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && backPressed == false) {
            // Only the first back press reaches exitSearch, so the history stack goes back once.
            backPressed = true;
            exitSearch();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onOperaEnd(int type, int result) {
    }

    @Override
    public void onOperaStart(int type) {
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        switch (id) {
        case 7:
            // 错误提示
            String adnmName;
            GRouteErrorInfo info = null;
            StringBuffer buf = new StringBuffer();
            int size = 0;
            // getRouteErrorInfo supplies the area codes; size is capped by both the reported count
            // and the array length, so the loop stays inside the array.
            info = RouteManager.getInstance().getRouteErrorInfo();
            if (info != null && info.nNumberOfList > 0) {
                size = Math.min(info.nNumberOfList, info.pAdminCodeList.length);
                for (int i = 0; i < size; i++) {
                    // Each name is read with argument 2 and, when that gives null or blank, read
                    // again with 1.
                    adnmName = PoiManager.getInstance().getAdareaName(
                            info.pAdminCodeList[i],
                            2);
                    if(adnmName == null || adnmName.trim().equals("")) {
                        adnmName = PoiManager.getInstance().getAdareaName(info.pAdminCodeList[i], 1);
                    }
                    buf.append(",").append(adnmName);

                }
            } 
            String name = buf.toString();
            // Each name is appended after a comma, so only the first comma is stripped; names A
            // and B build ,A,B and become A,B.
            if(name.startsWith(",")){
                name = name.substring(",".length(), name.length());
            }
            String temp = getString(2131165864, "<font color='red'>"
                    + "</font>");

            // One name uses the single-area text, more than one uses the text with names and
            // count, and none keeps the empty red placeholder.
            if (size == 1) {
                temp = getString(2131165864, "<font color='red'>"
                        + name + "</font>");
            } else if (size > 1) {
                temp = getString(2131165865, "<font color='red'>"
                        + name + "</font>", "<font color='red'>" + size + "</font>");
            } 

            // errorDialog is set by onCreateDialog case 7, which the managed-dialog flow runs
            // before this.
            errorDialog
                    .setTextContent(Html.fromHtml(temp));
            break;
        default:
            break;
        }

    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // State goes to PageStateManager instead of a retained object, so null is returned.
        saveState();
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The page state travels through PageStateManager, not through outState.
        saveState();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showToast(int resid) {
        Tool.getTool().showToast(resid, this.getApplicationContext());
    }
}
