/*
 * Wraps a four-value State enum: Stopped, Preparing, Playing, Paused.
 */
package com.mivorio.dev337735.app648418;

public final class PlaybackStatus {
    enum State {Stopped, Preparing, Playing, Paused}
}
