/*
 * Loads one web page with JavaScript enabled, under a toolbar titled from the name extra.
 */
package com.belroVo.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belroVo.R;

/**
 * Shows the page at the "url" extra under the "name" extra as title; links open in the same view.
 */
public class WebViewActivity extends ToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarContent(R.layout.activity_web_view);
        setTitle(getIntent().getStringExtra("name"));
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a client set, followed links would be handed to the default browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
