/*
 * Decodes a whole input stream into a bitmap in one call; the stream is left open for the caller
 * to close.
 */
package com.mivorio.dev337735.app648418;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

final class BitmapDecoder {
    /** The decoded bitmap, or null when the stream holds no image. */
    static Bitmap decode(final InputStream inputStream) {
        return BitmapFactory.decodeStream(inputStream);
    }
}
