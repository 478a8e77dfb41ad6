package com.miritro.javafile;

/**
 * Implemented by the activity that LoadRingtonThread is built with; it receives the tones as
 * they are loaded.
 */
public interface ResultLoadListner {

    /**
     * Varargs: one call may carry any number of tones, including none.
     */
    void onResultLoad(RingtoneDetails... values);
}
