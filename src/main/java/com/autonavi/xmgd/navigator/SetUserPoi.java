/*
 * Lets the user pick a place and either save it as home (type 0) or company (type 1), or add it to
 * the route cache (any other type). The type, display name and area code arrive in the intent's
 * "bundle" extra. A state bundle in PageStateManager, written by saveState before this page
 * leaves, overrides the type and name. Picks come from history records and favourites, from the
 * current car position, from the map picker or from a keyword search handed to SearchResultEx.
 * returnPoi stores the pick and then fires a back key, so onKeyDown decides where the user ends
 * up.
 */
package com.autonavi.xmgd.navigator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCarInfo;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.controls.PoiListAdapter2;
import com.autonavi.xmgd.controls.RouteCache;
import com.autonavi.xmgd.controls.SearchHistoryStore;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.favorite.PoiRecord;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.search.SearchResultEx;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;
import java.util.List;

public class SetUserPoi extends GDActivity {

	String keyword;
	Button searchButton;
	ImageButton voiceButton;
	HistorySearchAdapter resultAdapter;
	ListView resultList;
	View resultFooter;
	private List<String> resultNames;
	PoiListAdapter2 historyAdapter;
	ArrayList<PoiRecord> historyPois;
	ArrayList<PoiInfo> historyResults;
	SearchHistoryStore historyManager;
	ExpandableListView historyList;
	private LinearLayout headerLayout;
	View historyFooter;
	EditText searchInput;
	/**
	 * Page mode: 0 sets home, 1 sets company, and any other value adds the point to the route
	 * cache. It drives the title, the save target and the search style.
	 */
	private int poiType = 0;
	private String backName = "";
	boolean voiceEnabled = true;
	/**
	 * Despite the name, false means the page has not yet set the current area. onCreate sets it to
	 * true and saveState stores it as "isFirst".
	 */
	private boolean firstRun = false;
	// 快捷入口
	private MenuItemAdapter historyShortcutAdapter;
	private GridView historyShortcut;
	// 当前所在行政区划
	private TextView cityName;

	/**
	 * Index into historyPois for the single-item dialog (id 2). It stays -1 unless the intent
	 * bundle supplies "selectedDestItem".
	 */
	int selectedIndex = -1;

	/**
	 * Set on the first handled back key so a repeated back cannot call goBack and finish a second
	 * time.
	 */
	private boolean finishing = false; // 是否正在结束

	/**
	 * A null poi saves nothing and only navigates back. This happens, for example, when
	 * useCurrentPosition finds no car info.
	 */
	final void returnPoi(NaviPoi poi) {
		if (poi != null) {// 选中返回
			if (poiType == 1) {
				// 添加公司
				if (PoiManager.getInstance().saveTypeThree(PoiInfo.fromPoiBase(poi),
						NaviApplication.userid)) {
					Tool.getTool().showToast(R.string.add_company_success,
							getApplicationContext());
				} else {
					Tool.getTool().showToast(R.string.add_company_defeat,
							getApplicationContext());
				}
			} else if (poiType == 0) {
				// 添加为家
				if (PoiManager.getInstance().saveTypeTwo(PoiInfo.fromPoiBase(poi),
						NaviApplication.userid)) {
					Tool.getTool().showToast(R.string.add_home_success,
							getApplicationContext());
				} else {
					Tool.getTool().showToast(R.string.toast_sethomefailure,
							getApplicationContext());
				}
			} else {
				// 巡航
				RouteCache.getInstance().addRoute(poi);
			}
		}
		// Sends both a down and an up event so onKeyDown runs. If the result list is visible at
		// that moment, this only switches back to the history list and does not leave the page.
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Must run after setContentView, because every view is looked up by id in that layout.
	 */
	private void initViews() {
		// search history store
		historyManager = new SearchHistoryStore(new NullCallback(this), "history_dest");
		/* 语音搜索 */
		if (NaviApplication.getPluginExist_Voice()) {
			// The voice button is wired only when the voice plugin exists, so voiceButton can stay
			// null.
			voiceButton = (GDImageButton) findViewById(R.id.id_voice_search);
			voiceButton.setVisibility(View.VISIBLE);
			voiceButton.setImageDrawable(getResources().getDrawable(
					R.drawable.btn_search_voice));
			voiceButton.setEnabled(voiceEnabled);
			voiceButton.setOnClickListener(new VoiceSearchClickListener2(this));
		}

		// search box
		headerLayout = (LinearLayout) findViewById(R.id.id_search_box);
		headerLayout
				.setOnClickListener(new ShowHistoryClickListener(this));

		searchButton = (Button) findViewById(R.id.searchbutton);
		searchButton.setOnClickListener(new SearchSubmitClickListener(this));

		// search input
		searchInput = (EditText) findViewById(R.id.searchinput);
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
		searchInput.setTextColor(getResources().getColor(
				R.color.main_text_color));
		searchInput.setOnClickListener(new ShowSearchClickListener(this));
		searchInput
				.setOnEditorActionListener(new SearchEnterActionListener(this));
		searchInput
				.addTextChangedListener(new SearchTextWatcher(this));

		// search histroy
		historyList = (ExpandableListView) findViewById(R.id.history_list);
		// 把ExpandableListView中箭头图标去掉
		historyList.setGroupIndicator(null);
		// 快捷入口及适配
		ArrayList<ValueHolder> shortcutItems = new ArrayList<ValueHolder>();
		// Two shortcut entries fill the two-column grid that sits above the history list.
		ValueHolder item = new ValueHolder(this);
		item.setValue(R.drawable.icon_setting_item1);
		item.position = 2131165648;
		shortcutItems.add(item);

		item = new ValueHolder(this);
		item.setValue(R.drawable.icon_setting_item2);
		item.position = 2131165640;
		shortcutItems.add(item);

		historyShortcutAdapter = new MenuItemAdapter(this, this,
				shortcutItems);

		historyShortcut = new GridView(this);
		historyShortcut.setNumColumns(2);
		historyShortcut.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		historyShortcut.setVerticalSpacing((int) getResources()
				.getDimension(R.dimen.margin_5));
		historyShortcut.setHorizontalSpacing((int) getResources()
				.getDimension(R.dimen.margin_5));
		historyShortcut.setBackgroundColor(getResources().getColor(
				R.color.item_background));
		historyShortcut.setCacheColorHint(getResources().getColor(
				2131296262));

		// Headers and footers are added before setAdapter, because older ListView versions refuse
		// header or footer changes once an adapter is set.
		historyList.addHeaderView(historyShortcut);
		historyShortcut.setAdapter(historyShortcutAdapter);
		historyShortcut
				.setOnItemClickListener(new OptionItemClickListener(this));

		// The history adapter gets two data sets: saved records (historyPois) and favourites
		// (historyResults).
		historyPois = PoiManager.getInstance()
				.listPoiRecords(NaviApplication.userid);
		// Keywords from search-history slot 0 feed the result list. They are read after
		// historyManager is created above.
		resultNames = historyManager.getEntries(0);
		historyResults = PoiManager.getInstance().listFavorites(
				NaviApplication.userid);
		historyAdapter = new PoiListAdapter2(this);
		historyAdapter.setData(historyPois, historyResults);

		historyFooter = View.inflate(this, R.layout.list_item_footer, null);
		TextView footer = (TextView) historyFooter
				.findViewById(R.id.list_item_footer_text);
		footer.setText(R.string.delete_history_dest);
		footer.setOnClickListener(new SetUserPoiDialogListener(this));
		historyList.addFooterView(historyFooter);
		historyList.setAdapter(historyAdapter);

		historyList
				.setOnGroupClickListener(new SetUserPoiGroupClickListener(this));
		historyList
				.setOnChildClickListener(new FavoriteChildClickListener(this));

		// search result
		resultAdapter = new HistorySearchAdapter(this, getApplicationContext());
		resultList = (ListView) findViewById(R.id.result_list);
		resultFooter = View.inflate(this, R.layout.list_item_footer, null);
		TextView resultfooter = (TextView) resultFooter
				.findViewById(R.id.list_item_footer_text);
		resultfooter.setText(R.string.delete_history_search);
		resultfooter.setOnClickListener(new ShowDialogClickListener(this));
		resultList.addFooterView(resultFooter);
		resultList.setAdapter(resultAdapter);
		// The keyword list starts hidden. The search box listeners show it, and onKeyDown hides it
		// again.
		resultList.setVisibility(View.INVISIBLE);
		resultList
				.setOnItemClickListener(new HistoryItemClickListener2(this));

		// Each "delete all" footer is removed when its list is empty, so no delete prompt appears
		// with nothing to delete.
		resultAdapter.setItems(resultNames);
		if (resultNames.size() == 0)
			resultList.removeFooterView(resultFooter);
		if (historyPois.size() == 0)
			historyList.removeFooterView(historyFooter);
	}

	/**
	 * Passes the keyword to SearchResultEx through the detail bundle rather than the intent. The
	 * search style maps poiType 0 to 20, 1 to 30 and 2 to 40. Any other type keeps 20, so a type
	 * of 3 searches with style 20.
	 */
	final void startSearchResult() {
		final Bundle extras = new Bundle();
		extras.putString("mKeyWord", keyword);
		int style = 20;
		if (poiType == 1) {
			style = 30;
		} else if (poiType == 2) {// 巡航
			style = 40;
		}
		extras.putInt("mSearchStyle", style);
		extras.putInt("mAdmincode", PoiManager.getInstance()
				.getCurAdarea());
		extras.putString("name", backName);
		PageStateManager.getInstance().setDetailBundle(extras);
		PageStateManager.getInstance().setHelpBundle(null);
		
		// Records the target in the history stack before starting it, so later back navigation can
		// find it.
		ActivityHistoryStack.getInstance().pushAction(SearchResultEx.class.getName());
		
		Intent intent = new Intent(this, SearchResultEx.class);
		intent.setPackage("com.autonavi.xmgd.navigator.tob");
		startActivity(intent); 
		// Saves the type, name and flag after launching, so the next onCreate restores this page's
		// mode from the nav bundle.
		saveState();
		finish();
	}

	final void useCurrentPosition() {
		
		// Without a NaviLogic instance there is no car position, so only a toast is shown and the
		// page stays open.
		if (NaviLogic.shareInstance() != null) {

			ThirdPartyStastics.onEvent("Navi_current_position");
			NaviPoi poi = null;
			GCarInfo car = NaviLogic.shareInstance().getCarInfo();
			// Builds the point from the car's coordinate and road name. The area code and the
			// distance to the car are computed from that same coordinate.
			if (car != null) {
				GCoord coord = car.Coord;
				String szName = car.szRoadName;
				int adminCode = PoiManager.getInstance().getAdminCode(coord);
				int distance = NaviLogic.shareInstance().calDistanceToCar(coord);
				poi = new NaviPoi();
				poi.Coord = coord;
				poi.szName = szName;
				poi.lAdminCode = adminCode;
				poi.lDistance = distance;

			}
			// Home and company keep the road name. Other modes replace the name with the "current
			// place" text, but only when a point exists.
			if (poiType == 1 || poiType == 0) {// 如果是回家或者回公司
			} else if (poi != null) {
				poi.szName = Tool.getString(getApplicationContext(),
						R.string.cur_place);
			}
			returnPoi(poi);
		} else {
			Tool.getTool().showToast("奇怪的异常.", getApplicationContext());
		}
	}

	/**
	 * Writes the keys that onCreate reads back (type, name, isFirst). "selectedDestItem" is also
	 * written, but onCreate reads that key only from the intent bundle.
	 */
	private void saveState() {
		final Bundle extras = new Bundle();
		extras.putInt("mSetUserPoiType", poiType);
		extras.putString("mBackName", backName);
		extras.putBoolean("isFirst", firstRun);
		extras.putInt("selectedDestItem", selectedIndex);
		PageStateManager.getInstance().setNavBundle(extras);
	}

	public void selectOnMap() {
		ThirdPartyStastics.onEvent("Navi_Select_On_Map");

		saveState();

		Intent mapIntent = new Intent();
		// Maps the page mode to the picker purpose: 0 to 0, 1 to 1, and anything else to 2.
		int purpose = 0;
		if (poiType == 0) {
			purpose = 0;
		} else if (poiType == 1) {
			purpose = 1;
		} else {
			purpose = 2;
		}
		mapIntent.putExtra("sp_purpose", purpose);
		mapIntent.putExtra("sp_backName", backName);
		mapIntent.setAction("com.autonavi.xmgd.navigator_new.action.select_poi");
		mapIntent.setPackage("com.autonavi.xmgd.navigator.tob");
		startActivity(mapIntent);
		
		// The picker intent is pushed to the history stack after it starts. The page then
		// finishes, so the picker's result never comes back here.
		ActivityHistoryStack.getInstance().pushIntent(mapIntent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Area-change result (request 75). Without data, the stored area stays unchanged and only
		// the label is refreshed.
		if (requestCode == 75) {//行政区划变更
			if (resultCode == Activity.RESULT_OK) {
				int admincode = PoiManager.getInstance().getCurAdarea();
				if (data != null){
					admincode = data.getIntExtra("admincode", admincode);
					PoiManager.getInstance().setCurAdarea(admincode);
				}
				cityName.setText(Tool.getAreaString(admincode, getApplicationContext()));
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//如果需要重启，则关闭此界面
		if (isNeedFinishAndReboot())
		{
			finish();
			return;
		}
		setContentView(R.layout.activity_poi_search);
		Bundle bd = getIntent().getBundleExtra("bundle");
		int adminCode = 0;
		if (bd != null) {
			poiType = bd.getInt("type");
			backName = bd.getString("name");
			selectedIndex = bd.getInt("selectedDestItem");
			adminCode = bd.getInt("admincode");
			//检测行政区划，是否存在数据，保证行政区划是否正确
			if(!PoiManager.getInstance().isValidAdcode(adminCode))
				adminCode = 0;
		}

		// Values from the nav bundle win over the intent bundle for type and name. This restores
		// the mode after returning from search or the map.
		Bundle bundle = PageStateManager.getInstance().getNavBundle();
		if (bundle != null) {
			poiType = bundle.getInt("mSetUserPoiType");
			backName = bundle.getString("mBackName");
			firstRun = bundle.getBoolean("isFirst");
		}
		
		// The area is set only on the first entry. For example, returning with isFirst true keeps
		// the area the user chose earlier instead of resetting it to the intent's code.
		if (!firstRun){//第一次进入本界面
			firstRun = true;
			//设置当前行政区划
			PoiManager.getInstance().setCurAdarea(adminCode);
		}
		
		
		GDTitle titile = (GDTitle) findViewById(R.id.id_poilist_titlebar_search);

		if (poiType == 0) {
			titile.setText(R.string.add_home);
		} else if (poiType == 1) {
			titile.setText(R.string.add_company);
		} else {// 全局设置
			
			// 巡航
			int peddingType = RouteCache.getInstance().getIndex();
			if (peddingType == 6){//多点巡航
				titile.setText(R.string.add_muti_cruise_set);
			}else if (peddingType == 0){// PeddingType=0 就是途经点
				titile.setText(R.string.add_passby);
			}else {
				//默认为点选规划
				titile.setText(R.string.add_route_order);
			}
		}
		// 当前所在行政区划
		cityName = titile.getRightView();
		cityName.setBackgroundDrawable(
				getResources().getDrawable(R.drawable.btn_titlebar_blue));
	
		cityName.setTextColor(getResources().getColor(R.color.white_main_text_color));
		cityName.setOnClickListener(new SetUserPoiCitySelectListener(this));
		//启动程序的时候，设置行政区域文字
		int int_adc= PoiManager.getInstance().getCurAdarea();
		cityName.setText(Tool.getAreaString(int_adc, getApplicationContext()));
		

		initViews();
		speechReceiver = new SpeechResultReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.plugin.installapk.speechcommand.sendaction");
		// The receiver is registered with a permission string, so only senders holding that
		// permission can deliver the speech broadcast.
		registerReceiver(speechReceiver, filter, "com.autonavi.xmgd.navigator.tob.permission.PLUGIN", null);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		CustomDialog customDialog = null;
		// ItemDeleteDialogListener : 删除单个历史记录点时对话框
		// SearchDeleteDialogListener : 删除（历史搜索词）所有记录对话框
		// FavoritesDeleteDialogListener : 删除所有收藏夹对话框
		switch (id) {
		// Dialog ids are 1 (delete all favourites), 5 (delete all search keywords) and 2 (a single
		// history item).
		case 1:
			customDialog = new CustomDialog(this, 0,
					new FavoritesDeleteDialogListener(this));
			dialog = customDialog;
			customDialog.setTitleVisibility(false);
			customDialog.setTextContent(Tool.getString(getApplicationContext(),
					R.string.delete_all_fav_dest_tint));
			customDialog.setTextContentGravity(Gravity.CENTER_HORIZONTAL);
			customDialog.setBtnSureText(Tool.getString(getApplicationContext(),
					R.string.delete));
			customDialog.setBtnCancelText(Tool.getString(
					getApplicationContext(), R.string.cancel));
			break;
		case 5:
			customDialog = new CustomDialog(this, 0,
					new SearchDeleteDialogListener(this));
			dialog = customDialog;
			customDialog.setTitleName(Tool.getString(getApplicationContext(),
					R.string.prompt));
			customDialog.setTextContent(Tool.getString(getApplicationContext(),
					R.string.delete_all_search_tip));
			customDialog.setTextContentGravity(Gravity.CENTER_HORIZONTAL);
			customDialog.setBtnSureText(Tool.getString(getApplicationContext(),
					R.string.delete));
			customDialog.setBtnCancelText(Tool.getString(
					getApplicationContext(), R.string.cancel));
			break;
		case 2:
			customDialog = new CustomDialog(this, 0,
					new ItemDeleteDialogListener(this));
			dialog = customDialog;
			customDialog.setTitleVisibility(false);
			customDialog.setSignBtnDouble(false);
			// Requires selectedIndex to be a valid index into historyPois whenever dialog 2 is
			// shown. This dialog shows one button only.
			customDialog.setTextContent(historyPois.get(selectedIndex).szName);
			customDialog.setTextContentGravity(Gravity.CENTER_HORIZONTAL);
			customDialog.setBtnMidText(Tool.getString(getApplicationContext(),
					2131165462));
			customDialog.setOnCancelListener(new DialogCancelListener3(this));
			break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	private SpeechResultReceiver speechReceiver;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver was registered only when no reboot was needed, so the unregister step is
		// skipped under the same condition.
		if (!isNeedFinishAndReboot())
		{
			if (speechReceiver != null)
				unregisterReceiver(speechReceiver);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ThirdPartyStastics.onEvent("Navi_Return_To_Map_View");
		}
		
		// While the keyword list is showing, any key just swaps back to the history list. It
		// returns false, so the key is reported as not consumed.
		if (resultList.getVisibility() == View.VISIBLE) {
			historyList.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.INVISIBLE);
			flag = false;
		}else if (keyCode == KeyEvent.KEYCODE_BACK && !finishing) {
			
			finishing = true;
			//   退出到上一页面
			ActivityHistoryStack.getInstance().goBack(this);
			finish();
			
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	/**
	 * Saves the page state on a configuration change. It returns null, so no object is carried
	 * over.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		saveState();
		return null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the state into PageStateManager before the framework saves its own state, so the
		// mode survives the page being recreated.
		saveState();
		super.onSaveInstanceState(outState);
	}

}
