/*
 * Static helpers for the data update: read a whole file into memory, overwrite a file with a byte
 * array, and delete a file tree. Read and write failures are logged and returned as null or false
 * rather than thrown.
 */
package com.autonavi.xmgd.citydata;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 数据更新用的文件读写
 */
class FileUtils {

	/** 读取整个文件，失败返回null */
	static byte[] readFile(File file) {
		// A missing path or a directory returns null, the same result as a read error.
		if (file == null || !file.isFile()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			GlobalCity.LOG_E(GlobalCity.TAG, "[FileUtils] readFile " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 写入(覆盖)文件，需要时创建父目录 */
	static boolean writeFile(File file, byte[] data) {
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (IOException e) {
			GlobalCity.LOG_E(GlobalCity.TAG, "[FileUtils] writeFile " + e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 删除文件或整个目录 */
	static void deleteDir(File file) {
		// listFiles returns null for a plain file, which ends the recursion. Children go first
		// because a non-empty directory cannot be deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
		file.delete();
	}
}
