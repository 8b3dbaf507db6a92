/*
 * Non-instantiable holder for the PlaybackState enum and its four states.
 */
package com.mivorio.dev741887.app953636;

public final class AudioStatus {
    private AudioStatus() {
    }

    public enum PlaybackState {
        Playing, Paused, Preparing, Stopped
    }
}
