/*
 * Starts another screen by handing the intent straight to the activity's own startActivity.
 */
package com.mivorio.dev337735.app648418;

import android.app.Activity;
import android.content.Intent;

final class ActivityStarter {
    /** Starts the screen that the intent names. */
    static void start(final Activity activity, final Intent intent) {
        activity.startActivity(intent);
    }
}
