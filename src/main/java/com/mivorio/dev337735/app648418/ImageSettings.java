/*
 * Carries a page's colour matrix through the fragment's arguments Bundle, which is why it is
 * Serializable and stores plain floats rather than a ColorMatrix.
 */
package com.mivorio.dev337735.app648418;

import android.content.Context;
import android.graphics.ColorMatrix;

import java.io.Serializable;

/** What a viewer page needs for its image: the colour matrix its ColorMatrixTarget applies. */
final class ImageSettings implements Serializable {
    /** The matrix's 20 values, or null for none. */
    private final float[] colorMatrix;

    private ImageSettings(final float[] colorMatrix) {
        this.colorMatrix = colorMatrix;
    }

    /** The app sets no colour matrix: photos show as they are. */
    static ImageSettings from(final Context context) {
        return new ImageSettings(null);
    }

    ColorMatrix getColorMatrix() {
        // Builds a new ColorMatrix on each call from the stored values; a null array stays null,
        // meaning no matrix.
        return colorMatrix == null ? null : new ColorMatrix(colorMatrix);
    }
}
