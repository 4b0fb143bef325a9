/*
 * The callback that ImageLoader runs with a decoded thumbnail. The view's tag holds the file that
 * view is waiting for.
 */
package com.mivorio.dev337735.app648418;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded thumbnail only while the view's tag still names the file it was loaded for; a
 * cell rebound to another file since keeps its new one.
 */
final class ThumbnailLoadHandler implements ImageLoader.Callback {
    private final ImageView view;
    private final String file;

    ThumbnailLoadHandler(final ImageView view, final String file) {
        this.view = view;
        this.file = file;
    }

    @Override
    public final void onLoaded(final BitmapDrawable drawable) {
        // The tag is the argument of equals, so a null tag, meaning already filled or never set,
        // simply fails the check.
        if (file.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the cell filled, so a second callback for the same file
            // leaves it alone.
            view.setTag(null);
        }
    }
}
