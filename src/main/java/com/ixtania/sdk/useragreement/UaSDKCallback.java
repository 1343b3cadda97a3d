/*
 * Callbacks for the init outcome, success or failure with an error string, and for the two policy
 * dialog buttons.
 */
package com.ixtania.sdk.useragreement;

/**
 * 回调
 */
public interface UaSDKCallback {

    interface InitCallback {

        void onSuccess();

        void onFailure(String error);
    }

    interface PolicyCallback {

        void onPositiveBtnClick();

        void onNegativeBtnClick();
    }
}
