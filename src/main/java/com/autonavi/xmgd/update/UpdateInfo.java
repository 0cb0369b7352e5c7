/*
 * Plain holder for one server answer: strings start empty, numbers at 0 and mapNotMatch at null,
 * and the constructor keeps nothing of its owner.
 */
package com.autonavi.xmgd.update;

import org.json.JSONArray;

/**
 * 服务器返回的软件升级信息(apkVersionUrl 的应答)
 */
public class UpdateInfo {
	/** 应答码，"0000"为成功 */
	public String respCode = "";
	/** 应答描述，失败时为错误信息 */
	public String respDesc = "";
	/** 1：有新版本 */
	public int update;
	/** 0：可选升级；其他：强制升级 */
	public int status;
	public int apkVersion;
	public String apkUrl = "";
	public int apkLength;
	public String updateDesc = "";
	public JSONArray mapNotMatch;
	public String mapMatchDesc = "";
	public int resNotMatch;
	public String resMatchDesc = "";

	UpdateInfo(SoftUpdateInstance owner) {
	}
}
