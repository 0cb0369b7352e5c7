/*
 * Holds the navigation user settings as a table indexed by sequential integer keys, with a
 * resource default and a current value for each key, keeps the current values in SharedPreferences
 * and pushes them into the navigation engine. Call createInstance, then init, which loads defaults
 * and stored values and registers for day/night changes, then applyStartupSettings, which writes
 * them to the engine. Later changes go through setSettingWithForce: it applies the engine
 * parameter, saves the engine config, notifies listeners, then stores and commits the value.
 * Day/night switches from the observer go to the engine and to the listeners.
 */
package com.autonavi.xmgd.callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.autonavi.xm.navigation.engine.INaviBL;
import com.autonavi.xm.navigation.engine.dto.GImagePix;
import com.autonavi.xm.navigation.engine.dto.GPaletteList;
import com.autonavi.xm.navigation.engine.dto.GRect;
import com.autonavi.xm.navigation.engine.enumconst.GDisplayOrientation;
import com.autonavi.xm.navigation.engine.enumconst.GLanguage;
import com.autonavi.xm.navigation.engine.enumconst.GMapDayNightMode;
import com.autonavi.xm.navigation.engine.enumconst.GMapImageType;
import com.autonavi.xm.navigation.engine.enumconst.GParam;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xm.navigation.engine.enumconst.GTmcShowOption;
import com.autonavi.xmgd.application.FactoryMode;
import com.autonavi.xmgd.application.Resource;
import com.autonavi.xmgd.observer.DayNightListener;
import com.autonavi.xmgd.observer.DayNightObserver;
import com.autonavi.xmgd.thirdparty.ThirdPartyStastics;
import com.autonavi.xmgd.utility.Tool;
import com.meltadex.tts.TtsService;

import java.util.ArrayList;

/**
 * 导航设置
 * 
 */

public class NaviSettings implements DayNightListener {
	/**
	 * Static initialisers run in textual order, so this counter numbers the keys in declaration
	 * order: FONT_SIZE is 0, poiDensityKey is 1, and so on.
	 */
	private static int nextSettingIndex = 0;

	/**
	 * Each key is both a settingValues row, an index into the resource default array and, as a
	 * decimal string, the preference name, so inserting or reordering a constant makes keys read
	 * other stored values.
	 */
	public static final int FONT_SIZE = nextSettingIndex++;
	private static int poiDensityKey = nextSettingIndex++;
	public static final int DAY_NIGHT_MODE = nextSettingIndex++;
	public static final int DEMO_SPEED = nextSettingIndex++;
	public static final int KEY_SENSOR_COMPASS = nextSettingIndex++;
	public static final int MAP_VIEW_MODE = nextSettingIndex++;
	public static final int PROMPT_OPTION = nextSettingIndex++;
	public static final int VOICE_PROMPT = nextSettingIndex++;
	public static final int PALETTE_INDEX = nextSettingIndex++;
	public static final int LANE_GUIDE = nextSettingIndex++;
	public static final int SAFETY_INFO = nextSettingIndex++;
	public static final int ORIGIN_CAR = nextSettingIndex++;
	public static final int ROUTE_PASS = nextSettingIndex++;
	public static final int MAP_CONTENT = nextSettingIndex++;
	private static int tmcShowKey = nextSettingIndex++;
	public static final int ZOOM_VIEW = nextSettingIndex++;
	private static int mapStyleKey = nextSettingIndex++;
	public static final int FOOTPOINT_STYLE = nextSettingIndex++;
	public static final int HIGHLIGHT_ROAD = nextSettingIndex++;
	public static final int MAP_SCALE = nextSettingIndex++;
	public static final int OVERVIEW = nextSettingIndex++;
	public static final int SCREEN_ORIENTATION = nextSettingIndex++;
	public static final int SHOW_ECOMPASS = nextSettingIndex++;
	public static final int VOICE_SPEED = nextSettingIndex++;
	// 设置项的总数
	public static final int SETTING_COUNT = nextSettingIndex++;

	private static NaviSettings instance = null;

	public static NaviSettings getInstance() {
		return instance;
	}

	/**
	 * Builds the object only on the first call; later calls return the existing one and ignore
	 * their naviBL argument.
	 */
	public static NaviSettings createInstance(INaviBL naviBL) {
		if (instance == null) {
			instance = new NaviSettings(naviBL);
		}
		return instance;
	}

	/**
	 * Detaches this object from the day/night observer before releasing the observer, then clears
	 * the singleton so the next createInstance builds a new one.
	 */
	public static void release() {
		if (instance != null) {
			instance.naviBL = null;
			instance.listeners.clear();
			DayNightObserver.getInstance().setListener(null);
			DayNightObserver.release();
			instance = null;
		}
	}

	private INaviBL naviBL;

	private SharedPreferences prefs;

	/**
	 * One row per key: column 0 is the resource default and column 1 the current value. There are
	 * 24 rows, since the keys take 0 to 23 before SETTING_COUNT.
	 */
	private int[][] settingValues = new int[SETTING_COUNT][2];

	/**
	 * Last horizontal map size seen by updateDisplayRects; it starts at {0,0}, so the first
	 * non-zero size triggers an update.
	 */
	private int hMapSize[] = new int[2];

	private int vMapSize[] = new int[2];

	private ArrayList<NaviSettingListener> listeners = new ArrayList<NaviSettingListener>();

	private NaviSettings(INaviBL naviBL) {
		this.naviBL = naviBL;

		// 默认显示城市路况和路线路况
		this.naviBL.GDBL_SetParam(GParam.G_MAP_TMC_SHOW_OPTION,
				GTmcShowOption.GMAP_TMC_SHOW_CITYSTREAM.nativeValue
						| GTmcShowOption.GMAP_TMC_SHOW_ROUTESTREAM.nativeValue);
	}

	/**
	 * Value that restoreMapContent reapplies, written by suspendMapContent.
	 */
	private int savedMapContent = 0;

	/**
	 * Asks the engine for up to 10 image variants of the type and picks the one whose height
	 * equals an integer resource. The index goes to the icon-size parameter for logos and to the
	 * 2.5D-mark size for any other type. With one variant the index is 0; on error or no variants
	 * nothing is set.
	 */
	private void adjustImageSize(Context context, GMapImageType mapImageType) {
		GImagePix[] image = new GImagePix[10];
		int[] imgCount = new int[1];
		GStatus iVal = naviBL.GDBL_GetImagePixs(mapImageType, image, imgCount);
		if ((iVal != GStatus.GD_ERR_OK) || (imgCount[0] < 1)) {
			return;
		}
		if (imgCount[0] == 1) {
			if (mapImageType == GMapImageType.GIMAGETYPE_LOGO) {
				naviBL.GDBL_SetParam(GParam.G_MAP_ICON_SIZE, 0);
			} else {
				naviBL.GDBL_SetParam(GParam.G_MAP_25DMARK_SIZE, 0);
			}
		} else if (imgCount[0] > 1) {
			int imageSize = 0;
			if (mapImageType == GMapImageType.GIMAGETYPE_LOGO) {
				// 整型资源: logo 图片高度
				imageSize = context.getResources().getInteger(2131230720);
			} else {
				// 整型资源: 2.5D 标记图片高度
				imageSize = context.getResources().getInteger(2131230721);
			}
			// 找到与资源高度一致的图片序号, 找不到时使用 0
			int index = 0;
			// With heights 24, 32 and 48 and a resource value of 32, the loop stops at index 1;
			// when nothing matches, index ends equal to the count and is reset to 0 below.
			for (; index < imgCount[0]; index++) {
				Log.d("navi_debug", "G_MAP_ICON_SIZE i=" + index
						+ ",u16ImageH:" + (int) image[index].u16ImageH);
				if (imageSize == image[index].u16ImageH) {
					break;
				}
			}
			if (index >= imgCount[0]) {
				index = 0;
			}

			if (mapImageType == GMapImageType.GIMAGETYPE_LOGO) {
				naviBL.GDBL_SetParam(GParam.G_MAP_ICON_SIZE, index);
			} else {
				naviBL.GDBL_SetParam(GParam.G_MAP_25DMARK_SIZE, index);
			}
		}
	}

	/**
	 * Writes fixed engine defaults plus the stored values for POI density, safety info, demo
	 * speed, prompt option and voice. It reads settingValues, so init must have loaded them first.
	 */
	private void applyDefaults(Context context) {

		// 启用电子罗盘
		naviBL.GDBL_SetParam(GParam.G_DISABLE_ECOMPASS, 0);
		// 路况更新时间间隔
		naviBL.GDBL_SetParam(GParam.G_UPDATE_TMC_INTERVAL, 3);
		// 在道路上显示路况
		naviBL.GDBL_SetParam(GParam.G_MAP_SHOWTMCONROAD, 1);
		// Poi密度
		naviBL.GDBL_SetParam(GParam.G_MAP_POI_DENSITY,
				settingValues[poiDensityKey][1]);
		// 设置显示途径线和缩略图
		naviBL.GDBL_SetParam(GParam.G_MAP_SHOW_PASSROUTE, true);
		naviBL.GDBL_SetParam(GParam.G_MAP_SHOW_ZOOM_VIEW, true);
		// 设置昼夜切换的时间点
		naviBL.GDBL_SetParam(GParam.G_DAY_TO_NIGHT_TIME, 1080);
		naviBL.GDBL_SetParam(GParam.G_NIGHT_TO_DAY_TIME, 360);
		// 设置安全提示
		naviBL.GDBL_SetParam(GParam.G_SAFETY_INFORMATION,
				settingValues[SAFETY_INFO][1]);
		// 设置演示速度
		int demoSpeedArray[] = Tool.getTool().getDemoSpeedArray();

		// Clamps only at the top: a stored index of 5 with a 4-entry speed array becomes 3.
		int demoSpeedIndex = settingValues[DEMO_SPEED][1] > demoSpeedArray.length - 1 ? demoSpeedArray.length - 1
				: settingValues[DEMO_SPEED][1];
		naviBL.GDBL_SetParam(GParam.G_DEMO_SPEED, demoSpeedArray[demoSpeedIndex]);
		// 设置播放模式, 导航形式
		naviBL.GDBL_SetParam(GParam.G_PROMPT_OPTION,
				settingValues[PROMPT_OPTION][1]);

		// 设置播放声音
		this.setVoice(settingValues[VOICE_PROMPT][1]);
		// Set to 1 here whatever the stored FOOTPOINT_STYLE value is.
		naviBL.GDBL_SetParam(GParam.G_GUIDE_FOOTPOINT_STYLE, 1);
		// 打开HTMU
		naviBL.GDBL_SetParam(GParam.G_POI_HTMUSED, 1);
		// 显示电子罗盘
		naviBL.GDBL_SetParam(GParam.G_SHOW_ECOMPASS, 1);
		// 调整logo大小
		adjustImageSize(context, GMapImageType.GIMAGETYPE_LOGO);
		// 调整3d路口图大小
		adjustImageSize(context, GMapImageType.GIMAGETYPE_3DMASK);
		// 显示车道线
		naviBL.GDBL_SetParam(GParam.G_GUIDE_SHOWLANES, 1);
		// 高亮显示当前道路
		naviBL.GDBL_SetParam(GParam.G_HILIGHT_CURRENT_ROAD, 1);

		naviBL.GDBL_SetParam(GParam.G_HILIGHT_CURRENT_ROAD, 2);

	}

	/**
	 * Maps the stored demo-speed index 0, 1, 2 or 3 to 60, 80, 100 or 160; any other value gives
	 * 80.
	 */
	public int getDemoSpeedDelay() {
		int delta = 0;
		switch (this.getSettingValue(NaviSettings.DEMO_SPEED)) {
		case 0:
			delta = 60;
			break;

		case 1:
			delta = 80;
			break;

		case 2:
			delta = 100;
			break;

		case 3:
			delta = 160;
			break;

		default:
			delta = 80;

		}
		return delta;
	}

	/**
	 * Reads the display orientation from the engine and returns the horizontal zoom-view rectangle
	 * for H and the vertical one for any other orientation. Returns null when naviBL is null or
	 * either engine call fails.
	 */
	public GRect getZoomViewRect() {
		GRect result = null;
		if (naviBL == null) {
			return result;
		}
		Integer[] value = new Integer[1];
		if (naviBL.GDBL_GetParam(GParam.G_DISPLAY_ORIENTATION, value)
				== GStatus.GD_ERR_OK) {
			GDisplayOrientation oriention = GDisplayOrientation.valueOf(value[0].intValue());
			if (oriention == GDisplayOrientation.G_DISPLAY_ORIENTATION_H) {
				GRect[] rect = new GRect[1];
				if (naviBL.GDBL_GetParam(GParam.G_H_ZOOM_VIEW_RECT, rect)
						== GStatus.GD_ERR_OK) {
					result = rect[0];
				}
			} else {
				GRect[] rect = new GRect[1];
				if (naviBL.GDBL_GetParam(GParam.G_V_ZOOM_VIEW_RECT, rect)
						== GStatus.GD_ERR_OK) {
					result = rect[0];
				}
			}
		}
		return result;
	}

	/**
	 * Fills both columns from the resource defaults, then overwrites column 1 with any stored
	 * preference, e.g. key 3 reads preference "3" and keeps the default if it is absent.
	 */
	private void loadSettings(Context context) {
		for (int i = 0; i < SETTING_COUNT; i++) {
			settingValues[i][0] = settingValues[i][1] = Resource.getResource(
					context).mPreferenceDefault[i];
		}
		prefs = context.getSharedPreferences(
				"com.autonavi.xmgd.navigator.tob", Context.MODE_PRIVATE);

		for (int i = 0; i < SETTING_COUNT; i++) {
			settingValues[i][1] = prefs.getInt("" + i, settingValues[i][0]);
		}
	}

	/**
	 * Turns a voice setting of 0 to 7, or -1, into a value for TTS parameter 1280; any other
	 * setting gets the same value as 0.
	 */
	private void setVoice(int settingSoundType) {
		switch (settingSoundType) {
		case 0:
			TtsService.getInstance().setParam(1280, 3);
			break;
		case 1:
			TtsService.getInstance().setParam(1280, 4);
			break;
		case 2:
			TtsService.getInstance().setParam(1280, 22);
			break;
		case 3:
			TtsService.getInstance().setParam(1280, 15);
			break;
		case 4:
			TtsService.getInstance().setParam(1280, 11);
			break;
		case 5:
			TtsService.getInstance().setParam(1280, 14);
			break;
		case 6:
			TtsService.getInstance().setParam(1280, 24);
			break;
		case 7:
			TtsService.getInstance().setParam(1280, 25);
			
			break;
		case -1:
			TtsService.getInstance().setParam(1280, 99);
			break;
		default:
			TtsService.getInstance().setParam(1280, 3);
			break;
		}
	}

	/**
	 * A value of 0 closes the GPS log and hides the origin car through FactoryMode; any other
	 * value opens and shows both.
	 */
	private void toggleOriginCar(int value) {
		if (value == 0) {
			FactoryMode.getInstance().doCloseGPSLog();
			FactoryMode.getInstance().doHideOriginCar();
		} else {
			FactoryMode.getInstance().doOpenGPSLog();
			FactoryMode.getInstance().doShowOriginCar();
		}
	}

	/**
	 * Returns column 1 for keys 0 to SETTING_COUNT-1 and -1 otherwise, which callers cannot tell
	 * apart from a stored -1 such as the voice setting's.
	 */
	public int getSettingValue(int key) {
		if (key > -1 && key < SETTING_COUNT) {
			return settingValues[key][1];
		} else {
			return -1;
		}
	}

	/**
	 * Returns GD_ERR_FAILED without calling the engine once release has set naviBL to null.
	 */
	public GStatus setNaviParam(GParam gParam, int param) {
		if (naviBL == null) {
			return GStatus.GD_ERR_FAILED;
		}
		return naviBL.GDBL_SetParam(gParam, Integer.valueOf(param));
	}

	public GStatus getRectParam(GParam Param, GRect[] value) {
		return naviBL.GDBL_GetParam(Param, value);
	}

	public GStatus getIntParam(GParam Param, Integer[] value) {
		if (naviBL == null) {
			return GStatus.GD_ERR_FAILED;
		}
		return naviBL.GDBL_GetParam(Param, value);
	}

	/**
	 * Must run before applyStartupSettings and before any setSetting, which commits through prefs.
	 */
	public void init(Context context) {
		prefs = context.getSharedPreferences(
				"com.autonavi.xmgd.navigator.tob", Context.MODE_PRIVATE);
		DayNightObserver.initInstance(context).setListener(this);
		loadSettings(context);

	}

	/**
	 * Pushes the map, zoom-view and overview rectangles for H or V only when mapSize differs from
	 * the last size seen for that orientation. The map view spans 0 to size-1, e.g. 800x480 gives
	 * (0,0,799,479). mapSize needs at least two entries.
	 */
	public void updateDisplayRects(GDisplayOrientation oriention,
			int[] mapSize, GRect fullScreenRect, GRect rcForeground,
			GRect rcBackground) {
		if (oriention == GDisplayOrientation.G_DISPLAY_ORIENTATION_H) {
			if (mapSize[0] != hMapSize[0] || mapSize[1] != hMapSize[1]) {
				// Keeps the caller's array itself, so later writes to that array change the cached
				// size.
				hMapSize = mapSize;
				GRect rect = new GRect(0, 0, hMapSize[0] - 1, hMapSize[1] - 1);
				naviBL.GDBL_SetParam(GParam.G_H_MAP_VIEW_RECT, rect);
				naviBL.GDBL_SetParam(GParam.G_H_ZOOM_VIEW_RECT, fullScreenRect);
				naviBL.GDBL_SetParam(GParam.G_H_ZOOM_VIEW_REAL_RECT,
						fullScreenRect);
				naviBL.GDBL_SetParam(GParam.G_H_ZOOM_VIEW_BITMAP_RECT,
						fullScreenRect);
				naviBL.GDBL_SetParam(GParam.G_H_OVERVIEW_BKGND_RECT,
						rcBackground);
				naviBL.GDBL_SetParam(GParam.G_H_OVERVIEW_FRGND_RECT,
						rcForeground);
			}
		} else if (oriention == GDisplayOrientation.G_DISPLAY_ORIENTATION_V) {
			if ((mapSize[0] != vMapSize[0]) || (mapSize[1] != vMapSize[1])) {
				vMapSize = mapSize;
				// 大图
				GRect rectBig = new GRect(0, 0, vMapSize[0] - 1,
						vMapSize[1] - 1);
				naviBL.GDBL_SetParam(GParam.G_V_MAP_VIEW_RECT, rectBig);

				GRect[] rectSmall = new GRect[1];
				naviBL.GDBL_GetParam(GParam.G_V_ZOOM_VIEW_RECT, rectSmall);
				rectSmall[0] = fullScreenRect;
				naviBL.GDBL_SetParam(GParam.G_V_ZOOM_VIEW_RECT, rectSmall[0]);
				naviBL.GDBL_SetParam(GParam.G_V_ZOOM_VIEW_REAL_RECT,
						rectSmall[0]);
				naviBL.GDBL_SetParam(GParam.G_V_ZOOM_VIEW_BITMAP_RECT,
						rectSmall[0]);
				naviBL.GDBL_SetParam(GParam.G_V_OVERVIEW_BKGND_RECT,
						rcBackground);
				naviBL.GDBL_SetParam(GParam.G_V_OVERVIEW_FRGND_RECT,
						rcForeground);
			}
		}

		// Sent on every call, even when nothing above changed.
		naviBL.GDBL_SetParam(GParam.G_DISPLAY_ORIENTATION, oriention.ordinal());
	}

	/**
	 * A listener already in the list (by equals) is not added again, so each one is notified once
	 * per change.
	 */
	public void addListener(NaviSettingListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/*
	 * 修改设置项, 值未变化时不做处理
	 */
	public boolean setSetting(int key, int newValue) {
		return setSettingWithForce(key, newValue, false);
	}

	/**
	 * Returns false for an out-of-range key, and true with no side effects when the value is
	 * unchanged and force is false. Otherwise it records statistics and applies the engine
	 * parameter for keys that have one; keys with empty branches are only stored. It then saves
	 * the engine config, notifies listeners, and stores and commits the value, returning the
	 * commit result.
	 */
	public boolean setSettingWithForce(int key, int newValue, boolean force) {
		boolean result = false;
		if (key < 0 || key >= SETTING_COUNT) {
			return result;
		}
		if (!force && (settingValues[key][1] == newValue)) {
			return true;
		}

		// 第三方统计
		ThirdPartyStastics.naviSettingStatistics(key, newValue);

		if (key == FONT_SIZE) {// 字体设置
			naviBL.GDBL_SetParam(GParam.G_MAP_FONT_SIZE, newValue);
		} else if (key == poiDensityKey) {// 地标设置
			naviBL.GDBL_SetParam(GParam.G_MAP_POI_DENSITY, newValue);
		} else if (key == DAY_NIGHT_MODE) {// 昼夜模式
			// Auto sends the computed day/night mode to the engine, not the auto ordinal.
			if (newValue == GMapDayNightMode.GMAP_DAYNIGHT_MODE_AUTO.ordinal()) {
				int mode = DayNightObserver.getInstance().computeMode();
				naviBL.GDBL_SetParam(GParam.G_MAP_DAYNIGHT_MODE, mode);
			} else {
				naviBL.GDBL_SetParam(GParam.G_MAP_DAYNIGHT_MODE, newValue);
			}
		} else if (key == DEMO_SPEED) {// 演示速度
			int demoSpeedArray[] = Tool.getTool().getDemoSpeedArray();
			// The clamped index is also the one reported to listeners and stored.
			if (newValue > demoSpeedArray.length - 1) {
				newValue = demoSpeedArray.length - 1;
			}
			naviBL.GDBL_SetParam(GParam.G_DEMO_SPEED, demoSpeedArray[newValue]);
		} else if (key == KEY_SENSOR_COMPASS) {// 电子罗盘
		} else if (key == MAP_VIEW_MODE) {// 地图显示模式
		} else if (key == PROMPT_OPTION) {// 播放模式
			naviBL.GDBL_SetParam(GParam.G_PROMPT_OPTION, newValue);
		} else if (key == VOICE_PROMPT) { // 语音提示
			setVoice(newValue);
		} else if (key == PALETTE_INDEX) {
			// 调色板
			if (isDaytime()) {
				// Day and night palettes both get the same index; isDaytime only chooses which of
				// the two is set first.
				naviBL.GDBL_SetParam(GParam.G_DAY_PALETTE_INDEX, newValue);
				naviBL.GDBL_SetParam(GParam.G_NIGHT_PALETTE_INDEX, newValue);
			} else {
				naviBL.GDBL_SetParam(GParam.G_NIGHT_PALETTE_INDEX, newValue);
				naviBL.GDBL_SetParam(GParam.G_DAY_PALETTE_INDEX, newValue);
			}
		} else if (key == LANE_GUIDE) {// 车道线显示
		} else if (key == SAFETY_INFO) {// 安全提示
			naviBL.GDBL_SetParam(GParam.G_SAFETY_INFORMATION, newValue);
		} else if (key == ROUTE_PASS) {// 途经点
		} else if (key == MAP_CONTENT) {// 地图内容显示
			// A 1 is sent and stored as 2, so after a change through here MAP_CONTENT never holds
			// 1.
			if (newValue == 1) {
				newValue = 2;
			}
			naviBL.GDBL_SetParam(GParam.G_MAP_CONTENT, newValue);
		} else if (key == tmcShowKey) {// 路况显示
			naviBL.GDBL_SetParam(GParam.G_MAP_TMC_SHOW_OPTION, newValue);
		} else if (key == ZOOM_VIEW) {// 局部放大图
		} else if (key == mapStyleKey) {// 地图样式
		} else if (key == FOOTPOINT_STYLE) {// 脚点样式
		} else if (key == HIGHLIGHT_ROAD) {// 高亮当前路
		} else if (key == MAP_SCALE) {// 比例尺
		} else if (key == OVERVIEW) {// 显示鹰眼
		} else if (key == SCREEN_ORIENTATION) {// 屏幕方向
		} else if (key == SHOW_ECOMPASS) {// 显示电子罗盘
		} else if (key == ORIGIN_CAR) {// 原始车标
			toggleOriginCar(newValue);
		}

		saveConfig();

		// Listeners get column 1 as the old value because the store happens after this loop. For
		// day/night changes they also get 0 for day, 1 for night, or the computed mode for auto.
		for (NaviSettingListener listener : listeners) {
			listener.onNaviSettingChanged(key, settingValues[key][1], newValue);
			if (key == NaviSettings.DAY_NIGHT_MODE) {
				if (newValue == GMapDayNightMode.GMAP_DAYNIGHT_MODE_AUTO
						.ordinal()) {
					int mode = DayNightObserver.getInstance().computeMode();
					listener.onNaviDayNightChanged(mode);
				} else if (newValue == GMapDayNightMode.GMAP_DAYNIGHT_MODE_DAY
						.ordinal()) {
					listener.onNaviDayNightChanged(0);
				} else if (newValue == GMapDayNightMode.GMAP_DAYNIGHT_MODE_NIGHT
						.ordinal()) {
					listener.onNaviDayNightChanged(1);
				}
			}
		}
		// Updated only after every listener has run, so a listener calling getSettingValue still
		// reads the old value.
		settingValues[key][1] = newValue;
		// commit writes synchronously, and its success becomes the return value.
		result = prefs.edit().putInt("" + key, newValue).commit();

		return result;
	}

	/**
	 * Called by DayNightObserver, with which init registers this object; it sends the mode to the
	 * engine and to every listener and leaves the stored setting unchanged.
	 */
	@Override
	public void onModeChanged(int newMode) {
		naviBL.GDBL_SetParam(GParam.G_MAP_DAYNIGHT_MODE, newMode);
		for (NaviSettingListener listener : listeners) {
			listener.onNaviDayNightChanged(newMode);
		}
	}

	/**
	 * Applies the fixed defaults first, then language, day/night mode, palette, font size, 2D
	 * mode, map content and origin car from the loaded values, then saves the engine config.
	 */
	public void applyStartupSettings(Context context) {
		// 首先应用缺省设置
		applyDefaults(context);

		// 设置导航语言
		GLanguage language = Tool.getSystemLanguage(context);
		this.setNaviParam(GParam.G_LANGUAGE, language.ordinal());
		// 设置语音合成语言
		TtsService.getInstance().setLanguage(language);
		// 设置昼夜模式
		{
			if (settingValues[NaviSettings.DAY_NIGHT_MODE][1] == GMapDayNightMode.GMAP_DAYNIGHT_MODE_AUTO
					.ordinal()) {
				int mode = DayNightObserver.getInstance().computeMode();
				naviBL.GDBL_SetParam(GParam.G_MAP_DAYNIGHT_MODE, mode);
			} else {
				naviBL.GDBL_SetParam(GParam.G_MAP_DAYNIGHT_MODE,
						settingValues[NaviSettings.DAY_NIGHT_MODE][1]);
			}
			// 设置调色板
			int paletteCount = 2;
			{
				// If the engine cannot list palettes, the count stays 2.
				GPaletteList[] paletteList = new GPaletteList[1];
				if (naviBL.GDBL_GetPaletteList(true, paletteList)
						== GStatus.GD_ERR_OK) {
					paletteCount = paletteList[0].nNumberOfPalette;
				}
			}

			// An index at or above the count, e.g. 3 with 2 palettes, drops to 0 in memory only;
			// the preference keeps 3.
			if (settingValues[NaviSettings.PALETTE_INDEX][1] >= paletteCount) {
				settingValues[NaviSettings.PALETTE_INDEX][1] = 0;
			}

			if (isDaytime()) {
				naviBL.GDBL_SetParam(GParam.G_DAY_PALETTE_INDEX,
						settingValues[NaviSettings.PALETTE_INDEX][1]);
				naviBL.GDBL_SetParam(GParam.G_NIGHT_PALETTE_INDEX,
						settingValues[NaviSettings.PALETTE_INDEX][1]);
			} else {
				naviBL.GDBL_SetParam(GParam.G_NIGHT_PALETTE_INDEX,
						settingValues[NaviSettings.PALETTE_INDEX][1]);
				naviBL.GDBL_SetParam(GParam.G_DAY_PALETTE_INDEX,
						settingValues[NaviSettings.PALETTE_INDEX][1]);
			}
		}

		// 设置字体大小
		naviBL.GDBL_SetParam(GParam.G_MAP_FONT_SIZE,
				settingValues[NaviSettings.FONT_SIZE][1]);
		// 设置2D模式
		naviBL.GDBL_SetParam(GParam.G_MAP_IS2MODE, 1);

		// 设置地图内容是否显示
		int mapContent = settingValues[NaviSettings.MAP_CONTENT][1];
		// Same 1-to-2 mapping as setSettingWithForce, but here the stored value stays 1.
		if (mapContent == 1) {
			mapContent = 2;
		}
		naviBL.GDBL_SetParam(GParam.G_MAP_CONTENT, mapContent);

		// 开关原始车标
		toggleOriginCar(settingValues[NaviSettings.ORIGIN_CAR][1]);

		saveConfig();
	}

	public void removeListener(NaviSettingListener listener) {
		listeners.remove(listener);

	}

	public void saveConfig() {
		// 保存配置
		naviBL.GDBL_SaveUserConfig();
	}

	/**
	 * Refreshes the map view only when the index actually changes.
	 */
	public void setPaletteIndex(int newPaletteIndex) {
		if (getSettingValue(PALETTE_INDEX) != newPaletteIndex) {
			setSetting(PALETTE_INDEX, newPaletteIndex);
			naviBL.GDBL_RefreshMapView(true);
		}
	}

	/**
	 * Each key whose current value differs from its default goes through the full setSetting path,
	 * with listener calls and its own commit; keys already at their default are skipped.
	 */
	public void resetSettings() {
		for (int i = 0; i < SETTING_COUNT; i++) {
			setSetting(i, settingValues[i][0]);
		}
	}

	/**
	 * 根据昼夜模式设置判断当前模式
	 * 
	 * @return 白天模式返回 false; 夜间模式返回 true; 自动模式时按计算出的模式判断
	 */
	public boolean isDaytime() {
		int mode = getSettingValue(NaviSettings.DAY_NIGHT_MODE);
		boolean ret = true;
		if (mode == GMapDayNightMode.GMAP_DAYNIGHT_MODE_DAY.ordinal()) {
			ret = false;
		} else if (mode == GMapDayNightMode.GMAP_DAYNIGHT_MODE_NIGHT.ordinal()) {
			ret = true;
		} else {
			// For auto, and for any other stored value, the result is true only when the computed
			// mode is 1.
			ret = DayNightObserver.getInstance().computeMode() == 1;
		}
		return ret;
	}

	/**
	 * Stores the current map content, with 1 recorded as 2, the value the engine receives, then
	 * sets the content to 0. A second call before restoreMapContent stores 0 and overwrites the
	 * earlier value.
	 */
	public void suspendMapContent() {
		if (settingValues[NaviSettings.MAP_CONTENT][1] == 1) {
			savedMapContent = 2;
		} else {
			savedMapContent = settingValues[NaviSettings.MAP_CONTENT][1];
		}
		setSetting(NaviSettings.MAP_CONTENT, 0);
	}

	public void restoreMapContent() {
		setSetting(NaviSettings.MAP_CONTENT, savedMapContent);
	}

}
