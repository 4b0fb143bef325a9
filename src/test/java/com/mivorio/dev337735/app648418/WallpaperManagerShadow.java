/*
 * Stands in for WallpaperManager.setStream in tests: the decoded image is kept in a static field
 * for assertions, and a preset IOException is thrown instead to act out a failure.
 */
package com.mivorio.dev337735.app648418;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks, so the class
 * can't load; this one keeps the image of the stream set, or fails as told.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
    /**
     * Static, so shared by all tests; a test that sets either one should clear it afterwards.
     */
    static Bitmap wallpaper;
    static IOException failure;

    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
        if (failure != null) {
            throw failure;
        }
        wallpaper = BitmapFactory.decodeStream(data);
        // 1 stands as the wallpaper id; setStream answers a non-zero id on success and 0 on
        // failure.
        return 1;
    }
}
