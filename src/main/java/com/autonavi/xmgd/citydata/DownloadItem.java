/*
 * Serializable record of one city data package: localized names, source URL, save paths, sizes,
 * checksum and download status. Its public fields are set directly or through the full
 * constructor, and status starts as WAIT.
 */
package com.autonavi.xmgd.citydata;

import android.content.Context;

import com.autonavi.xm.navigation.engine.enumconst.GLanguage;

import java.io.Serializable;

 public class DownloadItem implements Serializable{

	/**
	 * Fixed so that serialized items stay readable as long as later changes to the class remain
	 * compatible.
	 */
	private static final long serialVersionUID = 917935173610479111L;
	public int id;
	public String name_zh;
	public String name_en;
	public String name_ft;
	public String sourceUrl;// 下载地址
	public String saveDirPath;// zip文件保存路径
	public String saveFilePath;// 解压后的文件要保存的路径
	public int totalSize;// 下载文件的总大小
	public int unzipSize;// 解压缩后文件总大小
	public int downloadedSize;// 已下载的数据大小
	public String startDownloadTime;// 开始下载时间
	public String md5;
	public int isAll = 0;
	/**默认为WAIT状态	 */
	public GlobalCity.DownLoadStatus status = GlobalCity.DownLoadStatus.WAIT;

	public DownloadItem(){};

	/**
	 * saveFilePath, downloadedSize and startDownloadTime are not set here and keep their defaults
	 * of null or 0.
	 */
	public DownloadItem(int id_, String zh_, String en_, String fl_, String sourceUrl_, String saveDirPath_, int totalSize_, 
			int unzipSize_, String md5_, GlobalCity.DownLoadStatus status_,int isAll_){
		this.id = id_;
		this.name_zh = zh_;
		this.name_en = en_;
		this.name_ft = fl_;
		this.sourceUrl = sourceUrl_;
		this.saveDirPath = saveDirPath_;
		this.totalSize = totalSize_;
		this.unzipSize = unzipSize_;
		this.md5 = md5_;
		this.status = status_;
		this.isAll = isAll_;
	}

	public String getName(Context context){
		// Matches the system language against GLanguage ordinals. Any language other than
		// simplified or traditional Chinese falls back to name_en, which may be null if it was
		// never set.
		int l = GlobalCity.getSystemLanguage(context);
		if(l == GLanguage.GLANGUAGE_SIMPLE_CHINESE.ordinal()){
			return name_zh;
		} else if(l == GLanguage.GLANGUAGE_TRADITIONAL_CHINESE.ordinal()){
			return name_ft;
		}
		return name_en;
	}
}
