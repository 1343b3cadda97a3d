/*
 * Stand-in for the channel sign-in and billing SDK (not part of this build): the callbacks
 * that the game hands to HuoUnionHelper.init.
 */
package com.huosdk.huounion.sdk.plugin;

import com.huosdk.huounion.sdk.domain.pojo.UserToken;

public interface IHuoUnionSDKCallback {

    void onInitResult(int code, String msg);

    void onLoginFail(int code, String err);

    void onLoginSuccess(UserToken user);

    void onLogoutFinished(int code);

    void onPayFail(int code, String err);

    void onPaySuccess();

    void submitRoleEventResult(int code, String msg);

    void onExitGameResult(int type);
}
