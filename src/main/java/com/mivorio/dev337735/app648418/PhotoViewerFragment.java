/*
 * Builds one viewer page from its arguments Bundle. newInstance stores the asset path, title,
 * caption, caption visibility and image settings, and onCreateView reads them back to fill the
 * layout, load the photo from the APK's assets with Glide through a ColorMatrixTarget, and
 * register the photo for the activity's context menu. setCaptionVisible writes the new visibility
 * into the same Bundle before touching the view, so the Bundle is the one record of caption state:
 * a page made later starts with the latest setting, and the fade-out listener reads it to keep a
 * caption shown again mid-fade.
 */
package com.mivorio.dev337735.app648418;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/** One page of the viewer: the photo, its title and its caption. */
public class PhotoViewerFragment extends Fragment {
    /**
     * Keys of the arguments Bundle; newInstance and every reader must use the same ones.
     */
    private static final String ASSET_PATH = "assetPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";
    private static final String IMAGE_SETTINGS = "imageSettings";

    /**
     * Null until onCreateView has run; setCaptionVisible checks it to know whether there is a view
     * to change.
     */
    private View captionView;

    /**
     * Values go through setArguments rather than a constructor so the framework can rebuild the
     * fragment with the same arguments when the activity is recreated.
     */
    public static PhotoViewerFragment newInstance(final String assetPath, final String title, final String caption,
            final boolean captionVisible, final ImageSettings imageSettings) {
        final Bundle arguments = new Bundle();
        arguments.putString(ASSET_PATH, assetPath);
        arguments.putString(TITLE, title);
        arguments.putString(CAPTION, caption);
        arguments.putBoolean(CAPTION_VISIBLE, captionVisible);
        arguments.putSerializable(IMAGE_SETTINGS, imageSettings);
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        // attachToRoot is false because the pager adds the page to its container itself.
        final View page = inflater.inflate(R.layout.photo_page, container, false);
        final ImageView photo = (ImageView) page.findViewById(R.id.photo);
        ((TextView) page.findViewById(R.id.title)).setText(arguments.getString(TITLE));
        captionView = page.findViewById(R.id.caption);
        ((TextView) captionView).setText(arguments.getString(CAPTION));
        // GONE rather than INVISIBLE, so a hidden caption takes no room in the layout.
        captionView.setVisibility(arguments.getBoolean(CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);
        // Null when no settings were passed; the target then gets no matrix and the photo shows as
        // it is.
        final ImageSettings imageSettings = (ImageSettings) arguments.getSerializable(IMAGE_SETTINGS);
        Glide.with(this).load("file:///android_asset/" + arguments.getString(ASSET_PATH))
                .into(new ColorMatrixTarget(photo, imageSettings == null ? null : imageSettings.getColorMatrix()));
        // A long press on the photo opens the viewer's context menu.
        getActivity().registerForContextMenu(photo);
        return page;
    }

    /** Shows or hides the caption, fading it or at once; a page not yet made takes it when made. */
    public void setCaptionVisible(final boolean visible, final boolean animate) {
        // Written first, even when there is no view yet, so a page whose view is made later reads
        // the new value.
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        if (captionView == null) {
            return;
        }
        // No animation: the visibility changes in one step.
        if (!animate) {
            captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
            return;
        }
        // fade_in and fade_out are the platform's own alpha animations.
        final Animation animation = AnimationUtils.loadAnimation(getActivity(),
                visible ? android.R.anim.fade_in : android.R.anim.fade_out);
        // Fading in, the view must be visible first or nothing would be drawn. Fading out, it
        // stays visible until the animation ends and the listener hides it.
        if (visible) {
            captionView.setVisibility(View.VISIBLE);
        } else {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(final Animation animation) {
                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    // Shown again while fading out: it stays.
                    if (!getArguments().getBoolean(CAPTION_VISIBLE)) {
                        captionView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(final Animation animation) {
                }
            });
        }
        // Posted to the caption's queue, so the animation starts on a later turn of the main
        // thread's loop rather than inside this call.
        captionView.post(new AnimationStarter(captionView, animation));
    }
}
