/*
 * Shows the page whose address arrives in the "url" intent extra in an in-app WebView with
 * JavaScript enabled; the back button closes the screen.
 */
package com.prirevel.tourist.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.prirevel.tourist.R;
import com.prirevel.tourist.base.BaseActivity;

/**
 * 广告、专题详情：网页显示 "url"
 */
public class LXSZBannerDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_detail);
        ((TextView) findView(R.id.tv_title)).setText("详情");
        findViewById(R.id.layout_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findView(R.id.wv_banner_detail);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
