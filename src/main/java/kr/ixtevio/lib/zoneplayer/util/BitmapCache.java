package kr.ixtevio.lib.zoneplayer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory cache of lecture thumbnails, keyed by file path; sized to an eighth of the VM's
 * memory (in KB). Cleared on low memory.
 */
public class BitmapCache {

	private static BitmapCache instance;
	private final LruCache<String, Bitmap> memCache;

	private BitmapCache() {
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
		memCache = new LruCache<String, Bitmap>(Math.max(1024, maxKb / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	public static synchronized BitmapCache getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return key == null ? null : memCache.get(key);
	}

	/** Keeps the first bitmap stored for a key. */
	public void addBitmapToMemCache(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) return;
		if (memCache.get(key) == null) {
			memCache.put(key, bitmap);
		}
	}

	public void clear() {
		memCache.evictAll();
	}
}
