/*
 * Finishes itself as soon as it is created, so starting it shows no screen of its own.
 */
package com.prinelio.chat.ui.browser;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

public class NullActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
