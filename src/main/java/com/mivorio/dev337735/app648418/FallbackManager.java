/*
 * Keeps one static instance per network type and forwards the activity's start, resume and pause,
 * in a fixed order, to each one that exists. showNextFallback advances a shared index and scans
 * later indices for a network. It creates that network if needed, ties it to this manager and asks
 * it to show in the view with its id under the container. Every field is static, so all
 * FallbackManager objects share the index and the networks. With both flags false as declared, no
 * index yields a network, so a call only moves the index forward.
 */
package com.mivorio.dev337735.app648418;

import android.app.Activity;
import android.view.View;

public final class FallbackManager implements FallbackController {
    private final static boolean fallbackEnabled = false;
    private final static boolean secondaryEnabled = false;
    /**
     * The result is max(1, 9) or max(0, 9), which is 9 whatever fallbackEnabled holds, so scans
     * stop at index 9.
     */
    private final static int maxFallbackIndex = Math.max(fallbackEnabled ? 1 : 0, 9);
    /**
     * Starts at 0, so the first scan begins at 1. It only goes back through resetFallbackIndex.
     */
    private static int currentFallbackIndex;
    /**
     * Each network field stays null until it is assigned; showNextFallback is what creates
     * videoNetwork.
     */
    private static DefaultNetwork defaultNetwork;
    private static HouseNetwork houseNetwork;
    private static BackupNetwork backupNetwork;
    private static SponsorNetwork sponsorNetwork;
    private static VideoNetwork videoNetwork;
    private static DisabledNativeNetwork nativeNetwork;
    private static TextNetwork textNetwork;
    private static DisabledInterstitialNetwork interstitialNetwork;
    private static DisabledBannerNetwork bannerNetwork;
    private static ImageNetwork imageNetwork;

    /**
     * Null networks are skipped. Resume and pause below use the same order.
     */
    static void notifyStart(final Activity activity) {
        if (defaultNetwork != null) {
            defaultNetwork.onStart(activity);
        }
        if (houseNetwork != null) {
            houseNetwork.onStart(activity);
        }
        if (backupNetwork != null) {
            backupNetwork.onStart(activity);
        }
        if (sponsorNetwork != null) {
            sponsorNetwork.onStart(activity);
        }
        if (videoNetwork != null) {
            videoNetwork.onStart(activity);
        }
        if (nativeNetwork != null) {
            nativeNetwork.onStart(activity);
        }
        if (textNetwork != null) {
            textNetwork.onStart(activity);
        }
        if (interstitialNetwork != null) {
            interstitialNetwork.onStart(activity);
        }
        if (bannerNetwork != null) {
            bannerNetwork.onStart(activity);
        }
        if (imageNetwork != null) {
            imageNetwork.onStart(activity);
        }
    }

    /**
     * Empty, so calling it has no effect; the same holds for onStopHook and onDestroyHook.
     */
    static void onCreateHook() {
    }

    static void notifyResume(final Activity activity) {
        if (defaultNetwork != null) {
            defaultNetwork.onResume(activity);
        }
        if (houseNetwork != null) {
            houseNetwork.onResume(activity);
        }
        if (backupNetwork != null) {
            backupNetwork.onResume(activity);
        }
        if (sponsorNetwork != null) {
            sponsorNetwork.onResume(activity);
        }
        if (videoNetwork != null) {
            videoNetwork.onResume(activity);
        }
        if (nativeNetwork != null) {
            nativeNetwork.onResume(activity);
        }
        if (textNetwork != null) {
            textNetwork.onResume(activity);
        }
        if (interstitialNetwork != null) {
            interstitialNetwork.onResume(activity);
        }
        if (bannerNetwork != null) {
            bannerNetwork.onResume(activity);
        }
        if (imageNetwork != null) {
            imageNetwork.onResume(activity);
        }
    }

    static void onStopHook() {
    }

    static void notifyPause(final Activity activity) {
        if (defaultNetwork != null) {
            defaultNetwork.onPause(activity);
        }
        if (houseNetwork != null) {
            houseNetwork.onPause(activity);
        }
        if (backupNetwork != null) {
            backupNetwork.onPause(activity);
        }
        if (sponsorNetwork != null) {
            sponsorNetwork.onPause(activity);
        }
        if (videoNetwork != null) {
            videoNetwork.onPause(activity);
        }
        if (nativeNetwork != null) {
            nativeNetwork.onPause(activity);
        }
        if (textNetwork != null) {
            textNetwork.onPause(activity);
        }
        if (interstitialNetwork != null) {
            interstitialNetwork.onPause(activity);
        }
        if (bannerNetwork != null) {
            bannerNetwork.onPause(activity);
        }
        if (imageNetwork != null) {
            imageNetwork.onPause(activity);
        }
    }

    static void onDestroyHook() {
    }

    @Override
    public final void resetFallbackIndex() {
        // The next showNextFallback then scans again from index 1.
        currentFallbackIndex = 0;
    }

    @Override
    public final void showNextFallback(final Activity activity, final View containerView) {
        FallbackNetwork fallbackNetwork = null;
        // Returning here leaves the index untouched, so the step is not used up.
        if (containerView == null) {
            return;
        }
        // Example: index 3 gives start 4, and indices 4 to 9 are scanned.
        int start = currentFallbackIndex + 1;
        // the index advances even when no network is found
        currentFallbackIndex = start;
        for (int i = start; i <= maxFallbackIndex; i++) {
            // Only index 8 has a case. break leaves the switch, and the check below then ends the
            // loop; continue moves on to the next index.
            switch (i) {
                case 8:
                    if (fallbackEnabled) {
                        // Recording 8 makes the next call begin at 9.
                        currentFallbackIndex = 8;
                        if (videoNetwork == null) {
                            videoNetwork = new VideoNetwork();
                        }
                        fallbackNetwork = videoNetwork;
                        break;
                    } else {
                        continue;
                    }
            }
            if (fallbackNetwork != null) {
                break;
            }
        }
        if (fallbackNetwork != null) {
            // These are set before the view lookup, so the network is marked active even when its
            // view is absent.
            fallbackNetwork.controller = this;
            fallbackNetwork.active = true;
        }
        if (fallbackNetwork != null) {
            // The result of tryShow is ignored, and nothing further happens if no view with that
            // id is found.
            final View fallbackView = ViewFinder.find(containerView, fallbackNetwork.getViewId());
            if (fallbackView != null) {
                fallbackNetwork.tryShow(activity, fallbackView);
            }
        }
    }
}
