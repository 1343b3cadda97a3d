/*
 * Connects Lua game code to three SDKs: the user-agreement SDK, the HuoUnion channel SDK for
 * login, pay, role events and exit, and the device-id SDK. Lua calls the static methods, and most
 * of them post their SDK call to the UI thread with runOnUiThread. Results come back through SDK
 * callbacks into callbackFunc. callbackFunc moves to the GL thread and calls the Lua global
 * function named by one of the string constants, passing a text payload. Login, logout, pay and
 * exit results are forwarded only by the callback object given in initIxtaniaSdk. showPolicyDialog
 * depends on initUaSdk, because an uninitialized UaSDK makes it throw NotInitException.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.util.Log;

import com.ixtania.deviceid.FQDeviceIdSDK;
import com.ixtania.sdk.useragreement.NotInitException;
import com.ixtania.sdk.useragreement.UaSDK;
import com.ixtania.sdk.useragreement.UaSDKCallback;
import com.huosdk.huounion.sdk.HuoUnionHelper;
import com.huosdk.huounion.sdk.domain.pojo.UserToken;
import com.huosdk.huounion.sdk.pay.HuoUnionPay;
import com.huosdk.huounion.sdk.pay.Order;
import com.huosdk.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.huosdk.huounion.sdk.user.HuoUnionUser;
import com.huosdk.huounion.sdk.user.HuoUnionUserInfo;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNetwork;

public class SDKIxtania {

    /**
     * Each constant in this block is the exact name of a Lua global function that callbackFunc
     * invokes. Changing a value means the Lua side must define a function with the new name.
     */
    public static String sdk_ua_init_success = "sdk_ua_init_success";

    public static String sdk_ua_init_fail = "sdk_ua_init_fail";

    public static String sdk_init_success = "sdk_init_success";

    public static String sdk_init_fail = "sdk_init_fail";

    public static String sdk_login_onSuccess = "sdk_login_onSuccess";

    public static String sdk_login_onCancel = "sdk_login_onCancel";

    public static String sdk_logoutListener_onSuccess = "sdk_logoutListener_onSuccess";

    public static String sdk_logoutListener_onFailure = "sdk_logoutListener_onFailure";

    public static String sdk_showAccountCenter_onSuccess = "sdk_showAccountCenter_onSuccess";

    public static String sdk_showAccountCenter_onEvent = "sdk_showAccountCenter_onEvent";

    public static String sdk_showAccountCenter_onFailure = "sdk_showAccountCenter_onFailure";

    public static String sdk_showAccountCenter_onClose = "sdk_showAccountCenter_onClose";

    public static String sdk_setUpgradeGuestListener_onSuccess = "sdk_setUpgradeGuestListener_onSuccess";

    public static String sdk_setUpgradeGuestListener_onFailure = "sdk_setUpgradeGuestListener_onFailure";

    public static String sdk_setUpgradeGuestListener_onCancel = "sdk_setUpgradeGuestListener_onCancel";

    public static String sdk_getUserInfo_onSuccess = "sdk_getUserInfo_onSuccess";

    public static String sdk_getUserInfo_onFailure = "sdk_getUserInfo_onFailure";

    public static String sdk_realName_onSuccess = "sdk_realName_onSuccess";

    public static String sdk_realName_onFailure = "sdk_realName_onFailure";

    public static String sdk_exitGame_onSuccess = "sdk_exitGame_onSuccess";

    public static String sdk_exitGame_onCancel = "sdk_exitGame_onCancel";

    public static String sdk_get_sdk_deid_id = "sdk_get_sdk_deid_id";

    public static String sdk_showPolicyDialog_positive = "sdk_showPolicyDialog_positive";

    public static String sdk_showPolicyDialog_negative = "sdk_showPolicyDialog_negative";

    public static String sdk_pay_fail = "sdk_pay_fail";

    public static String sdk_pay_cancel = "sdk_pay_cancel";

    public static String sdk_pay_success = "sdk_pay_success";


    /**
     * Run this before showPolicyDialog. Success calls sdk_ua_init_success with an empty payload.
     */
    public static void initUaSdk() {
        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity appActivity = Cocos2dxHelper.getActivity();
                // Runs on the UI thread. A failure reaches Lua with its message; Lua may call this
                // again.
                UaSDK.getInstance().init(appActivity, new UaSDKCallback.InitCallback() {
                    @Override
                    public void onFailure(String message) {
                        callbackFunc(sdk_ua_init_fail, message);
                    }

                    @Override
                    public void onSuccess() {
                        callbackFunc(sdk_ua_init_success, "");
                    }
                });
            }
        });
    }

    /**
     * Registers a single callback object with HuoUnionHelper.init. That object later receives the
     * results of login, logout, pay, role submission and exit, whichever method started them.
     */
    public static void initIxtaniaSdk() {
        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Declared final so the exit callback below can pass this activity to killGame.
                final Activity appActivity = Cocos2dxHelper.getActivity();
                HuoUnionHelper.getInstance().init(appActivity, new IHuoUnionSDKCallback() {
                    @Override
                    public void onInitResult(int code, String msg) {
                        // Only 1 counts as success; any other code sends the message msg to
                        // sdk_init_fail.
                        if (code == 1) {
                            callbackFunc(sdk_init_success, "");
                        } else {
                            callbackFunc(sdk_init_fail, msg);
                        }
                    }

                    @Override
                    public void onLoginFail(int code, String err) {
                        // Every login failure reaches Lua as sdk_login_onCancel with an empty
                        // payload. The failure code and error text are not forwarded.
                        callbackFunc(sdk_login_onCancel, "");
                    }

                    @Override
                    public void onLoginSuccess(UserToken user) {
                        // 以分号拼接 cp_mem_id 与 cp_user_token 传给游戏层
                        String str = user.cp_mem_id + ";" + user.cp_user_token;
                        // For example, member id "1001" and token "abc" arrive in Lua as
                        // "1001;abc", so Lua must split on ';' to recover both parts.
                        callbackFunc(sdk_login_onSuccess, str);
                    }

                    @Override
                    public void onLogoutFinished(int code) {
                        // Reported as success whatever code the SDK passes.
                        callbackFunc(sdk_logoutListener_onSuccess, "");
                    }

                    @Override
                    public void onPayFail(int code, String err) {
                        // Only codes -1 and 0 are forwarded, with err as the payload. For any
                        // other code, no Lua function is called.
                        if (code == -1) {
                            callbackFunc(sdk_pay_fail, err);
                        } else if (code == 0) { // 取消支付
                            callbackFunc(sdk_pay_cancel, err);
                        }
                    }

                    @Override
                    public void onPaySuccess() {
                        // The payload is always the fixed text "0;0". No order data from the SDK
                        // is included.
                        callbackFunc(sdk_pay_success, "0;0");
                    }

                    @Override
                    public void submitRoleEventResult(int code, String msg) {

                    }

                    @Override
                    public void onExitGameResult(int type) {
                        // Type 0 returns without action. Type 1 kills the game through the
                        // activity captured above. Type -1 shows the SDK's default exit UI. Any
                        // other value falls through with no effect.
                        if (type == 0) {
                            return;
                        }
                        if (type == 1) {
                            HuoUnionHelper.getInstance().killGame(appActivity);
                            return;
                        }
                        if (type == -1) {
                            HuoUnionHelper.getInstance().showDefaultExitUI();
                        }
                    }
                }, true);
            }
        });
    }

    //发送信息到游戏层
    public static void callbackFunc(final String funcName, final String txt) {
        // Lua runs on the cocos2d-x GL thread, so SDK callbacks arriving on the UI thread or other
        // threads are posted there first. Only funcName is logged; the payload is not.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d("sdk_debug_info", "sdk_debug_info: " + funcName);
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(funcName, txt);

            }
        });

    }


    /**
     * Runs on the caller's thread, unlike most methods here: it calls logoutListener and then
     * PSNetwork.init with the current activity.
     */
    public static void initListener() {
        logoutListener();
        PSNetwork.init(Cocos2dxHelper.getActivity());
    }

    /**
     * Returns immediately. The outcome reaches Lua later through the onLoginSuccess or onLoginFail
     * callbacks registered in initIxtaniaSdk.
     */
    public static void login() {
        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HuoUnionUser.getInstance().login();
            }
        });


    }

    /**
     * Like login, any result arrives through the callbacks registered in initIxtaniaSdk.
     */
    public static void switchLogin() {
        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HuoUnionUser.getInstance().switchLogin();
            }
        });

    }

    public static void logoutListener() {

    }

    /**
     * Completion is reported through onLogoutFinished, which always calls
     * sdk_logoutListener_onSuccess.
     */
    public static void logout() {
        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HuoUnionUser.getInstance().logout();
            }
        });
    }

    /**
     * Expects at least eight ';' fields: event, server id, server name, a time as a long, role id,
     * role name, level and VIP level. An example is "levelup;s1;Main;0;r9;Hero;10;2". Parsing
     * happens on the caller's thread before anything is posted. A short string or non-numeric
     * number field therefore throws to the caller and submits nothing.
     */
    public static void updateSdkUpRole(String roleString) {
        String[] data = roleString.split(";");
        String event = data[0];
        String serverId = data[1];
        String serverName = data[2];
        long create_time = Long.parseLong(data[3]);
        String roleId = data[4];
        String roleName = data[5];
        int level = Integer.parseInt(data[6]);
        int vip_level = Integer.parseInt(data[7]);

        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HuoUnionUserInfo userInfo = new HuoUnionUserInfo();
                userInfo.setEvent(event);
                userInfo.setServerId(serverId);
                userInfo.setServerName(serverName);
                // The fourth field, named create_time here, is the value passed to setOnlineTime.
                userInfo.setOnlineTime(create_time);
                userInfo.setRoleId(roleId);
                userInfo.setRoleName(roleName);
                userInfo.setRoleLevel(level);
                userInfo.setRoleVip(vip_level);
                // The submission result goes to submitRoleEventResult in the initIxtaniaSdk
                // callback, which forwards nothing to Lua.
                HuoUnionUser.getInstance().submitRoleEvent(userInfo);
            }
        });
    }

    /**
     * The account center is opened on the UI thread. No result from it is forwarded to Lua in this
     * class.
     */
    public static void showAccountCenter() {
        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HuoUnionUser.getInstance().showAccountCenter();
            }
        });
    }

    public static void upgradeGuest() {
        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    public static void getUserInfo() {
        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void realName() {
        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * What happens next is decided in onExitGameResult: do nothing, kill the game, or show the
     * default exit UI.
     */
    public static void exitGame() {
        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HuoUnionHelper.getInstance().exitGame();
            }
        });
    }

    /**
     * The device ids arrive asynchronously through the lambda. They are passed unchanged as the
     * payload of sdk_get_sdk_deid_id.
     */
    public static void initDeid() {
        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity appActivity = Cocos2dxHelper.getActivity();
                FQDeviceIdSDK.getFQDeviceIds(appActivity,
                        (deviceIds) -> callbackFunc(sdk_get_sdk_deid_id, deviceIds));
            }
        });
    }

    /**
     * The OAID reaches Lua through SDKUtil.callbackFunc as sdk_asyn_get_oaid, not through this
     * class's callbackFunc.
     */
    public static void initGame() {
        SDKUtil.initOAID();
    }

    /**
     * The user's choice is forwarded as sdk_showPolicyDialog_positive or
     * sdk_showPolicyDialog_negative, each with an empty payload.
     */
    public static void showPolicyDialog() {
        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Activity appActivity = Cocos2dxHelper.getActivity();
                try {
                    UaSDK.getInstance().showPolicyDialog(appActivity, new UaSDKCallback.PolicyCallback() {
                        @Override
                        public void onNegativeBtnClick() {
                            callbackFunc(sdk_showPolicyDialog_negative, "");
                        }

                        @Override
                        public void onPositiveBtnClick() {
                            callbackFunc(sdk_showPolicyDialog_positive, "");
                        }
                    });
                } catch (NotInitException e) {
                    // If UaSDK is not initialized, the exception is only printed, and Lua receives
                    // no callback.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Expects at least six ';' fields: CP order info, default order id, product id, price in
     * cents, role id and product name. The default order id travels in the order's ext field.
     * Currency is fixed to CNY and quantity to 1. The pay result comes back through onPaySuccess
     * or onPayFail from initIxtaniaSdk.
     */
    public static void pay(String payInfo) {
        String[] data = payInfo.split(";");
        String cpOrderInfo = data[0];
        String defaultOrderId = data[1];
        String productId = data[2];
        // Integer division converts cents to whole units and drops any remainder. For example,
        // "600" becomes 6, "650" becomes 6, and "99" becomes 0.
        int price = Integer.parseInt(data[3]) / 100;
        String mRoleId = data[4];
        String productName = data[5];

        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Order order = new Order();
                order.setCpOrderId(cpOrderInfo);       // 订单ID
                order.setCurrency("CNY");               // 货币类型
                order.setProductPrice(price);          // 价格（单位：元）
                order.setProductName(productName);      // 商品名称
                order.setExt(defaultOrderId);
                order.setProductCnt(1);                // 商品数量
                order.setIsStandard(2);
                order.setProductDesc(productName); // 商品描述
                order.setProductId(productId);       // 商品ID
                // 唤起支付
                HuoUnionPay.getInstance().pay(order);

            }
        });

    }

    /**
     * Shows the SDK's floating button on the UI thread. hideFloatButton below reverses it the same
     * way.
     */
    public static void showFloatButton() {
        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HuoUnionUser.getInstance().showFloatButton();
            }
        });
    }

    public static void hideFloatButton() {
        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HuoUnionUser.getInstance().hideFloatButton();
            }
        });
    }


}
