/*
 * Shows the user's POI history records in an expandable list and hosts the dialogs that act on a
 * chosen entry. onCreate reads target and backname from the launching intent, lets any bundle kept
 * in PageStateManager override them and reattaches the shared OperaListener to each restored
 * PoiOperation; initViews then builds the list, footer and tip bar, and loadPois fills the
 * adapter. Click and dialog handlers are separate listener classes constructed with this activity,
 * and the package-visible fields such as selectedPoi, pois and tipLayout are the state they share.
 * saveState writes that state back to PageStateManager when the activity is retained across a
 * configuration change or saves its instance state.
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

import com.autonavi.xmgd.action.FavoriteDeleteAction;
import com.autonavi.xmgd.action.OperaListener;
import com.autonavi.xmgd.action.PoiOperation;
import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.OnIndexSelectedListener;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.controls.PoiTimeAdapter;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiRecord;
import com.autonavi.xmgd.model.AdminCodeInfo;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹 History.java
 * 
 */

public class History extends GDActivity {
	/**
	 * Name of the screen to return to; it comes from the intent extra "backname" or from the saved
	 * "mBackName".
	 */
	String backName = "";// 返回时界面名称
	ArrayList<PoiRecord> pois = null;
	/**
	 * The POI the dialogs act on; dialogs 2 and 3 read its name and coordinate, so it must be set
	 * before either is shown.
	 */
	NaviPoi selectedPoi = null;
	PoiUnion poiUnion = null;
	int target = 0;
	private GDTitle titleView;// 标题栏
	private ImageButton backButton;
	LinearLayout tipLayout;

	private ArrayList<PoiOperation> operators;
	FavoriteDeleteAction operatorManager;
	private PoiTimeAdapter adapter;
	private ExpandableListView historyList;	
	private View footerView;

	/**
	 * A single callback instance is given to operatorManager and to every restored operation.
	 */
	private OperaListener listener = new HistoryOperaCallback(this);

	private void initViews() {
		titleView = (GDTitle) findViewById(R.id.history_titleview);
		titleView.setText(R.string.pz_poi_history);
		titleView.getRightView().setVisibility(View.GONE);

		adapter = new PoiTimeAdapter();
		adapter.initInflater(this);
		adapter.setFirstLoad(false);

		historyList = (ExpandableListView) findViewById(R.id.history_exe);
		historyList.setGroupIndicator(null); // 去掉箭头
		historyList.setFastScrollEnabled(true);

		// The footer is added before setAdapter; loadPois removes it again when there are no
		// records.
		footerView = View.inflate(this,R.layout.favoritefooter, null);
		TextView footerText = (TextView) footerView.findViewById(R.id.tv_butto);
		footerText.setText(R.string.pz_edit_favorites_description);
		footerText.setOnClickListener(new HistoryAddClickListener(this)); 
		historyList.addFooterView(footerView);
		
		historyList.setAdapter(adapter);
		historyList.setOnGroupClickListener(new HistoryGroupClickListener(this));
		historyList.setOnItemLongClickListener(new HistoryItemLongClickListener(this));

		backButton = (ImageButton) findViewById(R.id.back_bt);
		
		backButton.setOnClickListener(new HistoryTipCloseListener(this));

		tipLayout = (LinearLayout) findViewById(R.id.layout_tip);
		// The tip bar starts hidden once the cached "history_tip" flag is true, and is shown by
		// default.
		if (NaviApplication.cache_autonavi.getBoolean("history_tip", false)) {
			tipLayout.setVisibility(View.GONE);
		}
		
		TextView textView = (TextView) this.findViewById(R.id.backname);
		textView.setText(R.string.pz_history_tip);
		loadPois();
	}

	/**
	 * These keys must match the ones onCreate reads back; the bundle goes to the PageStateManager
	 * singleton rather than into outState.
	 */
	private void saveState() {
		Bundle bundle = new Bundle();
		bundle.putInt("mTarget", target);
		bundle.putSerializable("mOpeatorPoi", selectedPoi);
		bundle.putSerializable("mOperatorList", operators);
		bundle.putSerializable("mOperatorPoiUnion", poiUnion);
		bundle.putString("mBackName", backName);
		PageStateManager.getInstance().setPoiBundle(bundle);
	}

	/**
	 * Loads the records for the current userid; a null or empty result drops the footer, and null
	 * is passed to the adapter as null rather than as an empty array.
	 */
	final void loadPois() {
		pois = PoiManager.getInstance().listPoiRecords(NaviApplication.userid);
		if (pois == null || pois.size() == 0) {
			historyList.removeFooterView(footerView);
		}
		if (pois == null)
			adapter.setData(null, null);
		else
			adapter.setData(pois.toArray(new PoiRecord[pois.size()]), null);
	}

	/**
	 * Makes the back key run goBack only once, even if the key repeats before finish takes effect.
	 */
	private boolean exiting = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}
		// Stops early when the POI manager is missing, because loadPois and dialog 3 use it
		// without checks.
		PoiManager poiM = PoiManager.getInstance();
		if (poiM == null) {
			Tool.getTool().showToast("PoiManager.getInstance() is not init",
					getApplicationContext());
			finish();
			return;
		}
		setContentView(R.layout.history);

		Bundle b = getIntent().getBundleExtra("bundle");
		if (b != null) {
			target = b.getInt("target");
			backName = b.getString("backname");
		}

		// When present, the PageStateManager bundle overrides the intent values read just above.
		Bundle bb = PageStateManager.getInstance().getPoiBundle();
		if (null != bb) {
			target = bb.getInt("mTarget");
			selectedPoi = (NaviPoi) bb.getSerializable("mOpeatorPoi");
			operators = (ArrayList<PoiOperation>) bb
					.getSerializable("mOperatorList");
			if (null != operators) {
				for (PoiOperation operator : operators) {
					// Restored operations are given this activity's callback.
					operator.setListener(listener);
				}
			}
			poiUnion = (PoiUnion) bb.getSerializable("mOperatorPoiUnion");
			backName = bb.getString("mBackName");
		}
		operatorManager = new FavoriteDeleteAction();
		operatorManager.setListener(listener);

		initViews();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		CustomDialog dialog = null;
		switch (id) {
		// Confirmation for deleting all records, handled by HistoryClearDialogListener.
		case 1:// 清空所有
			dialog = new CustomDialog(this, 0,
					new HistoryClearDialogListener(this));
			dialog.setTitleName(Tool.getString(
					getApplicationContext(), R.string.pz_delete_all_title));
			dialog.setTextContent(Tool.getString(
					getApplicationContext(), R.string.pz_delete_all_content));
			dialog.setBtnSureText(Tool.getString(
					getApplicationContext(), R.string.pz_delete_all_btn));
			dialog.setBtnCancelText(Tool.getString(
					getApplicationContext(), R.string.pz_cancel));
			break;
		// Single-button menu showing the selected POI's name; selectedPoi must not be null here.
		case 2:// Poi点击后弹出菜单
			dialog = new CustomDialog(this, 0, new HistoryMidButtonListener(
					this));
			dialog.setTitleVisibility(false);
			dialog.setSignBtnDouble(false);
			dialog.setTextContent(selectedPoi.szName);
			dialog.setBtnMidText(Tool.getString(getApplicationContext(),
					R.string.pz_history_favorite));
			dialog.setOnCancelListener(new HistoryDialogCancelListener(this));
			break;
		case 3:
			// The admin codes covering the selected POI's coordinate decide the message: two or
			// more name the first two codes and the total count in red, exactly one names that
			// code, and none leaves the text unset.
			List<AdminCodeInfo> acodes = PoiManager.getInstance()
					.getAdminCodes(selectedPoi.Coord);
			int adminCodeCount = 0;
			if (acodes != null && acodes.size() > 0) {
				adminCodeCount = acodes.size();
			}
			dialog = new CustomDialog(this, 0,
					new HistoryDataUpdateDialogListener(this, adminCodeCount,
							acodes));
			dialog.setOnCancelListener(new HistoryCancelListener(this));
			dialog.setTitleName(Tool.getString(
					getApplicationContext(), R.string.pz_delete_all_title));
			if (adminCodeCount > 1) {
				String adminName = acodes.get(0).adminName
						+ "," + acodes.get(1).adminName;
				dialog.setTextContent(Html.fromHtml(getString(
						R.string.pz_pois_in_multiple_dictrict, "<font color='red'>"
								+ adminName + "</font>", "<font color='red'>"+adminCodeCount+"</font>")));
			} else if (adminCodeCount == 1) {
				String adminName = acodes.get(0).adminName;
				dialog.setTextContent(Html.fromHtml(getString(
						R.string.pz_pois_in_one_dictrict, "<font color='red'>"
								+ adminName + "</font>")));
			}

			dialog.setBtnSureText(Tool.getString(
					getApplicationContext(), R.string.pz_ok_update_map));
			dialog.setBtnCancelText(Tool.getString(
					getApplicationContext(), R.string.pz_no_update_map));
			break;
		// Unknown ids return a null dialog.
		default:
			break;
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		// If onCreate returned early nothing was set up, so only the superclass cleanup runs.
		if (isNeedFinishAndReboot()) {
			super.onDestroy();
			return;
		}
		// Detaches the callbacks so the adapter and the delete action no longer refer to this
		// activity.
		if (adapter != null) {
			adapter.setListener((OnIndexSelectedListener) null);
		}
		if (operatorManager != null) {
			operatorManager.setListener((OperaListener) null);
		}
		if (operatorManager != null) {
			operatorManager.setListener((OperaListener) null);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press sets exiting, hands navigation to ActivityHistoryStack and
		// finishes; later presses and all other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !exiting) {
			exiting = true;
			ActivityHistoryStack.getInstance().goBack(this);
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// State is saved to PageStateManager, and the object returned is the one the superclass
		// gives.
		saveState();
		return super.onRetainNonConfigurationInstance();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		saveState();
		super.onSaveInstanceState(outState);
	}
}
