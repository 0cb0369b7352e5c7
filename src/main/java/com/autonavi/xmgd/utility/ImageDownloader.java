/*
 * Shows remote images in ImageViews: a cache hit is shown at once; otherwise the view is blanked
 * and an AsyncTask fetches the bitmap, stores it in the cache and shows it only if the view's tag
 * still holds that url.
 */
package com.autonavi.xmgd.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 异步下载网络图片并显示到ImageView，已下载的图片按地址缓存
 */
public class ImageDownloader {
	private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public void download(String url, ImageView imageView) {
		if (url == null || url.length() == 0) {
			imageView.setImageDrawable(null);
			return;
		}
		Bitmap cached;
		synchronized (cache) {
			cached = cache.get(url);
		}
		// 列表项复用时以tag记下当前要显示的地址，旧的下载结果不再显示到此控件
		imageView.setTag(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageDrawable(null);
		new DownloadTask(url, imageView).execute();
	}

	private class DownloadTask extends AsyncTask<Void, Void, Bitmap> {
		private final String url;
		/**
		 * Held weakly so a pending download does not keep a discarded view alive.
		 */
		private final WeakReference<ImageView> viewRef;

		DownloadTask(String url, ImageView imageView) {
			this.url = url;
			this.viewRef = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				InputStream in = conn.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (Exception e) {
				// Any failure gives null, which onPostExecute drops without caching, so a later
				// download call for the same url tries again.
				return null;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap == null) {
				return;
			}
			synchronized (cache) {
				cache.put(url, bitmap);
			}
			ImageView imageView = viewRef.get();
			if (imageView != null && url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
