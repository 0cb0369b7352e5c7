/*
 * Shows the score screen for one driving record: onCreate reads the cached record id from
 * DrivingRecordLogic and loads its DrivingResult, init binds the views and creates the share and
 * sync helpers, and onResume fills the views from that result. The share button builds a long URL
 * from the result's figures and hands it to DrivingRecordShare, whose success callback passes the
 * returned text to the system share flow. The trace button opens the map at once when the record's
 * KML file exists locally. Otherwise it offers a download through DrivingRecordSync and opens the
 * map when the sync callback reports success. Back-key exits go through ActivityHistoryStack,
 * guarded by a one-shot flag.
 */
package com.autonavi.xmgd.drivingrecord;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.controls.ActivityHistoryStack;
import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.navigator.Map;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.user.GDAccountLogic;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * <strong>Description : </strong> 行车记录分数界面
 * <p>
 */
public class DrivingRecordDetailActivity extends GDActivity implements
		View.OnClickListener, DrivingRecordShare.IDrivingRecordShareListener,
		DrivingRecordSync.IDrivingRecordSyncListener {

	private static final String TAG2 = "driving.DrivingRecordDetailActivity";
	/** 日期格式 */
	String format = "yyyy-MM-dd HH:mm:ss";
	/** 获得格式化日期 */
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
	private RelativeLayout driving_record_detail_backview;
	private ImageView driving_record_detail_wordimg;

	/**
	 * Unit labels beside distance, time and speed; setOldScoreData removes these three from layout
	 * for records without a score.
	 */
	private TextView record_distance_km;
	private TextView record_time_min;

	private TextView record_speed_kmh;
	/**
	 * Unit labels beside the two scores; setOldScoreData hides them but keeps their space.
	 */
	private TextView record_oilcost_unit;
	private TextView record_safe_unit;
	private TextView driving_record_detail_unit;
	/** 标题中间显示 */
	private TextView driving_record_detail_title_mid;
	/** 分数 */
	private TextView driving_record_detail_score;
	/** 总里程 */
	private TextView driving_record_detail_dis;
	/** 行车时长 */
	private TextView driving_record_detail_driving_time;
	/** 平均车速 */
	private TextView driving_record_detail_average_speed;
	/** 油耗节约得分 */
	private TextView driving_record_detail_oilcost_score;
	/** 安全得分 */
	private TextView driving_record_detail_safe_score;
	/** 超速次数 */
	private TextView driving_record_detail_overspeed_num;
	/** 加速次数 */
	private TextView driving_record_detail_accelerate_num;
	/** 刹车次数 */
	private TextView driving_record_detail_brake_num;
	/** 急拐弯次数 */
	private TextView driving_record_detail_turn_num;
	/** 好开车于九几个人 */
	private TextView driving_record_detail_beat;
	/** 省油进度 */
	private ProgressBar driving_record_detail_progress_oil;
	/** 安全进度 */
	private ProgressBar driving_record_detail_progress_safe;
	/**
	 * Share, trace and back all report to onClick, which tells them apart by comparing the view
	 * reference.
	 */
	private ImageButton mBtBack;
	private Button mBtShare;
	private Button mBtShowTrace;
	/**
	 * Created in init with this activity as listener and detached again in onDestroy.
	 */
	private DrivingRecordShare mRecordShare;
	private RatingBar driving_record_detail_star;
	/** 最高车速 */
	private TextView driving_record_max_speed;

	/**
	 * Ids used with showDialog and removeDialog and switched on in onCreateDialog. removeDialog
	 * drops the managed dialog, so the next showDialog builds it again through onCreateDialog.
	 */
	private static final int DOWNLOAD_DLG = 0;
	private static final int LOADING_DLG = 1;
	private static final int DELETE_DLG = 2;

	/** 加速次数 */
	private int accelerate_count;
	/** 刹车次数 */
	private int brake_count;
	/** 超速次数 */
	private int speeding_count;
	/** 平均车速 */
	private long average_speed;
	/** 行车记录唯一id */
	long fileurl;

	DrivingRecordSync mRecordSync;
	/**
	 * Null when DrivingRecordLogic finds no record for the cached id; onResume then draws nothing,
	 * the trace button is ignored and sharing shows a validity toast.
	 */
	DrivingResult mResult;

	/**
	 * 删除记录
	 */
	final void deleteRecord() {
		// Deletes by the result's own fileurl and operate value for the current user, so mResult
		// must be non-null here.
		boolean res = DrivingRecordLogic.getInstance().deleteRecord(this, mResult.getFileurl(), NaviApplication.userid, mResult.getOperate());
		if (res){
			//删除成功，返回上一个页面
	        Toast.makeText(this, R.string.drivingrecord_deleterecordsuccess, Toast.LENGTH_SHORT).show();
	        // Reuses the back-key path so the history stack is logged and popped as for a real
	        // back press; that branch does not read the null event.
	        onKeyDown(KeyEvent.KEYCODE_BACK, null);
		} else {
			//删除失败，提示删除失败
	        Toast.makeText(this, R.string.drivingrecord_deleterecordfail, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 进入显示轨迹 会一直显示行车轨迹,直到主地图界面关闭或者开启行车轨迹
	 */
	private void enterShowTrace() {
		// Loads the trace for this record from local data using the result's start point; mResult
		// must be non-null. When no trace comes back, nothing happens and the screen stays open.
		DrivingTrace trace = DrivingRecordLogic.getInstance().getDrivingTrace(
				this, fileurl, mResult.getStartPoint());
		if (trace != null) {
			// The intent carries no extras; the trace reaches the map only through the logic
			// singleton's current-trace slot.
			DrivingRecordLogic.getInstance().setCurDrivingTrace(trace);
			Intent intent = new Intent(this, Map.class);
			intent.setPackage("com.autonavi.xmgd.navigator.tob");
			intent.setAction("com.autonavi.xmgd.navigator_new.action.show_trace");
			startActivity(intent);
			// This screen closes once the map starts, and the map intent is recorded on the
			// history stack.
			finish();
			ActivityHistoryStack.getInstance().pushIntent(intent);
		}
	}

	/**
	 * 获取行车记录分数界面的背景图 和底图
	 * 
	 * @param value
	 * @return
	 */
	private int[] getDrivingResultBackGround(DrivingResult value) {
		// Returns a pair of resource ids {layout background, word image}; both stay 0 for a null
		// result. The branches are tried in order and the first match wins, so 8 or more
		// overspeeds picks the bottom pair whatever the speed. Example: average 20, 1
		// acceleration, 2 brakes, 0 overspeeds picks top; average 40 with the same counts picks
		// bottom_top; average 8 with 3 accelerations, 3 brakes and 2 overspeeds picks middle.
		int bg = 0;
		int wordbg = 0;
		int[] backgroudid = new int[2];
		if (value != null) {
			if (value.getOverSpeedCount() >= 8) {
				bg = R.drawable.driving_record_detail_backview_bottom;
				wordbg = R.drawable.driving_record_detail_wordimg_bottom;

			} else if (value.getAverageSpeed() > 10
					&& value.getAverageSpeed() < 35
					&& value.getAccelerateCount() < 3
					&& value.getBrakeCount() < 3
					&& value.getOverSpeedCount() == 0) {
				bg = R.drawable.driving_record_detail_backview_top;
				wordbg = R.drawable.driving_record_detail_wordimg_top;

			} else if (value.getAverageSpeed() <= 10
					&& value.getAccelerateCount() >= 3
					&& value.getBrakeCount() >= 3
					&& value.getOverSpeedCount() > 0
					&& value.getOverSpeedCount() < 8) {
				bg = R.drawable.driving_record_detail_backview_middle;
				wordbg = R.drawable.driving_record_detail_wordimg_middle;

			} else if (value.getAverageSpeed() >= 35
					&& value.getAccelerateCount() < 3
					&& value.getBrakeCount() < 3
					&& value.getOverSpeedCount() == 0) {
				bg = R.drawable.driving_record_detail_backview_bottom_top;
				wordbg = R.drawable.driving_record_detail_wordimg_bottom_top;

			} else {
				// Catch-all for mixed cases, e.g. average 20 with 5 brakes and no overspeed fails
				// the top test (brakes) and the speed tests of middle and bottom_top.
				bg = R.drawable.driving_record_detail_backview_top_bottom;
				wordbg = R.drawable.driving_record_detail_wordimg_top_bottom;

			}
		}
		backgroudid[0] = bg;
		backgroudid[1] = wordbg;
		return backgroudid;
	}
	
	/**
	 * 初始化控件
	 */
	private void init() {
		// Must run after setContentView, because every lookup searches the inflated layout.
		record_distance_km = (TextView) findViewById(R.id.record_distance_km);
		record_time_min = (TextView) findViewById(R.id.record_time_min);
		record_speed_kmh = (TextView) findViewById(R.id.record_speed_kmh);
		record_oilcost_unit = (TextView) findViewById(R.id.record_oilcost_unit);
		record_safe_unit = (TextView) findViewById(R.id.record_safe_unit);
		driving_record_detail_unit = (TextView) findViewById(R.id.driving_record_detail_unit);

		driving_record_detail_title_mid = (TextView) findViewById(R.id.driving_record_detail_title_mid);
		driving_record_detail_score = (TextView) findViewById(R.id.driving_record_detail_score);
		driving_record_detail_dis = (TextView) findViewById(R.id.driving_record_detail_dis);
		driving_record_detail_driving_time = (TextView) findViewById(R.id.driving_record_detail_driving_time);
		driving_record_detail_average_speed = (TextView) findViewById(R.id.driving_record_detail_average_speed);
		driving_record_detail_oilcost_score = (TextView) findViewById(R.id.driving_record_detail_oilcost_score);
		driving_record_detail_safe_score = (TextView) findViewById(R.id.driving_record_detail_safe_score);
		driving_record_detail_overspeed_num = (TextView) findViewById(R.id.driving_record_detail_overspeed_num);
		driving_record_detail_accelerate_num = (TextView) findViewById(R.id.driving_record_detail_accelerate_num);
		driving_record_detail_brake_num = (TextView) findViewById(R.id.driving_record_detail_brake_num);
		driving_record_detail_turn_num = (TextView) findViewById(R.id.driving_record_detail_turn_num);
		driving_record_detail_beat = (TextView) findViewById(R.id.driving_record_detail_beat);
		driving_record_detail_progress_oil = (ProgressBar) findViewById(R.id.driving_record_detail_progress_oil);
		driving_record_detail_progress_safe = (ProgressBar) findViewById(R.id.driving_record_detail_progress_safe);

		driving_record_detail_backview = (RelativeLayout) findViewById(R.id.driving_record_detail_backview);
		driving_record_detail_wordimg = (ImageView) findViewById(R.id.driving_record_detail_wordimg);
		driving_record_detail_star = (RatingBar) findViewById(R.id.driving_record_detail_star);
		driving_record_max_speed = (TextView) findViewById(R.id.driving_record_max_speed);

		mBtBack = (ImageButton) findViewById(R.id.driving_record_detail_backbtn);
		mBtBack.setOnClickListener(this);
		mBtShare = (Button) findViewById(R.id.driving_record_detail_sharebtn);
		mBtShare.setOnClickListener(this);
		mBtShowTrace = (Button) findViewById(R.id.driving_record_detail_showtracebtn);
		mBtShowTrace.setOnClickListener(this);

		// Both helpers report back to this activity through the share and sync listener callbacks.
		mRecordShare = new DrivingRecordShare();
		mRecordShare.setListener(this);

		mRecordSync = new DrivingRecordSync();
		mRecordSync.setListener(this);
	}

	/**
	 * 加载老的行车记录时 没有分数，设置界面
	 */
	private void setOldScoreData() {
		// Runs when the driving score is -1, the value onResume treats as a record without scores.
		// Numbers turn into dashes and the score and its unit are emptied.
		driving_record_detail_score.setText("");
		driving_record_detail_unit.setText("");
		driving_record_detail_dis.setText("--");
		driving_record_detail_driving_time.setText("--");
		driving_record_detail_average_speed.setText("--");
		driving_record_detail_oilcost_score.setText("--");
		driving_record_detail_safe_score.setText("--");
		driving_record_detail_accelerate_num.setText("--");
		driving_record_detail_brake_num.setText("--");
		driving_record_detail_turn_num.setText("--");
		driving_record_detail_overspeed_num.setText("--");
		// The beat line keeps its surrounding text, with --% in place of the percentage.
		driving_record_detail_beat.setText(toPercentString("--%"));
		record_distance_km.setVisibility(View.GONE);
		record_time_min.setVisibility(View.GONE);
		record_speed_kmh.setVisibility(View.GONE);
		record_oilcost_unit.setVisibility(View.INVISIBLE);
		record_safe_unit.setVisibility(View.INVISIBLE);
	}
	/**
	 * 通过系统分享发送链接
	 */
	private void shareUrl(String url){
		try {
			// Hands the text to any app that accepts ACTION_SEND with plain text. If none exists,
			// startActivity throws ActivityNotFoundException, which is caught here and answered
			// with an unavailable toast.
			Intent intent = new Intent(Intent.ACTION_SEND); 
			intent.setType("text/plain"); 
			intent.putExtra(Intent.EXTRA_TEXT,url); 
			startActivity(intent); 
		}catch (android.content.ActivityNotFoundException e) { 
			   //没有可用的分享程序
	        DrivingRecordTool.makeText(this, R.string.drivingrecord_share_unavailable);
		} 
	}

	/**
	 * 返回比例字符串
	 * 
	 * @param param
	 * @return
	 */
	private String toPercentString(String param) {
		// Puts the value between two string resources; it receives either the percentage from
		// beatPercentagePeople or the placeholder --%.
		return Tool.getString(getApplicationContext(), R.string.AutroClickPoint_distance)
				+ param
				+ Tool.getString(getApplicationContext(), R.string.Setting_Skin_UseSuccess_fen);
	}
	/**
	 * 返回标题时间
	 * 
	 * @param time
	 * @return
	 */
	private String toTitleString(long time) {
		// Treats the value as epoch milliseconds and formats it in the device's default time zone.
		// The record id is passed here, so the title shows the time that id encodes.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		return sDateFormat.format(new java.util.Date(time));
	}

	@Override
	public void onClick(View v) {
		if (mBtShare == v) {
			ThirdPartyStastics.onEvent("Navi_Share");
			if(TextUtils.isEmpty(null)){
				// Checks run in order: network first, then that a scored result exists. Either
				// failure shows a toast and returns before any request is made.
				if (!DrivingRecordTool.isConnectInternet(this)) {
					DrivingRecordTool.makeText(this, R.string.drivingrecord_isnonetwork);
					return;
				}
				// -1.0 is the same no-score marker that onResume checks.
				if(mResult == null || mResult.getDrivingScore() == -1.0){
					Toast.makeText(this, R.string.validdriving2, Toast.LENGTH_SHORT).show();
					return;
				}
				// Driving time is held as a string; if it does not parse as an integer, the error
				// is logged and dur stays 0.
				int dur = 0;
				try {
					dur = Integer.parseInt(mResult.getDrivingTime());
				} catch (Exception e) {
					Log.e(TAG2, "" + e.toString());
				}
				// 赞美语，提前取出来。
				int people = DrivingRecordLogic.getInstance().beatPeople(this, mResult.getDrivingScore());
				// Each score and speed is cast to int, which drops any fraction; the distance is
				// converted by countTotalDistance first, then cast.
				String url = DrivingRecordLogic.getInstance()
						.creatLongUrl(
								people,
								(int) mResult.getDrivingScore(),
								(int) DrivingRecordTool
										.countTotalDistance(mResult
												.getTotalDistance()),
								dur,
								(int) mResult.getAverageSpeed(),
								(int) mResult.getFuelConsumptionScore(),
								(int) mResult.getSafeScore(),
								mResult.getOverSpeedCount(),
								mResult.getAccelerateCount(),
								mResult.getBrakeCount(),
								mResult.getTurningCount(),
								mResult.getMaxSpeed());
				// The outcome comes back through onShareSuccess or onShareFail.
				mRecordShare.doShareAction(url);
			} else {
				shareUrl(null);
			}
		} else if (mBtShowTrace == v && mResult != null) {
			ThirdPartyStastics.onEvent("Navi_Track");
			if (DrivingRecordLogic.getInstance().isExistKmlFile(fileurl)) {
				// 如果文件存在，直接显示
				enterShowTrace();
			} else {
				if (TextUtils.isEmpty(mResult.getDataUrl())) {
					Toast.makeText(this, R.string.drivingrecord_text_error1,
							Toast.LENGTH_SHORT).show();
				} else {
					showDialog(DOWNLOAD_DLG);
				}
			}
		} else if (mBtBack == v) {
			// Leaves through the history stack without the logHistory call and the mIsAlreadyExit
			// flag used by the back key.
			ActivityHistoryStack.getInstance().goBack(this);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When a restart is pending, the screen closes before any layout or data loading;
		// onDestroy checks the same condition and skips its cleanup.
		if (isNeedFinishAndReboot()) {
			finish();
			return;
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.driving_record_detail_activity);
		// The record to show comes from the id cached in DrivingRecordLogic, not from the intent.
		fileurl = DrivingRecordLogic.getInstance().getCacheFileurl();
		mResult = DrivingRecordLogic.getInstance().getDrivingRecord(this, fileurl);
		// init follows setContentView, since it looks up views in that layout.
		init();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Returns null for an id other than the three constants.
		CustomDialog dlg = null;
		switch (id) {
		case DOWNLOAD_DLG:
			dlg = new CustomDialog(this, 0,
					new ADialogListener() {

						@Override
						public void onCancelClicked() {
							removeDialog(DOWNLOAD_DLG);
						}

						@Override
						public void onSureClicked(List<String> lstInputValue) {
							// Download confirmed: with a connection, the KML download for this
							// record starts and the loading dialog stays up until onSyncSuccess or
							// onSyncFail removes it. Without one, only a toast is shown.
							removeDialog(DOWNLOAD_DLG);
							if (DrivingRecordTool.isConnectInternet(DrivingRecordDetailActivity.this)) {
								if (mRecordSync != null) {
									mRecordSync.downloadKmlTrace(
											DrivingRecordDetailActivity.this,
											fileurl, mResult.getDataUrl());
									showDialog(LOADING_DLG);
								}
							} else {
								DrivingRecordTool.makeText(DrivingRecordDetailActivity.this, R.string.drivingrecord_isnonetwork);
							}
						}
					});
			dlg.setTitleName(Tool.getString(getApplicationContext(), R.string.tips));
			dlg.setBtnSureText(Tool.getString(getApplicationContext(), R.string.default_sure));
			dlg.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.default_cancel));
			dlg.setTextContent(Tool.getString(getApplicationContext(), R.string.drivingrecord_no_trace_for_download));
			break;
		case LOADING_DLG:
			// No listener, buttons or title; the sync callbacks remove it.
			dlg = new CustomDialog(this, 2, null);
			dlg.setProgressBarContent(Tool.getString(getApplicationContext(), R.string.default_loadding));
			dlg.setButtonVisibility(false);
			dlg.setTitleVisibility(false);
			break;
		case DELETE_DLG:
			dlg = new CustomDialog(this, 0,
					new ADialogListener() {

						@Override
						public void onCancelClicked() {
							removeDialog(DELETE_DLG);
						}

						@Override
						public void onSureClicked(List<String> lstInputValue) {
							removeDialog(DELETE_DLG);
							
							
						}
					});
			dlg.setTitleName(Tool.getString(getApplicationContext(), R.string.tips));
			dlg.setBtnSureText(Tool.getString(getApplicationContext(), R.string.default_sure));
			dlg.setBtnCancelText(Tool.getString(getApplicationContext(), R.string.default_cancel));
			dlg.setTextContent(Tool.getString(getApplicationContext(), R.string.drivingrecord_text_delete_detail));
			break;
		}
		return dlg;
	}

	/**
	 * Set by the first back key so that the logged history-stack exit runs only once; later back
	 * keys go to the superclass.
	 */
	private boolean mIsAlreadyExit = false;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isNeedFinishAndReboot()) {
			return;
		}
		// Detaches this activity from both helpers, so their callbacks no longer reach it after
		// destruction.
		if (mRecordShare != null)
			mRecordShare.setListener(null);

		if (mRecordSync != null)
			mRecordSync.setListener(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is consumed here: it writes a log separator, logs and pops the
		// history stack, then finishes. Other keys, and back after the flag is set, go to the
		// superclass and return its result.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && !mIsAlreadyExit) {
			mIsAlreadyExit = true;
			DrivingRecordLogic.writeLog("-------------------------------------");
			//如果直接是返回键，记录退出栈。
			ActivityHistoryStack.getInstance().logHistory();
			ActivityHistoryStack.getInstance().goBack(this);
			finish();
		} else {
			DrivingRecordLogic.writeLog(
					" , 驾驶分数界面    onKeyDown()   keyCode="
							+ keyCode
							+ " , mIsAlreadyExit=" + mIsAlreadyExit);
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onResume() {
		// Redraws from mResult each time the screen comes to the front; nothing is drawn when the
		// result is null.
		super.onResume();
		if (mResult != null) {
			Tool.LOG_I(TAG2, "onResume()  安全得分 = " + mResult.getSafeScore());
			// -1 marks a record without scores, which gets the dashed layout instead of numbers.
			if (mResult.getDrivingScore() == -1) {
				setOldScoreData();
			} else {
				driving_record_detail_score.setText("" + (int)mResult.getDrivingScore());
				driving_record_detail_dis.setText(""
						+ DrivingRecordTool.countTotalDistance(mResult
								.getTotalDistance()));
				driving_record_detail_driving_time.setText(""
						+ mResult.getDrivingTime());
				driving_record_detail_average_speed.setText(""
						+ mResult.getAverageSpeed());
				// A max speed of 0 or less is shown as dashes.
				if (mResult.getMaxSpeed() > 0) {
					driving_record_max_speed.setText("" + mResult.getMaxSpeed());
				} else {
					driving_record_max_speed.setText("--");
				}
				driving_record_detail_oilcost_score.setText(""
						+ (int)mResult.getFuelConsumptionScore());
				driving_record_detail_safe_score.setText(""
						+ (int)mResult.getSafeScore());
				// 好开车于xx%的人
				String beatCount = DrivingRecordLogic.getInstance().beatPercentagePeople(this, mResult.getDrivingScore());
				driving_record_detail_beat.setText(toPercentString(beatCount));

				// Counts below 10 get a leading zero, so 3 shows as 03 while 12 stays 12; the same
				// rule repeats for accelerations, brakes and turns.
				int count = mResult.getOverSpeedCount();
				if (count < 10) {
					driving_record_detail_overspeed_num.setText("0" + count);
				} else {
					driving_record_detail_overspeed_num.setText("" + count);
				}

				count = mResult.getAccelerateCount();
				if (count < 10) {
					driving_record_detail_accelerate_num.setText("0" + count);
				} else {
					driving_record_detail_accelerate_num.setText("" + count);
				}

				count = mResult.getBrakeCount();
				if (count < 10) {
					driving_record_detail_brake_num.setText("0" + count);
				} else {
					driving_record_detail_brake_num.setText("" + count);
				}

				count = mResult.getTurningCount();
				if (count < 10) {
					driving_record_detail_turn_num.setText("0" + count);
				} else {
					driving_record_detail_turn_num.setText("" + count);
				}
			}

			// These lines run for records without scores too, so the stars, title and progress
			// bars get the raw values of such a record.
			driving_record_detail_star.setRating(DrivingRecordTool
					.getStarNum(mResult.getDrivingScore()));
			driving_record_detail_title_mid.setText(toTitleString(fileurl));

			// 节油的进度
			driving_record_detail_progress_oil.setProgress((int) mResult.getFuelConsumptionScore());
			// 安全的进度
			driving_record_detail_progress_safe.setProgress((int) mResult.getSafeScore());

			// getDrivingResultBackGround is called twice, once for each id of the pair; mResult is
			// non-null here, so each branch gives real resource ids.
			driving_record_detail_backview
					.setBackgroundDrawable(getResources().getDrawable(
							getDrivingResultBackGround(mResult)[0]));
			driving_record_detail_wordimg
					.setImageDrawable(getResources().getDrawable(
							getDrivingResultBackGround(mResult)[1]));

		}
	}

	@Override
	public void onShareFail(int code, String str) {
		Tool.LOG_I(TAG2, "onShareFail() str=" + str);
		switch (code) {
		case 1001:
			// 网络参数错误
			Toast.makeText(this, R.string.drivingrecord_text_netparam_error, Toast.LENGTH_SHORT).show();
			break;
		default:
			if (TextUtils.isEmpty(str)) {
				Toast.makeText(
						this,
						getString(R.string.drivingrecord_shareFail) + "["
								+ code + "]", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						this,
						getString(R.string.drivingrecord_shareFail) + "["
								+ code + "] " + str, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onShareSuccess(int code, String str) {
		Tool.LOG_I(TAG2, "onShareSuccess() str=" + str);
		//启动第三方分享界面
		shareUrl(str);
		DrivingRecordLogic.getInstance().setShareUrl(str);
	}

	@Override
	public void onSyncFail(int code, String str) {
		// The loading dialog is removed first, whatever the code. 1011 clears the stored account
		// with empty values before showing the another-login message. Other codes follow the same
		// bracket format as onShareFail.
		removeDialog(LOADING_DLG);
		switch (code) {
		case 1001:
			// 网络参数错误
			Toast.makeText(this, R.string.drivingrecord_text_netparam_error, Toast.LENGTH_SHORT).show();
			break;
		case 1011:
			// 清除当前账号的登录信息
			GDAccountLogic.getInstance(getApplication()).updateData(
					"", "", "", false);
			Toast.makeText(this, R.string.drivingrecord_anotherlogin, Toast.LENGTH_SHORT).show();
			break;
		default:
			if (TextUtils.isEmpty(str)) {
				Toast.makeText(
						this,
						getString(R.string.drivingrecord_text_download_trace_fail) + "["
								+ code + "]", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						this,
						getString(R.string.drivingrecord_text_download_trace_fail) + "["
								+ code + "] " + str, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onSyncSuccess(int code, String str) {
		removeDialog(LOADING_DLG);
		enterShowTrace();
	}
}
