/*
 * Holds shared constants and two mutable static fields for the account screens. ForgetPassword
 * reads SERVICE_CENTER_NUMBER from here to build its tel: URI.
 */
package com.autonavi.xmgd.user;

import android.content.SharedPreferences;
import android.os.Environment;

/**
 * 静态字段类，只做全局字段常量定义
 */
public class GDAccount_Global {

    /**
     * Starts as null, and nothing here assigns it, so readers must check it before use.
     */
    public static SharedPreferences cache_autonavi = null;

    /**
     * A mutable flag shared across the process; nothing here updates it.
     */
    public static boolean isLogin = false;

    public static final boolean DEBUG = false;

    public static final boolean DEBUG_URL = false;

    public final static String NAVI_SHARE_PREFERENCE_NAME = "com.autonavi.xmgd.navigator.tob";

    public final static String PREF_AUTONAVI = "autonavi";

    public static final String USER_ACTION_LOGIN = "com.autonavi.xmgd.user.login";

    public static final String USER_ACTION_ISLOGIN = "com.autonavi.xmgd.user.islogin";

    /**
     * Request codes 1 to 6 are all different, so each caller's result can be told apart.
     */
    public static final int REQUEST_CODE_FROM_MYNAVIGATE_TO_GDACCOUNT_LOGIN = 1;

    public static final int REQUEST_CODE_FROM_MYNAVIGATE_BIND_TELPHONE = 2;

    public static final int REQUEST_CODE_FROM_MILEAGE_DIALOG_TO_GDACCOUNT_LOGIN = 3;

    public static final int REQUEST_CODE_MILEAGE = 4;
    
    public static final int REQUEST_CODE_FROM_PROFILE_TO_GDACCOUNT_LOGIN = 5;
    
    public static final int REQUEST_CODE_FROM_PROFILE_BIND_TELPHONE = 6;

    /**
     * Built once when the class loads, from the external storage directory at that moment.
     */
    public static final String MYICON_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/autonavi_my_icon.jpg";

    public static final int REQUEST_CODE_CAMERA_WITH_DATA = 1001; // 照相机

    public static final int REQUEST_CODE_PHOTO_PICKED_WITH_DATA = 1002; // 手机相册

    /**
     * Package-private, so only classes in this package can read it.
     */
    static final String SERVICE_CENTER_NUMBER = "4001234567";
}// GDAccount_Global
