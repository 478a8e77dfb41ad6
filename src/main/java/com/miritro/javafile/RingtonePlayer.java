/*
 * Each startPlaying call builds a fresh MediaPlayer, so repeated clicks can play overlapping
 * tones. No field keeps the player, so only its completion callback releases it.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Plays one raw resource tone with MediaPlayer, releasing the player when it is done.
 */
public class RingtonePlayer {

    private int ringtoneId;
    private Activity activity;

    public RingtonePlayer(int ringtoneId, Activity activity) {
        this.ringtoneId = ringtoneId;
        this.activity = activity;
    }

    public void startPlaying() {
        // MediaPlayer.create returns an already prepared player, so start can follow at once.
        MediaPlayer mediaPlayer = MediaPlayer.create(activity, ringtoneId);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }
}
