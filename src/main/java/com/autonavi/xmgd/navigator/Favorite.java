/*
 * Shows the user's saved favorites in an expandable list, with a footer link for checking the
 * favorites count, a closable tip bar and three confirmation dialogs. onCreate reads the target
 * type and return class name from the intent, then lets any bundle held by PageStateManager
 * override them. saveOperatorState writes that bundle whenever the activity saves or retains its
 * state. addFavorite and removeFavorite call PoiManager for the current user. When either succeeds
 * and a return class name is set, the history stack is popped back to that class, which is started
 * again, and this page finishes.
 */
package com.autonavi.xmgd.navigator;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xmgd.action.FavoriteSaveNoNameAction;
import com.autonavi.xmgd.action.OperaListener;
import com.autonavi.xmgd.action.PoiOperation;
import com.autonavi.xmgd.action.PoiUnion;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.callback.PoiManager;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.controls.OnIndexSelectedListener;
import com.autonavi.xmgd.controls.PageStateManager;
import com.autonavi.xmgd.controls.SearchResultAdapter2;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.favorite.PoiInfo;
import com.autonavi.xmgd.model.AdminCodeInfo;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示收藏夹
 **/
public class Favorite extends GDActivity implements OnIndexSelectedListener{

	private ExpandableListView listView;

	/**
	 * Filled by loadFavorites through setTips; group rows only, since children and per-row buttons
	 * are hidden in initViews.
	 */
	private SearchResultAdapter2 adapter;
	private GDTitle titleBar;

	/** 请求的收藏夹类型 */
	int target;

	/**
	 * Fully qualified class name of the page to return to after a successful add or remove; null
	 * or empty means this page stays open.
	 */
	String backName = "";
	/**
	 * Result of the last listFavorites call; stays null if that call returned null.
	 */
	ArrayList<PoiInfo> favorites = null;

	/** 当前操作的操作POI */
	NaviPoi operatorPoi;

	PoiUnion operatorPoiUnion;
	/**
	 * Created in onCreate as a FavoriteSaveNoNameAction whose callbacks go to operatorListener.
	 */
	PoiOperation operator;

	/** PoiOperation列表 */
	private ArrayList<PoiOperation> operatorList;

	private View footerView;
	LinearLayout tipLayout;
	private ImageButton actionButton;
	/**
	 * Set on the first back press so that goBack and finish run only once, even if the key
	 * repeats.
	 */
	private boolean exitPending = false;

	/**
	 * Must run after setContentView. The footer is added before setAdapter because older Android
	 * ListViews reject addFooterView once an adapter is set.
	 */
	private void initViews() {
		titleBar = (GDTitle) findViewById(2131558699);
		titleBar.setText(R.string.shoucangjia);
		titleBar.getRightView().setVisibility(View.GONE);

		// init list
		adapter = new SearchResultAdapter2();
		adapter.initInflater(this);
		adapter.setChildrenVisible(false);
		adapter.setListener(this);
		adapter.setButtonsHidden(true);
		listView = (ExpandableListView) findViewById(R.id.listview);
		listView.setGroupIndicator(null);
		listView.setFastScrollEnabled(true);

		footerView = View.inflate(this, R.layout.search_result_list_footer_view, null);
		TextView textView = (TextView)footerView.findViewById(R.id.search_limit_notice2);
		textView.setText(R.string.check_favorites_count);
		textView.setOnClickListener(new FavoriteCountCheckClickListener(this));
		listView.addFooterView(footerView);

		listView.setAdapter(adapter);
		listView.setOnGroupClickListener(new FavoriteGroupClickListener(this));
		listView.setOnItemLongClickListener(new FavoriteItemLongClickListener(this));

		//init tip
        actionButton = (ImageButton)findViewById(R.id.btn_close);
        actionButton.setOnClickListener(new FavoriteTipCloseListener(this));
		tipLayout =  (LinearLayout)findViewById(R.id.tip_layout);
        // The tip stays visible until the "favorite_tip" preference becomes true; a missing
        // preference counts as false, so it shows on first use.
        if (NaviApplication.cache_autonavi.getBoolean("favorite_tip", false) == true) {
            tipLayout.setVisibility(View.GONE);
        }
        TextView leftTextViewTip = (TextView) findViewById(R.id.txt_tip);
       	leftTextViewTip.setText(R.string.favorite_tip);
        // Runs last because it may remove footerView and fills the adapter, and both must already
        // be set up.
        loadFavorites();
	}

	/**
	 * 将POI添加到常用点
	 */

	final void addFavorite(NaviPoi poi) {
		// Only a return value of exactly 1 counts as saved; any other value shows the failure
		// toast.
		boolean p = PoiManager.getInstance().saveFavorite(PoiInfo.fromPoiBase(poi), NaviApplication.userid) == 1;
		if (p) {
			Tool.getTool().showToast(R.string.add_favorite_ok, this);
		} else {
			Tool.getTool().showToast(R.string.toast_addfavofailure, this);
		}

		// Navigation happens only on success with a non-empty backName. Otherwise the user stays
		// on this list.
		if (p && (backName != null && backName.length() > 0)) {
			// If backName does not resolve to a class, the stack trace is printed, nothing is
			// started, and the page still finishes.
			ActivityHistoryStack.getInstance().popUntil(backName);
			Intent intent = null;
			try {
				intent = new Intent(Favorite.this, Class
						.forName(backName));
				Favorite.this.startActivity(intent);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			Favorite.this.finish();
		}
	}

	/**
	 * 保存当前页面操作数据
	 */
	final void saveOperatorState() {
		// Keys must match the ones onCreate reads back from the PageStateManager bundle.
		final Bundle bundle = new Bundle();
		bundle.putInt("mTarget", target);
		bundle.putSerializable("mOpeatorPoi", operatorPoi);
		bundle.putSerializable("mOperatorList", operatorList);
		bundle.putSerializable("mOperatorPoiUnion", operatorPoiUnion);
		bundle.putString("mBackName", backName);
		PageStateManager.getInstance().setTrafficBundle(bundle);

	}

	/**
	 * 删除收藏夹
	 */
	final void removeFavorite(NaviPoi poi) {
		// On success it follows the same return-to-backName path as addFavorite; on failure only a
		// toast appears.
		if (PoiManager.getInstance().removeFavorite(PoiInfo.fromPoiBase(poi), NaviApplication.userid)) {

			Tool.getTool().showToast(R.string.remove_favorite_ok, this);

			if (backName != null && backName.length() > 0) {
				ActivityHistoryStack.getInstance().popUntil(backName);
				Intent intent = null;
				try {
					intent = new Intent(Favorite.this, Class
							.forName(backName));
					Favorite.this.startActivity(intent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				Favorite.this.finish();
			}

		} else {
			Tool.getTool().showToast(2131165671, this);
		}
	}

	final void loadFavorites() {
		favorites = PoiManager.getInstance().listFavorites(NaviApplication.userid);
		// With no favorites the count-check footer is removed, so an empty list shows no link.
		if (favorites == null || favorites.size() == 0){
			 listView.removeFooterView(footerView);			
		}
		
		// A null result clears the adapter; otherwise the list is copied into an array of exactly
		// its size.
		if (favorites == null) {
			adapter.setTips(null, null);
		} else {
			adapter.setTips(favorites.toArray(new PoiInfo[favorites.size()]), null);
		}
		
	}

	@Override
	public void onIndexSelected(int index) {
		if (Tool.LOG) {
			Tool.LOG_I("autonavi70_hmi", "[MyNavigate]  onClick");
		}
	}

	/**
	 * 收藏夹操作回调监听器
	 */
	private OperaListener operatorListener = new FavoriteOperaCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both early exits happen before setContentView and initViews, so adapter and the views
		// stay null; onDestroy checks adapter for this reason.
		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}
		if (PoiManager.getInstance() == null) {
			Tool.getTool().showToast("PoiManager.getInstance() is not init",getApplicationContext());
			finish();
			return;
		}
		setContentView(R.layout.myfavorite);
        // Intent values are read first, and the saved-state bundle below overrides target and
        // backName when one is present.
        Bundle bundleget = getIntent().getBundleExtra("bundle");
        if (bundleget != null) {
			target = bundleget.getInt("target");
			backName = bundleget.getString("backname");
        }
        
		final Bundle bundle = PageStateManager.getInstance().getTrafficBundle();
		operator = new FavoriteSaveNoNameAction();
		operator.setListener(operatorListener);

		// Restored operations get operatorListener again, so their callbacks reach this activity
		// instance.
		if (bundle != null) {
			target = bundle.getInt("mTarget");
			operatorPoi = (NaviPoi) bundle.getSerializable("mOpeatorPoi");
			operatorList = (ArrayList<PoiOperation>) bundle.getSerializable("mOperatorList");
			if (operatorList != null) {
				for (PoiOperation base : operatorList) {
					base.setListener(operatorListener);
				}
			}
			operatorPoiUnion = (PoiUnion) bundle.getSerializable("mOperatorPoiUnion");
			backName = bundle.getString("mBackName");
		}
		initViews();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		CustomDialog dialog = null;
		switch (id) {
		case 3:// 更新数据提示框
			// Case 3 reads operatorPoi, so it must be set before this dialog is shown. With more
			// than one info, the first two names and the total appear, e.g. 3 infos give "A,B" and
			// 3. Otherwise only the first name appears, or no name when the list is empty.
			final List<AdminCodeInfo> infoList = PoiManager.getInstance().getAdminCodes(operatorPoi.Coord);	
			// Stays 0 when the lookup returns null or an empty list, which leads to the
			// single-name branch with an empty name.
			int infoCount = 0;
			if (infoList != null && infoList.size() > 0)
			{
				infoCount = infoList.size();
			}			
			dialog = new CustomDialog(this,
					0, new FavoriteDataUpdateDialogListener(this, infoCount, infoList));
			dialog.setOnCancelListener(new FavoriteCancelListener(this));
			dialog.setTitleName(Tool.getString(getApplicationContext(), R.string.dialog_title_update_confirm));
			// name1 is only filled and used in the branch for two or more infos.
			String name0, name1 = "";
			if (infoCount > 1)
			{
				name0 = "<font color='red'>"+infoList.get(0).adminName + "," + infoList.get(1).adminName+"</font>";
				name1 = "<font color='red'>"+infoCount+"</font>";
				dialog.setTextContent(Html.fromHtml(getString(R.string.dialog_text_poi_data_not_match_2, name0, name1)));
			}
			else
			{				
				name0 = "<font color='red'>"+(infoCount > 0 ? infoList.get(0).adminName : "")+"</font>";
				dialog.setTextContent(Html.fromHtml(getString(R.string.dialog_text_poi_data_not_match, name0)));
			}
			dialog.setBtnSureText(Tool.getString(getApplicationContext(), R.string.dialog_btn_update_data_confirm));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), 2131165466));
			break;
		case 1:// 删除确认
			// Confirms a delete; the button action belongs to FavoriteSureDialogListener.
			dialog = new CustomDialog(
					this,
					0,
					new FavoriteSureDialogListener(this));
			dialog.setTitleName(Tool.getString(getApplicationContext(),R.string.dialog_title_update_confirm));
			dialog.setTextContent(Tool.getString(getApplicationContext(),R.string.dialog_text_delete_confirm));
			dialog.setBtnSureText(Tool.getString(getApplicationContext(),R.string.ok));
			dialog.setBtnCancelText(Tool.getString(getApplicationContext(), 2131165207));
			break;
		// Like case 3, this reads operatorPoi and needs it set before showDialog(2).
		case 2:// 刷新成功
			dialog = new CustomDialog(
					this,
					0,
					new FavoriteMidButtonListener(this));
			dialog.setTitleVisibility(false);
			dialog.setSignBtnDouble(false);
			dialog.setTextContent(operatorPoi.szName);
			dialog.setBtnMidText(Tool.getString(getApplicationContext(),R.string.done));
			dialog.setOnCancelListener(new FavoriteDialogCancelListener(this));
			break;
		default:
			break;
		}
		// Unknown ids fall through and return null, so no dialog is created.
		return dialog;
	}

	@Override
	public void onDestroy() {
		// After an early finish in onCreate, onDestroy skips the adapter cleanup and only calls
		// super.
		if (isNeedFinishAndReboot()) {
			super.onDestroy();
			return;
		}	
		if(adapter != null)
		{
			// Detaches this activity from the adapter's index callbacks before destruction.
			adapter.setListener(null);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && exitPending == false) {
			exitPending = true;
			ActivityHistoryStack.getInstance().goBack(this);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// State is pushed to PageStateManager before recreation, where onCreate reads it back as
		// the traffic bundle.
		saveOperatorState();
		return super.onRetainNonConfigurationInstance();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		saveOperatorState();
		super.onSaveInstanceState(outState);
	}
}
