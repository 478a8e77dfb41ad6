package com.ElroFen.PloverAudioSound;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.miritro.javafile.RingtoneDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: Robolectric stands in for the phone, launches MainActivity and prints the
 * rows it shows. Run with `mvn test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without this idle the loaded tones are not yet delivered and the loop may print nothing.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.main_grid_view);
        for (int i = 0; i < list.getCount(); i++) {
            RingtoneDetails tone = (RingtoneDetails) list.getItemAtPosition(i);
            // For example "1. <title> [ringtone_11]": a 1-based number, the title, then the raw
            // resource entry name.
            System.out.println((i + 1) + ". " + tone.getTitle() + " [" + activity.getResources().getResourceEntryName(tone.getRingtoneid()) + "]");
        }
    }
}
