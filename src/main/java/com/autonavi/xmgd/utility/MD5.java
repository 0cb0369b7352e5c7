/*
 * Produces MD5 digests as 32-character lowercase hex, for UTF-8 strings, for a string with a key
 * appended, and for file contents read in chunks.
 */
package com.autonavi.xmgd.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5签名与文件校验
 */
public class MD5 {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private static String toHex(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// Each byte becomes two characters, high nibble first; masking with 0x0f discards the
			// sign extension, so byte 0xAB (-85) gives a then b.
			out[2 * i] = HEX[(bytes[i] >> 4) & 0x0f];
			out[2 * i + 1] = HEX[bytes[i] & 0x0f];
		}
		return new String(out);
	}

	private static MessageDigest digest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 字符串(UTF-8)的MD5，32位小写十六进制
	 */
	public static String getSign(String s) {
		try {
			return toHex(digest().digest(s.getBytes("UTF-8")));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 带密钥的签名：字符串后接密钥的MD5
	 */
	public static String getSign(String s, String key) {
		// The key is joined with no separator, so getSign("ab", "c") equals getSign("abc").
		return getSign(s + key);
	}

	/**
	 * 文件的MD5，文件不存在或读取失败时返回null
	 */
	public static String getFileMD5(File file) {
		if (file == null || !file.isFile()) {
			return null;
		}
		MessageDigest md = digest();
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// The file is hashed in 8 KB reads, so its size does not affect memory use; a read
			// error returns null, as a missing file does.
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				md.update(buf, 0, n);
			}
			return toHex(md.digest());
		} catch (IOException e) {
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
}
