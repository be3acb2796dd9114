/*
 * Loads images by URL through a static cache shared by every instance. loadImage returns a cached
 * bitmap at once; on a miss it returns null and downloads on a new thread, caching a successful
 * result and calling back on the main thread. A failed download gives no callback.
 */
package com.mirevel.mingshikuaidateacher.uil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步加载网络图片：有缓存直接返回，否则后台下载，下载完在主线程回调
 */
public class AsyncImageLoader {
	// 所有实例共用一个缓存（适配器里常常每行 new 一个）
	private static final ImageCache imageCache = new ImageCache();
	/**
	 * Posts callbacks to the main looper so they can update views.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The context is not kept.
	 */
	public AsyncImageLoader(Context context) {
	}

	public interface ImageDownloadedCallBack {
		void onImageDownloaded(ImageView imageView, Bitmap bitmap);
	}

	/**
	 * @return 缓存中的图片，没有则返回 null 并开始下载，下载成功后回调
	 */
	public Bitmap loadImage(final ImageView imageView, final String url,
			final ImageDownloadedCallBack callBack) {
		if (url == null || url.equals("")) {
			return null;
		}
		Bitmap bitmap = imageCache.getFromCache(url);
		if (bitmap != null) {
			return bitmap;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap downloaded = downloadBitmap(url);
				if (downloaded == null) {
					return;
				}
				imageCache.addCache(url, downloaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callBack != null) {
							callBack.onImageDownloaded(imageView, downloaded);
						}
					}
				});
			}
		}).start();
		return null;
	}

	/**
	 * 同步下载图片（在子线程调用），失败返回 null
	 */
	public Bitmap downloadBitmap(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each time out after 10 seconds.
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			// A non-200 response, a stream that cannot be decoded (decodeStream gives null) and
			// any exception all return null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
