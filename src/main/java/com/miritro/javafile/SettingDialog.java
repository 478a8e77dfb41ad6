/*
 * Shows a list of options from the setting_dialog string array for a saved tone file and acts on
 * the chosen one. onItemClick maps the row position to an action: registering the file in
 * MediaStore and making it the default ringtone, alarm or notification tone, starting a contact
 * picker, or sharing the file. Every action reads the file path from the static filePath field,
 * which each constructor call overwrites. The dialog closes after any row is clicked.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ElroFen.PloverAudioSound.R;

import java.io.File;

public class SettingDialog implements AdapterView.OnItemClickListener {

    /**
     * Request code for the contact picker; the picked result is delivered to the host activity's
     * onActivityResult with this code.
     */
    public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;
    private String[] optionArray;
    private Dialog dialog;
    private Activity act;
    /**
     * Because this field is static, every instance uses the path from the most recently
     * constructed dialog.
     */
    public static String filePath;


    public SettingDialog(Activity context, String localStoreFilePath){
        this.act=context;
        this.filePath=localStoreFilePath;
     dialog= new Dialog(context);
        dialog.setTitle("Save As a");
    }
    public void showDialog(){
       dialog.setContentView(R.layout.layout_listview);
        ListView listView= dialog.findViewById(R.id.main_grid_view);
        optionArray=act.getResources().getStringArray(R.array.setting_dialog);
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(act,android.R.layout.simple_list_item_1,optionArray);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(Color.parseColor("#ffffff"));
        dialog.show();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions must follow the order of the setting_dialog array: 0 ringtone, 1 alarm, 2
        // notification, 3 contact picker, 4 share. Any other position only closes the dialog.
        switch(position){
            case 0:
                useToneAs(true,false,false);
                break;
            case 1:
                useToneAs(false,false,true);
                break;
            case 2:
                useToneAs(false,true,false);

                break;
            case 3:
                contactRingtone();
                break;
            case 4:
                shareRingtone();

                break;
        }
        dialog.dismiss();
    }

    public void shareRingtone() {
        File archivo = new File(filePath);
        // The file is shared as a file-scheme Uri under a generic audio type, and the chooser lets
        // the user pick the receiving app.
        Uri uri = Uri.fromFile(archivo);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        this.act.startActivity(Intent.createChooser(share, "Share Via"));
    }

    public void contactRingtone() {


        Intent intentContactPicker = new Intent(Intent.ACTION_PICK);
        intentContactPicker.setType(ContactsContract.Contacts.CONTENT_TYPE);
        act.startActivityForResult(intentContactPicker, CONTACT_CHOOSER_ACTIVITY_CODE);
    }


    /**
     * The flags are checked in the order ring, notification, alarm, and only the first true one is
     * applied. The file must already exist; otherwise an Error--404 toast is shown and nothing is
     * inserted.
     */
    public void useToneAs(boolean ring, boolean notification, boolean alarm) {
        File fr = new File(filePath);
        if (fr.exists()) {
            ContentValues content = new ContentValues();
            content.put(MediaStore.MediaColumns.DATA, fr.getAbsolutePath());
            content.put(MediaStore.MediaColumns.TITLE, "ring");
            content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            content.put(MediaStore.MediaColumns.SIZE, fr.length());
            // The artist value carries the current elapsed-time stamp, so it differs on each call.
            content.put(MediaStore.MediaColumns.ARTIST, "tone" + SystemClock.elapsedRealtime());
            content.put(MediaStore.Audio.Media.IS_RINGTONE, true);

            content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true); // true if want to use as notification
            content.put(MediaStore.Audio.Media.IS_ALARM, true); // true if want to use as alarm
            content.put(MediaStore.Audio.Media.IS_MUSIC, false);
            // The content URI is chosen from the file's path, so the insert targets internal or
            // external audio storage accordingly.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(fr
                    .getAbsolutePath());
            // insert may return null; that is shown as an error and no default is changed.
            Uri newUri = act.getContentResolver().insert(uri, content);

            try {
                if (newUri == null) {
                    throw new IllegalStateException("the tone was not added to the media store");
                }
                if (ring) {// Set as ringtone
                    RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_RINGTONE, newUri);

                    Log.i("ring_path", fr.getAbsolutePath());
                } else if (notification) {// Set as notification tone

                    RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_NOTIFICATION, newUri);

                    Log.i("notification_path", fr.getAbsolutePath());
                } else if (alarm) {// Set as alarm tone

                    RingtoneManager.setActualDefaultRingtoneUri(act, RingtoneManager.TYPE_ALARM, newUri);
                    Log.i("alarm_path", fr.getAbsolutePath());
                }

            } catch (Throwable t) {
                t.printStackTrace();
                Toast.makeText(act, "Error--" + t.getMessage(), Toast.LENGTH_SHORT).show();
                // Returning here keeps the Set toast from appearing after a failure.
                return;
            }
            Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();
        } else {
            Log.i("file path", fr.getAbsolutePath());
            Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT).show();
        }
    }

}
