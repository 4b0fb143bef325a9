// Stand-in for the ad service's settings: only the banner placements that the app names.
package com.mivorio.dev337735.app648418;

public final class AdConfig {
    public enum Placement { CONTENT }
}
