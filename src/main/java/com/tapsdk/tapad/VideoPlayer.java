/*
 * Holds a MediaPlayer made with the object; pause() passes straight through to it.
 */
package com.tapsdk.tapad;

import android.media.MediaPlayer;

public final class VideoPlayer {
    public final MediaPlayer mediaPlayer = new MediaPlayer();

    public void pause() {
        mediaPlayer.pause();
    }
}
