/*
 * Handles clicks on a list row's buttons: the play button plays the row's raw resource through
 * RingtonePlayer, and the settings button starts a FileDownloader copy of it.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.ElroFen.PloverAudioSound.R;

public class ListviewBtnClickListner implements View.OnClickListener {


    private RingtonePlayer player;
    int position;

    Activity activity;

    int ringtoneId;

    /**
     * ringtoneId holds a raw resource id, passed on to both the player and the downloader.
     */
    public ListviewBtnClickListner(int ringtoneId, int position, Activity context) {
        this.position = position;
        this.activity = context;

        this.ringtoneId = ringtoneId;

    }



    @Override
    public void onClick(View v) {

        // Clicks from views with other ids do nothing, and each play click creates a new player
        // that replaces the previous reference in the field.
        switch (v.getId()) {
            case R.id.btn_play1:

                player = new RingtonePlayer(ringtoneId, activity);
                player.startPlaying();
                break;
            case R.id.btn_setting1:

                FileDownloader fileDownloader = new FileDownloader(activity, ringtoneId);
                fileDownloader.startDownload();
                break;
        }
    }


}
