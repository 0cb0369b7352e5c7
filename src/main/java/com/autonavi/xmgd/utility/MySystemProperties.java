/*
 * Reads a hidden platform system property through reflection and uses it to tell whether forced
 * GPU rendering is on.
 */
package com.autonavi.xmgd.utility;

import java.lang.reflect.Method;

/**
 * 读取系统属性(android.os.SystemProperties为隐藏接口，通过反射调用)
 */
public class MySystemProperties {
	/** 开发者选项"强制进行GPU渲染" */
	private static final String KEY_FORCE_HW_UI = "persist.sys.ui.hw";

	private static String get(String key, String def) {
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			return (String) get.invoke(null, key, def);
		} catch (Exception e) {
			// Any reflection failure yields the default, so the check reports false when the
			// property cannot be read.
			return def;
		}
	}

	/**
	 * 是否打开了强制GPU渲染
	 */
	public static boolean isForceHardWareUIOpen() {
		return "true".equals(get(KEY_FORCE_HW_UI, "false"));
	}
}
