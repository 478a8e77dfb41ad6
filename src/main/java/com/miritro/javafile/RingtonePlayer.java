package com.miritro.javafile;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Plays one raw resource tone with MediaPlayer, releasing the player when it is done.
 */
public class RingtonePlayer {

    private int url;
    private Activity activity;

    public RingtonePlayer(int url, Activity activity) {
        this.url = url;
        this.activity = activity;
    }

    public void startPlaying() {
        MediaPlayer mediaPlayer = MediaPlayer.create(activity, url);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }
}
