/*
 * Shows a web page full-screen in a WebView, opened either with a bare URL or with an applet
 * record whose URL, name and id take precedence. beforeViews resolves these values from the intent
 * before the views are bound. afterViews then configures the WebView and loads the URL only if it
 * is http or https. For an applet, it also posts a history event and sends an update request. The
 * close icon finishes the activity, and onDestroy releases the WebView.
 */
package com.prinelio.chat.ui.browser;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinelio.chat.R;
import com.prinelio.chat.common.net.listener.BaseObserver;
import com.prinelio.chat.common.net.repository.AppletRepository;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.helper.event.AppletHistoryEvent;
import com.prinelio.chat.ui.conversation.group.bean.AppletBean;
import com.prinelio.chat.ui.manager.AppletActivityManager;

import org.greenrobot.eventbus.EventBus;

public class PrineLioWebActivity extends BaseActivity {

    /**
     * Passes only the Url extra, so id, Name and appletBean stay unset: no task label is set and
     * updateApp never runs for pages opened this way.
     */
    public static void startWeb(Context context, String url) {
        Intent intent = new Intent(context, PrineLioWebActivity.class);
        intent.putExtra("Url", url);
        context.startActivity(intent);
    }

    @Bind(R.id.webview)
    WebView mWebView;
    @Bind(R.id.llWebLoading)
    View llWebLoading;
    /**
     * Optional applet read from the serializable appletBean extra; when present it overrides mUrl,
     * mName and id.
     */
    private AppletBean mAppletBean;

    private String mUrl;

    private String mName;
    private String id;

    /**
     * Returns the URL resolved in beforeViews, including an applet's URL; null before beforeViews
     * runs or when no URL was supplied.
     */
    public String getUrl() {
        return mUrl;
    }

    @Override
    protected int contentLayout() {
        return R.layout.activity_webview;
    }

    @Override
    protected void beforeViews() {
        //fullscreen
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        mUrl = getIntent().getStringExtra("Url");
        id = getIntent().getStringExtra("id");
        mName = getIntent().getStringExtra("Name");


        // The applet overrides the plain extras. String.valueOf never returns null, so an applet
        // always leaves id set, which makes afterViews call updateApp unless the activity is
        // finishing.
        mAppletBean = (AppletBean) getIntent().getSerializableExtra("appletBean");
        if (mAppletBean != null) {
            mUrl = mAppletBean.getUrl();
            mName = mAppletBean.getName();
            id = String.valueOf(mAppletBean.getId());
        }
        // A non-empty name becomes the task's label in the recents list; TaskDescription needs API
        // 21, hence the version check.
        if (!TextUtils.isEmpty(mName)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityManager.TaskDescription description = new ActivityManager.TaskDescription(mName);
                setTaskDescription(description);
            }
        }
    }

    @Override
    protected void afterViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppletActivityManager.getInstance().updateActivity(this, mUrl);
        }

        WebSettings webSettings = mWebView.getSettings();
        //设置支持JavaScript
        webSettings.setJavaScriptEnabled(true);

        // 8 * 1024 * 1024 = 8,388,608 bytes, an 8 MiB cap on the application cache.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setAppCacheEnabled(true);
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置dom存储
        webSettings.setDomStorageEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);

        // A null, empty or non-http(s) URL finishes the activity, but the client below is still
        // set. updateApp runs only for an applet, with an id, that is not finishing.
        if (isWebUrl(mUrl)) {
            mWebView.loadUrl(mUrl);
        } else {
            finish();
        }

        // Hides the loading overlay each time a page, including a later navigation, finishes
        // loading.
        mWebView.setWebViewClient(new WebViewClient() {
                                      @Override
                                      public void onPageFinished(WebView view, String url) {
                                          super.onPageFinished(view, url);
                                          llWebLoading.setVisibility(View.GONE);
                                      }
                                  }
        );
        if (id != null && !isFinishing()) {
            updateApp();
        }
    }

    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * The history event is posted only when an AppletBean was supplied; the update request for id
     * is sent on every call.
     */
    private void updateApp() {
        if (mAppletBean != null) {
            EventBus.getDefault().post(new AppletHistoryEvent(mAppletBean));
        }

        // The reply is ignored: onSuccess does nothing and the subscription is not kept.
        AppletRepository.getInstance().updateApp(id)
                .subscribe(new BaseObserver<String>(false) {
                    @Override
                    protected void onSuccess(String s) {
                    }
                });
    }

    /**
     * Also wired by the view binder, which calls it through a debouncing click listener on the
     * close icon.
     */
    @OnClick(R.id.ivCloseWeb)
    public void closeWebApp() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The field can already be null because the binder's unbind clears it; the WebView is
        // emptied of child views before it is destroyed, ahead of the activity's own teardown.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
