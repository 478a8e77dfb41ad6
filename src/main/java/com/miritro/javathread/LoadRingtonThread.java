/*
 * Loads a fixed list of bundled raw audio tones in the background and hands them one at a time to
 * the activity that created the task. The constructor shows a loading dialog at once, and
 * doInBackground builds the list and publishes each entry. onProgressUpdate forwards each entry on
 * the UI thread to the activity's ResultLoadListner callback, and onPostExecute closes the dialog
 * once all entries are sent.
 */
package com.miritro.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ElroFen.PloverAudioSound.R;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;

import java.util.ArrayList;
import java.util.List;

public class LoadRingtonThread  extends AsyncTask<String, RingtoneDetails, Void> {

    private ResultLoadListner resultLoadListner;
    /**
     * These are display titles; only the first lacks the trailing space that the others have.
     */
    private static final String RINGTONE_TITLE_10 = "Audio";
    private static final String RINGTONE_TITLE_11 = "Audio ";
    private static final String RINGTONE_TITLE_12 = "Audio ";
    private static final String RINGTONE_TITLE_13 = "Audio ";
    private static final String RINGTONE_TITLE_14 = "Audio ";
    private static final String RINGTONE_TITLE_15 = "Audio ";
    private static final String RINGTONE_TITLE_16 = "Audio ";
    private static final String RINGTONE_TITLE_17 = "Audio ";
    private static final String RINGTONE_TITLE_18 = "Audio ";
    private static final String RINGTONE_TITLE_19 = "Audio ";
    private static final String RINGTONE_TITLE_20 = "Audio ";



    private ProgressDialog dialog;

    public LoadRingtonThread(Activity activity) {
        // The activity must implement ResultLoadListner; otherwise this cast throws
        // ClassCastException.
        this.resultLoadListner=(ResultLoadListner)activity;

        // The dialog is shown at construction, before execute, and stays until onPostExecute.
        this.dialog=new ProgressDialog(activity);
        this.dialog.setMessage("Loading...");
        this.dialog.show();


    }

    @Override
    protected Void doInBackground(String... params) {

        // The params passed to execute are not used, so the list is the same on every run.
        List<RingtoneDetails> ringtones=getRingtoneDetails();


        for(int i=0,length=ringtones.size();i<length;i++){
            // Each entry is published separately, so the listener receives a one-element array per
            // call, in list order.
            publishProgress(ringtones.get(i));
        }

        return null;
    }


    @Override
    protected void onProgressUpdate(RingtoneDetails... values) {
        resultLoadListner.onResultLoad(values);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
         // This check avoids dismissing a dialog that is no longer shown.
         if(dialog.isShowing()){
             dialog.dismiss();
         }

        super.onPostExecute(aVoid);
    }


    public List<RingtoneDetails> getRingtoneDetails(){

        // The list holds eleven entries in order from ringtone_11 down to ringtone_1, each a new
        // RingtoneDetails, so the list items are distinct objects.
        List<RingtoneDetails> ringtones=new ArrayList<RingtoneDetails>();

        RingtoneDetails tone=new RingtoneDetails();
        tone.setRingtoneid(R.raw.ringtone_11);
        tone.setTitle(RINGTONE_TITLE_10);
        ringtones.add(tone);

        tone=new RingtoneDetails();
        tone.setRingtoneid(R.raw.ringtone_10);
        tone.setTitle(RINGTONE_TITLE_11);
        ringtones.add(tone);

        tone=new RingtoneDetails();
        tone.setRingtoneid(R.raw.ringtone_9);
        tone.setTitle(RINGTONE_TITLE_12);
        ringtones.add(tone);

        tone=new RingtoneDetails();
        tone.setRingtoneid(R.raw.ringtone_8);
        tone.setTitle(RINGTONE_TITLE_13);
        ringtones.add(tone);

        tone=new RingtoneDetails();
        tone.setRingtoneid(R.raw.ringtone_7);
        tone.setTitle(RINGTONE_TITLE_14);
        ringtones.add(tone);

        tone=new RingtoneDetails();
        tone.setRingtoneid(R.raw.ringtone_6);
        tone.setTitle(RINGTONE_TITLE_15);
        ringtones.add(tone);

        tone=new RingtoneDetails();
        tone.setRingtoneid(R.raw.ringtone_5);
        tone.setTitle(RINGTONE_TITLE_16);
        ringtones.add(tone);

        tone=new RingtoneDetails();
        tone.setRingtoneid(R.raw.ringtone_4);
        tone.setTitle(RINGTONE_TITLE_17);
        ringtones.add(tone);

        tone=new RingtoneDetails();
        tone.setRingtoneid(R.raw.ringtone_3);
        tone.setTitle(RINGTONE_TITLE_18);
        ringtones.add(tone);

        tone=new RingtoneDetails();
        tone.setRingtoneid(R.raw.ringtone_2);
        tone.setTitle(RINGTONE_TITLE_19);
        ringtones.add(tone);

        tone=new RingtoneDetails();
        tone.setRingtoneid(R.raw.ringtone_1);
        tone.setTitle(RINGTONE_TITLE_20);
        ringtones.add(tone);



        return ringtones;
    }
}
