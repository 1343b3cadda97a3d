/*
 * Hosts a WebView for policy pages and has no presenter: createPresenter does nothing and
 * getPresenter returns null. initView inflates the layout, keeps the title and web views in public
 * fields and hands this activity to a PolicyWebViewClient. initData then loads the intent's "url"
 * extra, so initView has to run first.
 */
package com.ixtania.sdk.useragreement.policy.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixtania.sdk.useragreement.R;
import com.ixtania.sdk.useragreement.base.BaseActivity;

import app.webview.PolicyWebViewClient;
import mvp.BaseComponent;

/**
 * Shows the policy page given as the "url" extra; the title follows the loaded page.
 */
public class PolicyWebActivity extends BaseActivity {

    public TextView titleView;
    public WebView webView;

    @Override
    public final void createPresenter() {
    }

    @Override
    public final BaseComponent getPresenter() {
        return null;
    }

    @Override
    public final void initView() {
        setContentView(R.layout.uasdk_activity_policy_web);
        titleView = findViewById(R.id.tv_title);
        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new PolicyWebViewClient(this));
    }

    @Override
    public final void initData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * The back control closes the page.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            finish();
        }
    }
}
