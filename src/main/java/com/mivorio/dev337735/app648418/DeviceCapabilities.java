/*
 * Answers whether this device can take a wallpaper at all, by reading a boolean from the
 * framework's own resources.
 */
package com.mivorio.dev337735.app648418;

import android.content.res.Resources;

final class DeviceCapabilities {
    /**
     * True on a device whose system runs no wallpaper service (its framework setting
     * config_enableWallpaperService is false), where no wallpaper can be set.
     */
    static boolean isWallpaperDisabled() {
        final Resources system = Resources.getSystem();
        // Looked up by name because the flag is not public API, so there is no constant to use.
        final int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
        // getIdentifier gives 0 when the framework has no such resource, and then the wallpaper
        // counts as enabled.
        return id != 0 && !system.getBoolean(id);
    }
}
