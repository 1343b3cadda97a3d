/*
 * Stand-in for the channel sign-in SDK (not part of this build): login signs in member
 * "10001" with a token made at login; the account centre and float button are plain flags.
 */
package com.huosdk.huounion.sdk.user;

import com.huosdk.huounion.sdk.HuoUnionHelper;
import com.huosdk.huounion.sdk.domain.pojo.UserToken;

import java.util.UUID;

public class HuoUnionUser {
    private static final HuoUnionUser INSTANCE = new HuoUnionUser();

    public HuoUnionUserInfo roleInfo;
    public boolean accountCenterShown;
    public boolean floatButtonShown;

    public static HuoUnionUser getInstance() {
        return INSTANCE;
    }

    public void login() {
        HuoUnionHelper.getInstance().callback.onLoginSuccess(new UserToken("10001", UUID.randomUUID().toString()));
    }

    public void switchLogin() {
        login();
    }

    public void logout() {
        HuoUnionHelper.getInstance().callback.onLogoutFinished(1);
    }

    public void submitRoleEvent(HuoUnionUserInfo info) {
        roleInfo = info;
        HuoUnionHelper.getInstance().callback.submitRoleEventResult(1, "");
    }

    public void showAccountCenter() {
        accountCenterShown = true;
    }

    public void showFloatButton() {
        floatButtonShown = true;
    }

    public void hideFloatButton() {
        floatButtonShown = false;
    }
}
