/*
 * Receives one check's outcome: parsed info, an error text or a timeout text, each with request
 * and result codes.
 */
package com.autonavi.xmgd.update;

/**
 * 软件升级检查结果的监听
 */
public interface UpdateListener {
	void onUpdateChecked(UpdateInfo updateInfo, int requestCode, int resultCode);

	void onUpdateError(String error, int requestCode, int resultCode);

	void onUpdateTimeout(String timeout, int requestCode, int resultCode);
}
