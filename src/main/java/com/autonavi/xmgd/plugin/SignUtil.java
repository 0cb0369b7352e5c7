/*
 * Signs a key supplied by a page with MD5, keyed by RouteConfig.signKey.
 */
package com.autonavi.xmgd.plugin;

import com.autonavi.xmgd.config.RouteConfig;
import com.autonavi.xmgd.utility.MD5;

/** H5插件签名：对页面给出的关键字做带密钥的MD5签名。 */
public class SignUtil {
	public static String sign(String key) {
		return MD5.getSign(key, RouteConfig.signKey);
	}
}
