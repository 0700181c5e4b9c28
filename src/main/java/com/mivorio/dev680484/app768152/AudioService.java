package com.mivorio.dev680484.app768152;

/**
 * The audio service's state names, as its broadcasts carry them.
 */
final class AudioService {
    private AudioService() {
    }

    enum PlaybackState {
        Playing,
        Paused,
        Stopped
    }
}
