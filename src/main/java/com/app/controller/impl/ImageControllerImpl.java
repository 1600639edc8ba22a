/*
 * Each request records its URL as the latest one for its view. A cached bitmap is served at once
 * when caching is asked for; otherwise the picture is decoded on one of two pool threads and the
 * result is posted back to the main looper. show sets the bitmap only if that URL is still the
 * view's latest, so a slow earlier load never overwrites a newer picture. The callback still
 * learns whether decoding worked.
 */
package com.app.controller.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.app.controller.IImageController;
import com.app.controller.RequestDataCallback;
import com.app.model.net.HTTPCaller;
import com.app.util.MLog;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches pictures on a background thread and keeps the decoded ones in a memory cache. A view
 * shows only the last URL asked for it.
 */
public class ImageControllerImpl implements IImageController {
	private static ImageControllerImpl instance = null;
	/**
	 * Holds up to 32 entries. LruCache counts each bitmap as one unless sizeOf is overridden, so
	 * the bound is a count of pictures, not bytes.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Weak keys let a discarded view drop its entry. The value is the last URL asked for that
	 * view.
	 */
	private final Map<ImageView, String> lastUrls = new WeakHashMap<ImageView, String>();

	public static ImageControllerImpl getInstance() {
		if (instance == null) {
			instance = new ImageControllerImpl();
		}
		return instance;
	}

	@Override
	public void displayImage(String url, ImageView view, boolean cache) {
		displayImage(url, view, cache, null);
	}

	@Override
	public void displayImage(final String url, final ImageView view, boolean useCache,
			final RequestDataCallback<Boolean> callback) {
		// An empty or null URL reports false at once and leaves both the view and its last URL
		// untouched.
		if (TextUtils.isEmpty(url)) {
			if (callback != null) {
				callback.dataCallback(false);
			}
			return;
		}
		lastUrls.put(view, url);
		// With useCache false the cache is skipped on read, but the freshly decoded bitmap is
		// still stored below.
		Bitmap cached = useCache ? cache.get(url) : null;
		if (cached != null) {
			show(url, view, cached, callback);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					// URLs starting with http are downloaded as bytes. Anything else is decoded as
					// a local file path.
					byte[] data = url.startsWith("http") ? HTTPCaller.Instance().getBytes(url) : null;
					bitmap = data != null ? BitmapFactory.decodeByteArray(data, 0, data.length)
							: BitmapFactory.decodeFile(url);
				} catch (Exception e) {
					MLog.e("Image", url + ": " + e);
				}
				final Bitmap result = bitmap;
				if (result != null) {
					cache.put(url, result);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						show(url, view, result, callback);
					}
				});
			}
		});
	}

	private void show(String url, ImageView view, Bitmap bitmap, RequestDataCallback<Boolean> callback) {
		// Suppose a view asks for A and then B. When A finishes, lastUrls holds B, so A is cached
		// but not shown, and its callback still receives true.
		boolean shown = bitmap != null && url.equals(lastUrls.get(view));
		if (shown) {
			view.setImageBitmap(bitmap);
		}
		if (callback != null) {
			callback.dataCallback(bitmap != null);
		}
	}
}
