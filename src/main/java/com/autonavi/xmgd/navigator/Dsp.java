/*
 * Lists the user's saved safety POIs in an expandable list, with a tip bar that can be hidden and
 * a footer link offering more plugin data. onCreate restores pending POI operations from the
 * PageStateManager setting bundle and re-attaches searchListener to them. It then builds the
 * views, which load the list through refreshList. saveState writes the same three values back
 * whenever Android saves state or retains a configuration instance, so they survive a recreation
 * of the page. onCreateDialog builds three numbered dialogs; dialogs 2 and 3 read operatorPoi, so
 * it must be set before they are shown.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xmgd.action.DspDeleteAction;
import com.autonavi.xmgd.action.OperaListener;
import com.autonavi.xmgd.action.PoiOperation;
import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.OnIndexSelectedListener;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.controls.PoiListAdapter;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.UserSafePoi;
import com.autonavi.xmgd.model.AdminCodeInfo;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;
import java.util.List;

public class Dsp extends GDActivity {
	private ExpandableListView expandList;
	private PoiListAdapter adapter;

	// 提示栏
	LinearLayout tipLayout;
	
	private GDTitle titleBar;
	
	private ImageButton actionButton;
	
	// 监听者
	
	private OperaListener searchListener = new DspOperaCallback(this);
	
	/**
	 * Pending POI operations, restored from the setting bundle in onCreate, where each one gets
	 * searchListener again.
	 */
	private ArrayList<PoiOperation> operatorList;

	DspDeleteAction poiSearcher;

	// 保存列表内容
	ArrayList<UserSafePoi> userPois = null;
	// 当前操作的点
	NaviPoi operatorPoi = null;
	PoiUnion operatorPoiUnion = null;
	
	private View footerView;
	
	private boolean finishing = false;


	private void initViews() {
		titleBar = (GDTitle)findViewById(R.id.dsp_title);
		titleBar.setText(R.string.str_dsp);
		titleBar.getRightView().setVisibility(View.GONE);
		
		// listview
		adapter = new PoiListAdapter();
		adapter.setContext(this);
		//是否是本地POI
		adapter.setHideButton(false);
		adapter.setShowChildren(true);
		expandList = (ExpandableListView) findViewById(R.id.listView_old);
		expandList.setGroupIndicator(null);
		expandList.setFastScrollEnabled(true);
		
		
		// The footer row holds a clickable text that opens the plugin dialog; refreshList removes
		// it when there are no POIs.
		footerView = View.inflate(this, R.layout.nodata_ex_listitem, null);
		TextView textview = (TextView) footerView.findViewById(R.id.nodata_ex_listitem_textview);
		textview.setText(R.string.str_get_more_plugin);
		
		textview.setOnClickListener(new ShowPluginDialogListener(this));
		// On older Android versions a ListView footer must be added before setAdapter, hence this
		// order.
		expandList.addFooterView(footerView);
		expandList.setAdapter(adapter);
		expandList.setOnGroupClickListener(new PoiGroupClickListener2(this));
		expandList.setOnItemLongClickListener(new PoiLongClickListener(this));

		actionButton = (ImageButton) findViewById(R.id.action);
		actionButton.setOnClickListener(new HideTipClickListener(this));

		tipLayout = (LinearLayout) findViewById(R.id.dsp_tip_layout);
		// Once the dsp_tip flag is true in the app cache, the tip bar starts hidden.
		if (NaviApplication.cache_autonavi.getBoolean("dsp_tip", false)) {
			tipLayout.setVisibility(LinearLayout.GONE);
		}
		TextView tipTextView = (TextView) findViewById(R.id.dsp_tip_textview2);
		tipTextView.setText(R.string.str_dsp_tip);

		// 刷新
		refreshList();
	}

	private void saveState() {
		Bundle bundle = new Bundle();

		bundle.putSerializable("mOpeatorPoi", operatorPoi);
		bundle.putSerializable("mOperatorList", operatorList);
		bundle.putSerializable("mOperatorPoiUnion", operatorPoiUnion);

		PageStateManager.getInstance().setSettingBundle(bundle);
	}

	final void refreshList() {
		// Reloads the safe POIs for the current NaviApplication.userid into userPois and then into
		// the adapter.
		userPois = PoiManager.getInstance().listSafePois(NaviApplication.userid);
		
		if (userPois==null||userPois.size()==0)
		{
			// A null or empty result drops the footer, and this method never adds it back, so it
			// stays gone while these views live.
			expandList.removeFooterView(footerView);
		}
	
		if (userPois == null) {
			adapter.setPois((ArrayList)null);
		} else {
			adapter.setPois(userPois);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(isNeedFinishAndReboot())
		{
			finish();
		} 
		else 
		{
			// Without a PoiManager the page has nothing to list, so it shows a toast and finishes
			// before any layout is set.
			if (PoiManager.getInstance() == null) {
				Tool.getTool().showToast("PoiManager.getInstance() is not init", this.getApplicationContext());
				this.finish();
				return;
			}
			
			setContentView(R.layout.old_edit_favorite);
			
			poiSearcher = new DspDeleteAction();
			poiSearcher.setListener(searchListener);
			
			// The keys read here match those written by saveState, including the mOpeatorPoi
			// spelling; a null bundle leaves all three fields null.
			Bundle bundle = PageStateManager.getInstance().getSettingBundle();
			if (bundle != null) {
				operatorPoi = (NaviPoi)bundle.getSerializable("mOpeatorPoi");
				operatorList = (ArrayList<PoiOperation>)bundle.getSerializable("mOperatorList");
				if (operatorList != null) {
					// Restored operations get this instance's searchListener, so their results
					// reach the live activity.
					for (PoiOperation o:operatorList) {
						o.setListener(searchListener);
					}
				}
				operatorPoiUnion = (PoiUnion)bundle.getSerializable("mOperatorPoiUnion");
			}
	
			initViews();
		}
	}

	@Override   
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		switch (id) {
		case 1: {    // 城市数据更新对话框
			CustomDialog createUpdateCityDialog = null;
			// Dialog 1 ignores the back key because of setCancelable(false), so the user must pick
			// a button handled by UserCheckDialogListener.
			createUpdateCityDialog = new CustomDialog(this, 0, new UserCheckDialogListener(this));
			
			createUpdateCityDialog.setTitleName(Tool.getString(getApplicationContext(), R.string.str_plugin_download_map));
			createUpdateCityDialog.setTextContent(Tool.getString(getApplicationContext(), R.string.str_city_data_update_guidance));
			createUpdateCityDialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.str_plugin_get_city_data));
			createUpdateCityDialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.str_cancel));
			
			createUpdateCityDialog.setCancelable(false);
			
			dialog = createUpdateCityDialog;
			break;
		}
		case 2: {   // 显示操作点名称的确认对话框
			CustomDialog createDialog = null;
			createDialog = new CustomDialog(this, 0, new PoiConfirmDialogListener(this));
			
			createDialog.setTitleVisibility(false);
			createDialog.setSignBtnDouble(false);
			// operatorPoi must be non-null here; its name is the only text, shown with a single
			// confirm button.
			createDialog.setTextContent(operatorPoi.szName);
			createDialog.setBtnMidText(Tool.getString(getApplicationContext(), R.string.str_confirm));
			createDialog.setOnCancelListener(new PoiDialogCancelListener(this));
			
			dialog = createDialog;
			break;
		}
		case 3: {   // 需要用户选择行政区域的对话框
			CustomDialog createCheckCityDialog = null;
			
			// fsize is the admin-code count, or 0 when the lookup returns null or an empty list;
			// both fsize and the list go to CityUpdateDialogListener.
			final List<AdminCodeInfo> acis = PoiManager.getInstance().getAdminCodes(operatorPoi.Coord);
			final int fsize;
			if (acis != null && acis.size() > 0) {
				fsize = acis.size();
			} else {
				fsize = 0;
			}
			
			createCheckCityDialog = new CustomDialog(this, 0, new CityUpdateDialogListener(this, fsize, acis));
			createCheckCityDialog.setOnCancelListener(new CityDataCancelListener(this));
			
			createCheckCityDialog.setTitleName(Tool.getString(getApplicationContext(), R.string.str_plugin_download_map));
			// With two or more areas, the message names the first two and the total in red; for
			// example, three codes give "A,B" and 3. With one code it names that area, and with
			// none no message text is set.
			if (fsize > 1) {
				String strCity = acis.get(0).adminName + "," + acis.get(1).adminName;
				strCity = "<font color='red'>" + strCity + "</font>";
				CharSequence msg = Html.fromHtml(this.getString(R.string.str_without_city_data2,
						strCity, "<font color='red'>" + fsize + "</font>"));
				createCheckCityDialog.setTextContent(msg);
			} else if (fsize == 1) {
				CharSequence msg = Html.fromHtml(this.getString(R.string.str_without_city_data, 
						"<font color='red'>" + acis.get(0).adminName + "</font>"));
				createCheckCityDialog.setTextContent(msg);
			}
			createCheckCityDialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.str_select_another_city));
			createCheckCityDialog.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.str_front_page_call));
			
			dialog = createCheckCityDialog;
			break;
		}
		default:
			break;
		}
		
		return dialog;
	}

	@Override
    public void onDestroy() {

		
		// When onCreate finished early, no listeners were attached, so only super.onDestroy runs.
		if(isNeedFinishAndReboot())
		{
			super.onDestroy();
		}
		else
		{
			// Clearing the listeners keeps the adapter and poiSearcher from calling back into this
			// destroyed activity.
			if (adapter != null) {
				adapter.setListener((OnIndexSelectedListener) null);
			}
			if (poiSearcher != null) {
				poiSearcher.setListener((OperaListener) null);
			}
			
			super.onDestroy();
		}
	}

	// 响应按键事件
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && finishing == false) {
			finishing = true;
			//记录页面返回层级关系
			ActivityHistoryStack.getInstance().goBack(this);
			this.finish();
			handled = true;
		}

		if( handled == false ){
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// State goes to PageStateManager rather than outState, so onCreate gets it back through
		// getSettingBundle.
		saveState();
		super.onSaveInstanceState(outState);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Saves the same state before a configuration change and leaves the retained object to the
		// superclass.
		saveState();
		return super.onRetainNonConfigurationInstance();
	}
}
