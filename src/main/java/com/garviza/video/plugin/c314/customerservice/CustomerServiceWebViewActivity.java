/*
 * Opens a full-screen WebView on the support page, with the series passed to start() appended to
 * the page address as its query value.
 */
package com.garviza.video.plugin.c314.customerservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.zendanor.video.base.context.BaseActivity;

/** The customer-service web page for a device series (extra "series"). */
public class CustomerServiceWebViewActivity extends BaseActivity {
    static final String URL = "https://support.garviza.com/service?series=";

    public static void start(Activity activity, String series) {
        activity.startActivity(new Intent(activity, CustomerServiceWebViewActivity.class).putExtra("series", series));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        setContentView(web);
        // The address is built again on each creation from the launching intent's extra, so the
        // page follows whatever series start() was given.
        web.loadUrl(URL + getIntent().getStringExtra("series"));
    }
}
