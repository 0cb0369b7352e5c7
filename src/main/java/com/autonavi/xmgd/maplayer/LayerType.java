package com.autonavi.xmgd.maplayer;

/** 图层插件状态（0表示已安装且为最新） */
public final class LayerType {
	/** 未下载 */
	public static final int STATUS_NOT_DOWNLOADED = 1;
	/** 下载中 */
	public static final int STATUS_DOWNLOADING = 2;
	/** 有更新 */
	public static final int STATUS_UPDATABLE = 3;
	/** 更新失败 */
	public static final int STATUS_UPDATE_FAILED = 4;
}
