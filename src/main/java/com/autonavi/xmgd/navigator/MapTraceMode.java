/*
 * Replays the current recorded driving trace on the map. Each onResume turns the trace's
 * coordinates into one track line, centers on its middle point, marks the start and end, and fills
 * four event counters. Tapping a counter row draws that event kind's signs with category 1 to 4
 * and moves to its first event at the 200 m zoom level. The trace is always read from
 * DrivingRecordLogic's current trace, not from the intent. onBackPressed clears the track line,
 * signs and start/end markers on the shared navi and map logic before finishing.
 */
package com.autonavi.xmgd.navigator;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GPoint;
import com.autonavi.xm.navigation.engine.dto.GRGBA;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.dto.GTrackLineInfo;
import com.autonavi.xm.navigation.engine.enumconst.GMoveMapOp;
import com.autonavi.xm.navigation.engine.enumconst.GZoomLevel;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.GDMapActivity;
import com.autonavi.xmgd.drivingrecord.DrivingRecordLogic;
import com.autonavi.xmgd.drivingrecord.DrivingTrace;
import com.autonavi.xmgd.logic.IMapLogic;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.MapLogicImpl;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.view.GDTitle;
import com.autonavi.xmgd.view.GDZoomButton;

// 行程回放页面
public class MapTraceMode extends GDMapActivity implements
		android.view.View.OnClickListener {

	// 导航逻辑
	private INaviLogic naviLogic;

	// 地图逻辑
	private IMapLogic mapLogic;

	private LinearLayout overSpeedLayout;

	private LinearLayout accelerateLayout;

	private LinearLayout brakesLayout;

	private LinearLayout turnLayout;

	private TextView overSpeedCountText;

	private TextView accelerateCountText;

	private TextView brakesCountText;

	private TextView turnCountText;

	/**
	 * These defaults are replaced in onCreate by dimension resources and then truncated to int
	 * when the track line is built; for example, 18.6 becomes 18.
	 */
	private float lineWidth = 18;

	private float lineWidthHighlight = 30;

	/**
	 * Fill and outline colors handed to each track line built in onResume.
	 */
	private final GRGBA lineColor = new GRGBA((byte) 0, (byte) 163,
			(byte) 255, (byte) 255);
	
	private final GRGBA outlineColor = new GRGBA((byte) 0, (byte) 132,
			(byte) 255, (byte) 255);
	/**
	 * Reloaded from the current trace on every onResume.
	 */
	private GCoord[] recordCoords = null;

	/**
	 * Copies each coordinate's x and y into a point with a zero third component. A null input
	 * gives null, and otherwise the output has the same length.
	 */
	private GPoint[] toGPoints(GCoord[] dtoCoords) {
		GPoint[] points = null;

		if (dtoCoords != null) {
			points = new GPoint[dtoCoords.length];

			for (int i = 0; i < dtoCoords.length; ++i) {
				points[i] = new GPoint(dtoCoords[i].x, dtoCoords[i].y, 0);
			}
		}

		return points;
	}

	/**
	 * Moves to the first element only, not to the bounds of the whole array; a null or empty array
	 * leaves the map unchanged.
	 */
	private void centerOnTrace(GCoord[] traceArray) {
		if (traceArray != null && traceArray.length > 0) {
			naviLogic.moveMap(traceArray[0].x, traceArray[0].y,
					GMoveMapOp.MOVEMAP_OP_GEO_DIRECT);
			naviLogic.zoomToNoAnim(GZoomLevel.ZOOM_200_M);

		}
	}

	private GDTitle titleView;

	private void refreshMapState() {

		titleView = (GDTitle) findViewById(R.id.mapbar);

		// 设置标题
		String strKeyWord = getString(R.string.trace_replay_title);
		titleView.setText(strKeyWord);
	}

	@Override
	public void onDayNightChanged(boolean bIsDay) {
		super.onDayNightChanged(bIsDay);
	}

	@Override
	protected void onAutoRequestStart() {
		super.onAutoRequestStart();
	}

	@Override
	protected void onRefreshUi() {
		super.onRefreshUi();
	}

	// 隐藏当前tips
	@Override
	public void clearTip() {
		// Guarded because mapLogic stays null when onCreate finishes early.
		if (mapLogic != null) {
			mapLogic.getMapView().removeTipPoi(true);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		ActivityHistoryStack.getInstance().goBack(this);
		if (naviLogic != null) {
			// An empty track-line array with an empty rect clears the drawn trace, and the null
			// arguments below clear the signs and the start/end markers.
			GTrackLineInfo[] mapTrackLineInfo = new GTrackLineInfo[0];
			naviLogic.setTrackLineInfo(mapTrackLineInfo, new GRect());
		}

		if (mapLogic != null) {
			mapLogic.showTraceSigns(null, 0);
			mapLogic.showTraceStartAndEndPoint(null);
		}

		autoLocateHelper.clearCallbacks();

		finish();
	}

	@Override
	public void onClick(View v) {
		// With no current trace, taps on the counter rows are ignored.
		if (DrivingRecordLogic.getInstance().getCurDrivingTrace() == null) {
			return;
		}
		// Each row passes its event array and its category number, 1 to 4, in the same order as
		// the counters filled in onResume.
		switch (v.getId()) {
		case R.id.linearlayout_overspeed:
			mapLogic.showTraceSigns(DrivingRecordLogic.getInstance()
					.getCurDrivingTrace().getOverSpeedArray(),
					1);
			centerOnTrace(DrivingRecordLogic.getInstance().getCurDrivingTrace()
					.getOverSpeedArray());
			break;
		case R.id.linearlayout_jajiansu:
			mapLogic.showTraceSigns(DrivingRecordLogic.getInstance()
					.getCurDrivingTrace().getAccelerateArray(),
					2);
			centerOnTrace(DrivingRecordLogic.getInstance().getCurDrivingTrace()
					.getAccelerateArray());
			break;
		case R.id.linearlayout_shache:
			mapLogic.showTraceSigns(DrivingRecordLogic.getInstance()
					.getCurDrivingTrace().getBrakesArray(),
					3);
			centerOnTrace(DrivingRecordLogic.getInstance().getCurDrivingTrace()
					.getBrakesArray());
			break;
		case R.id.linearlayout_zhuanwan:
			mapLogic.showTraceSigns(DrivingRecordLogic.getInstance()
					.getCurDrivingTrace().getTurnArray(),
					4);
			centerOnTrace(DrivingRecordLogic.getInstance().getCurDrivingTrace()
					.getTurnArray());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}

		setContentView(R.layout.map_trace_mode);
		getIntent();

		naviLogic = NaviLogic.shareInstance();

		mapLogic = MapLogicImpl.shareInstance();
		mapLogic.onCreate(getApplication(), new MapTraceLogicCallback(this));

		View container = findViewById(R.id.linearLayout_container);
		overSpeedLayout = (LinearLayout) findViewById(R.id.linearlayout_overspeed);
		overSpeedLayout.setOnClickListener(this);
		accelerateLayout = (LinearLayout) findViewById(R.id.linearlayout_jajiansu);
		accelerateLayout.setOnClickListener(this);
		brakesLayout = (LinearLayout) findViewById(R.id.linearlayout_shache);
		brakesLayout.setOnClickListener(this);
		turnLayout = (LinearLayout) findViewById(R.id.linearlayout_zhuanwan);
		turnLayout.setOnClickListener(this);

		overSpeedCountText = (TextView) findViewById(R.id.textview_overspeed__number);
		accelerateCountText = (TextView) findViewById(R.id.textview_jajiansu_number);
		brakesCountText = (TextView) findViewById(R.id.textview_shache_number);
		turnCountText = (TextView) findViewById(R.id.textview_zhuanwan_number);

		zoomButton = (GDZoomButton) findViewById(R.id.map_zoom_button);
		setZoomButton(zoomButton);

		// Resource widths replace the field defaults; since onCreate runs before onResume, the
		// track line always uses these values.
		lineWidth = getResources().getDimension(
				R.dimen.drive_record_route_width_narmal);
		lineWidthHighlight = getResources().getDimension(
				R.dimen.drive_record_route_width_highlight);

		refreshMapState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (isNeedFinishAndReboot()) {
			return;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The whole trace display is rebuilt each time the activity returns to the foreground.
		clearTip();
		DrivingTrace drivingTrace = DrivingRecordLogic.getInstance()
				.getCurDrivingTrace();
		if (drivingTrace != null) {
			recordCoords = drivingTrace.getRecordsArray();
			if (recordCoords != null && recordCoords.length > 0) {
				GPoint[] gpoints = toGPoints(recordCoords);
				// The bound from getRect is passed along with the line to setTrackLineInfo.
				GRect bound = DrivingRecordLogic.getInstance().getRect(this);
				GTrackLineInfo[] mapTrackLineInfo = new GTrackLineInfo[] { new GTrackLineInfo(
						gpoints, gpoints.length, (int) lineWidth,
						(int) lineWidthHighlight, lineColor,
						outlineColor) };

				naviLogic.setTrackLineInfo(mapTrackLineInfo, bound);
				// Uses the middle element: 5 points give index 2, and 1 point gives index 0.
				GCoord center = recordCoords[recordCoords.length / 2];
				naviLogic.moveMap(center.x, center.y,
						GMoveMapOp.MOVEMAP_OP_GEO_DIRECT);
				// Markers need two distinct ends; a single-point trace gets only the line and the
				// centering.
				if (recordCoords.length >= 2) {
					GCoord[] startEndCoords = { recordCoords[0],
							recordCoords[recordCoords.length - 1] };
					mapLogic.showTraceStartAndEndPoint(startEndCoords);
				}

				// Counts are turned into strings by appending them to an empty string. They are
				// set only when the trace has records; otherwise the views keep their layout text.
				overSpeedCountText.setText(drivingTrace
						.getOverSpeedCount() + "");
				accelerateCountText.setText(drivingTrace
						.getAccelerateCount() + "");
				brakesCountText.setText(drivingTrace.getBrakesCount() + "");
				turnCountText.setText(drivingTrace.getTurnCount() + "");
				// Repaints after the track line, the map move and the markers are all set.
				naviLogic.repaintMap();
			}
		}
	}
}
