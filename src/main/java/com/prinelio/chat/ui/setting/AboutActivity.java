/*
 * Shows the app's version on the about screen. The base activity inflates the returned layout, and
 * afterViews reads this package's own PackageInfo from the package manager and writes the version
 * name into the bound text view.
 */
package com.prinelio.chat.ui.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import butterknife.Bind;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;

public class AboutActivity extends BaseActivity {
    @Bind(R.id.infoTextView)
    TextView infoTextView;
    @Override
    protected int contentLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void beforeViews() {
        // Called before the views are set up, so the status bar is made transparent before the
        // layout appears.
        transparentStatusBar(true);
    }

    @Override
    protected void afterViews() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        try {
            // The app looks up its own package name, so NameNotFoundException is not expected; if
            // it is thrown, the stack trace is printed and the text view keeps its layout text.
            packageInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            infoTextView.setText("Version" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
