/*
 * start puts the title and url into the intent as extras. initView reads the title, wires the back
 * button and sets up the WebView. initData loads the url into that WebView, so it needs initView
 * to have run first. Back presses walk the page history before leaving the screen, and onDestroy
 * releases the WebView.
 */
package com.tallatix.av.weplate.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brimerex.video.editor.mvmaker.R;
import com.y.baselibs.ui.BaseActivity;

/**
 * Shows a web page (terms, privacy policy, pushed or navigation pages) under a title bar.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Created in initView; null before then, which is why onBackPressed and onDestroy check it.
     */
    private WebView webView;

    public static void start(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void attachPresenters(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        webView = findViewById(R.id.web_view);
        // Pages get JavaScript and DOM storage; the WebView default has JavaScript off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this screen.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        // With no url extra, nothing is loaded and the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first goes to the previous page inside the WebView; the screen only closes once
        // there is no page to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy runs.
            webView.destroy();
        }
        super.onDestroy();
    }
}
