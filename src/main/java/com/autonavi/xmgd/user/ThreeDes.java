package com.autonavi.xmgd.user;

import com.autonavi.xmgd.config.RouteConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES (DESede/ECB/PKCS5Padding) encoding of protocol values: passwords, user names, mileage
 * values and the share long URL. The key is the MD5 of RouteConfig.signKey as a two-part key
 * (K1 K2 K1); the text is UTF-8, the result Base64.
 */
public class ThreeDes {

	private static SecretKeySpec key() throws Exception {
		byte[] md5 = MessageDigest.getInstance("MD5").digest(RouteConfig.signKey.getBytes(StandardCharsets.UTF_8));
		byte[] k = new byte[24];
		System.arraycopy(md5, 0, k, 0, 16);
		System.arraycopy(md5, 0, k, 16, 8);
		return new SecretKeySpec(k, "DESede");
	}

	public static String encrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key());
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
