/*
 * Data directory entry holding a single directory path string.
 */
package com.autonavi.xm.navigation.engine.dto;

/**
 * 数据目录
 */
public class GDataDirInfo {
	public String szDir;
}
