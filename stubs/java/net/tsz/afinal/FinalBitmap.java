// Stand-in for afinal's FinalBitmap: loads an image URL into an ImageView off the main thread
// (HttpURLConnection + BitmapFactory) and sets it on the main thread, with a small memory cache.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
	private static final ExecutorService pool = Executors.newFixedThreadPool(3);
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
	// The last URL asked for per view, so that a recycled row shows only its newest image.
	private static final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void display(ImageView view, String url) {
		display(view, url, null);
	}

	public void display(final ImageView view, final String url, Bitmap loadingBitmap) {
		if (loadingBitmap != null) {
			view.setImageBitmap(loadingBitmap);
		}
		synchronized (wanted) {
			wanted.put(view, url);
		}
		if (url == null || url.length() == 0) {
			return;
		}
		Bitmap hit = cache.get(url);
		if (hit != null) {
			view.setImageBitmap(hit);
			return;
		}
		pool.execute(new Runnable() {
			public void run() {
				final Bitmap bmp = load(url);
				if (bmp == null) {
					return;
				}
				cache.put(url, bmp);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						synchronized (wanted) {
							if (!url.equals(wanted.get(view))) {
								return;
							}
						}
						view.setImageBitmap(bmp);
					}
				});
			}
		});
	}

	private static Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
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
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
