/*
 * Holds a fixed answer for the pre-API-9 chooser, a shared-storage test and the launch of the
 * system's wallpaper picker.
 */
package com.mivorio.dev337735.app648418;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

/**
 * The way to a wallpaper where no app takes the "Set as" chooser: the system's wallpaper picker,
 * where the copy just added to the media store can be chosen.
 */
final class WallpaperSupport {
    /** Whether the chooser is offered below API 9 too: no, there the stream is set directly. */
    static boolean isEnabled() {
        return false;
    }

    /** The picker can offer the copy in Pictures only while shared storage is mounted. */
    static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    static void apply(final Activity activity) {
        // ACTION_SET_WALLPAPER opens whatever the system offers for choosing a wallpaper;
        // startActivity throws ActivityNotFoundException when nothing handles it.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
