/*
 * Receives start, stop and completion notices, each carrying the audio's Uri.
 */
package com.prinelio.chat.ui.audio;

import android.net.Uri;

public interface IAudioPlayListener {
    void onStart(Uri audioUri);

    void onStop(Uri audioUri);

    void onComplete(Uri audioUri);

}
