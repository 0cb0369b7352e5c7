/*
 * Accepts only regular files whose names end in .base_all or .base_add. Directories with those
 * endings are rejected.
 */
package com.autonavi.xmgd.citydata;

import java.io.File;
import java.io.FileFilter;

/**
 * 下载目录中等待重启后解压的基础资源包：下载校验完成后改名为 .base_all(整包) 或 .base_add(增量)
 */
public class ZipFileFilter implements FileFilter {
	@Override
	public boolean accept(File file) {
		String name = file.getName();
		return file.isFile() && (name.endsWith(".base_all") || name.endsWith(".base_add"));
	}
}
