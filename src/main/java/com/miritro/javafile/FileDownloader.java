/*
 * Copies a raw audio resource to a timestamped .mp3 file on external storage while a progress
 * dialog tracks the bytes written. startDownload builds the dialog on the calling thread, then a
 * worker thread runs downloadFile, which posts each progress update and the final hand-off back to
 * the UI thread through runOnUiThread. When the copy completes, the dialog closes and a
 * SettingDialog opens with the saved file's path; any exception goes to showError instead. The
 * size counters are instance fields shared by the worker and the posted runnables.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ElroFen.PloverAudioSound.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileDownloader {
    /**
     * Bytes written so far; it starts at zero and is never reset, so an instance tracks a single
     * copy.
     */
    int downloadedSize = 0;
    int totalSize = 0;
    int dwnload_file_id;
    String localStoreFilePath;
    Dialog dialog;
    TextView cur_val;
    ProgressBar pb;
    Activity context;
    String downloadedFileName;

    public FileDownloader(Activity context, int file_id) {
        this.context = context;
        this.dwnload_file_id = file_id;

    }


    public void startDownload() {
        // The dialog, progress bar and text view must exist before the worker posts updates that
        // use them, so this runs first, on the caller's thread.
        showProgress(dwnload_file_id);
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                downloadFile();

            }
        });
        thread.start();
    }


    void downloadFile() {
        try {
            File SDCardRoot = Environment.getExternalStorageDirectory();
            //create a new file, specifying the path, and the filename which we want to save the file as.
            downloadedFileName = "tone" + SystemClock.elapsedRealtime() + ".mp3";
            File file = new File(SDCardRoot, downloadedFileName);
            // The absolute path is kept so the completion step can pass it to SettingDialog.
            this.localStoreFilePath = file.getAbsolutePath();
            FileOutputStream fileOutput = new FileOutputStream(file);
            InputStream inputStream = context.getResources().openRawResource(dwnload_file_id);
            AssetFileDescriptor sampleFD = context.getResources().openRawResourceFd(dwnload_file_id);
            // The total comes from a separate descriptor on the same resource because the input
            // stream does not report a length, and it sets the progress bar's maximum.
            this.totalSize = (int) sampleFD.getLength();
            sampleFD.close();
            context.runOnUiThread(new Runnable() {
                public void run() {
                    pb.setMax(totalSize);
                }
            });
            byte[] buffer = new byte[1024];
            int bufferLength = 0;
            // read returns -1 at end of stream, which ends the loop.
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutput.write(buffer, 0, bufferLength);
                downloadedSize += bufferLength;
                context.runOnUiThread(new Runnable() {
                    public void run() {
                        pb.setProgress(downloadedSize);
                        // These runnables read the fields when they run, not when they are posted,
                        // so an update may show a later count. For example, 10240 of 51200 bytes
                        // gives 20% and the text Downloaded 10KB / 50KB (20%).
                        float per = ((float) downloadedSize / totalSize) * 100;
                        cur_val.setText("Downloaded " + ((downloadedSize / 1024) + "KB / " + (totalSize / 1024)) + "KB (" + (int) per + "%)");

                    }
                });

            }

            fileOutput.close();
            inputStream.close();
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                    new SettingDialog(context, localStoreFilePath).showDialog();
                }
            });




        } catch (Exception e) {
            // Any failure, including a missing resource or unwritable storage, lands here; the
            // error toast also dismisses the progress dialog.
            showError("Error : Please check your internet connection " + e);
        }

    }


    /**
     * downloadFile calls this from the worker thread, so the dismissal and toast are posted to the
     * UI thread.
     */
    void showError(final String err) {
        context.runOnUiThread(new Runnable() {
            public void run() {
                dialog.dismiss();
                Toast.makeText(context, err, Toast.LENGTH_LONG).show();
            }
        });
    }


    void showProgress(int file_id) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.myprogressdialog);
        dialog.setTitle("Download Progress");
        // The dialog cannot be cancelled, so it stays until the copy finishes or fails.
        dialog.setCancelable(false);


        TextView text = dialog.findViewById(R.id.tv1);
        text.setText("Downloading... ");
        cur_val = dialog.findViewById(R.id.cur_pg_tv);
        cur_val.setText("Starting download...");
        dialog.show();
        pb = dialog.findViewById(R.id.progress_bar);
        pb.setProgress(0);
        pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.green_progress));
    }


}
