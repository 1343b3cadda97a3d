/*
 * Shows the second consent dialog, reached when the first one is declined. Either button finishes
 * it and then reports the final choice to SDKConfig.policyCallback, if one is set: negative as
 * onNegativeBtnClick, positive as onPositiveBtnClick. The presenter comes from createPresenter
 * during BaseActivity.onCreate, which also makes this activity its view.
 */
package com.ixtania.sdk.useragreement.policy.view;

import android.os.Bundle;
import android.view.View;

import com.ixtania.sdk.useragreement.R;
import com.ixtania.sdk.useragreement.SDKConfig;
import com.ixtania.sdk.useragreement.UaSDKCallback;
import com.ixtania.sdk.useragreement.base.BaseActivity;

import mvp.BaseComponent;
import app.component.PolicySecondDialogComponent;
import views.PolicySecondDialogView;

public class PolicySecondDialogActivity extends BaseActivity implements PolicySecondDialogView {

    public PolicySecondDialogComponent presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // super.onCreate has already run createPresenter, initView and the empty initData before
        // this point.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uasdk_activity_policy_second_dialog);
    }

    @Override
    public final BaseComponent getPresenter() {
        return presenter;
    }

    public void onClick(View view) {
        int viewId = view.getId();
        // Closing goes through presenter.view, which BaseActivity set to this activity, so it
        // calls finish() here.
        if (viewId == R.id.btn_second_negative) {
            ((PolicySecondDialogView) presenter.view).close();
            UaSDKCallback.PolicyCallback callback = SDKConfig.policyCallback;
            if (callback != null) {
                callback.onNegativeBtnClick();
            }
        } else if (viewId == R.id.btn_second_positive) {
            ((PolicySecondDialogView) presenter.view).close();
            UaSDKCallback.PolicyCallback callback = SDKConfig.policyCallback;
            if (callback != null) {
                callback.onPositiveBtnClick();
            }
        }
    }


    @Override
    public final void createPresenter() {
        presenter = new PolicySecondDialogComponent();
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void initView() {
        setContentView(R.layout.uasdk_activity_policy_second_dialog);
    }

    @Override
    public final void close() {
        finish();
    }
}
