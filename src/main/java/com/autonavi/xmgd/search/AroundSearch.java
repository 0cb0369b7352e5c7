/*
 * Builds the nearby-search screen. onCreate gathers the centre point, place name and search style
 * from the launching intent, lets state saved in PageStateManager's route bundle override them,
 * then falls back to the map centre for a missing name or coordinate. It turns the engine's
 * two-level POI category lists into MapLayerInfo entries for the grid, wires the keyword box and
 * buttons to listener classes, and registers a speech-command receiver. goToResult saves the form,
 * packs the search request into the detail bundle and hands over to SearchResultActivity.
 * saveState also runs whenever the system may recreate the activity.
 */
package com.autonavi.xmgd.search;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GPoiCategory;
import com.autonavi.xm.navigation.engine.dto.GPoiCategoryList;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.MapLayerInfo;
import com.autonavi.xmgd.controls.MenuItemAdapter;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.navigator.tob.R;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 周边搜索主界面
 * 
 */
public class AroundSearch extends GDActivity {
	private GridView categoryGrid;
	private MenuItemAdapter categoryAdapter;
	/**
	 * Filled once in onCreate before initViews hands it to the adapter; entries follow the
	 * engine's top-level category order.
	 */
	ArrayList<MapLayerInfo> categories = new ArrayList<MapLayerInfo>();
	
	boolean isBtnVoiceEnable = true;
	String mKeyWord = "";
	MapLayerInfo mAroundClass = null;
	
	GDImageButton btnVoice;
	Button btnType;
	EditText edit;
	private TextView txtLocal;
	/**
	 * 10 is the default style; goToResult maps 20, 30 and 40 to their own search types and
	 * everything else to type 2.
	 */
	private int mSearchStyle = 10;
	
	private int mLon, mLat;
	private String mLocalName;
	
	/**
	 * Icons are chosen by position in the top-level category list, not by category id; positions 0
	 * to 13 have their own drawable, and any other position, e.g. 14, falls back to
	 * maplayers_recomm.
	 */
	private int getCategoryIcon(int index){
		int iconId = R.drawable.maplayers_recomm;
		switch(index){
		case 0:
			iconId = R.drawable.poi_category_icon_gourmet;
			break;
		case 1:
			iconId = R.drawable.poi_category_icon_hotel;
			break;
		case 2:
			iconId = R.drawable.poi_category_icon_shopping;
			break;
		case 3:
			iconId = R.drawable.poi_category_icon_bank;
			break;
		case 4:
			iconId = R.drawable.poi_category_icon_funspot;
			break;
		case 5:
			iconId = R.drawable.poi_category_icon_toilet;
			break;
		case 6:
			iconId = R.drawable.poi_category_icon_gasstation;
			break;
		case 7:
			iconId = R.drawable.poi_category_icon_carservice;
			break;
		case 8:
			iconId = R.drawable.poi_category_icon_fitness;
			break;
		case 9:
			iconId = R.drawable.poi_category_icon_scenic;
			break;
		case 10:
			iconId = R.drawable.poi_category_icon_transport;
			break;
		case 11:
			iconId = R.drawable.poi_category_icon_government;
			break;
		case 12:
			iconId = R.drawable.poi_category_icon_village;
			break;
		case 13:
			iconId = R.drawable.poi_category_icon_misc;
			break;
		}
		return iconId;
	}

	// 初始化UI
	private void initViews() {
		GDTitle gd_title = (GDTitle) findViewById(R.id.aroundsearch_title);
		gd_title.setText(R.string.title_around_search);

		/* 语音搜索 */
		if(NaviApplication.getPluginExist_Voice()){
			btnVoice = (GDImageButton) findViewById(R.id.btn_voice);
			btnVoice.setVisibility(View.VISIBLE);
			btnVoice.setOnClickListener(new SpeechButtonListener(this));		
		}

		/* 搜索按钮 */
        btnType = (Button) findViewById(R.id.btn_type);
        btnType.setOnClickListener(new AroundSearchTextListener(this));

        /* 关键字编辑框 */
        edit = (EditText) findViewById(R.id.edit);
        // Clears the box first so the restored keyword is its only content.
        edit.setText("");
        edit.append(mKeyWord);
        edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edit.setInputType(InputType.TYPE_CLASS_TEXT);
        edit.setOnEditorActionListener(new KeywordEditorActionListener(this));

        /* 地理位置显示 */
        txtLocal = (TextView) findViewById(R.id.txt_local);
        // Must run after txtLocal is bound, since showLocalName writes into it.
        showLocalName(mLocalName);

        categoryAdapter = new MenuItemAdapter(AroundSearch.this, categories);
        categoryGrid = (GridView) findViewById(R.id.search_menu_grid);
        categoryGrid.setAdapter(categoryAdapter);
        
        /* 显示分类内容 */
        categoryGrid.setOnItemClickListener(new AroundSearchItemClickListener(this));
	}

	/**
	 * 显示周边搜索的中心位置名称
	 * @param name
	 */
	private void showLocalName(String name){
		// name may be null here; the colour span is added only for a non-null name.
		SpannableString colorSearch = new SpannableString(getString(R.string.local_map_center, name));
		if (name != null) {
			Locale locale = getResources().getConfiguration().locale;
			// In the Chinese locales the span covers offsets 1 to name.length()+1, e.g. a
			// 4-character name colours [1, 5); other locales colour from offset 6 to the end.
			// These offsets must match where local_map_center places its argument in each
			// translation.
			if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
				colorSearch.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gd_light_text)),				
					1, name.length() + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			else if (locale.equals(Locale.TRADITIONAL_CHINESE) || locale.toString().equals("zh_HK")) {
				colorSearch.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gd_light_text)),				
					1, name.length() + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			}
			else {
				colorSearch.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gd_light_text)),				
					6, colorSearch.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		txtLocal.setText(colorSearch);
	}
	
	/* 跳转到SearchResultActivity之前保存本界面表单的值 */
	final void goToResult() {
		// Saving first lets onCreate restore this form from the route bundle when this screen is
		// opened again.
		saveState();

		// 跳转要带的值
		Bundle bundle = new Bundle();
		bundle.putString("mKeyWord", mKeyWord);
		// Example: the default style 10 and a missing style 0 both give type 2, while style 30
		// gives 22.
		int mSearchType = 2;
		if (mSearchStyle == 40) {
			mSearchType = 32;
		} else if (mSearchStyle == 30) {
			mSearchType = 22;
		} else if (mSearchStyle == 20) {
			mSearchType = 12;
		}

		bundle.putInt("mSearchType", mSearchType);
		bundle.putSerializable("mAroundClass", mAroundClass);
		bundle.putInt("mLon", mLon);
		bundle.putInt("mLat", mLat);
		// The request goes into PageStateManager's detail bundle, not into the intent extras.
		PageStateManager.getInstance().setDetailBundle(bundle);

		// 重新搜索
		PageStateManager.getInstance().setResultBundle(null);

		// The result page is recorded in ActivityHistoryStack before it starts; this screen then
		// finishes, so its form survives only in PageStateManager.
		ActivityHistoryStack.getInstance().pushAction(SearchResultActivity.class.getName());

		Intent intent = new Intent(this, SearchResultActivity.class);
		startActivity(intent);
		finish();
	}

	/* 保存界面表单的值 */
	final void saveState()
	{
		_saveState_WithoutRstCtl();
	}
	
	/**
	 * Stores the form in the route bundle, which onCreate reads back in preference to the intent
	 * values; keyword, centre, place name, voice flag and style are kept, but not the chosen
	 * category.
	 */
	private void _saveState_WithoutRstCtl()
	{
		Bundle bundle = new Bundle();
		
		bundle.putString("mKeyWord", mKeyWord);
		bundle.putInt("mLon", mLon);
		bundle.putInt("mLat", mLat);
		bundle.putString("mLocalName", mLocalName);
		
		bundle.putBoolean("isBtnVoiceEnable", isBtnVoiceEnable);
		bundle.putInt("mSearchStyle", mSearchStyle);

		PageStateManager.getInstance().setRouteBundle(bundle);
	}

	/**
	 * Stops a second back press from running goBack again while the activity is already finishing.
	 */
	private boolean exiting = false;
	/** back键退出时，按页面历史回退 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && !exiting)
		{
			exiting = true;
			ActivityHistoryStack.getInstance().goBack(this);
			finish();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	// ===================== 语音识别相关 ====================================================
	private SpeechCommandReceiver2 speechcommandReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		if (isNeedFinishAndReboot()) {
			this.finish();
			return;
		}
		// Without PoiManager no categories can be loaded, so the screen closes before inflating
		// its layout or registering the receiver.
		if (PoiManager.getInstance() == null) {
			Tool.getTool().showToast("PoiManager.shareInstance() is not init", getApplicationContext());
			finish();
			return;
		}
		ThirdPartyStastics.onEvent("Set_Destination_Map_NearbyButton");	
		this.setContentView(R.layout.aroundhome);
				
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null)
		{
			mLon = bundle.getInt("lon");
			mLat = bundle.getInt("lat");
			mLocalName = bundle.getString("name");	
			
			// Bundle.getInt yields 0 when the key is absent, which goToResult treats like the
			// default style.
			mSearchStyle = bundle.getInt("mSearchStyle");
		}
		
		// 恢复周边搜索界面状态
		Bundle bundleState = PageStateManager.getInstance().getRouteBundle();
		// Saved state wins over the intent, so reopening the screen brings back the last form even
		// if new coordinates were passed in.
		if (bundleState != null)
		{
			mKeyWord = bundleState.getString("mKeyWord");
			mLon = bundleState.getInt("mLon");
			mLat = bundleState.getInt("mLat");
			mLocalName = bundleState.getString("mLocalName");		
			isBtnVoiceEnable = bundleState.getBoolean("isBtnVoiceEnable");
			mSearchStyle = bundleState.getInt("mSearchStyle");
		}

		// 地图中心点
		NaviPoi center = NaviLogic.shareInstance().getMapCenterPoi();
		if ((mLocalName == null || mLocalName.length() == 0) && center != null)
		{
			mLocalName = center.szName;
		}
		// 传入坐标无效，默认使用地图中心点
		if((mLon == 0 || mLat == 0) && center != null && center.Coord != null){
			mLon = center.Coord.x;
			mLat = center.Coord.y;
		}
		
		// List 0 is the top level; each node's nCategoryIndex selects its sublist further down.
		GPoiCategoryList poilist = PoiManager.getInstance().getPoiCategoryList(0);
		
		if (poilist != null) {
			int count = poilist.lNumberOfCategory;
		
			for (int i = 0; i < count; i++) {
	
				MapLayerInfo info = new MapLayerInfo();
				info.checked = false;
				GPoiCategory node = poilist.pCategory[i];
				info.name = node.szName;
				info.id = getCategoryIcon(i);
				info.plugin = null;
				info.order = node.nCategoryIndex;
				info.type = node.nCategoryIDNum;
				
				// The ids are copied element by element into a new array owned by info.
				if (node.pnCategoryID != null && node.pnCategoryID.length > 0)
				{
					int size = node.pnCategoryID.length;
					info.childIndexes = new int[size];
					for (int j = 0; j < size; j++)
					{
						info.childIndexes[j] = node.pnCategoryID[j];
					}
				}
				
				GPoiCategoryList category2 = PoiManager.getInstance().getPoiCategoryList(node.nCategoryIndex);

				// When the sublist is non-empty, its first entry overwrites the parent's type and
				// id array, e.g. a parent whose first child has type 5 ends with type 5; with no
				// sublist the parent keeps its own values and gets no children.
				if (category2 != null && category2.lNumberOfCategory > 0) {
					info.children = new ArrayList<MapLayerInfo>();
					for (int j = 0; j < category2.lNumberOfCategory; j++) {

						node = category2.pCategory[j];
						if (j == 0)
						{
							info.type = node.nCategoryIDNum;
							if (node.pnCategoryID != null && node.pnCategoryID.length > 0)
							{
								int size = node.pnCategoryID.length;
								info.childIndexes = new int[size];
								for (int k = 0; k < size; k++)
								{
									info.childIndexes[k] = node.pnCategoryID[k];
								}
							}
						}
						// Children are leaves: they get no icon id and no children of their own.
						MapLayerInfo info2 = new MapLayerInfo();
						info2.checked = false;
						info2.name = node.szName;
						info2.type = node.nCategoryIDNum;
						info2.order = node.nCategoryIndex;
						
						if (node.pnCategoryID != null && node.pnCategoryID.length > 0)
						{
							int size = node.pnCategoryID.length;
							info2.childIndexes = new int[size];
							for (int k = 0; k < size; k++)
							{
								info2.childIndexes[k] = node.pnCategoryID[k];
							}
						}
						
						info2.plugin = null;
						info2.children = null;
						info.children.add(info2);
					}
				}
				else {
					info.children = null;
				}
	
				categories.add(info);
			}
		}
		
		initViews();

		speechcommandReceiver = new SpeechCommandReceiver2(this);
		IntentFilter filter  = new IntentFilter();
		filter.addAction("com.plugin.installapk.speechcommand.sendaction");		
		// The permission argument restricts delivery to senders holding the plugin permission.
		registerReceiver(speechcommandReceiver, filter, "com.autonavi.xmgd.navigator.tob.permission.PLUGIN", null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isNeedFinishAndReboot()) {
			return;
		}
		// The receiver is null when onCreate returned early, and then nothing is unregistered.
		if (speechcommandReceiver != null) {
			unregisterReceiver(speechcommandReceiver);
		}
	}
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		// Saves the form to PageStateManager and retains no object, so state across a
		// configuration change comes only from the route bundle.
		saveState();
		return null;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The form goes into PageStateManager, not into outState.
		saveState();
		super.onSaveInstanceState(outState);
	}
	
}
