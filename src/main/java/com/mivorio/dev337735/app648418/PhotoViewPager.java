/*
 * A ViewPager that the viewer finds in its layout and moves with setPage, holding one Parcelable
 * of page state between page changes.
 */
package com.mivorio.dev337735.app648418;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The viewer's pager (view `pager` of layout photo_main). */
public class PhotoViewPager extends ViewPager {
    /** State kept for the page shown next; the viewer clears it when a page is selected. */
    Parcelable pendingState;

    /**
     * The two-argument constructor is the one layout inflation calls, so the pager can be declared
     * in XML.
     */
    public PhotoViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves to the page, scrolling smoothly or not. */
    public final void setPage(final int page, final boolean smoothScroll) {
        setCurrentItem(page, smoothScroll);
    }
}
