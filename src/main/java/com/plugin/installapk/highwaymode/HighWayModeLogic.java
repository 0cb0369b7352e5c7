/*
 * Process-wide singleton shared by HighWayMode instances: it keeps the last known locale and
 * orientation across activity recreation, and turns locales and orientations into the numeric
 * codes sent to the host. It also maps service-facility codes to drawables and fetches turn images
 * from the navigation engine. onDestory drops the instance, so the next getInstance starts over
 * with a null locale and orientation -1.
 */
package com.plugin.installapk.highwaymode;

import android.content.res.Configuration;
import android.graphics.Bitmap;

import com.autonavi.xm.navigation.engine.dto.GBitmap;
import com.autonavi.xm.navigation.engine.dto.GImageParam;
import com.autonavi.xm.navigation.engine.enumconst.GImageType;
import com.autonavi.xm.navigation.engine.enumconst.GStatus;
import com.autonavi.xmgd.logic.INaviLogic;
import com.autonavi.xmgd.logic.NaviLogic;
import com.autonavi.xmgd.utility.Tool;

import java.util.Locale;

public class HighWayModeLogic {
	private static HighWayModeLogic instance = null;
	private Locale mLocale = null;
	/**
	 * -1 means no orientation has been recorded yet.
	 */
	private int orientation = -1;

	public static HighWayModeLogic getInstance() {
		if (instance == null) {
			instance = new HighWayModeLogic();
		}
		return instance;
	}

	/**
	 * @description 根据type 选择服务区类型图片
	 * @param type
	 */
	public int selectImageId(int type) {
		// Codes 0–15 map to a drawable id and any other code returns -1; HighWayMode only passes
		// values within 0–15.
		int imageId = -1;
		switch (type) {
		case 0:
			imageId = R.drawable.highway_fuel;
			break;
		case 1:
			imageId = R.drawable.highway_waterfacility;
			break;
		case 2:
			imageId = R.drawable.highway_serve;
			break;
		case 3:
			imageId = R.drawable.highway_clinic;
			break;
		case 4:
			imageId = R.drawable.highway_bankautomat;
			break;
		case 5:
			imageId = R.drawable.highway_restaurant;
			break;
		case 6:
			imageId = R.drawable.highway_servicecenter;
			break;
		case 7:
			imageId = R.drawable.highway_fastfood;
			break;
		case 9:
			imageId = R.drawable.highway_motor;
			break;
		case 10:
			imageId = R.drawable.highway_car;
			break;
		case 11:
			imageId = R.drawable.highway_oil;
			break;
		case 12:
			imageId = R.drawable.highway_truck;
			break;
		case 13:
			imageId = R.drawable.highway_bus;
			break;
		case 14:
			imageId = R.drawable.highway_tricycle;
			break;
		case 15:
			imageId = R.drawable.highway_foot;
			break;
		case 8:
			imageId = 2130838207;
			break;
		default:
			imageId = -1;
			break;
		}
		return imageId;
	}

	/**
	 * @Description 获取路口转向图片
	 * @param type
	 * @return
	 */
	public Bitmap getBitmap(int type) {
		// Requests a single turn-type image for the given id. The result is null when NaviLogic
		// has no instance or the status is anything other than GD_ERR_OK.
		Bitmap bitmap = null;
		INaviLogic inl = NaviLogic.shareInstance();
		if (inl != null) {
			GBitmap[] tmpBitmaps = new GBitmap[1];
			GStatus temp = inl.getImage(new GImageParam(
					GImageType.G_IMAGE_TYPE_TURN.ordinal(), type, 1),
					tmpBitmaps);
			if (temp == GStatus.GD_ERR_OK) {
				bitmap = Tool.getBitmapFromGBitmap(tmpBitmaps[0]);
			}
		}
		return bitmap;
	}

	/**
	 * @Description 得到横竖屏改变。
	 * @param orientation
	 * @return
	 */
	public int getConfigLandOrPort(int orientation) {
		// Landscape gives 0 and portrait gives 1; any other value, such as ORIENTATION_UNDEFINED,
		// gives -1.
		int mOrientation = -1;
		if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
			mOrientation = 0;
		} else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
			mOrientation = 1;
		}
		return mOrientation;
	}

	public void onDestory() {
		if (instance != null) {
			instance = null;
		}
	}

	public Locale getmLocale() {
		return mLocale;
	}

	public void setmLocale(Locale mLocale) {
		this.mLocale = mLocale;
	}

	/**
	 * @Description 获取改变后的语言
	 * @param old_Locale
	 * @param new_Local
	 * @return
	 */
	public int getLocaleConfigIfChange(Locale old_Locale, Locale new_Local) {
		int mLocale = -1;
		// Returns the new locale's code when the language or the code differs, and -1 otherwise.
		// For example, zh_CN to zh_TW keeps language "zh" but changes the code from 1 to 2, so it
		// returns 2; en_US to en_GB returns -1. Both arguments must be non-null.
		if (!old_Locale.getLanguage().equals(new_Local.getLanguage())
				|| getLocaleType(old_Locale) != getLocaleType(new_Local)) {
			mLocale = getLocaleType(new_Local);
		}
		return mLocale;
	}

	/**
	 * @Description 获取当前语言版本
	 * @param Local
	 * @return
	 */
	public int getLocaleType(Locale Local) {
		int mLocale = 0;
		// zh_TW and zh_HK give 2, zh_CN gives 1, and every other locale gives 0. The argument must
		// be non-null because toString is called on it.
		if (Locale.TRADITIONAL_CHINESE.equals(Local)
				|| Local.toString().equals("zh_HK")) {
			// 繁体中文
			mLocale = 2;
		} else if (Locale.SIMPLIFIED_CHINESE.equals(Local)) {
			// 简体中文
			mLocale = 1;
		} else {
			// 英文
			mLocale = 0;
		}
		return mLocale;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
}
