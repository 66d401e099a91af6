/*
 * Keeps one process-wide instance that holds bitmaps in an LRU memory cache keyed by URL, and
 * stores raw image bytes on disk in MD5-named files under directories set in AppConfig.
 * Construction creates the cache and image directories and sizes the memory cache. saveImage
 * writes a file, refreshes its modification time and prunes the image directory when it holds too
 * many files. writeFile writes to the cache directory and never prunes.
 */
package com.calterio.wengbase.util;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.calterio.tripnote.AppConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.TreeMap;

public class ImageCache {
	private static final String TAG = ImageCache.class.getSimpleName();
	private static volatile ImageCache instance;
	private LruCache memoryCache;

	private int fileCount = 0;

	private ImageCache() {
		// Writes the shared AppConfig.maxImageSize on API 11 and up, so the change takes effect
		// when the singleton is first created.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			AppConfig.maxImageSize = 640;
		}
		getCacheDir();
		getImageDir();
		int maxMem = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// The budget is in kilobytes: a 262144 KB heap is above 200000 and gets half, 131072,
		// while a 65536 KB heap gets an eighth, 8192.
		int cacheMem = maxMem / (maxMem > 200000 ? 2 : 8);
		AppLog.debug(TAG, "maxMem: " + maxMem + " cacheMem: " + cacheMem);
		memoryCache = new ImageLruCache(this, cacheMem);
	}

	public static ImageCache getInstance() {
		// Double-checked locking; the volatile field lets other threads see an instance that one
		// thread has published.
		if (instance == null) {
			synchronized (MemoryCache.class) {
				if (instance == null) {
					instance = new ImageCache();
				}
			}
		}
		return instance;
	}

	public static File getImageDir() {
		File dir = new File(AppConfig.imageDir);
		if (!dir.exists()) {
			// This uses mkdirs, which also creates missing parents, while getCacheDir and
			// getTempDir use mkdir and create only the last level.
			dir.mkdirs();
		}
		return dir;
	}

	public static String getImagePath(String url) {
		return AppConfig.imageDir + hashKey(url);
	}

	public static File getCacheDir() {
		File dir = new File(AppConfig.cacheDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
		return dir;
	}

	public static String getCachePath(String url) {
		return AppConfig.cacheDir + hashKey(url);
	}

	public static File getTempDir() {
		File dir = new File(AppConfig.tempDir);
		if (!dir.exists()) {
			dir.mkdir();
		}
		return dir;
	}

	private File getFile(String url) {
		return new File(AppConfig.imageDir, hashKey(url));
	}

	private static String hashKey(String key) {
		return key == null ? null : UrlUtils.md5(key);
	}

	private void deleteOldFiles() {
		long start = System.currentTimeMillis();
		File picFile = new File(AppConfig.imageDir);
		File[] listFiles = picFile.listFiles();

		TreeMap<Long, File> sorted = FileSorter.sort(listFiles);
		Iterator<Long> iterator = sorted.keySet().iterator();
		// Delete the first 3600 entries of the sorted map
		if (sorted.size() > 3600) {
			for (int i = 0; i < 3600; i++) {
				if (!iterator.hasNext()) {
					break;
				}
				sorted.get(iterator.next()).delete();
			}
		}
		long current = System.currentTimeMillis();
		AppLog.debugFormatted(TAG, "& & & & delete Old file cost:"
				+ (current - start) + ">> %s",
				new Object[] { null });
	}

	private void touchFile(String url) {
		File f = getFile(url);
		f.setLastModified(System.currentTimeMillis());
	}

	public Bitmap getBitmap(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		// Memory entries are keyed by the raw URL, while disk files are named by its MD5.
		return (Bitmap) memoryCache.get(url);
	}

	public void putBitmap(String url, Bitmap bitmap) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		memoryCache.put(url, bitmap);
	}

	public synchronized void writeFile(String url, byte[] data) {
		// Returns silently when the cache directory is missing and cannot be made; failures to
		// write or close are also swallowed.
		if (!getCacheDir().exists()) {
			return;
		}
		BufferedOutputStream outputStream = null;
		try {
			outputStream = new BufferedOutputStream(
					new FileOutputStream(AppConfig.cacheDir + hashKey(url)),
					2 * 1024);
			outputStream.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					try {
						// close sits in a finally block, so the stream is closed even when flush
						// throws.
						outputStream.flush();
					} finally {
						outputStream.close();
					}
				} catch (IOException e) {

				}
			}
		}
	}

	public synchronized void saveImage(String url, byte[] data) {
		BufferedOutputStream outputStream = null;

		File imageDir = getImageDir();
		if (imageDir.exists()) {
			try {
				outputStream = new BufferedOutputStream(
						new FileOutputStream(getFile(url)), 2 * 1024);
				outputStream.write(data);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (outputStream != null) {
					try {
						try {
							outputStream.flush();
						} finally {
							outputStream.close();
						}
					} catch (IOException e) {

					}
				}
			}
		}
		// This runs whether or not the write succeeded.
		touchFile(url);
		// Prune the image directory once it holds too many files
		if (imageDir.exists()) {
			fileCount = imageDir.list().length;
			AppLog.debug(TAG, "ImageCache Num: " + imageDir.list().length);
			// For example, 30001 files starts a pass that deletes up to 3600 of them, in the
			// sorted map's ascending key order.
			if (fileCount > 30000) {
				deleteOldFiles();
			}
		}
	}
}
