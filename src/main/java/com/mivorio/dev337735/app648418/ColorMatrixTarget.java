package com.mivorio.dev337735.app648418;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An image target that applies the current color matrix, if any, to loaded drawables and
 * placeholders.
 */
@SuppressWarnings("unused")
public class ColorMatrixTarget extends com.bumptech.glide.f.b.c {
    private com.bumptech.glide.load.resource.a.b drawable;
    private ColorMatrix colorMatrix;
    /**
     * Passed unchanged through a(int) to every drawable this target shows.
     */
    private int loopCount = -1;

    public ColorMatrixTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    private void showDrawable(com.bumptech.glide.load.resource.a.b drawable) {
        ImageView view = (ImageView) this.h;
        view.setImageDrawable(drawable);
    }

    @Override
    public final void a() {
        if (drawable != null) {
            drawable.start();
        }
    }

    /**
     * The new matrix is applied to the current drawable at once. A null matrix is stored but
     * leaves the existing filter in place.
     */
    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if (drawable != null) {
            if (colorMatrix != null) {
                ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
                // mutate() keeps the filter from affecting other drawables that share the same
                // state.
                drawable.mutate();
                drawable.setColorFilter(colorMatrixColorFilter);
                drawable.a(loopCount);
                showDrawable(drawable);
            }
        }
    }

    @Override
    public void a(Drawable drawable) {
        super.a(drawable);
    }

    public void a(com.bumptech.glide.load.resource.a.b resource,
            com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> glideAnimation) {
        if (!resource.a()) {
            float width = ((ImageView) this.h).getWidth();
            float height = ((ImageView) this.h).getHeight();
            // For a view of 100 by 98, the ratio is about 1.02, which is within 0.05 of square. A
            // zero height gives Infinity or NaN, which fails the check, so an unmeasured view is
            // never wrapped.
            float f2 = width / height;
            float intrinsicWidth = resource.getIntrinsicWidth();
            float intrinsicHeight = resource.getIntrinsicHeight();
            float f3 = intrinsicWidth / intrinsicHeight;
            // nearly square view and image: wrap the drawable to the view's width
            if (Math.abs(f2 - 1.0f) <= 0.05f && Math.abs(f3 - 1.0f) <= 0.05f) {
                resource = new com.bumptech.glide.f.b.h(resource, ((ImageView) this.h).getWidth());
            }
        }
        // The filter goes on whichever drawable will be shown, including the wrapper.
        if (resource != null) {
            if (colorMatrix != null) {
                ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
                resource.mutate();
                resource.setColorFilter(colorMatrixColorFilter);
            }
        }
        super.a(resource, glideAnimation);
        // Kept so that setColorMatrix, a() and b() act on the drawable currently shown.
        this.drawable = resource;
        resource.a(loopCount);
        resource.start();
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    @Override
    protected final void a(Object resource) {
        showDrawable((com.bumptech.glide.load.resource.a.b) resource);
    }

    @Override
    public void a(Object resource, com.bumptech.glide.f.a.c glideAnimation) {
        a((com.bumptech.glide.load.resource.a.b) resource, glideAnimation);
    }

    @Override
    public final void b() {
        if (drawable != null) {
            drawable.stop();
        }
    }

    @Override
    public final void b(Drawable drawable) {
        super.b(drawable);
    }

    @Override
    public final void c(Drawable placeholderDrawable) {
        // The placeholder gets the same filter so it matches the loaded image.
        if (colorMatrix != null) {
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
            placeholderDrawable.mutate();
            placeholderDrawable.setColorFilter(colorMatrixColorFilter);
        }
        ImageView view = (ImageView) this.h;
        view.setImageDrawable(placeholderDrawable);
    }
}
