/*
 * FallbackNetwork that is switched off. isEnabled is false and getViewId returns 0. Both tryShow
 * and tryShowInGroup return false without touching the activity or any view, so a caller sees
 * every show attempt fail.
 */
package com.mivorio.dev337735.app648418;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class DisabledBannerNetwork extends FallbackNetwork {
    @Override
    protected final int getViewId() {
        return 0;
    }
    @Override
    protected final boolean isEnabled() {
        return false;
    }
    @Override
    protected final boolean tryShow(final Activity activity, final View target) {
        return false;
    }
    @Override
    public final boolean tryShowInGroup(final Activity activity, final ViewGroup container, final int index) {
        return false;
    }
}
