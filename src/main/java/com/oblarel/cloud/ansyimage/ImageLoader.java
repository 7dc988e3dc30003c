/*
 * Loads pictures into ImageViews. A hit in the shared memory cache shows at once; otherwise a
 * five-thread pool downloads and decodes the picture, caches it, and posts it to the main thread.
 * Because list rows get reused, each view remembers the last URL asked for it, and a late download
 * only lands if that URL still matches.
 */
package com.oblarel.cloud.ansyimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片异步下载，内存缓存
 */
public class ImageLoader {
	/**
	 * Static, so every ImageLoader instance shares the pictures already fetched.
	 */
	private static final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	// 每个 ImageView 当前要显示的地址(列表项会复用)
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private static final ExecutorService executorService = Executors
			.newFixedThreadPool(5);
	private final Handler handler;

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView,
			boolean isLoadOnlyFromCache) {
		// Recorded before any lookup, so a pending download for an older URL can tell it lost.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (!isLoadOnlyFromCache) {
			executorService.submit(new Runnable() {
				public void run() {
					final Bitmap bitmap = download(url);
					// A failed download or undecodable data leaves the view as it is and caches
					// nothing.
					if (bitmap == null) {
						return;
					}
					memoryCache.put(url, bitmap);
					handler.post(new Runnable() {
						public void run() {
							if (url.equals(imageViews.get(imageView))) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				}
			});
		}
	}

	private Bitmap download(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
