/*
 * Looks up a view by id in a container, matching the container itself or any of its descendants.
 */
package com.mivorio.dev337735.app648418;

import android.view.View;

final class ViewFinder {
    /** The view with this id inside the container, or null. */
    static View find(final View container, final int id) {
        return container.findViewById(id);
    }
}
