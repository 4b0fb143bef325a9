// Stand-in for the ad service's handle on a pending ad; the app only declares a field of it.
package com.mivorio.dev337735.app648418;

public class AdHolder {
}
