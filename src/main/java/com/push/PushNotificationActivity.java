/*
 * Displays, in a full-screen WebView, the page a push notification carries, and keeps that page
 * and its history when the activity is recreated. onCreate builds and configures the view before
 * it checks the extra, so onSaveInstanceState, onBackPressed and onDestroy find the view non-null
 * even when onCreate finishes early.
 */
package com.push;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page a push notification points to. The address comes in the String extra
 * "key_push_notification"; links inside the page stay in this view, and back walks its history.
 */
public class PushNotificationActivity extends AppCompatActivity {

    public static final String KEY_PUSH_NOTIFICATION = "key_push_notification";

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // A plain WebViewClient is what makes link taps load inside this view instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());

        String url = getIntent().getStringExtra(KEY_PUSH_NOTIFICATION);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // On recreation, such as rotation, the page and history saved in onSaveInstanceState come
        // back from the bundle, so the address is not loaded again.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Frees the WebView's resources when the activity ends.
            webView.destroy();
        }
        super.onDestroy();
    }
}
