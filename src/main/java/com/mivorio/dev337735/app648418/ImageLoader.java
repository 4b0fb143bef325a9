/*
 * Loads bitmaps from the app's assets by path on a background thread, backed by a memory cache of
 * soft references. load returns a drawable at once on a cache hit; otherwise it queues a Request,
 * makes sure a worker thread runs, and returns null. The worker, LoadTask, takes requests in
 * order, decodes each one, caches it and posts the callback to the handler's thread. The requests
 * list is the lock that load and the worker share, and it also guards the replacement of the
 * thread field.
 */
package com.mivorio.dev337735.app648418;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {
    @SuppressWarnings("UnusedDeclaration")
    private static final String TAG = ImageLoader.class.getName();


    /**
     * Called on the handler's thread, and only for requests that load had to queue.
     */
    public interface Callback {
        void onLoaded(BitmapDrawable drawable);
    }

    protected interface Cache {
        Bitmap get(String key);
        void put(String key, Bitmap value);
        boolean contains(String key);
    }

    /**
     * Values are soft references, so the collector may clear a bitmap while its key remains.
     * contains can then be true while get returns null, so callers check both.
     */
    protected static final class MemoryCache implements Cache {
        private final HashMap<String, SoftReference<Bitmap>> cache;

        public MemoryCache() {
            cache = new HashMap<>();
        }

        @Override
        public final synchronized Bitmap get(final String key) {
            return cache.get(key).get();
        }

        @Override
        public final synchronized void put(final String key, final Bitmap value) {
            cache.put(key, new SoftReference<>(value));
        }

        @Override
        public final synchronized boolean contains(final String key) {
            return cache.containsKey(key);
        }
    }

    /**
     * url is an asset path passed to AssetManager.open. callback may be null, in which case the
     * bitmap is still loaded and cached but no one is notified.
     */
    final class Request {
        final String url;
        final Callback callback;

        public Request(String url, Callback callback) {
            this.url = url;
            this.callback = callback;
        }
    }


    final Cache cache;
    private final ArrayList<Request> requests;
    /**
     * Created without a Looper argument, so it binds to the Looper of the constructing thread.
     * That thread must have one, and callbacks run on it.
     */
    private final Handler handler = new Handler();
    private final LoadTask loader = new LoadTask();

    /**
     * Weakly held; once the Context is collected, queued requests are dropped without a callback.
     */
    private WeakReference<Context> contextRef = null;

    private ImageLoader(Cache cache, Context context) {
        this.cache = cache;
        requests = new ArrayList<>();

        contextRef = new WeakReference<>(context);
    }

    public static ImageLoader create(Context context) {
        return new ImageLoader(new MemoryCache(), context);
    }

    private Thread thread = new Thread(loader);

    public final BitmapDrawable load(final String url, final Callback callback) {
        // A hit returns the drawable directly and never calls callback. A key whose bitmap was
        // cleared falls through and is queued again.
        if (cache.contains(url)) {
            final Bitmap bitmap = cache.get(url);
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        }
        final Request request = new Request(url, callback);
        synchronized (requests) {
            requests.add(request);

            // Checked under the same lock the worker uses for its empty test. A running worker
            // will still see this request, and a worker that finished has left a NEW thread, which
            // is started here; TERMINATED means the current worker has ended.
            if (thread.getState() == Thread.State.NEW) {
                thread.start();
            } else if (thread.getState() == Thread.State.TERMINATED) {
                thread = new Thread(loader);
                thread.start();
            }
        }

        // Null means the result comes later through callback. Asking twice for the same uncached
        // path queues two requests.
        return null;
    }

    final class LoadTask implements Runnable {
        @Override
        public final void run() {
            // All worker threads share this LoadTask, so locking it lets only one thread drain the
            // queue at a time.
            synchronized (this) {
				while (true) {
                    final Request request;
                    synchronized (requests) {
                        if (requests.size() == 0) {
                            // A worker that finds the queue empty leaves a new one for load to
                            // start, so a request added from now on is not left unserved.
                            thread = new Thread(loader);
                            break;
                        }
                        // Removes the head, so requests are served first in, first out.
                        request = requests.remove(0);
                    }
                    if (request == null) {
                        break;
                    }
                    // The bitmap is already cached, for example by an earlier request for the same
                    // path. It is read again when the post runs, and if it was cleared by then no
                    // callback is made.
                    if (cache.contains(request.url) && cache.get(request.url) != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (request.callback != null) {
                                    final Bitmap bitmap = cache.get(request.url);
                                    if (bitmap != null) {
                                        request.callback.onLoaded(new BitmapDrawable(bitmap));
                                    }
                                }
                            }
                        });
                        continue;
                    }
                    final Context context;
                    if (contextRef != null) {
                        context = contextRef.get();
                    } else {
                        context = null;
                    }
                    // Without a Context the request is dropped with no callback.
                    if (context == null) {
                        continue;
                    }
                    // An IOException from open, decode or close, such as a missing asset, drops
                    // the request silently, and the loop goes on to the next one.
                    try {
                        final AssetManager manager = context.getResources().getAssets();
                        final InputStream inputStream;
                        inputStream = manager.open(request.url);
                        try {
                            final Bitmap bitmap;
                            bitmap = BitmapDecoder.decode(inputStream);
                            // A null decode result is neither cached nor reported.
                            if (bitmap != null) {
                                cache.put(request.url, bitmap);
                                // Built with the Resources, so the drawable takes the display
                                // density.
                                final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                //noinspection Convert2Lambda
                                handler.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        if (request.callback != null) {
                                            request.callback.onLoaded(drawable);
                                        }
                                    }
                                });
                            }
                        } finally {
                            // Runs whether decoding returns or throws, so the stream is closed in
                            // both cases.
                            inputStream.close();
                        }
                    } catch (IOException ignore) {}
                }
            }
        }
    }
}
