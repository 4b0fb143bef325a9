/*
 * Decides whether a screen may open by its key alone; the context is not used.
 */
package com.mivorio.dev337735.app648418;

import android.content.Context;

/**
 * The screens' gate. The key names what a screen needs before it opens; "none" needs nothing. The
 * app unlocks nothing else, so any other key keeps the screen shut.
 */
public final class FeatureChecker {
    public final boolean isEnabled(final Context context, final String key) {
        // "none".equals(key) is false for null, so a null key also keeps the screen shut.
        return "none".equals(key);
    }
}
