/*
 * Base for activities that fixes the order of setup in onCreate: custom density, beforeViews, the
 * layout from contentLayout, ButterKnife binding, the optional toolbar whose left icon acts as
 * back, then afterViews. Subclasses must supply the three hooks beforeViews, contentLayout and
 * afterViews. It also closes the soft keyboard on pause and reports pause, resume and touch events
 * to Bugtags. It offers two ways to make the status bar transparent, using the window and decor
 * view cached during onCreate.
 */
package com.prinelio.chat.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.bugtags.library.Bugtags;
import com.prinelio.chat.MyApplication;
import com.prinelio.chat.R;
import com.prinelio.chat.common.widget.toolbar.PrinelioToolbar;
import com.prinelio.chat.ui.utils.DensityBox;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate to the subclass's simple name, so it is null before then.
     */
    protected String TAG;

    /**
     * Cached in onCreate; transparentStatusBar uses these, so it must run during or after
     * onCreate.
     */
    private View decorView;
    private Window window;
    private PrinelioToolbar prinelioToolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before any layout is inflated, so whatever it changes is in place before the
        // views are created.
        DensityBox.setCustomDensity(this,MyApplication.getInstance());
        TAG = getClass().getSimpleName();
        window = getWindow();
        decorView = window.getDecorView();
        // Runs before setContentView, so neither views nor ButterKnife fields are available yet.
        beforeViews();
        setContentView(contentLayout());
        // Binding must follow setContentView because it looks views up in the content just set.
        ButterKnife.bind(this);
        configureToolBar();
        // By now views are bound, so afterViews can use them.
        afterViews();
    }

    /**
     * The toolbar is optional. A layout without R.id.prinelioToolbar leaves it null, and
     * getPrinelioToolbar then returns null.
     */
    private void configureToolBar() {
        prinelioToolbar = findViewById(R.id.prinelioToolbar);
        if(prinelioToolbar != null) {
            prinelioToolbar.setIvLeftClickListener(view -> onBackPressed());
        }
    }

    protected PrinelioToolbar getPrinelioToolbar() {
        return prinelioToolbar;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the soft keyboard before the activity leaves the foreground.
        hideInputMethod();
        Bugtags.onPause(this);
    }



    @Override
    protected void onResume() {
        super.onResume();
        Bugtags.onResume(this);

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }

    protected void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        // With no focused view there is no window token to use, so the keyboard is left as it is.
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }


    /**
     * 透明状态栏
     * @param isLightStatusBar
     */
    public void transparentStatusBar(boolean isLightStatusBar) {
        // Below Lollipop neither variant changes anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(isLightStatusBar) {
                // The light status bar flag needs API 23, so on API 21 and 22 a light request does
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    window.setStatusBarColor(Color.TRANSPARENT);
                    // This second call overrides the transparent colour, so the bar ends up as
                    // background_color while content lays out beneath it.
                    window.setStatusBarColor(ContextCompat.getColor(this,R.color.background_color));//状态栏背景色,根据需求而调整
                }
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // Adding and then clearing FLAG_TRANSLUCENT_STATUS leaves it cleared; the
                // transparency comes from the layout flags and the colour below.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                // Without this flag the window does not draw the bar background, and
                // setStatusBarColor has no effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Same as the one-argument form, but the light branch paints the bar with the caller's colour
     * resource; the other branch ignores color.
     */
    public void transparentStatusBar(boolean isLightStatusBar,@ColorRes int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(isLightStatusBar) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    window.setStatusBarColor(Color.TRANSPARENT);
                    window.setStatusBarColor(ContextCompat.getColor(this,color));//状态栏背景色,根据需求而调整
                }
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    protected abstract void beforeViews();

    /**
     * 设置内容 Layout
     * @return 资源 id
     */
    @LayoutRes
    protected abstract int contentLayout();

    /**
     * 在 views 设置完成后调用
     */
    protected abstract void afterViews();

}
