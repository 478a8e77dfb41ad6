/*
 * Robolectric tests that drive MainActivity through its own views. The main looper is idled so
 * posted work runs, then row buttons are clicked. Saving copies on another thread, so waitUntil
 * polls until the options dialog replaces the progress dialog. The helper save clicks Save on row
 * 0 and returns the file at SettingDialog.filePath, and choose clicks an option. Results are read
 * from shadow resolver statements, system settings, toasts and started intents.
 */
package com.ElroFen.PloverAudioSound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miritro.javafile.FileDownloader;
import com.miritro.javafile.RingtoneDetails;
import com.miritro.javafile.SettingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private ListView list;

    @Before
    public void launch() {
        // setup runs create, start and resume; the idle that follows lets the tones loaded during
        // onCreate reach the list.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        list = activity.findViewById(R.id.main_grid_view);
    }

    @Test
    public void listShowsTheElevenTonesAndDropsTheLoadingDialog() {
        // The tones arrive in reverse: position 0 holds ringtone_11 and position 10 holds
        // ringtone_1. The loading dialog is still the latest dialog and must be hidden.
        assertEquals(11, list.getCount());
        assertEquals(R.raw.ringtone_11, tone(0).getRingtoneid());
        assertEquals(R.raw.ringtone_1, tone(10).getRingtoneid());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void playStartsAPlayerOnTheRowsTone() {
        // The shadow player needs media info for a source before create can succeed; this gives a
        // 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        final ShadowMediaPlayer[] created = new ShadowMediaPlayer[1];
        // RingtonePlayer keeps no reference to its player, so the create listener captures the
        // shadow.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = shadow);
        // Row 2 maps to ringtone_9 in the reversed order of 11, 10, 9.
        row(2).findViewById(R.id.btn_play1).performClick();
        assertEquals(R.raw.ringtone_9, created[0].getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, created[0].getState());
    }

    @Test
    public void saveCopiesTheToneAndOffersTheOptions() throws Exception {
        row(0).findViewById(R.id.btn_setting1).performClick();
        // The progress dialog is captured before the copy ends, so a later dialog can be told
        // apart from it.
        Dialog progress = ShadowDialog.getLatestDialog();
        File saved = waitForOptions(progress);
        try (InputStream raw = activity.getResources().openRawResource(R.raw.ringtone_11)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        String line = ((TextView) progress.findViewById(R.id.cur_pg_tv)).getText().toString();
        // Once the copy finishes, the progress line reads, for example, "Downloaded 40KB / 40KB
        // (100%)".
        assertTrue(line, line.matches("Downloaded \\d+KB / \\d+KB \\(100%\\)"));
        ListView options = options();
        String[] expected = activity.getResources().getStringArray(R.array.setting_dialog);
        // Option indexes used below: 0 ringtone, 1 alarm, 2 notification, 3 contact, 4 share.
        assertEquals(5, options.getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], options.getItemAtPosition(i));
        }
    }

    @Test
    public void saveOfAMissingResourceShowsTheError() throws Exception {
        // Resource id 0 is never a valid resource, so the copy fails; an error toast is expected
        // and the progress dialog must be dismissed.
        new FileDownloader(activity, 0).startDownload();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void setOptionsChangeTheirDefaultToTheInsertedRow() throws Exception {
        // Option index i sets settings[i], so the loop checks options 0 to 2 in order.
        String[] settings = {Settings.System.RINGTONE, Settings.System.ALARM_ALERT, Settings.System.NOTIFICATION_SOUND};
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        for (int option = 0; option < settings.length; option++) {
            // Each pass saves again, so the last insert belongs to the option just chosen.
            File saved = save();
            choose(option);
            List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
            ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
            assertEquals(saved.getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
            String value = Settings.System.getString(activity.getContentResolver(), settings[option]);
            // The setting should point at a row under the URI that was inserted into, for example
            // insert URI plus "/5".
            assertTrue(value, value.startsWith(insert.getUri() + "/"));
            assertEquals("Set", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void setThatCannotBeDoneShowsTheErrorAndKeepsTheDefault() throws Exception {
        // With the saved file deleted before choosing, the set must fail with "Error--404" and
        // leave RINGTONE unset.
        assertTrue(save().delete());
        choose(0);
        assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
        assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));

        String before = "content://media/internal/audio/media/1";
        Settings.System.putString(activity.getContentResolver(), Settings.System.RINGTONE, before);
        // A media store whose insert returns null replaces the shadow one. The RINGTONE value set
        // beforehand must survive the failed set.
        Robolectric.setupContentProvider(RefusingMediaStore.class, MediaStore.AUTHORITY);
        save();
        choose(0);
        assertEquals("Error--the tone was not added to the media store", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void contactRingtoneGoesToThePickedContact() throws Exception {
        File saved = save();
        choose(3);
        // The contact option starts a pick for a result. receiveResult then feeds
        // MainActivity.onActivityResult a contact URI with id 7.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        ShadowContentResolver.UpdateStatement update = shadowOf(activity.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        assertEquals(Uri.fromFile(saved).toString(), update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
    }

    @Test
    public void shareSendsTheSavedFile() throws Exception {
        File saved = save();
        choose(4);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** A media store whose insert adds no row, as ContentResolver.insert may answer. */
    public static class RefusingMediaStore extends ContentProvider {
        /**
         * Only insert matters here; the other methods return neutral values.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private RingtoneDetails tone(int position) {
        return (RingtoneDetails) list.getItemAtPosition(position);
    }

    private View row(int position) {
        // A null convertView makes getView inflate a fresh row wired to this position's tone.
        return list.getAdapter().getView(position, null, list);
    }

    private File save() throws Exception {
        row(0).findViewById(R.id.btn_setting1).performClick();
        return waitForOptions(ShadowDialog.getLatestDialog());
    }

    /** FileDownloader copies on its own thread; the options dialog follows once it is done. */
    private File waitForOptions(Dialog progress) throws Exception {
        // The dialogs are compared by identity. On a 5 s timeout, waitUntil returns quietly and
        // the assertNotSame below fails instead.
        waitUntil(() -> ShadowDialog.getLatestDialog() != progress);
        assertNotSame(progress, ShadowDialog.getLatestDialog());
        // filePath is read only after the options appear, once the copy has set it.
        return new File(SettingDialog.filePath);
    }

    /** Runs the main looper until FileDownloader's thread has posted what it must, for 5 s at most. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms make the 5 s limit. The condition is checked before each sleep, so
        // an already true condition returns at once.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private ListView options() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view);
    }

    private void choose(int option) {
        // No row view is passed; the position and the id are both the option index.
        options().performItemClick(null, option, option);
        idle();
    }

    private static void idle() {
        // idle runs only tasks already queued on the main looper and does not wait for other
        // threads, which is why waitUntil loops.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
