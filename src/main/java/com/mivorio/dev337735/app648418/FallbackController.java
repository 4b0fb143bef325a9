/*
 * Lets a FallbackNetwork reach the manager that picked it, to restart the order or move on to the
 * next network.
 */
package com.mivorio.dev337735.app648418;

import android.app.Activity;
import android.view.View;

/** Walks an order of ad networks, showing the next one that has something for the container. */
public interface FallbackController {
    void resetFallbackIndex();

    void showNextFallback(Activity activity, View containerView);
}
