// Stand-in for an ad network of the fallback order: no ad service is here, so it is never
// enabled, has no view id (0) and shows nothing. The named networks below extend it.
package com.mivorio.dev337735.app648418;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class StandInNetwork extends FallbackNetwork {
    @Override
    protected int getViewId() {
        return 0;
    }

    @Override
    protected boolean isEnabled() {
        return false;
    }

    @Override
    protected boolean tryShow(final Activity activity, final View target) {
        return false;
    }

    @Override
    public boolean tryShowInGroup(final Activity activity, final ViewGroup container, final int index) {
        return false;
    }
}
