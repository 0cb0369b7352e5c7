/*
 * A map activity for choosing a point, whose mode comes from intent extras: a set-destination flag
 * and a purpose code. Both the title and the action attached to a chosen point's tip are picked in
 * one order: destination first, then purpose 0, 1 and 3, then for any other purpose the RouteCache
 * index (0, 6 or other). onAutoRequestStart and onRefreshUi show and hide the controls and title,
 * and the tip is removed when the activity finishes.
 */
package com.autonavi.xmgd.navigator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.autonavi.xmgd.action.DataFeedbackAction;
import com.autonavi.xmgd.action.FavoriteAction;
import com.autonavi.xmgd.action.FavoriteRemoveAction;
import com.autonavi.xmgd.action.FavoriteStatusAction;
import com.autonavi.xmgd.action.PoiMarkAction;
import com.autonavi.xmgd.action.PoiUnmarkAction;
import com.autonavi.xmgd.action.SetDestinationAction;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.GDMapActivity;
import com.autonavi.xmgd.controls.RouteCache;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.logic.IMapLogic.IMapView;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.callback.NaviSettings;
import com.autonavi.xmgd.favorite.NaviPoi;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDImageButton;
import com.autonavi.xmgd.view.GDTitle;
import com.autonavi.xmgd.view.GDZoomButton;

public class MapSelectPointMode extends GDMapActivity {

	private GDZoomButton zoomButton4;
	private TextView titleText;
	private IMapLogic mapLogic4;
	private GDImageButton searchButton;
	private GDImageButton reverseButton;
	private GDTitle titleBar;
	/**
	 * Read from "sp_setdest"; when true it overrides purpose in both title and tip-action choice.
	 */
	private boolean setDestination = false;
	/** 使用目的 */
	private int purpose = 2;
	/** 返回时所显示的名字 */
	String backName = null;

	/**
	 * 点击弹出提示框的回调处理
	 */
	private SelectPointStartActivityCallback tipPoiCallback = new SelectPointStartActivityCallback(
			this);

	/**
	 * 将intent与ActivityHistoryStack栈顶的intent比较，是同一个界面时返回true
	 */
	boolean isSameActivity(Intent intent2) {
		// Returns true only when the history stack has a top intent, both intents name a
		// component, and the class names match; intent2 must be non-null.
		Intent intent1 = ActivityHistoryStack.getInstance().peek();
		if (intent1 != null && intent1.getComponent() != null
				&& intent2.getComponent() != null) {
			String myActivity = intent1.getComponent().getClassName();
			String lastActivity = intent2.getComponent().getClassName();
			if (lastActivity.equals(myActivity)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Must run after setContentView, because it looks up the title bar here. For example, purpose
	 * 2 with RouteCache index 6 gives the campuselectstart text.
	 */
	private void refreshMapState() {
		titleBar = (GDTitle) findViewById(R.id.title);
		String title;
		if (setDestination) {
			title = Tool.getString(Tool.getTool().getApplicationContext(),
					R.string.setdestination);
		} else if (purpose == 0) {
			title = Tool.getString(Tool.getTool().getApplicationContext(),
					R.string.setdetailhome);
		} else if (purpose == 1) {
			title = Tool.getString(Tool.getTool().getApplicationContext(),
					R.string.setdetailoffice);
		} else if (purpose == 3) {
			title = Tool.getString(Tool.getTool().getApplicationContext(),
					R.string.dto_report);
		} else {
			int style = RouteCache.getInstance().getIndex();
			if (style == 0) {
				title = Tool.getString(Tool.getTool().getApplicationContext(),
						R.string.routestart);
			} else if (style == 6) {
				title = Tool.getString(Tool.getTool().getApplicationContext(),
						R.string.campuselectstart);
			} else {
				title = Tool.getString(Tool.getTool().getApplicationContext(),
						R.string.routeend);
			}
		}
		titleBar.setText(title);
	}

	@Override
	public void showTipAndFillName(NaviPoi poi) {
		super.showTipAndFillName(poi);
		// With a null poi or no map logic yet, only the base behaviour runs.
		if (poi != null && mapLogic4 != null) {
			IMapView mapView = mapLogic4.getMapView();

			if (setDestination) {
				SetDestinationAction action = new SetDestinationAction();
				action.setListener(tipPoiCallback);
				mapView.showNaviTipPoi(poi, action,
						NaviSettings.getInstance().isDaytime());
			} else if (purpose == 0) {
				FavoriteRemoveAction action = new FavoriteRemoveAction();
				action.setListener(tipPoiCallback);
				mapView.showNaviTipPoi(poi, action,
						NaviSettings.getInstance().isDaytime());
			} else if (purpose == 1) {
				FavoriteStatusAction action = new FavoriteStatusAction();
				action.setListener(tipPoiCallback);
				mapView.showNaviTipPoi(poi, action,
						NaviSettings.getInstance().isDaytime());
			} else if (purpose == 3) {
				DataFeedbackAction action = new DataFeedbackAction();
				action.setListener(tipPoiCallback);
				mapView.showNaviTipPoi(poi, action,
						NaviSettings.getInstance().isDaytime());
			} else {
				// Uses the same RouteCache index test as refreshMapState, so the title and the tip
				// action always match.
				int style = RouteCache.getInstance().getIndex();
				if (style == 0) {
					PoiUnmarkAction action = new PoiUnmarkAction();
					action.setListener(tipPoiCallback);
					mapView.showNaviTipPoi(poi, action,
							NaviSettings.getInstance().isDaytime());
				} else if (style == 6) {
					PoiMarkAction action = new PoiMarkAction();
					action.setListener(tipPoiCallback);
					mapView.showNaviTipPoi(poi, action,
							NaviSettings.getInstance().isDaytime());
				} else {
					FavoriteAction action = new FavoriteAction();
					action.setListener(tipPoiCallback);
					mapView.showNaviTipPoi(poi, action,
							NaviSettings.getInstance().isDaytime());
				}
			}

		}
	}

	@Override
	public void onDayNightChanged(boolean isDayTime) {
		super.onDayNightChanged(isDayTime);
	}

	@Override
	public boolean showTipAndFillNameResult(NaviPoi poi) {
		super.showTipAndFillNameResult(poi);
		return false;
	}

	/**
	 * Shows the controls and title again; these fields are assigned in onCreate, and
	 * refreshMapState sets titleBar.
	 */
	@Override
	protected void onAutoRequestStart() {
		super.onAutoRequestStart();
		searchButton.show();
		zoomButton4.show();
		reverseButton.reverseShow();
		titleBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onRefreshUi() {
		super.onRefreshUi();
		searchButton.hide();
		zoomButton4.hide();
		reverseButton.reverseHide();
		// INVISIBLE rather than GONE keeps the title's layout space, so the map area does not
		// shift.
		titleBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void clearTip() {
		super.clearTip();
		if (mapLogic4 != null) {
			mapLogic4.getMapView().removeTipPoi(true);
		}
	}

	/**
	 * After the base handling, steps the history stack back, drops pending auto-locate callbacks,
	 * and finishes.
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		ActivityHistoryStack.getInstance().goBack(this);
		autoLocateHelper.clearCallbacks();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}

		setContentView(R.layout.selectpoint);

		// 读取是否设置目的地及选点用途
		Intent intent = getIntent();
		// Missing extras default to no destination, purpose 2 and a null back name.
		setDestination = intent.getBooleanExtra("sp_setdest", false);
		purpose = intent.getIntExtra("sp_purpose", 2);
		backName = intent.getStringExtra("sp_backName");

		NaviLogic.shareInstance();
		mapLogic4 = MapLogicImpl.shareInstance();
		mapLogic4.onCreate(this.getApplication(), new MapSelectPointCallback(
				this));

		zoomButton4 = (GDZoomButton) this.findViewById(R.id.btn_zoom);
		this.setZoomButton(zoomButton4);

		titleText = (TextView) this.findViewById(R.id.tv_title);
		this.setZoomLevelText(titleText);
		updateZoomLevelText();

		searchButton = (GDImageButton) this.findViewById(R.id.btn_search);
		this.setTmcButton(searchButton);

		reverseButton = (GDImageButton) this.findViewById(R.id.btn_locate);
		this.setLocateButton(reverseButton);
		refreshMapState();
		// Closes any zoom view and repaints the map only when a shared navigation instance exists.
		if (NaviLogic.shareInstance() != null) {
			NaviLogic.shareInstance().closeZoomView();
			NaviLogic.shareInstance().repaintMap();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The selected point is cleared only when the activity is really finishing and not on the
		// reboot path, so a destroy without finishing keeps the tip.
		if (!this.isNeedFinishAndReboot() && this.isFinishing()) {
			// 清除选中点
			this.clearTip();
		}
	}

}
