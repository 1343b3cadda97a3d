/*
 * Shows the first consent dialog: the fixed agreement text plus any permissions text from
 * SDKConfig.initConfig. The privacy-policy and user-agreement titles become links that open
 * PolicyWebActivity. BaseActivity.onCreate runs createPresenter, initView and initData in that
 * order, so the text view exists before the spans are applied. Accept closes the dialog and
 * reports onPositiveBtnClick; decline closes it and opens PolicySecondDialogActivity.
 */
package com.ixtania.sdk.useragreement.policy.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixtania.sdk.useragreement.R;
import com.ixtania.sdk.useragreement.SDKConfig;
import com.ixtania.sdk.useragreement.UaSDKCallback;
import com.ixtania.sdk.useragreement.base.BaseActivity;
import com.ixtania.sdk.useragreement.entity.InitConfig;

import mvp.BaseComponent;
import app.component.PolicyDialogComponent;
import views.PolicyDialogView;

public class PolicyDialogActivity extends BaseActivity implements PolicyDialogView {

    public TextView contentText;
    /**
     * Set in createPresenter. BaseActivity then stores this activity as its view, and onClick
     * calls close and openSecondDialog through that reference.
     */
    public PolicyDialogComponent presenter;

    @Override
    public final void createPresenter() {
        presenter = new PolicyDialogComponent();
    }

    @Override
    public final void initData() {
        String content = getString(R.string.uasdk_policy_content);
        // SDKConfig.initConfig is read here without a null check, so it must be set before this
        // activity starts.
        if(!TextUtils.isEmpty(SDKConfig.initConfig.getPermissions())) {
            content += "\n" + SDKConfig.initConfig.getPermissions();
        }
        // The title is six characters long, brackets included, hence the +6 end offset; only its
        // first occurrence gets a link.
        int privacyStart = content.indexOf("《隐私政策》");

        SpannableString spannableString = new SpannableString(content);
        // The opened page receives the URL as the "url" extra. With no config, no links section or
        // an empty URL, a tap does nothing.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public final void onClick(View widget) {
                Context context = PolicyDialogActivity.this;
                InitConfig initConfig = SDKConfig.initConfig;
                if (initConfig != null && initConfig.getPolicyUrls() != null
                        && !TextUtils.isEmpty(initConfig.getPolicyUrls().getPrivacyUrl())) {
                    Intent intent = new Intent();
                    intent.setClass(context, PolicyWebActivity.class);
                    intent.putExtra("url", SDKConfig.initConfig.getPolicyUrls().getPrivacyUrl());
                    context.startActivity(intent);
                }
            }
        }, privacyStart, privacyStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Same pattern as the privacy link, but it opens the contract URL instead.
        int contractStart = content.indexOf("《用户协议》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public final void onClick(View widget) {
                Context context = PolicyDialogActivity.this;
                InitConfig initConfig = SDKConfig.initConfig;
                if (initConfig != null && initConfig.getPolicyUrls() != null
                        && !TextUtils.isEmpty(initConfig.getPolicyUrls().getContractUrl())) {
                    Intent intent = new Intent();
                    intent.setClass(context, PolicyWebActivity.class);
                    intent.putExtra("url", SDKConfig.initConfig.getPolicyUrls().getContractUrl());
                    context.startActivity(intent);
                }
            }
        }, contractStart, contractStart + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(spannableString);
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public final void initView() {
        setContentView(R.layout.uasdk_activity_policy_dialog);
        contentText = findViewById(R.id.tv_content);
    }

    @Override
    public final BaseComponent getPresenter() {
        return presenter;
    }

    public void onClick(View view) {
        int viewId = view.getId();
        // Decline: close() finishes this activity, then openSecondDialog starts the follow-up
        // dialog from it.
        if (viewId == R.id.btn_negative) {
            ((PolicyDialogView) presenter.view).close();
            ((PolicyDialogView) presenter.view).openSecondDialog();
        } else if (viewId == R.id.btn_positive) {
            ((PolicyDialogView) presenter.view).close();
            // Accept: the callback is optional, so without one the dialog just closes.
            UaSDKCallback.PolicyCallback callback = SDKConfig.policyCallback;
            if (callback != null) {
                callback.onPositiveBtnClick();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with the empty onBackPressed, this leaves the two buttons as the only way to
        // dismiss the dialog.
        this.setFinishOnTouchOutside(false);
    }

    @Override
    public final void close() {
        finish();
    }

    @Override
    public final void onBackPressed() {
        // 禁用返回键
    }

    @Override
    public final void openSecondDialog() {
        Intent intent = new Intent();
        intent.setClass(this, PolicySecondDialogActivity.class);
        startActivity(intent);
    }
}
