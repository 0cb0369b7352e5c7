/*
 * Loads every .so file in a folder once per process; success is remembered only if at least one
 * library loaded and none failed.
 */
package com.autonavi.xmgd.utility;

import java.io.File;

/**
 * Yaho引擎：加载引擎目录下的动态库
 */
public class Yaho {
	private static boolean loaded = false;

	/**
	 * 加载dir下的所有.so库
	 * 
	 * @return 目录中有库且全部加载成功返回true
	 */
	public static synchronized boolean load(String dir) {
		if (loaded) {
			return true;
		}
		File[] libs = new File(dir).listFiles();
		if (libs == null) {
			return false;
		}
		boolean any = false;
		for (File lib : libs) {
			if (lib.isFile() && lib.getName().endsWith(".so")) {
				try {
					System.load(lib.getAbsolutePath());
					any = true;
				} catch (UnsatisfiedLinkError e) {
					// Returning here leaves loaded false, so a later call scans the folder again
					// from the start.
					return false;
				}
			}
		}
		loaded = any;
		return loaded;
	}
}
