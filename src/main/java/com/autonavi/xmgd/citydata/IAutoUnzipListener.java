package com.autonavi.xmgd.citydata;

/**
 * 自动解压(下载目录中等待的数据包)的结果监听
 */
public interface IAutoUnzipListener {
	/** 全部解压成功 */
	public void onUnzipCompletion();

	/**
	 * 有包解压失败
	 * 
	 * @param allCount 包的总数
	 * @param failCount 失败的个数
	 */
	public void onUnzipError(int allCount, int failCount);
}
