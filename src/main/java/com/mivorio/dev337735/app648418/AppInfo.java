/*
 * Reads the app's numeric id from the digits after the last ".app" in the package name.
 */
package com.mivorio.dev337735.app648418;

import android.content.Context;

final class AppInfo {
    /** The number in the package's last part: 648418 for com.mivorio.dev337735.app648418. */
    static int getAppId(final Context context) {
        final String packageName = context.getPackageName();
        // If the name has no ".app", lastIndexOf gives -1, so the cut starts at index 3 and
        // parseInt throws NumberFormatException.
        return Integer.parseInt(packageName.substring(packageName.lastIndexOf(".app") + 4));
    }
}
