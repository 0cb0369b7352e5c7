/*
 * Requests a network position from the APS engine on a worker thread and delivers it to the map on
 * the main thread. startIAPS builds the engine when needed, sets isLocating and starts an
 * ApsLocationTask, which posts its result to locationHandler. The handler converts the coordinates
 * and calls onGetMyPositionSuccess, or one of the failure paths, which notify mLogicCallback and
 * answer a pending voice request. An empty result is retried once through message 5858 before
 * message 8888 reports failure. apsDestroy drops pending messages, destroys the engine and marks
 * it to be rebuilt on the next start.
 */
package com.autonavi.xmgd.logic;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.aps.amapapi.AmapLoc;
import com.autonavi.aps.amapapi.Factory;
import com.autonavi.aps.amapapi.IAPS;
import com.autonavi.xm.navigation.engine.dto.GCoord;
import com.autonavi.xm.navigation.engine.dto.GRGBA;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.application.NaviApplication;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.utility.Tool;

/*
 * 网络定位逻辑
 */
public class APSLogic {
	/**
	 * Owner whose mNaviLogic, mLogicCallback and mAppContext every path here uses.
	 */
	final MapLogicImpl mapLogic;
	/**
	 * The side and fill colors share their first three bytes and differ only in the last one.
	 */
	private final GRGBA SIDE_COLOR;
	private final GRGBA FILL_COLOR;
	private static final int NETWORK_POSITIONING_TIMEOUT = 10;

	IAPS iAPS;

	/**
	 * Latest AmapLoc received; cleared on each start and on each failure path.
	 */
	AmapLoc apslocation = null;
	
	// 是否是开机过后的第一次APS定位
	private boolean firstNetLocation = true;

	/**
	 * Set by startIAPS and cleared by the worker thread before it posts, so only one request runs
	 * at a time.
	 */
	boolean isLocating = false;
	boolean shouldPlayTTS = true;
	/**
	 * Makes locationHandler ignore messages that arrive after apsDestroy; startIAPS clears it
	 * again.
	 */
	boolean isdestory = false;
	/**
	 * True until the engine is built; apsDestroy sets it back so the next start builds a new
	 * engine.
	 */
	private boolean shouldInit = true;

	private boolean enableLocateCircle = true;
	/**
	 * Kept even while the circle is disabled, so setLocateCircleEnable(true) can redraw the last
	 * accuracy.
	 */
	private float mLocateCircleRadius;

	public APSLogic(MapLogicImpl instance) {
		mapLogic = instance;
		SIDE_COLOR = new GRGBA((byte) 0x4f, (byte) -119, (byte) -9, (byte) -1);
		FILL_COLOR = new GRGBA((byte) 0x4f, (byte) -119, (byte) -9, (byte) 63);
		mLocateCircleRadius = 0;
	}

	/**
	 * Conversion is on unless the cached in_taiwan_mode flag is true; an absent flag defaults to
	 * false, so coordinates are converted.
	 */
	final boolean isNeedCoverWifiLocationToGDCoord() {
		return !NaviApplication.cache_autonavi.getBoolean(
				"in_taiwan_mode", false);
	}

	/**
	 * Numeric failure codes: 1 comes from the handler's 8888 path, 2 from onGetMyPositionSuccess.
	 * A pending voice request gets a single reply with result 0, then the flag is cleared.
	 */
	private void onGetMyPositionFailed(int flag) {
		if(mapLogic.mLogicCallback != null) {
			mapLogic.mLogicCallback.onAPSLocationFailed(flag);
		}
		if (isVoiceCommand) {
			mapLogic.speechCommandTransmitter(
					13,
					0, null);
			isVoiceCommand = false;
		}
	}

	/**
	 * Called when the handler gets no AmapLoc or fails while processing one.
	 */
	private void onGetMyPositionFailed(String msg) {
		if(mapLogic.mLogicCallback != null) {
			mapLogic.mLogicCallback.onAPSLocationFailed(msg);
		}
		if (isVoiceCommand) {
			mapLogic.speechCommandTransmitter(
					13,
					0, null);
			isVoiceCommand = false;
		}
	}

	/**
	 * Runs only while NaviLogic.shareInstance() is non-null. For the first fix after construction,
	 * isFirstLocation is true and the callback gets false for its second argument. Later fixes get
	 * shouldPlayTTS for it.
	 */
	final void onGetMyPositionSuccess(Location location) {
		if (NaviLogic.shareInstance() != null) {
			// 定为显示蓝色圆圈,表示此时定位不准
			GStatus iResult = GStatus.GD_ERR_OK;
			// The first-fix state is captured before it is cleared, so only this call reports it.
			boolean isFirstLocation = firstNetLocation;
			
			if(isFirstLocation) {
				firstNetLocation = false;
			}
			
			mLocateCircleRadius = location.getAccuracy();

			if (enableLocateCircle) {
				mapLogic.mNaviLogic.setPositioningAccuracy(SIDE_COLOR,
						FILL_COLOR, mLocateCircleRadius);
			}
			if(mapLogic.mLogicCallback != null) {
				if (iResult == GStatus.GD_ERR_OK) {
					if (!isFirstLocation && shouldPlayTTS) {
						// 非首次定位成功
						mapLogic.mLogicCallback.onAPSLocationChanged(location,
								true, isFirstLocation);
					} else {
						// 首次定位成功或不需播报
						mapLogic.mLogicCallback.onAPSLocationChanged(location,
								false, isFirstLocation);
					}
				} else {
					// 定位失败
					onGetMyPositionFailed(2);
				}
			}
			// 通知语音命令定位结果
			if(isVoiceCommand) {
				// A pending voice request is answered with result 1 and cleared, so it gets one
				// reply.
				mapLogic.speechCommandTransmitter(13, 1, "无名道路");
				isVoiceCommand = false;
			}
		}
	}

	/**
	 * Does nothing if no engine exists. Removing every queued message keeps a queued 5858 from
	 * restarting the engine, and isdestory covers messages posted later by a running task.
	 */
	public void apsDestroy() {
		if (iAPS != null) {
			isdestory = true;
			if (locationHandler != null) {
				locationHandler.removeCallbacksAndMessages(null);
			}
			iAPS.destroy();
			iAPS = null;
			shouldInit = true;
		}
	}

	/**
	 * Disabling the circle draws it with radius 0 but keeps mLocateCircleRadius for a later
	 * re-enable.
	 */
	public void setLocateCircleEnable(boolean enable) {
		enableLocateCircle = enable;
		if (enableLocateCircle) {
			mapLogic.mNaviLogic.setPositioningAccuracy(SIDE_COLOR, FILL_COLOR,
					mLocateCircleRadius);
		} else {
			mapLogic.mNaviLogic.setPositioningAccuracy(SIDE_COLOR, FILL_COLOR,
					0);
		}
	}

	boolean isVoiceCommand = false;
	/**
	 * Alternates to allow one automatic retry after an empty result; ApsLocationTask flips it.
	 */
	boolean shouldReqAgain = true;

	/**
	 * Always returns true. A call made while locating is ignored and keeps the earlier TTS and
	 * voice flags. The engine is set up on the first call and again after apsDestroy.
	 */
	boolean startIAPS(boolean bR, boolean isVoiceCommand) {
		// Cleared even when a request is already running, so that request's result is still
		// handled.
		isdestory = false;
		// 正在定位时不重复启动
		if (isLocating) {
			return true;
		}
		isLocating = true;
		apslocation = null;
		this.shouldPlayTTS = bR;
		this.isVoiceCommand = isVoiceCommand;
		// The engine is configured once: cache use, GPS offset and an auth string built from the
		// user id and the app and route versions.
		if (shouldInit) {
			iAPS = Factory.getInstance();
			iAPS.init(mapLogic.mAppContext);
			iAPS.setUseCache(true);
			iAPS.setGpsOffset(true);
			String android_id = NaviApplication.userid;
			String auth_num = "APS_PRODUCT_ID##APS_AUTH_KEY##anav,"
					+ RouteConfig.defaultVersion
					+ ","
					+ Resource.getResource(mapLogic.mAppContext).mApkVersion
					+ "," + android_id;
			iAPS.setAuth(auth_num);
			if (Tool.LOG) {
				Tool.LOG_D("autonavi.chz", "iaps version = "
						+ iAPS.getVersion());
			}
			shouldInit = false;
		}

		// Each start uses a new thread; isLocating keeps two from overlapping.
		new ApsLocationTask(this).start();
		return true;
	}

	/**
	 * Bound to the main looper, so callbacks and engine calls made from here run on the UI thread.
	 */
	Handler locationHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (!isdestory) {
				if (Tool.LOG) {
					Tool.LOG_I("autonavi70_hmi", "[NetLocation] handleMessage");
				}

				// A retry reuses the TTS and voice flags stored by the first start.
				if (msg.what == 5858) {
					startIAPS(shouldPlayTTS, isVoiceCommand);
				} else if (msg.what == 8888) {
					if (Tool.LOG) {
						Tool.LOG_I("autonavi70_hmi",
								"[NetLocation] handleMessage 8888");
					}
					onGetMyPositionFailed(1);
					apslocation = null;
				} else {
					if (Tool.LOG) {
						Tool.LOG_I("autonavi70_hmi",
								"[NetLocation] handleMessage 0000");
					}

					if (msg.obj != null) {
						try {
							apslocation = (AmapLoc) msg.obj;
							// Degrees are truncated to integer millionths: 116.3974 becomes
							// 116397400, and dividing by 1E6 below turns it back into degrees.
							int longitude_d = (int) (apslocation.getLon() * 1000000);
							int latitude_d = (int) (apslocation.getLat() * 1000000);
							float accuracy = apslocation.getAccuracy();
							GCoord coords[] = new GCoord[1];

							// 切换到GCJ-02系的坐标，台湾快取不需进行转换
							if (isNeedCoverWifiLocationToGDCoord()) {
								if (NaviLogic.shareInstance() != null) {
									GCoord offset = new GCoord();
									offset.x = longitude_d;
									offset.y = latitude_d;

									mapLogic.mNaviLogic.WGSToGDCoord(
											offset, coords);

									if (coords[0] != null) {
										longitude_d = coords[0].x;
										latitude_d = coords[0].y;
									}
								}
							}

							Location location = new Location(
									LocationManager.NETWORK_PROVIDER);

							location.setLongitude((double) longitude_d
									/ 1E6);
							location.setLatitude((double) latitude_d
									/ 1E6);
							location.setAccuracy(accuracy);

							onGetMyPositionSuccess(location);
						} catch (Exception e) {
							// Any exception here, such as obj not being an AmapLoc, is reported as
							// the string failure.
							if (mapLogic.mLogicCallback != null) {
								String debugInfo = Tool
										.getString(
												mapLogic.mAppContext,
												com.autonavi.xmgd.navigator.tob.R.string.location_fail_debuginfo1);
								onGetMyPositionFailed(debugInfo);
							}
							apslocation = null;
						}
					} else {
						if (Tool.LOG) {
							Tool.LOG_I(
									"autonavi70_hmi",
									"[NetLocation] handleMessage message.obj = null");
						}

						if (mapLogic.mLogicCallback != null) {
							String debugInfo = Tool
									.getString(
											mapLogic.mAppContext,
											com.autonavi.xmgd.navigator.tob.R.string.location_fail_debuginfo1);
							onGetMyPositionFailed(debugInfo);
						}
						apslocation = null;
					}
				}
			}
		};
	};

	/**
	 * Asks the APS SDK for the network location off the main thread and posts the answer to
	 * locationHandler: the AmapLoc as obj, 5858 to ask once more after a first miss, 8888 when the
	 * second try also finds nothing.
	 */
	static class ApsLocationTask extends Thread {
		final APSLogic apsLogic;

		ApsLocationTask(APSLogic apsLogic) {
			this.apsLogic = apsLogic;
		}

		@Override
		public void run() {
			AmapLoc loc = null;
			// iAPS is read once; after apsDestroy it is null and loc stays null.
			IAPS aps = apsLogic.iAPS;
			if (aps != null) {
				try {
					loc = aps.getLocation();
				} catch (Exception e) {
					Tool.LOG_E("autonavi70_hmi", "[NetLocation] getLocation failed", e);
				}
			}
			// Cleared before posting, so the startIAPS call made for a 5858 message is not ignored
			// as a repeat.
			apsLogic.isLocating = false;
			Message msg = apsLogic.locationHandler.obtainMessage();
			// A miss posts 5858 and clears shouldReqAgain; a second miss posts 8888 and sets it
			// again. A hit also sets it again and leaves what at 0, which reaches the handler's
			// default branch.
			if (loc != null) {
				apsLogic.shouldReqAgain = true;
				msg.obj = loc;
			} else if (apsLogic.shouldReqAgain) {
				apsLogic.shouldReqAgain = false;
				msg.what = 5858;
			} else {
				apsLogic.shouldReqAgain = true;
				msg.what = 8888;
			}
			apsLogic.locationHandler.sendMessage(msg);
		}
	}
}
