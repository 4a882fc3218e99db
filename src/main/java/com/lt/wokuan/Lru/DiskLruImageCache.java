/*
 * Lookups try memory first, then the file named by the MD5 of the URL; a file hit goes back into
 * memory. A store goes to memory and to a pending list, which flushCache writes out as PNG. Every
 * method is synchronized on the single instance, so Volley's calls and a flush never interleave.
 * Images stored but not yet flushed are lost if the process ends first.
 */
package com.lt.wokuan.Lru;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.util.MobileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Volley's image cache for the whole app: images are kept in memory (an LRU of about an eighth of
 * the heap) and on disk under the app's cache folder, so ads and icons show at once on the next
 * launch. New images are written to disk by flushCache, which the screens call when they pause.
 */
public class DiskLruImageCache implements ImageLoader.ImageCache {

    private static DiskLruImageCache instance;

    /**
     * Sized in bytes: each entry costs its bitmap's byte count against maxMemory/8, so a 256 MB
     * heap allows 32 MB of images.
     */
    private final LruCache<String, Bitmap> memory;
    /**
     * Keeps insertion order; a URL stored twice is written once, with its latest bitmap.
     */
    private final Map<String, Bitmap> unsaved = new LinkedHashMap<>();
    private final File dir;

    private DiskLruImageCache() {
        memory = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
        dir = new File(BaseApp.getInstance().getCacheDir(), "images");
        dir.mkdirs();
    }

    public static synchronized DiskLruImageCache getInstance() {
        if (instance == null) {
            instance = new DiskLruImageCache();
        }
        return instance;
    }

    private File file(String url) {
        return new File(dir, MobileUtil.md5(url));
    }

    @Override
    public synchronized Bitmap getBitmap(String url) {
        Bitmap bitmap = memory.get(url);
        // A missing or undecodable file leaves the result null, which makes Volley fetch the image
        // over the network.
        if (bitmap == null && file(url).exists()) {
            bitmap = BitmapFactory.decodeFile(file(url).getPath());
            if (bitmap != null) {
                memory.put(url, bitmap);
            }
        }
        return bitmap;
    }

    @Override
    public synchronized void putBitmap(String url, Bitmap bitmap) {
        memory.put(url, bitmap);
        unsaved.put(url, bitmap);
    }

    /** Writes the images not on disk yet. */
    public synchronized void flushCache() {
        for (Map.Entry<String, Bitmap> e : unsaved.entrySet()) {
            // try-with-resources closes each file even when compress throws.
            try (FileOutputStream out = new FileOutputStream(file(e.getKey()))) {
                e.getValue().compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception ignored) {
                // a failed write leaves the image to be downloaded again
            }
        }
        // Cleared after the loop, so an image whose write failed is not tried again on the next
        // flush.
        unsaved.clear();
    }
}
