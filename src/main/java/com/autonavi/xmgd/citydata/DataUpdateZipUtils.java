/*
 * Extracts every entry of a zip archive into a target folder, creating directories as needed and
 * copying each file entry through a 1 MB buffer. Unless type is 6, the city folder part of each
 * entry name is rewritten to a sibling folder ending in "_new", so new data lands beside the live
 * folder. Each resolved path is checked against the canonical target folder before anything is
 * written. Streams and the archive are closed in the finally block even when extraction throws.
 */
package com.autonavi.xmgd.citydata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class DataUpdateZipUtils {
	/**
	 * 1024 * 1024 = 1,048,576 bytes, allocated anew for every file entry.
	 */
	public static final int BUFFER_SIZE = 1024 * 1024; // 1M Byte

	/**
	 * 解压缩zip包
	 * 
	 * @param type
	 *            为6时按zip内原路径解压，否则解压到对应的 _new 文件夹
	 * @param zipFile
	 *            zip文件
	 * @param folderPath
	 *            要解压缩到的文件夹路径
	 * @param replaceString
	 *            城市文件夹路径(以分隔符结尾)，解压时替换为对应的 _new 文件夹
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void upZipFile(int type, File zipFile, String folderPath, String replaceString) throws IOException {

		OutputStream out = null;
		InputStream in = null;

		File file = new File(folderPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		
		if(GlobalCity.LOG ){
			GlobalCity.LOG_I(GlobalCity.TAG, "[ZipUtils]zipFile = " + zipFile + "folderPath = " + folderPath);
		}
		ZipFile zipFile2 = null;
		try {
			zipFile2 = new ZipFile(zipFile);
			Enumeration<?> entries = zipFile2.getEntries();

			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				
				String childDirPath = null;
				//移动整包的时候不用改变路径名
				if(type != 6){
					// replaceString must end with exactly one separator character: dropping it and
					// appending "_new" plus a separator turns "beijing/" into "beijing_new/".
					String replaceNewString = replaceString.substring(0, replaceString.length() -1 ) + "_new" +File.separator;
					// String.replace swaps every occurrence of replaceString in the entry name,
					// not only a leading one.
					String needToCreateDir = entry.getName().replace(replaceString, replaceNewString);  //获取每个ZIP目录
					childDirPath = folderPath + File.separator + needToCreateDir;
				}else{
					childDirPath = folderPath + File.separator + entry.getName();
				}
				
				File childDir = new File(childDirPath);
				// An entry whose path resolves outside the target folder aborts the whole
				// extraction with an IOException, and files already written stay on disk.
				if (!isInsideFolder(file, childDir)) {
					throw new IOException("Zip entry outside target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {// 若子条目为目录则创建
					childDir.mkdirs();
				} else {// 若子条目为文件则创建
					// An existing file is not skipped: the FileOutputStream below truncates and
					// overwrites it.
					if (!childDir.exists()) {
						File parentDir = childDir.getParentFile();
						if (!parentDir.exists()) {
							parentDir.mkdirs();
						}
						childDir.createNewFile();
					}
					in = zipFile2.getInputStream(entry);
					out = new FileOutputStream(childDir);

					byte[] buf = new byte[BUFFER_SIZE];
					int len = 0;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
					if (in != null) {
						in.close();
						in = null;
					}
					out.close();
					out = null;
				}
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignore) {
					// ignore
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignore) {
					// ignore
				}
			}
			try {
				if ( zipFile2 != null) {
					zipFile2.close();
					zipFile2 = null;
				}
			} catch (Exception ignore) {
				// ignore
			}
		}
	}

	/**
	 * Canonical paths resolve ".." and links before comparing. The trailing separator keeps a
	 * sibling such as "/data/city2" from matching "/data/city", and the folder itself counts as
	 * inside.
	 */
	private static boolean isInsideFolder(File folder, File child) throws IOException {
		String folderPath = folder.getCanonicalPath();
		String childPath = child.getCanonicalPath();
		String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
		return childPath.equals(folderPath) || childPath.startsWith(prefix);
	}
	    
}
