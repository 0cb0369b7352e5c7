/*
 * Static helpers that turn a zero-terminated byte buffer into GBK text and that read and write
 * plain files and Java-serialized objects. Failures come back as null or false, or pass silently
 * in writeObjectFile, instead of as exceptions. Each method closes the streams it opened in a
 * finally block.
 */
package com.autonavi.xm.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 工具类
 * 
 */
public final class Tool {
	/**
	 * 字节流转字符串
	 * 
	 * @param buff
	 * @return String
	 */
	public static String getString(byte[] buff) {
		String string = null;

		if (buff != null) {
			try {
				int i, j;
				int len = buff.length;
				// Counts the bytes before the first zero, or the whole array if there is none. For
				// example, {0x41,0x42,0,0x43} gives j = 2 and the result "AB". A null buffer
				// returns null, and so does a missing GBK charset.
				for (i = 0, j = 0; i < len && buff[i] != 0; i++) {
					j++;
				}
				byte[] name = new byte[j];
				for (i = 0; i < j; i++) {
					name[i] = buff[i];
				}
				string = new String(name, "GBK");
			} catch (UnsupportedEncodingException e) {
			}
		}

		return string;
	}

	/**
	 * 获取存储对象数据
	 * 
	 * @param path
	 * @return Object
	 */
	public static Object readObjectFile(String path) {
		Object returnObj = null;
		ObjectInputStream inputStream = null;
		FileInputStream fis = null;
		try {
			File file = new File(path);
			// A missing file returns null before any stream is opened; the finally block then
			// finds both streams null.
			if (!file.exists()) {
				return null;
			}
			fis = new FileInputStream(path);
			inputStream = new ObjectInputStream(fis);
			returnObj = inputStream.readObject();
		} catch (Exception e) {
			returnObj = null;
		} finally {

			// Closing the ObjectInputStream also closes fis. fis is closed on its own only when
			// the object stream was never built, for example when its constructor fails to read
			// the stream header.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					inputStream = null;
				}
			} else if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
		}
		return returnObj;
	}

	/**
	 * 写入文件
	 * 
	 * @param file
	 * @param buff
	 * @param bufflen
	 * @param append
	 * @return boolean
	 */
	public static boolean writeFile(File file, byte[] buff, int bufflen, boolean append) {
		boolean b = false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file, append);
			// Writes the first bufflen bytes of buff. If bufflen is larger than buff the write
			// throws and the method returns false. With append false the file is truncated first.
			fos.write(buff, 0, bufflen);
			b = true;
		} catch (Exception ex) {
			b = false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return b;
	}

	/**
	 * 写入文件
	 * 
	 * @param path
	 * @param content
	 * @param bufflen
	 * @param append
	 * @return boolean
	 */
	public static boolean writeFile(String path, String content, int bufflen, boolean append) {
		// content is encoded with the platform default charset, so bufflen counts bytes, not
		// characters.
		return writeFile(path, content.getBytes(), bufflen, append);
	}

	/**
	 * 写入文件
	 * 
	 * @param path
	 * @param buff
	 * @param bufflen
	 * @param append
	 * @return boolean
	 */
	public static boolean writeFile(String path, byte[] buff, int bufflen, boolean append) {
		return writeFile(new File(path), buff, bufflen, append);
	}

	/**
	 * 写入文件
	 * 
	 * @param path
	 * @param obj
	 * @param append
	 */
	public static void writeObjectFile(String path, Object obj, boolean append) {
		ObjectOutputStream oos = null;
		try {
			// The method returns normally whether or not the object was written; the caller gets
			// no success value.
			oos = new ObjectOutputStream(new FileOutputStream(path, append));
			oos.writeObject(obj);
		} catch (IllegalArgumentException ioe) {

		} catch (Exception e) {

		} finally {

			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
