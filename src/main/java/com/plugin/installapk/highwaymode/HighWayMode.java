/*
 * Shows a full-screen highway driving panel: the next road, the exit or destination, up to two
 * service areas with their facility icons, and an optional zoom image. onCreate sets the layout
 * and calls init, which registers UpdateReceiver and syncs the locale and orientation with the
 * shared HighWayModeLogic singleton, telling the host by broadcast when either has changed. It
 * then binds the views in createView and reports "enter" to HighWayStateNotifier. updateInfo reads
 * one Bundle and refreshes every widget from it, so it needs createView to have run first.
 * onDestroy unregisters the receiver and reports "exit"; a tap on the root layout finishes the
 * activity.
 */
package com.plugin.installapk.highwaymode;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.observer.EventData;
import com.autonavi.xmgd.observer.HighWayStateNotifier;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDScrollText;

import java.util.Locale;

/**
 * Full-screen highway mode view. It is filled from bundles delivered to UpdateReceiver and closes
 * when the root layout is tapped. The host is told through HighWayStateNotifier when the screen opens and
 * when it is destroyed.
 */
public class HighWayMode extends GDActivity implements View.OnClickListener {
	// 进入高速模式
	private static final int HIGHT_WAY_ENTER = 0;
	/** 退出高速模式 */
	private static final int HIGHT_WAY_EXIT = 1;
	/** 高速模式布局 */
	private RelativeLayout mHightWayMode;
	/** 返回即将到达的路名 */
	private TextView mHighwayModeNextName;
	/** 返回即将到达的路的距离 */
	private TextView mHighwayModeNextDis;
	/** 返回即将到达的路口转向类型 */
	private ImageView mHighwayModeNextTrun;
	/** 返回服务区 */
	private TextView mHighwayModeService1Dis;
	private GDScrollText mHighwayModeService1Name;
	/**
	 * Unit label for the first service area's distance, switched between "km" and "m" together
	 * with mHighwayModeService1Dis.
	 */
	private TextView mHighwayModeServiceDisUnit;
	private ImageView mHighwayModeService1Types1;
	private ImageView mHighwayModeService1Types2;
	private ImageView mHighwayModeService1Types3;
	private ImageView mHighwayModeService1Types4;
	private ImageView mHighwayModeService1Types5;
	private ImageView mHighwayModeService1Types6;
	/** 第二个服务区 */
	private TextView mHighwayModeService2Dis;
	private GDScrollText mHighwayModeService2Name;
	private TextView mHighwayModeService2DisUnit;
	private ImageView mHighwayModeService2Types1;
	private ImageView mHighwayModeService2Types2;
	private ImageView mHighwayModeService2Types3;
	private ImageView mHighwayModeService2Types4;
	private ImageView mHighwayModeService2Types5;
	private ImageView mHighwayModeService2Types6;
	/**
	 * Service-area count from the most recent updateInfo call.
	 */
	private int serviceNum = 0;
	/** 出口名称 显示到达目的地或出口 **/
	private GDScrollText mHighwayModeExitName;
	private TextView mHighwayModeTollGate;
	private TextView mHighwayModeExitDis;
	private TextView mHighwayModeExitDisUnit;
	private TextView mHighwayModeExitTimeHour;
	private TextView mHighwayModeExitTimeHourUnit;
	private TextView mHighwayModeExitTimeMin;
	/** recv update view */
	private UpdateReceiver mUpdateReceiver;
	/**
	 * Built in init with the two highwaymode plugin actions, update view and finish, and
	 * registered together with mUpdateReceiver.
	 */
	private IntentFilter mFilter;
	/**
	 * A single EventData is reused for every host notification; noticeHostState overwrites its
	 * fields before each send.
	 */
	private EventData mNotifierParam = new EventData();
	private ImageView mZoomView;
	private View ServiceOne;
	private View ServiceTwo;

	/**
	 * Locale that noteHostConfigChange compares with the current configuration; it is taken from
	 * the HighWayModeLogic singleton when that already holds one, so the value outlives recreation
	 * of this activity.
	 */
	private Locale mLocale;
	/**
	 * Orientation captured the same way; HighWayModeLogic reports -1 until one has been stored.
	 */
	private int orientation;

	/** 创建布局 */
	private void createView() {
		// Must run after setContentView in onCreate, since every lookup here searches the inflated
		// highway_mode layout.
		mHightWayMode = (RelativeLayout) findViewById(R.id.highway);
		mHightWayMode.setOnClickListener(this);
		mHighwayModeNextDis = (TextView) findViewById(R.id.highway_next_dis);
		mHighwayModeNextTrun = (ImageView) findViewById(R.id.highway_next_trun);
		mHighwayModeNextName = (TextView) findViewById(R.id.highway_next_mName);
		// Exit-related widgets are looked up inside this container, so their ids only need to be
		// unique within it.
		View mExitService = findViewById(R.id.highway_service_exit);
		mHighwayModeExitName = (GDScrollText) mExitService
				.findViewById(R.id.highway_exit);
		mHighwayModeExitName.setTextSize(0, getResources().getDimension(
				R.dimen.highway_exit_textsize));
		mHighwayModeExitName.setTextColor(getResources().getColor(
				R.color.highway_service_colortext));
		mHighwayModeTollGate = (TextView) mExitService
				.findViewById(R.id.highway_tollgate);
		mHighwayModeExitTimeHour = (TextView) mExitService
				.findViewById(R.id.highway_time_hour);
		mHighwayModeExitTimeHourUnit = (TextView) mExitService
				.findViewById(R.id.highway_time_hour_H);
		mHighwayModeExitTimeMin = (TextView) mExitService
				.findViewById(R.id.highway_time_min);
		mHighwayModeExitDis = (TextView) mExitService
				.findViewById(R.id.highway_km);
		mHighwayModeExitDisUnit = (TextView) mExitService
				.findViewById(R.id.highway_km_unit);

		// Remaining time starts at 0 h 0 min until the first update supplies a positive time.
		mHighwayModeExitTimeHour.setText("0");
		mHighwayModeExitTimeMin.setText("0");
		ServiceOne = findViewById(R.id.highway_within_service1);
		// Both service panels start hidden and become visible only when updateInfo receives a
		// positive service count.
		ServiceOne.setVisibility(View.INVISIBLE);
		mHighwayModeService1Dis = (TextView) ServiceOne
				.findViewById(R.id.highway_serviceDistance);
		mHighwayModeServiceDisUnit = (TextView) ServiceOne
				.findViewById(R.id.highway_serviceRunits_unit);
		mHighwayModeService1Name = (GDScrollText) ServiceOne
				.findViewById(R.id.highway_serviceName);
		mHighwayModeService1Name.setTextSize(0, getResources().getDimension(
				R.dimen.highway_servicename_textsize));
		mHighwayModeService1Name.setTextColor(getResources().getColor(
				R.color.highway_service_colortext));
		mHighwayModeService1Types1 = (ImageView) ServiceOne
				.findViewById(R.id.highway_within_service1_Type1);
		mHighwayModeService1Types2 = (ImageView) ServiceOne
				.findViewById(R.id.highway_within_service1_Type2);
		mHighwayModeService1Types3 = (ImageView) ServiceOne
				.findViewById(R.id.highway_within_service1_Type3);
		mHighwayModeService1Types4 = (ImageView) ServiceOne
				.findViewById(R.id.highway_within_service1_Type4);
		mHighwayModeService1Types5 = (ImageView) ServiceOne
				.findViewById(R.id.highway_within_service1_Type5);
		mHighwayModeService1Types6 = (ImageView) ServiceOne
				.findViewById(R.id.highway_within_service1_Type6);

		ServiceTwo = findViewById(R.id.highway_within_service2);
		ServiceTwo.setVisibility(View.INVISIBLE);
		// The second panel uses the same child ids as the first, even the "service1" type ids;
		// scoping each lookup to ServiceTwo makes them resolve to this panel's own children.
		mHighwayModeService2Dis = (TextView) ServiceTwo
				.findViewById(R.id.highway_serviceDistance);
		mHighwayModeService2DisUnit = (TextView) ServiceTwo
				.findViewById(R.id.highway_serviceRunits_unit);
		mHighwayModeService2Name = (GDScrollText) ServiceTwo
				.findViewById(R.id.highway_serviceName);
		mHighwayModeService2Name.setTextSize(0, getResources().getDimension(
				R.dimen.highway_servicename_textsize));
		mHighwayModeService2Name.setTextColor(getResources().getColor(
				R.color.highway_service_colortext));
		mHighwayModeService2Types1 = (ImageView) ServiceTwo
				.findViewById(R.id.highway_within_service1_Type1);
		mHighwayModeService2Types2 = (ImageView) ServiceTwo
				.findViewById(R.id.highway_within_service1_Type2);
		mHighwayModeService2Types3 = (ImageView) ServiceTwo
				.findViewById(R.id.highway_within_service1_Type3);
		mHighwayModeService2Types4 = (ImageView) ServiceTwo
				.findViewById(R.id.highway_within_service1_Type4);
		mHighwayModeService2Types5 = (ImageView) ServiceTwo
				.findViewById(R.id.highway_within_service1_Type5);
		mHighwayModeService2Types6 = (ImageView) ServiceTwo
				.findViewById(R.id.highway_within_service1_Type6);

		mZoomView = (ImageView) findViewById(R.id.highway_zoomview);
	}

	/**
	 * Returns null when uri is null or when MediaStore fails to load the image; the exception is
	 * printed and swallowed, and updateInfo then hides the zoom view.
	 */
	private Bitmap getBitmapFromUri(String uri) {
		Bitmap bitmap = null;
		if (uri != null) {
			Uri uri_ = Uri.parse(uri);
			try {
				bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri_);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}

	/**
	 * Registers the receiver before syncing configuration. On the first run the stored values are
	 * seeded from the current configuration, so noteHostConfigChange finds no difference and sends
	 * nothing.
	 */
	private void init() {
		mUpdateReceiver = new UpdateReceiver(this);
		mFilter = new IntentFilter();
		mFilter.addAction("com.autonavi.xmgd.plugin.action.highwaymode.updateview");
		mFilter.addAction("com.autonavi.xmgd.plugin.action.highwaymode.finish");
		registerReceiver(mUpdateReceiver, mFilter);
		if (HighWayModeLogic.getInstance().getmLocale() == null) {
			mLocale = getResources().getConfiguration().locale;
			HighWayModeLogic.getInstance().setmLocale(mLocale);
		} else {
			mLocale = HighWayModeLogic.getInstance().getmLocale();
		}

		if (HighWayModeLogic.getInstance().getOrientation() == -1) {
			orientation = getResources().getConfiguration().orientation;
			HighWayModeLogic.getInstance().setOrientation(orientation);
		} else {
			orientation = HighWayModeLogic.getInstance().getOrientation();
		}
		noteHostConfigChange();
	}

	/**
	 * @Description 通知主程序配置同步
	 */
	private void noteHostConfigChange() {
		// Compares the stored locale and orientation with the current configuration. For example,
		// if the stored locale is zh_CN (code 1) and the current one is en_US,
		// getLocaleConfigIfChange returns 0, a broadcast carries name 1, old 1, new 0, and the
		// singleton then stores the new locale.
		int old_Locale = HighWayModeLogic.getInstance().getLocaleType(mLocale);
		Intent intent = new Intent("com.plugin.action.chonfig_change");
		int new_Locale;
		Bundle data = new Bundle();
		new_Locale = HighWayModeLogic.getInstance()
				.getLocaleConfigIfChange(mLocale,
						getResources().getConfiguration().locale);
		if (new_Locale != -1) {
			// 1 表示语言配置
			data.putInt("plugin_config_name", 1);
			data.putInt("plugin_config_old_value", old_Locale);
			data.putInt("plugin_config_new_value", new_Locale);
			intent.putExtras(data);
			sendBroadcast(intent);

			HighWayModeLogic.getInstance().setmLocale(
					getResources().getConfiguration().locale);
		}
		// The orientation broadcast sends the stored Configuration orientation as its old value
		// and the 0/1 code from getConfigLandOrPort as its new value. When both settings change,
		// the same Bundle is reused with its three keys overwritten.
		if (orientation != getResources().getConfiguration().orientation) {
			int new_Orientation = HighWayModeLogic.getInstance()
					.getConfigLandOrPort(
							getResources().getConfiguration().orientation);
			if (new_Orientation != -1) {
				// 0 表示横竖屏配置
				data.putInt("plugin_config_name", 0);
				data.putInt("plugin_config_old_value", orientation);
				data.putInt("plugin_config_new_value", new_Orientation);
				intent.putExtras(data);
				sendBroadcast(intent);
				HighWayModeLogic.getInstance().setOrientation(
						getResources().getConfiguration().orientation);
			}
		}
	}

	private void noticeHostState(int type) {
		// The event type is always 1; the payload is HIGHT_WAY_ENTER (0) or HIGHT_WAY_EXIT (1).
		mNotifierParam.type = 1;
		mNotifierParam.payload = type;
		HighWayStateNotifier.getInstance().notifyListeners(mNotifierParam);
	}

	/** 更新界面 */
	final void updateInfo(Bundle data) {
		// Bundle.getInt returns 0 for a missing key, so an absent count hides both panels. A count
		// of 1 shows only the first panel, and 2 or more shows both.
		int mHighwayServiceNumber = data
				.getInt("highway_mode_service_num");
		serviceNum = mHighwayServiceNumber;
		if (mHighwayServiceNumber <= 0) {
			ServiceOne.setVisibility(View.INVISIBLE);
			ServiceTwo.setVisibility(View.INVISIBLE);
		} else if (mHighwayServiceNumber == 1) {
			ServiceOne.setVisibility(View.VISIBLE);
			ServiceTwo.setVisibility(View.INVISIBLE);
		} else {
			ServiceOne.setVisibility(View.VISIBLE);
			ServiceTwo.setVisibility(View.VISIBLE);
		}
		String mHighwayNextName = data
				.getString("highway_mode_next_name");
		if (mHighwayNextName != null) {
			mHighwayModeNextName.setText(mHighwayNextName);
		}

		int mHighwayNextDis = data
				.getInt("highway_mode_next_dis");
		// The text comes from HighwayModeTool.mTurnToKm. Only values above 1000 get the "km"
		// suffix, so 1000 itself is shown with "m". A missing key reads as 0 and still passes the
		// >= 0 check.
		if (mHighwayNextDis >= 0) {
			String temp = HighwayModeTool.mTurnToKm(mHighwayNextDis);
			if (mHighwayNextDis > 1000){
				mHighwayModeNextDis.setText(temp + "km");
			}else{
				mHighwayModeNextDis.setText(temp + "m");
			}
		}

		// A missing id reads as 0. If the engine returns no bitmap, the previous turn image stays
		// on screen.
		int mTurnId = data.getInt("highway_mode_next_trun_id");
		Bitmap bitmap = HighWayModeLogic.getInstance().getBitmap(mTurnId);
		if (bitmap != null) {
			mHighwayModeNextTrun.setImageBitmap(bitmap);
		}

		String mHighwayExitName = data
				.getString("highway_mode_exit_name");
		if (mHighwayExitName != null) {
			// A name that ends with the default_dis string, without being equal to it, is cut at
			// the first occurrence of that string, and the toll-gate label is shown; any other
			// name hides the label. A null name displays the default_dis string itself.
			if (!mHighwayExitName
					.equals(getResources().getString(R.string.default_dis))
					&& mHighwayExitName.endsWith(getResources().getString(
							R.string.default_dis))) {
				String temp = mHighwayExitName.substring(0, mHighwayExitName
						.indexOf(getResources().getString(R.string.default_dis)));
				mHighwayModeTollGate.setVisibility(View.VISIBLE);
				mHighwayExitName = temp;
			} else {
				mHighwayModeTollGate.setVisibility(View.GONE);
			}
			mHighwayModeExitName.setText(mHighwayExitName);
		} else {
			mHighwayModeExitName.setText(getResources().getString(
					R.string.default_dis));
		}

		int mHighwayExitDis = data
				.getInt("highway_mode_exit_dis");
		if (mHighwayExitDis >= 0) {
			String temp = HighwayModeTool.mTurnToKm(mHighwayExitDis);
			if (mHighwayExitDis > 1000){
				mHighwayModeExitDis.setText(temp);
				mHighwayModeExitDisUnit.setText("km");
			}else{
				mHighwayModeExitDis.setText(temp);
				mHighwayModeExitDisUnit.setText("m");
			}
		}

		int mHighwayExitTime = data
				.getInt("highway_mode_exit_time");
		// Minutes are split into hours and minutes: 125 gives 2 and 5, while 45 hides the hour
		// fields and shows 45. A value of 0 or less resets both to "0" but leaves visibility as it
		// was.
		if (mHighwayExitTime > 0) {
			if (mHighwayExitTime / 60 == 0) {
				mHighwayModeExitTimeHourUnit.setVisibility(View.INVISIBLE);
				mHighwayModeExitTimeHour.setVisibility(View.INVISIBLE);
			} else {
				mHighwayModeExitTimeHourUnit.setVisibility(View.VISIBLE);
				mHighwayModeExitTimeHour.setVisibility(View.VISIBLE);
			}
			mHighwayModeExitTimeHour.setText(mHighwayExitTime / 60 + "");
			mHighwayModeExitTimeMin.setText(mHighwayExitTime % 60 + "");
		} else {
			mHighwayModeExitTimeHour.setText("0");
			mHighwayModeExitTimeMin.setText("0");
		}

		int mHighwayService1Dis = data
				.getInt("highway_mode_service1_dis");
		// Same km/m rule as the next-road distance, but the number and the unit go to separate
		// views.
		if (mHighwayService1Dis >= 0) {
			String temp = HighwayModeTool.mTurnToKm(mHighwayService1Dis);
			if (mHighwayService1Dis > 1000){
				mHighwayModeService1Dis.setText(temp);
				mHighwayModeServiceDisUnit.setText("km");
			}else{
				mHighwayModeService1Dis.setText(temp);
				mHighwayModeServiceDisUnit.setText("m");
			}
		}

		String mHighwayService1Name = data
				.getString("highway_mode_service1_name");
		// The default_deul_dis suffix is stripped here too, but without any toll-gate view; a null
		// name shows that default string.
		if (mHighwayService1Name != null) {
			String tmepString = mHighwayService1Name;
			if (!mHighwayService1Name
					.equals(getResources().getString(
							R.string.default_deul_dis))
					&& mHighwayService1Name.endsWith(getResources().getString(
							R.string.default_deul_dis))) {
				tmepString = mHighwayService1Name.substring(0, mHighwayService1Name
						.indexOf(getResources().getString(R.string.default_deul_dis)));
			}
			mHighwayModeService1Name.setText(tmepString);
		} else {
			mHighwayModeService1Name.setText(getResources().getString(
					R.string.default_deul_dis));
		}

		// Fills the six icon slots in order. Slots past the array's length are hidden, and entries
		// past the sixth are ignored. A code outside 0–15 leaves that slot as it was, and a null
		// array changes no slot.
		int[] mHighwayService1Types = data
				.getIntArray("highway_mode_service1_types");
		if (mHighwayService1Types != null) {
			if (mHighwayService1Types.length >= 1) {
				if (mHighwayService1Types[0] >= 0
						&& mHighwayService1Types[0] <= 15) {
					mHighwayModeService1Types1.setVisibility(View.VISIBLE);
					int imageId = HighWayModeLogic.getInstance().selectImageId(
							mHighwayService1Types[0]);
					mHighwayModeService1Types1.setBackgroundResource(imageId);
				}
			} else {
				mHighwayModeService1Types1.setVisibility(View.INVISIBLE);
			}
			if (mHighwayService1Types.length >= 2) {
				if (mHighwayService1Types[1] >= 0
						&& mHighwayService1Types[1] <= 15) {
					mHighwayModeService1Types2.setVisibility(View.VISIBLE);
					int imageId = HighWayModeLogic.getInstance().selectImageId(
							mHighwayService1Types[1]);
					mHighwayModeService1Types2.setBackgroundResource(imageId);
				}
			} else {
				mHighwayModeService1Types2.setVisibility(View.INVISIBLE);
			}
			if (mHighwayService1Types.length >= 3) {
				if (mHighwayService1Types[2] >= 0
						&& mHighwayService1Types[2] <= 15) {
					mHighwayModeService1Types3.setVisibility(View.VISIBLE);
					int imageId = HighWayModeLogic.getInstance().selectImageId(
							mHighwayService1Types[2]);
					mHighwayModeService1Types3.setBackgroundResource(imageId);
				}
			} else {
				mHighwayModeService1Types3.setVisibility(View.INVISIBLE);
			}
			if (mHighwayService1Types.length >= 4) {
				if (mHighwayService1Types[3] >= 0
						&& mHighwayService1Types[3] <= 15) {
					mHighwayModeService1Types4.setVisibility(View.VISIBLE);
					int imageId = HighWayModeLogic.getInstance().selectImageId(
							mHighwayService1Types[3]);
					mHighwayModeService1Types4.setBackgroundResource(imageId);
				}
			} else {
				mHighwayModeService1Types4.setVisibility(View.INVISIBLE);
			}
			if (mHighwayService1Types.length >= 5) {
				if (mHighwayService1Types[4] >= 0
						&& mHighwayService1Types[4] <= 15) {
					mHighwayModeService1Types5.setVisibility(View.VISIBLE);
					int imageId = HighWayModeLogic.getInstance().selectImageId(
							mHighwayService1Types[4]);
					mHighwayModeService1Types5.setBackgroundResource(imageId);
				}
			} else {
				mHighwayModeService1Types5.setVisibility(View.INVISIBLE);
			}
			if (mHighwayService1Types.length >= 6) {
				if (mHighwayService1Types[5] >= 0
						&& mHighwayService1Types[5] <= 15) {
					mHighwayModeService1Types6.setVisibility(View.VISIBLE);
					int imageId = HighWayModeLogic.getInstance().selectImageId(
							mHighwayService1Types[5]);
					mHighwayModeService1Types6.setBackgroundResource(imageId);
				}
			} else {
				mHighwayModeService1Types6.setVisibility(View.INVISIBLE);
			}
		}

		/* 下面是第二个服务区的信息 */
		int mHighwayService2Dis = data
				.getInt("highway_mode_service2_dis");
		// The second service area uses exactly the same rules as the first one above.
		if (mHighwayService2Dis >= 0) {
			String temp = HighwayModeTool.mTurnToKm(mHighwayService2Dis);
			if (mHighwayService2Dis > 1000){
				mHighwayModeService2Dis.setText(temp);
				mHighwayModeService2DisUnit.setText("km");
			}else{
				mHighwayModeService2Dis.setText(temp);
				mHighwayModeService2DisUnit.setText("m");
			}
		}

		String mHighwayService2Name = data
				.getString("highway_mode_service2_name");
		if (mHighwayService2Name != null) {
			String tmpString = mHighwayService2Name;
			if (!mHighwayService2Name
					.equals(getResources().getString(
							R.string.default_deul_dis))
					&& mHighwayService2Name.endsWith(getResources().getString(
							R.string.default_deul_dis))) {
				tmpString = mHighwayService2Name.substring(0, mHighwayService2Name
						.indexOf(getResources().getString(R.string.default_deul_dis)));
			}
			mHighwayModeService2Name.setText(tmpString);
		} else {
			mHighwayModeService2Name.setText(getResources().getString(
					R.string.default_deul_dis));
		}

		int[] mHighwayService2Types = data
				.getIntArray("highway_mode_service2_types");
		if (mHighwayService2Types != null) {
			if (mHighwayService2Types.length >= 1) {
				if (mHighwayService2Types[0] >= 0
						&& mHighwayService2Types[0] <= 15) {
					mHighwayModeService2Types1.setVisibility(View.VISIBLE);
					int imageId = HighWayModeLogic.getInstance().selectImageId(
							mHighwayService2Types[0]);
					mHighwayModeService2Types1.setBackgroundResource(imageId);
				}
			} else {
				mHighwayModeService2Types1.setVisibility(View.INVISIBLE);
			}
			if (mHighwayService2Types.length >= 2) {
				if (mHighwayService2Types[1] >= 0
						&& mHighwayService2Types[1] <= 15) {
					mHighwayModeService2Types2.setVisibility(View.VISIBLE);
					int imageId = HighWayModeLogic.getInstance().selectImageId(
							mHighwayService2Types[1]);
					mHighwayModeService2Types2.setBackgroundResource(imageId);
				}
			} else {
				mHighwayModeService2Types2.setVisibility(View.INVISIBLE);
			}
			if (mHighwayService2Types.length >= 3) {
				if (mHighwayService2Types[2] >= 0
						&& mHighwayService2Types[2] <= 15) {
					mHighwayModeService2Types3.setVisibility(View.VISIBLE);
					int imageId = HighWayModeLogic.getInstance().selectImageId(
							mHighwayService2Types[2]);
					mHighwayModeService2Types3.setBackgroundResource(imageId);
				}
			} else {
				mHighwayModeService2Types3.setVisibility(View.INVISIBLE);
			}
			if (mHighwayService2Types.length >= 4) {
				if (mHighwayService2Types[3] >= 0
						&& mHighwayService2Types[3] <= 15) {
					mHighwayModeService2Types4.setVisibility(View.VISIBLE);
					int imageId = HighWayModeLogic.getInstance().selectImageId(
							mHighwayService2Types[3]);
					mHighwayModeService2Types4.setBackgroundResource(imageId);
				}
			} else {
				mHighwayModeService2Types4.setVisibility(View.INVISIBLE);
			}
			if (mHighwayService2Types.length >= 5) {
				if (mHighwayService2Types[4] >= 0
						&& mHighwayService2Types[4] <= 15) {
					mHighwayModeService2Types5.setVisibility(View.VISIBLE);
					int imageId = HighWayModeLogic.getInstance().selectImageId(
							mHighwayService2Types[4]);
					mHighwayModeService2Types5.setBackgroundResource(imageId);
				}
			} else {
				mHighwayModeService2Types5.setVisibility(View.INVISIBLE);
			}
			if (mHighwayService2Types.length >= 6) {
				if (mHighwayService2Types[5] >= 0
						&& mHighwayService2Types[5] <= 15) {
					mHighwayModeService2Types6.setVisibility(View.VISIBLE);
					int imageId = HighWayModeLogic.getInstance().selectImageId(
							mHighwayService2Types[5]);
					mHighwayModeService2Types6.setBackgroundResource(imageId);
				}
			} else {
				mHighwayModeService2Types6.setVisibility(View.INVISIBLE);
			}
		}

		// A missing status reads as 0. The zoom image arrives as a content URI string and is
		// decoded through getBitmapFromUri.
		int zoomStatu = data.getInt("highway_zoomview_statu");
		String zoom = data.getString("highway_zoomview");
		Bitmap zoomImage = null;
		String uri = null;
		if (zoom != null) {
			uri = zoom;
			if (uri != null) {
				zoomImage = getBitmapFromUri(uri);
			}
		}

		updateZoomView(zoomImage, zoomStatu);
	}

	/**
	 * @description 更新3D图的显示
	 * @param bitmap
	 *            3D图
	 * @param statu
	 *            3D图状态，0 或 1 时显示
	 */
	private void updateZoomView(Bitmap bitmap, int statu) {
		// A null bitmap hides the view whatever the status is, so a failed or missing image clears
		// any earlier zoom picture.
		if (bitmap != null) {
			if (statu == 0 || statu == 1) {
				BitmapDrawable bitmapDrawable = new BitmapDrawable(
						getResources(), bitmap);
				// Visibility is changed only when the view is not already visible.
				if (mZoomView.getVisibility() != View.VISIBLE) {
					mZoomView.setVisibility(View.VISIBLE);
				}
				mZoomView.setImageDrawable(bitmapDrawable);
			} else {
				mZoomView.setVisibility(View.GONE);
			}

		} else {
			mZoomView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the root highway layout is registered with this listener in createView; any other
		// id is ignored.
		switch (v.getId()) {
		case R.id.highway:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Tool.LOG)
			Tool.LOG_D("autonavi.chz", "【highwaymode】oncreate");
		// When isNeedFinishAndReboot holds, all setup is skipped. onDestroy applies the same check
		// when deciding whether to unregister and report the exit.
		if (!isNeedFinishAndReboot()) {
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.highway_mode);
			// Registering the receiver in init before createView is fine: a receiver registered
			// without a handler runs on the main thread, so it cannot fire until onCreate has
			// returned.
			init();
			createView();
			// 添加到 host的状态通知
			noticeHostState(HIGHT_WAY_ENTER);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(Tool.LOG)
			Tool.LOG_D("autonavi.chz", "【highwaymode】onDestroy");
		if (!isNeedFinishAndReboot()) {
			// Balances the registerReceiver call in init.
			unregisterReceiver(mUpdateReceiver);
			noticeHostState(HIGHT_WAY_EXIT);
		}
	}
}
