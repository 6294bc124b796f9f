package com.miriza.netease.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.miriza.netease.util.LogUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows a placeholder, fetches the image on a worker thread and shows it on the main thread.
 * Fetched images are kept, and a view that was handed another url meanwhile keeps that one.
 */
public class AsynImageLoader {
	private static final String TAG = "AsynImageLoader";
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Keyed by url, and entries are never removed. A url fetched once is shown from here without
	 * another fetch.
	 */
	private final Map<String, Bitmap> cache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys, so this map does not keep a dropped view alive. The value is the url the view was
	 * given last.
	 */
	private final Map<ImageView, String> wanted = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	public void showImageAsyn(final ImageView imageView, final String url,
			int resId) {
		// Recorded before the cache check, so a fetch still running for this view's earlier url
		// cannot overwrite this one.
		wanted.put(imageView, url);
		// A null url skips the cache. The thread then fails on new URL(null) and only logs.
		Bitmap cached = url == null ? null : cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(resId);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// Bytes that are not an image decode to null. Nothing is cached and the
					// placeholder stays.
					if (bitmap == null) {
						return;
					}
					cache.put(url, bitmap);
					handler.post(new Runnable() {

						@Override
						public void run() {
							// The view may have been handed another url meanwhile, for example a
							// recycled row.
							if (url.equals(wanted.get(imageView))) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					LogUtil.e(TAG, url + ": " + e);
				}
			}
		}).start();
	}
}
