/*
 * Shows an http or https page in a WebView under the app's toolbar and copies each finished page's
 * title into the toolbar. The URL comes only from the Url extra read in beforeViews. afterViews
 * configures the WebView and either loads that URL or finishes the activity. Link navigation stays
 * inside this WebView, and Back steps through its history before the activity closes.
 */
package com.prinelio.chat.ui.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;

public class WebActivity extends BaseActivity {

    /**
     * Only the Url extra is read back; a missing or non-web URL makes afterViews finish the
     * activity.
     */
    public static void startWeb(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("Url", url);
        context.startActivity(intent);

    }

    @Bind(R.id.webview)
    WebView mWebView;
    @Bind(R.id.llWebLoading)
    View llWebLoading;


    private String mUrl;

    @Override
    protected int contentLayout() {
        return R.layout.activity_prinelio_web;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        mUrl = getIntent().getStringExtra("Url");
    }

    @Override
    protected void afterViews() {


        WebSettings webSettings = mWebView.getSettings();
        //设置支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        //设置缓存
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        // 8 * 1024 * 1024 = 8,388,608 bytes, an 8 MiB cap on the application cache.
        webSettings.setAppCacheEnabled(true);
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置dom存储
        webSettings.setDomStorageEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        if (isWebUrl(mUrl)) {
            mWebView.loadUrl(mUrl);
        } else {
            finish();
        }
        // 只在本WebView内加载http(s)链接，其他scheme被拦截
        mWebView.setWebViewClient(new WebViewClient() {
                                      @Override
                                      public void onPageFinished(WebView view, String url) {
                                          super.onPageFinished(view, url);
                                          llWebLoading.setVisibility(View.GONE);
                                          // Errors from reading the title or updating the toolbar
                                          // are printed and swallowed, so a finished page never
                                          // crashes the activity; a null or empty title leaves the
                                          // toolbar text unchanged.
                                          try {
                                              String title = view.getTitle();
                                              if (!TextUtils.isEmpty(title)) {
                                                  getPrinelioToolbar().setTvTitle(title);
                                              }
                                          } catch (Exception e) {
                                              e.printStackTrace();
                                          }

                                      }

                                      @Override
                                      public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                          if (!url.startsWith("http")) {
                                              return true;
                                          } else {
                                              view.loadUrl(url);
                                              return true;
                                          }
                                      }
                                  }

        );
    }

    /**
     * Only http or https schemes pass, compared ignoring case; input with no scheme, or null or
     * empty input, gives false.
     */
    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history; the activity closes only when no earlier
        // page remains.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The null check covers the binder's unbind having cleared the field; the WebView is
        // emptied and destroyed before the activity's own teardown.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
