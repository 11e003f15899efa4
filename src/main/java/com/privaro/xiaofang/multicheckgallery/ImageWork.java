/*
 * loadImage tags the ImageView with the path, clears it and queues a decode on a pool of two
 * threads. The worker waits under pauseLock while pauseWork is set, decodes a downscaled bitmap,
 * then posts it to the main thread. There the bitmap is applied only if the view's tag still
 * equals the path. setPauseWork flips the shared flag and, on resume, wakes every waiting worker.
 */
package com.privaro.xiaofang.multicheckgallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads thumbnails of local image files off the main thread. While paused (the grid flings), the
 * loads wait; a cell that was reused for another path meanwhile keeps the newer image.
 */
public class ImageWork {
    private static final int THUMB_SIZE = 200;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object pauseLock = new Object();
    /**
     * Read and written only while holding pauseLock, which makes a change made on the main thread
     * visible to the pool threads.
     */
    private boolean pauseWork;

    public ImageWork(Context context) {
    }

    public void setPauseWork(boolean pause) {
        synchronized (pauseLock) {
            pauseWork = pause;
            if (!pause) {
                // notifyAll wakes every waiting worker; each then re-checks pauseWork in its loop
                // before decoding.
                pauseLock.notifyAll();
            }
        }
    }

    public void loadImage(final String path, final ImageView imageView) {
        // The tag records the path this view should show now; the posted runnable compares against
        // it.
        imageView.setTag(path);
        imageView.setImageDrawable(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (pauseLock) {
                    while (pauseWork) {
                        try {
                            pauseLock.wait();
                        } catch (InterruptedException e) {
                            // An interrupted worker drops this load entirely, and the view stays
                            // cleared.
                            return;
                        }
                    }
                }
                final Bitmap bitmap = decode(path);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null bitmap (an undecodable file) or a tag changed to another path
                        // leaves the view as it is.
                        if (bitmap != null && path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** The file scaled down by a power of two to about THUMB_SIZE pixels. */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample size doubles while both halved sides stay at least 200. For a 1000x800 image:
        // at 2 the sides are 500x400, at 4 they are 250x200, and at 8 the width would be 125, so
        // the sample stays 4 and the bitmap decodes at 250x200.
        while (options.outWidth / (sample * 2) >= THUMB_SIZE && options.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
