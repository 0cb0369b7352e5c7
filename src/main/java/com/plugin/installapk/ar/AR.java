/*
 * Shows a navigation overlay on top of a live camera view, with a turn arrow, the next road name
 * and its distance, remaining distance and time, speed, speed-camera distance, a progress bar, a
 * junction zoom image and a compass. Navigation data arrives as broadcasts: the inner receiver
 * hands the extras to updateInfo, which refills one reused Info and calls updateView, which
 * formats values through the ARLogic singleton and then calls drawProgress and updateZoomView. The
 * orientation sensor turns the compass; it is registered in onResume and unregistered in onPause.
 * onCreate must set mContext before init, because init and the screen helpers read it. The
 * progress state (first, totalDis, tempDis) is restored after init and survives rotation.
 */
package com.plugin.installapk.ar;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.xmgd.controls.GDActivity;
import com.autonavi.xmgd.utility.ADialogListener;
import com.autonavi.xmgd.utility.CustomDialog;
import com.autonavi.xmgd.utility.Tool;
import com.autonavi.xmgd.view.GDScrollText;

import java.text.DecimalFormat;

public class AR extends GDActivity implements SensorEventListener, View.OnClickListener
{
	private final static String TAG2 = "jdoe.AR";
	
	/**
	 * Status codes for notificatonExternalStatus; only these two values change isAROpen.
	 */
	public final static int AR_STATUS_START = 1;
	public final static int AR_STATUS_FINISH = 2;
	
	public final static int DLG_CAMERA_OPEN_FAIL = 0x01; //摄像头引起的错误
	/**
	 * mHandler turns this message into the DLG_CAMERA_OPEN_FAIL dialog and passes along the
	 * message data, which must hold an "exception" string for onCreateDialog.
	 */
	public final static int MSG_CAMERA_OPEN_FAIL = 321; //摄像头引起的错误
	/* Widgets in AR */
	private CameraView mCameraView;
	private MyProgressView mProgressView;
	private GDScrollText mNextRoad;
	private TextView mRemainDis, mRemainTime, mSpeed, mNextRoadDis, mCameraDis;
	private ImageButton mSwitchMode;
	private MyCompass mCompass;
	private ImageView mZoomView, mZoomViewPressed, mDir, mCameraIcon, mSpeedIcon;
	private RelativeLayout.LayoutParams mZoomViewLayoutParams, mZoomViewPressedLayoutParams;

	private Bitmap mCameraBitmap, mSpeedBitmap;
	
	/* Info */
	private Info mInfo = null;
	private int dirId;
	private final boolean dirFlag = true;
	/**
	 * ar_top_height is taken out of the zoom view heights so that the zoom images fit below the
	 * top bar.
	 */
	private int ar_top_height,screenwidth, screenheight;
	private Point outSize;
	private boolean  isLandscape = false;
	
	/* sensor */
	private SensorManager mSensorManager;
	private WindowManager mWindowManager;
	private Sensor mSensor;
	private Context mContext;
	private ARLogic mArLogic = null;
	/**
	 * Last azimuth actually applied to the compass; each new reading is compared with it against
	 * the 2-degree threshold.
	 */
	private float mTemp = 0;
	private float[] mValues;
	private int sWidth, sHeight;
	private float degrees;
	private int orientation; // 手机方向
	/**
	 * Added to the sensor azimuth so that the compass follows screen rotation; init sets it from
	 * the display rotation.
	 */
	private int orientationAngle;
	
	private GDBroadCastReceiver mReceiver;
	private IntentFilter mFilter;
	
	private String sDisText, sSpeedText, sCameraText;
	private String sNextRoadDis, sMeter;
	private DecimalFormat dformat;
	
	/**
	 * Stays true until the first distance sample reaches drawProgress; it is saved and restored
	 * with totalDis and tempDis.
	 */
	private boolean first = true;
	private int cameraDis, totalDis, tempDis; // 完整距离，第二辆摄像头距离，临时距离,临时距离用于标示totalDis是否需要更新
	private Resources mRes;
	/**
	 * Created while the activity is constructed, so handleMessage runs on that thread and can show
	 * dialogs.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == MSG_CAMERA_OPEN_FAIL)
			{
				showDialog(DLG_CAMERA_OPEN_FAIL, msg.getData());
			}
		}
	};

	private Dialog dialog = null;

	private CustomDialog dlg;

	byte[] imageByte;
	BitmapDrawable bitmapDrawable = null;
	Drawable drawable;
	Bundle bundle;

	private boolean isAROpen = false;
	private Matrix matrix = new Matrix();
	
	
	/**
	 * Tracks progress toward the next maneuver from successive nextRoadDis values. Example: the
	 * first call with 800 sets total 800; a later 600 (less than 800) draws progress 200; a jump
	 * to 1200 starts a new segment with total 1200 and progress 0. An equal distance changes
	 * nothing.
	 */
	private void drawProgress(int remainDis)
	{
		if (first)
		{
			first = false;
			totalDis = remainDis;
			tempDis = remainDis;
			mProgressView.setTotalDis(totalDis);
		}
		else if (remainDis < tempDis)
		{
			tempDis = remainDis;
			mProgressView.setProgress(totalDis - remainDis);
		}
		else if (remainDis > tempDis)
		{
			totalDis = remainDis;
			tempDis = remainDis;
			mProgressView.setTotalDis(totalDis);
			mProgressView.setProgress(0);
		}
	}
	
	/**
	 * Returns null for a null uri, and also when loading throws, since the exception is only
	 * printed.
	 */
	private Bitmap getBitmapFromUri(String uri)
	{
		if (uri == null)
			return null;
		else
		{
			Bitmap bitmap =null;
			Uri mUri = Uri.parse(uri);
			try
			{
				bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), mUri);
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return bitmap;
		}
			
	}

	/**
	 * Used on API levels below HONEYCOMB_MR2, where Display.getSize is unavailable.
	 */
	private int getScreenHeight()
	{
		if(mWindowManager == null)
		{
			mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager.getDefaultDisplay().getHeight();
	}

	@SuppressWarnings("deprecation")
	private int getScreenWidth()
	{
		if(mWindowManager == null)
		{
			mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager.getDefaultDisplay().getWidth();
	}

	/**
	 * Needs setContentView and mContext set first. Views and label strings are prepared before the
	 * receiver is registered, so no broadcast can reach updateView before its widgets exist.
	 */
	private void init()
	{
		mArLogic = ARLogic.getInstance();
		mCameraView = (CameraView) findViewById(R.id.camera_view);
		mCameraView.setHandler(mHandler);
		
		mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);

		/* getScreen Size */
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		sWidth = dm.widthPixels;
		sHeight = dm.heightPixels;
		
		
		orientation = getOrientation();
		// ROTATION_0 maps to 0, ROTATION_90 to 90 and ROTATION_270 to -90; any other rotation
		// leaves the field at its previous value, which starts at 0.
		if (orientation == Surface.ROTATION_0)
		{
			orientationAngle = 0;
		}

		else if (orientation == Surface.ROTATION_90)
		{
			orientationAngle = 90;
		}
		else if (orientation == Surface.ROTATION_270)
		{
			orientationAngle = -90;
		}
		// Read before initWidget, which picks the zoom layout sizes from it.
		isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		initWidget();
		initXml();
		
		// Only looked up here; onResume registers the listener.
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

		mReceiver = new GDBroadCastReceiver();
		mFilter = new IntentFilter();
		mFilter.addAction("com.autonavi.xmgd.plugin.action.ar.updateview");
		// Unregistered in onDestroy.
		registerReceiver(mReceiver, mFilter);

	}

	/**
	 * Zoom view sizes, with ar_top_height 100: portrait 720x1280 gives a small view of 360x320 and
	 * a pressed view of 720x540; landscape 1280x720 gives 320x310 and 640x620. Both are placed
	 * below the top bar.
	 */
	private void initWidget()
	{
		mNextRoad = (GDScrollText) findViewById(R.id.ar_next_road);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2)  
		{  
			outSize = getScreenSize();
		    screenwidth = outSize.x;
		    screenheight = outSize.y; 
		}
		else
		{
			screenwidth = getScreenWidth();
			screenheight = getScreenHeight();
		}
		ar_top_height = (int)getResources().getDimension(R.dimen.navi_ar_top_height);
		mNextRoad.setTextColor(Color.WHITE);
		mRemainDis = (TextView) findViewById(R.id.ar_remain_dis);
		mRemainTime = (TextView) findViewById(R.id.ar_remain_time);
		mSpeed = (TextView) findViewById(R.id.ar_current_speed);
		mNextRoadDis = (TextView) findViewById(R.id.ar_next_road_dis);
		mCameraDis = (TextView) findViewById(R.id.ar_camera_dis);
		mSwitchMode = (ImageButton) findViewById(R.id.ar_modeswitch);
		mSwitchMode.setOnClickListener(this);

		mCompass = (MyCompass) findViewById(R.id.ar_compass);
		mDir = (ImageView) findViewById(R.id.ar_dir);
		mCameraIcon = (ImageView) findViewById(R.id.ar_camera_icon);
		mSpeedIcon = (ImageView) findViewById(R.id.ar_speed_icon);
		
		if(isLandscape)
		{
			mZoomViewLayoutParams = new RelativeLayout.LayoutParams(screenwidth/4, (screenheight - ar_top_height)/2);
			mZoomViewPressedLayoutParams = new RelativeLayout.LayoutParams(screenwidth/2, (screenheight - ar_top_height));
			mZoomViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.ar_top);
			mZoomViewPressedLayoutParams.addRule(RelativeLayout.BELOW, R.id.ar_top);
		}
		else
		{
			mZoomViewLayoutParams = new RelativeLayout.LayoutParams(screenwidth/2, screenheight/4);
			mZoomViewPressedLayoutParams = new RelativeLayout.LayoutParams(screenwidth, screenheight/2 - ar_top_height);
			mZoomViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.ar_top);
			mZoomViewPressedLayoutParams.addRule(RelativeLayout.BELOW, R.id.ar_top);
		}

		mZoomView = (ImageView) findViewById(R.id.ar_zoom);
		mZoomView.setLayoutParams(mZoomViewLayoutParams);
		mZoomView.setOnClickListener(this);

		mZoomViewPressed = (ImageView) findViewById(R.id.ar_zoom_pressed);
		mZoomViewPressed.setLayoutParams(mZoomViewPressedLayoutParams);
		mZoomViewPressed.setOnClickListener(this);

		mProgressView = (MyProgressView) findViewById(R.id.ar_progress_view);
		// Uses the DisplayMetrics width that init stores before calling this method.
		mProgressView.setRectWidth(sWidth);

		mCompass.bringToFront(); // 因为其他的放大图标会盖住指南针
	}

	/**
	 * The labels are prefixed to the HTML strings in updateView.
	 */
	private void initXml()
	{
		sDisText = mContext.getResources().getString(R.string.ARDis);
		sSpeedText = mContext.getResources().getString(R.string.ARSpeed);
		sCameraText = mContext.getResources().getString(R.string.ARCameraDis);
	}

	
	/**
	 * Any other status leaves isAROpen unchanged, but the current state is broadcast anyway.
	 */
	private void notificatonExternalStatus(int status)
	{
		if (status == AR_STATUS_START)
		{
			isAROpen= true;
		}
		else if (status == AR_STATUS_FINISH)
		{
			isAROpen= false;
		}
		Intent intent = new Intent("com.autonavi.xmgd.plugin.action.ar.status");
		intent.putExtra("ar_status", isAROpen);
		sendBroadcast(intent);
	}
	
	

	/**
	 * mInfo must be non-null; updateInfo fills it before calling this. Each label is built as
	 * HTML: caption, a line break, the value enlarged twice, then the unit. The unit is chosen
	 * from isKM after getDistance has formatted the value.
	 */
	private void updateView()
	{
		if(mInfo.nextRoadDis > 500)
		{
			dirId = mArLogic.updateDir(-1);//因为距离下一个路口比较远的时候不显示方向指引
			mDir.setImageResource(dirId);
		}
		else
		{
			dirId = mArLogic.updateDir(mInfo.trunID);
			mDir.setImageResource(dirId);
		}
		mNextRoad.setText(mInfo.nextRoadName);
		mRemainDis.setText(mArLogic.getRemainDis(mInfo.routeReminDis));
		mRemainTime.setText(mArLogic.getRemainTime(mInfo.arrivalTime));
		
		sNextRoadDis = mArLogic.getDistance(mInfo.nextRoadDis);
		sMeter = mArLogic.isKM()?" km":" m";
		
		
		mNextRoadDis.setText(Html.fromHtml(sDisText +"<br /><big><big>"+sNextRoadDis+"</big></big>" +sMeter));
		mSpeed.setText(Html.fromHtml(sSpeedText +"<br /><big><big>"+mInfo.carSpeed +"</big></big>" + " km/h"));

		// It is fed the next-road distance, so the bar measures progress toward the next maneuver,
		// not the whole route.
		drawProgress(mInfo.nextRoadDis);
		
		cameraDis = mArLogic.getCameraDis(mInfo.cameraLimitDis);
		// A camera distance of 0 clears the text instead of showing "0 m".
		if(cameraDis == 0)
		{
			mCameraDis.setText("");
		}
		else
		{
			mCameraDis.setText(Html.fromHtml(sCameraText +"<br /><big><big>"+cameraDis +"</big></big>" + " m"));
		}
		updateZoomView(mInfo.zoomBitmap, mInfo.zoomViewStatu);
	}

	/**
	 * Status 0 or 1 shows the bitmap in the small or the pressed view, picked by ARLogic's zoom
	 * flag, and hides the other. Status 2 or a null bitmap removes both with GONE. Other statuses
	 * leave visibility as it is.
	 */
	private void updateZoomView(Bitmap bitmap, int statu)
	{
		
		if(bitmap != null)
		{
			switch (statu)
			{
			case 0:
			case 1:
				bitmapDrawable = new BitmapDrawable(getResources(),bitmap);
				if(mArLogic.isZoom())
				{
					mZoomView.setVisibility(View.INVISIBLE);
					mZoomViewPressed.setVisibility(View.VISIBLE);
					mZoomViewPressed.setBackgroundDrawable(bitmapDrawable);
				}
				else
				{
					mZoomViewPressed.setVisibility(View.INVISIBLE);
					mZoomView.setVisibility(View.VISIBLE);
					mZoomView.setBackgroundDrawable(bitmapDrawable);
				}
				break;
			case 2:
				mZoomViewPressed.setVisibility(View.GONE);
				mZoomView.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
		else
		{
			mZoomViewPressed.setVisibility(View.GONE);
			mZoomView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns a Surface.ROTATION_* constant.
	 */
	public int getOrientation()
	{
		if(mWindowManager == null)
		{
			mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager.getDefaultDisplay().getOrientation();
	}
	
	public Point getScreenSize()
	{
		if(mWindowManager == null)
		{
			mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		}
		Point outSize = new Point();
		mWindowManager.getDefaultDisplay().getSize(outSize);
		return outSize;
	}
	
	
	/* 接收导航发来的AR信息更新 */
	class GDBroadCastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// The filter holds only this action, but the check keeps other intents out of
			// updateInfo.
			if ("com.autonavi.xmgd.plugin.action.ar.updateview".equals(intent.getAction()))
			{
				updateInfo(intent.getExtras());
			}
		}
	}

	/**
	 * Hands the progress state to the next instance after a configuration change. onCreate reads
	 * it after the saved-instance state, so it wins when both exist.
	 */
	@Override
	public Object onRetainNonConfigurationInstance()
	{

		Bundle savedState = new Bundle();

		savedState.putInt("totalDis", totalDis);
		savedState.putBoolean("first", first);
		savedState.putInt("tempDis", tempDis);
		return savedState;
	}


	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Same keys that onCreate reads back.
		outState.putInt("totalDis", totalDis);
		outState.putBoolean("first", first);
		outState.putInt("tempDis", tempDis);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	/**
	 * Tapping the small zoom view enlarges it and tapping the enlarged one shrinks it, by flipping
	 * ARLogic's zoom flag and redrawing with the last Info. The mode button finishes the activity,
	 * so onDestroy broadcasts the finish status.
	 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.ar_zoom:
			mArLogic.setZoom(true);
			if(mInfo != null)
			{
				updateZoomView(mInfo.zoomBitmap, mInfo.zoomViewStatu);
			}
			break;

		case R.id.ar_zoom_pressed:
			mArLogic.setZoom(false);
			if(mInfo != null)
			{
				updateZoomView(mInfo.zoomBitmap, mInfo.zoomViewStatu);
			}
			break;

		case R.id.ar_modeswitch:
			finish();
			break;

		default:
			break;
		}
	}

	@Override  
	protected void onCreate(Bundle savedInstanceState)  
	{  
		super.onCreate(savedInstanceState);  
		// When this holds, no content or listeners are set up, and onDestroy returns early on the
		// same check.
		if (this.isNeedFinishAndReboot())
		{
			return;
		}
		setContentView(R.layout.navi_ar_new);  
		mContext = this;  

		// The start broadcast and the support check run only while ARLogic.isFirst is set. An
		// unsupported device finishes before init.
		if(ARLogic.isFirst)
		{
			notificatonExternalStatus(AR_STATUS_START); 
			if(!ARLogic.getInstance().isSupportAR())
			{
				Toast.makeText(mContext, R.string.AR_NOT_SUPPORT, Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
		}
		
		if(ARLogic.getInstance().getImageLocalPath() == "")
		{
			Intent data = this.getIntent();
			String path = "";
			if(data != null)
			{
				Bundle extras = data.getExtras();
				if(extras != null)
				{
					// The path is null if the extras lack the key, and stays empty if there is no
					// intent or no extras.
					path = extras.getString("arinfo_ImageOnSDCard_path", null);
				}
			}
			ARLogic.getInstance().setImageLocalPath(path);
		}
		init();  


		if (savedInstanceState != null)
		{
			totalDis = savedInstanceState.getInt("totalDis");
			first = savedInstanceState.getBoolean("first");
			tempDis = savedInstanceState.getInt("tempDis");
		}
		
		Bundle savedState = (Bundle) getLastNonConfigurationInstance();
		if (savedState != null)
		{
			totalDis = savedState.getInt("totalDis");
			first = savedState.getBoolean("first");
			tempDis = savedState.getInt("tempDis");
		}

		// Only the total is pushed back; the bar's progress is redrawn on the next shorter
		// distance.
		if (!first)
		{
			mProgressView.setTotalDis(totalDis);
		}
	}

	/**
	 * args comes from the camera failure message; its "exception" text is appended in brackets,
	 * and the single middle button closes the activity.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args)
	{
		Dialog dialog = null;
		switch(id)
		{
			case DLG_CAMERA_OPEN_FAIL:
				String exception = args.getString("exception");
				dlg = new CustomDialog(this, 0,
						new ADialogListener()
						{
							@Override
							public void onMidBtnClicked()
							{
								finish();
							}
						});

				dlg.setSignBtnDouble(false);
				dlg.setTitleName(Tool.getString(getApplicationContext(),
						R.string.lang_prompt));
				dlg.setTextContent(Tool.getString(getApplicationContext(),
						R.string.camera_err_prompt)
						+ " [" + exception + "]");
				dlg.setBtnMidText(Tool.getString(getApplicationContext(),
						R.string.str_ok)); // 确定
				dialog = (Dialog) dlg;
				break;
				
				
				
				default:
					dialog = super.onCreateDialog(id,args);
					break;
		}
		return dialog;
	}

	
	@Override
	protected void onDestroy()
	{
		// isFinishing tells a real exit from a configuration change, so the finish broadcast and
		// the ARLogic teardown happen only on a real exit.
		super.onDestroy();
		
		if (this.isNeedFinishAndReboot())
		{
			return;
		}
		
		if(mSensorManager != null)
		{
			mSensorManager.unregisterListener(this);
		}
		if(mReceiver != null)
		{
			unregisterReceiver(mReceiver);
		}
		
		if(isFinishing())
		{
			notificatonExternalStatus(AR_STATUS_FINISH);
			ARLogic.getInstance().onDestroy();
		}
		
		
	}
	
	/**
	 * values[0] is the azimuth in degrees. Example: azimuth 30 with orientationAngle 90 rotates
	 * the compass by -120. mTemp moves only when an update is applied, so slow drift of 0.5
	 * degrees per event redraws every fourth event.
	 */
	@Override
	public void onSensorChanged(SensorEvent event)
	{
		if(mCompass != null)
		{
			mValues = event.values;
			// 如果方向改变小于2度则不刷新
			if (Math.abs(mValues[0] - mTemp) >= 2 && mCompass != null)
			{
				mTemp = mValues[0];
				degrees = -(mValues[0]+ orientationAngle);
				mCompass.setRotation(degrees);
			}
		}

	}

	
	@Override
	protected void onStart()
	{

		super.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Registered at SENSOR_DELAY_GAME only while the activity is in the foreground; onPause
		// undoes it.
		if(mSensorManager != null)
		{
			mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if(mSensorManager != null)
		{
			mSensorManager.unregisterListener(this);
		}
	}

	/* 导航发来的AR信息 */
	static class Info
	{
		String nextRoadName;
		int nextRoadDis, routeReminDis, trunID, limitSpeed, carSpeed, cameraLimitDis, arrivalTime, zoomViewStatu;
		boolean hasCamera;
		Bitmap zoomBitmap;
	}

	/**
	 * A null bundle is ignored. Missing int keys read as 0. zoomBitmap is replaced only when a uri
	 * is present, so the last image stays in place otherwise.
	 */
	public void updateInfo(Bundle arbundle)
	{
		if (arbundle != null)
		{

			if (mInfo == null)
			{
				mInfo = new Info();
			}
			mInfo.nextRoadName = arbundle.getString("arinfo_next_road_name");
			mInfo.nextRoadDis = arbundle.getInt("arinfo_next_road_dis");
			mInfo.routeReminDis = arbundle.getInt("arinfo_remin_dis");
			mInfo.trunID = arbundle.getInt("arinfo_turn_id");
			mInfo.limitSpeed = arbundle.getInt("arinfo_limit_speed");
			mInfo.carSpeed = arbundle.getInt("arinfo_car_speed");
			mInfo.hasCamera = arbundle.getBoolean("arinfo_has_camera");
			mInfo.cameraLimitDis = arbundle.getInt("arinfo_limit_distance");
			mInfo.arrivalTime = arbundle.getInt("arinfo_arrival_time");
			mInfo.zoomViewStatu = arbundle.getInt("arinfo_zoomview_statu");
			int statu = mInfo.zoomViewStatu;
			String uri = arbundle.getString("arinfo_zoomview");
			if(uri != null)
			{
				mInfo.zoomBitmap = getBitmapFromUri(uri);
			}
			updateView();
		}
	}
}
