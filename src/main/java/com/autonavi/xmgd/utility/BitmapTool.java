/*
 * Scales bitmaps, either to an exact size or down so the longer side fits a limit, and writes them
 * to disk as JPEG.
 */
package com.autonavi.xmgd.utility;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缩放与保存
 */
public class BitmapTool {
	/**
	 * 缩放到指定宽高
	 */
	public static Bitmap zoomImage(Bitmap bitmap, int width, int height) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / bitmap.getWidth(), (float) height
				/ bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * 等比缩小，使长边不超过maxSize像素；本来就小的图片原样返回
	 */
	public static Bitmap zoomToSize(Bitmap bitmap, double maxSize) {
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer <= maxSize) {
			return bitmap;
		}
		// One factor for both sides keeps the aspect ratio: 2000x1000 with maxSize 500 gives 0.25
		// and 500x250; the max with 1 stops a very thin image from rounding a side to zero.
		double scale = maxSize / longer;
		return zoomImage(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
				Math.max(1, (int) (bitmap.getHeight() * scale)));
	}

	/**
	 * 保存为JPEG文件，目录不存在时创建
	 * 
	 * @return 保存成功返回true
	 */
	public static boolean saveImage(Bitmap bitmap, String path) {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality is 90 of 100; a failed mkdirs shows up as an IOException when the stream is
			// opened, and so as false.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
