package com.ixlerel.dev637521.app811579;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Simple asynchronous loader for Bitmaps from the app's assets, delivering
 * the results through a {@link android.os.Handler}.
 */
public class ImageLoader {
  
  private static final String TAG = "ImageLoader";
  private final ArrayList<Request> queue;
  /**
   * Bound to the creating thread's looper; all callbacks run on that thread.
   */
  private final Handler handler = new Handler();
  final BitmapCache cache;
  private final LoaderTask worker = new LoaderTask();
  
  /**
   * Weak so queued work does not keep the context alive.
   */
  private WeakReference<Context> contextRef = null;
  private Thread thread = new Thread(worker);
  
  private ImageLoader(BitmapCache cache, Context context) {
    this.cache = cache;
    this.queue = new ArrayList<Request>();
    this.contextRef = new WeakReference<Context>(context);
  }

  public static ImageLoader create(Context context) {
    return new ImageLoader(new MemoryCache(), context);
  }

  /**
   * Returns the drawable at once on a cache hit. Otherwise it queues the request and returns null,
   * and the result arrives later through the callback.
   */
  public final synchronized BitmapDrawable load(String url, LoadCallback callback) {
    // An entry can exist while its soft reference is cleared; then get gives null and the image
    // is loaded again.
    if (cache.contains(url)) {
      Bitmap bmp = cache.get(url);
      if (bmp != null) {
        return new BitmapDrawable(bmp);
      }
    }
    Request request = new Request(url, callback);
    queue.add(request);
    // start the worker unless it is already running
    if (thread.getState() != Thread.State.NEW) {
      if (thread.getState() != Thread.State.TERMINATED) {
        return null;
      }
      thread = new Thread(worker);
    }
    thread.start();
    return null;
  }

  final class LoaderTask implements Runnable {

    @Override
    public final void run() {
      synchronized (this) {
        while (true) {
          // Requests are served first in, first out. Once the queue is empty, a fresh thread is
          // left for the next load to start, under the lock that load holds while it adds.
          final Request request;
          synchronized (ImageLoader.this) {
            if (queue.isEmpty()) {
              thread = new Thread(worker);
              return;
            }
            request = queue.remove(0);
          }
          if (request == null) {
            return;
          }
          // first check the cache if there is already such a bitmap
          // (could be already loaded and put in cache, but the request
          // was previously not executed)
          if (cache.contains(request.url) && cache.get(request.url) != null) {
            // just fire the callback
            handler.post(new Runnable() {
              @Override
              public void run() {
                if (request.callback != null) {
                  Bitmap bmp = cache.get(request.url);
                  if (bmp != null) {
                    request.callback.onLoaded(new BitmapDrawable(bmp));
                  }
                }
              }
            });
          } else {
            Context ctx = null;
            // check for weak reference..
            if (contextRef != null) {
              ctx = contextRef.get();
            }
            // With the context collected, the request is dropped and no callback fires.
            if (ctx == null) {
              continue;
            }
            InputStream in = null;
            // A missing asset or read error drops the request without a callback.
            try {
              // open stream and get the bitmap from there
              in = ctx.getResources().getAssets().open(request.url);
              try {
                // The limit is taken from the screen once; a non-positive size leaves the
                // decoder's own limits.
                if (!BitmapDecoder.isMaxSizeSet()) {
                  int maxSize = ScreenUtils.getMaxBitmapSize();
                  if (maxSize > 0) {
                    BitmapDecoder.maxHeight = maxSize;
                    BitmapDecoder.maxWidth = maxSize;
                  }
                }
                Bitmap bmp = BitmapDecoder.decode(in, BitmapDecoder.getMaxWidth(), BitmapDecoder.getMaxHeight());
                if (bmp != null) {
                  // save in cache
                  cache.put(request.url, bmp);
                  final BitmapDrawable drawable = new BitmapDrawable(ctx.getResources(), bmp);
                  // fire callback
                  handler.post(new Runnable() {
                    @Override
                    public void run() {
                      if (request.callback != null) {
                        request.callback.onLoaded(drawable);
                      }
                    }
                  });
                }
              } finally {
                in.close();
              }
            } catch (IOException e) {
              // if ASSET file does not exist
              // or any IO problem occurs
            }
          }
        } // end while requests are queued
      }
    }
  }

  final class Request {
    final String url;
    final LoadCallback callback;
    public Request(String url, LoadCallback callback) {
      this.url = url;
      this.callback = callback;
    }
  }

  public interface LoadCallback {
    void onLoaded(BitmapDrawable bitmap);
  }

  protected interface BitmapCache {
    boolean contains(String url);
    Bitmap get(String url);
    void put(String url, Bitmap bmp);
  }

  protected final static class MemoryCache implements BitmapCache {
    private final HashMap<String, SoftReference<Bitmap>> bitmaps =
        new HashMap<String, SoftReference<Bitmap>>();
    public MemoryCache() {}
    @Override
    public final synchronized Bitmap get(String url) {
      // Callers must check contains first, since an unknown url makes bitmaps.get return null.
      return bitmaps.get(url).get();
    }
    @Override
    public final synchronized void put(String url, Bitmap bmp) {
      // Soft references let the collector reclaim bitmaps under memory pressure while the key
      // stays.
      bitmaps.put(url, new SoftReference<Bitmap>(bmp));
    }
    @Override
    public final synchronized boolean contains(String url) {
      return bitmaps.containsKey(url);
    }
  }

}
