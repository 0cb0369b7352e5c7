package com.autonavi.xmgd.user;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.autonavi.xmgd.application.NaviApplication;

import java.io.File;

/**
 * Where the user's avatar lives (NAVIDATA/photo/<user>.jpg) and the extras of the pick and crop
 * intents that write it.
 */
public class MyPhotoUtils {
	public static final String NEW_PHOTO_DIR_PATH = NaviApplication.NAVIDATA + "/photo";

	/** 用户头像文件名 */
	public static String getPhotoFileName(String userName) {
		return userName + ".jpg";
	}

	/** 新头像的完整路径，目录不存在时创建 */
	public static String pathForNewCameraPhoto(String userName) {
		File dir = new File(NEW_PHOTO_DIR_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, getPhotoFileName(userName)).getPath();
	}

	/** 裁剪为 size x size 的正方形，写入 output */
	public static void addGalleryIntentExtras(Intent intent, Uri output, int size) {
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("outputFormat", "JPEG");
	}
}
