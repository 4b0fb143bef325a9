// Stand-in for the ad service's banner: there is no ad service here, so no banner loads and the
// container goes on to the app's fallback order (FallbackManager), which shows nothing either.
package com.mivorio.dev337735.app648418;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {
    public static void load(final Activity activity, final LinearLayout container) {
        load(activity, container, AdConfig.Placement.CONTENT);
    }

    public static void load(final Activity activity, final LinearLayout container, final AdConfig.Placement placement) {
        final FallbackManager fallbackManager = new FallbackManager();
        fallbackManager.resetFallbackIndex();
        fallbackManager.showNextFallback(activity, container);
    }
}
