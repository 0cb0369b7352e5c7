package com.autonavi.xmgd.citydata;

/**
 * Plain enum constants, so reordering them changes each one's ordinal() and compareTo order.
 */
public enum  DataUpdateService$UpdateType {
	NO_UPDATE,                //不需要更新
	FORCE_UPDATE_ALL,        //强制全部更新
	FORCE_UPDATE_BASE_ALL,   //强制基础库和数据库更新
	FORCE_UPDATE_BASE_ADD,   //强制只更新基础库
	NO_MATCH,                //不匹配可以下载
	SIMPLE_UPDATE,           //可以更新全部
	SIMPLE_BASE_UPDATE,      //可以更新添加和增量
}
