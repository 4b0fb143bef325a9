/*
 * Glide image-view target that tints what it shows with a ColorMatrixColorFilter whenever a matrix
 * is set. onLoadStarted tints and shows the placeholder. onResourceReady wraps nearly square
 * static images in a SquaringDrawable, tints the result and hands it to the base target to
 * display. It then keeps that drawable, applies the loop count and starts it. setColorMatrix
 * re-tints the kept drawable, and onStart and onStop start and stop it.
 */
package com.mivorio.dev337735.app648418;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

@SuppressWarnings("unused")
public class ColorMatrixTarget extends ImageViewTarget {
    private GlideDrawable drawable;
    /**
     * Null means no filter is added. The matrix is read on each load, so a new one also reaches
     * later placeholders and images.
     */
    private ColorMatrix colorMatrix;
    /**
     * Passed unchanged through setLoopCount(int) to every drawable this target shows.
     */
    private int loopCount = -1;

    public ColorMatrixTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    private void showDrawable(GlideDrawable drawable) {
        ImageView view = (ImageView) this.view;
        view.setImageDrawable(drawable);
    }

    @Override
    public final void onStart() {
        if (drawable != null) {
            drawable.start();
        }
    }

    /**
     * Before the first image is ready, this only stores the matrix for later loads. Passing null
     * leaves whatever filter the shown drawable already has.
     */
    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if (drawable != null) {
            if (colorMatrix != null) {
                ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
                // Mutating first keeps the filter off other drawables that share the same constant
                // state.
                drawable.mutate();
                drawable.setColorFilter(colorMatrixColorFilter);
                drawable.setLoopCount(loopCount);
                showDrawable(drawable);
            }
        }
    }

    @Override
    public void setDrawable(Drawable drawable) {
        super.setDrawable(drawable);
    }

    public void onResourceReady(GlideDrawable resource,
            GlideAnimation<? super GlideDrawable> glideAnimation) {
        if (!resource.isAnimated()) {
            float width = ((ImageView) this.view).getWidth();
            float height = ((ImageView) this.view).getHeight();
            // Example: a 200×210 view has ratio 0.952, which is within 0.048 of 1. A zero height
            // gives Infinity or NaN, and neither passes the 0.05 test below, so such images are
            // not wrapped.
            float viewRatio = width / height;
            float intrinsicWidth = resource.getIntrinsicWidth();
            float intrinsicHeight = resource.getIntrinsicHeight();
            float imageRatio = intrinsicWidth / intrinsicHeight;
            // nearly square view and image: wrap the drawable to the view's width
            if (Math.abs(viewRatio - 1.0f) <= 0.05f && Math.abs(imageRatio - 1.0f) <= 0.05f) {
                resource = new SquaringDrawable(resource, ((ImageView) this.view).getWidth());
            }
        }
        if (resource != null) {
            if (colorMatrix != null) {
                ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
                resource.mutate();
                resource.setColorFilter(colorMatrixColorFilter);
            }
        }
        // The base target shows the drawable through setResource, or lets glideAnimation do it.
        super.onResourceReady(resource, glideAnimation);
        // Kept so that setColorMatrix, onStart() and onStop() act on the drawable currently shown.
        this.drawable = resource;
        // The default of -1 is Glide's loop-forever value.
        resource.setLoopCount(loopCount);
        resource.start();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    protected final void setResource(Object resource) {
        // No tint is added here, because onResourceReady and onLoadStarted apply it before
        // display.
        showDrawable((GlideDrawable) resource);
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        // Untyped entry point from Glide; the cast assumes the request loads GlideDrawables.
        onResourceReady((GlideDrawable) resource, glideAnimation);
    }

    @Override
    public final void onStop() {
        if (drawable != null) {
            drawable.stop();
        }
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
        super.onLoadCleared(drawable);
    }

    @Override
    public final void onLoadStarted(Drawable placeholderDrawable) {
        // The placeholder gets the same filter as the final image, so the tint does not change
        // when the load completes.
        if (colorMatrix != null) {
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
            placeholderDrawable.mutate();
            placeholderDrawable.setColorFilter(colorMatrixColorFilter);
        }
        ImageView view = (ImageView) this.view;
        view.setImageDrawable(placeholderDrawable);
    }
}
