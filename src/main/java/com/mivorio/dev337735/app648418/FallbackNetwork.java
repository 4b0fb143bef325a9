/*
 * Base for each ad network that FallbackManager tries in turn. The manager sets controller and
 * active, then asks the network to show into a view inside the ad container. The lifecycle hooks
 * do nothing unless a network overrides them.
 */
package com.mivorio.dev337735.app648418;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** An ad network in FallbackManager's order. */
public abstract class FallbackNetwork {
    /** The manager that picked this network, set before it is asked to show. */
    FallbackController controller;
    /** True once the manager has picked this network. */
    boolean active;

    /** The id of the view inside the ad container that this network shows in. */
    protected abstract int getViewId();

    protected abstract boolean isEnabled();

    /** Shows an ad in the target view; false when there is none. */
    protected abstract boolean tryShow(Activity activity, View target);

    public abstract boolean tryShowInGroup(Activity activity, ViewGroup container, int index);

    /**
     * The empty default hooks let a network that needs no lifecycle events ignore them; the
     * screens' onStart, onResume and onPause reach these hooks through FallbackManager.
     */
    public void onStart(final Activity activity) {
    }

    public void onResume(final Activity activity) {
    }

    public void onPause(final Activity activity) {
    }
}
