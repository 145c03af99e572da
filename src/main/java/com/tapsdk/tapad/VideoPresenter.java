/*
 * Each prepare() makes a new player, stores it in the player field and ties it to the surface's
 * holder callbacks. The display is set once the surface exists, and the destroyed surface releases
 * that player. Starting and pausing go only through syncPlaybackState, which does nothing until
 * the prepared callback has run. The player field marks the current player, so a callback from an
 * older player cannot reset the state of a newer prepare.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tapsdk.tapad.internal.ui.views.video.VideoSurfaceView;
import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;

/**
 * Plays the ad video with MediaPlayer on the surface; the cover image gives way while it plays
 * (the player is released with the surface).
 * A pause for the bubble is kept in pausedByBubble, and the video stays paused from then on.
 */
public class VideoPresenter {
    public final VideoSurfaceView surface;
    public final ImageView mediaImageView;
    public AdInfo adInfo;
    public VideoPlayer player;
    public boolean prepared;
    public boolean playbackCompleted;
    public boolean pausedByBubble;

    public VideoPresenter(Context context, VideoSurfaceView surface, ImageView mediaImageView, FrameLayout mediaContainer,
                          FrameLayout videoControlLayer, ImageView logoView, Listener listener) {
        this.surface = surface;
        this.mediaImageView = mediaImageView;
    }

    public void prepare(String videoUrl) {
        final VideoPlayer videoPlayer = new VideoPlayer();
        player = videoPlayer;
        MediaPlayer mediaPlayer = videoPlayer.mediaPlayer;
        surface.setVisibility(View.VISIBLE);
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                videoPlayer.mediaPlayer.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                videoPlayer.mediaPlayer.release();
                // A surface destroyed after a newer prepare() still releases its own MediaPlayer,
                // but leaves the newer player's fields and the cover alone.
                if (player == videoPlayer) {
                    player = null;
                    prepared = false;
                    mediaImageView.setVisibility(View.VISIBLE);
                }
            }
        });
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            mediaImageView.setVisibility(View.GONE);
            syncPlaybackState();
        });
        // Nothing here clears playbackCompleted, so syncPlaybackState never restarts a video that
        // has finished.
        mediaPlayer.setOnCompletionListener(mp -> playbackCompleted = true);
        try {
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            TapADLogger.e("VideoPresenter: cannot play " + videoUrl, e);
        }
    }

    // Plays unless paused by the bubble or finished.
    public void syncPlaybackState() {
        // Before the prepared callback, or after the surface is gone, this returns at once. The
        // prepared callback calls it again, so a pausedByBubble set earlier takes effect then.
        if (player == null || !prepared) {
            return;
        }
        MediaPlayer mediaPlayer = player.mediaPlayer;
        if (pausedByBubble) {
            if (mediaPlayer.isPlaying()) {
                player.pause();
            }
        } else if (!playbackCompleted && !mediaPlayer.isPlaying()) {
            // Reached only when not paused by the bubble, not completed and not already playing,
            // so repeated calls do not restart playback.
            mediaPlayer.start();
        }
    }

    public interface Listener {
    }
}
