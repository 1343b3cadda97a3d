/*
 * Hooks for the game's distribution channel, called from Lua with string arguments. initSdk posts
 * an empty task to the UI thread, and some hooks take no action. The others only parse their
 * argument, as semicolon-separated fields or as an integer, into local values. Malformed input
 * throws during that parsing.
 */
package org.cocos2dx.lua;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxHelper;

public class SDKChannel {
    /**
     * 初始化渠道SDK
     */
    public static void initSdk() {
        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * 渠道登录
     */
    public static void onLogin(String userInfo) {
    }

    /**
     * 渠道注册
     */
    public static void onRegister(String sdkUserData) {
        // String.split drops trailing empty fields, so "42;" gives one element and data[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] data = sdkUserData.split(";");
        String userId = data[0];
        String userName = data[1];
    }
    
    /**
     * 渠道创角
     */
    public static void onCreateRole(String data) {
        
    }
    /**
     * 渠道等级提升
     */
    public static void onLevelUp(String level) {
        // A non-numeric level such as "ten" throws NumberFormatException to the caller.
        int roleLevel = Integer.parseInt(level);
    }
    /**
     * 渠道VIP等级提升
     */
    public static void onVipLevelUp(String level) {
        int vipLevel = Integer.parseInt(level);
    }
    /**
     * 渠道通关
     */
    public static void onPassKeyGameCard() {
        
    }

    /**
     * 渠道支付，参数以分号分隔
     */
    public static void onPay(String parametersStr){

        // At least eight fields are expected, in this order: callback URL, product id, name,
        // description, price, currency, item count, order id. A shorter string throws when a
        // missing index is read.
        String params[] = parametersStr.split(";");
        String callBackUrl = params[0];

        String productId = params[1];
        String productName = params[2];
        String productDesc = params[3];
        // Price and order id must be integer text: "600" parses, but "6.00" throws
        // NumberFormatException.
        int price = Integer.parseInt(params[4]);
        String currency = params[5];
        String itemNum = params[6];
        int orderId = Integer.parseInt(params[7]);
    }

    /**
     * 渠道专属_上报游戏服
     */
    public static void reportGameServer(String channelinfo) {
        int channel = Integer.parseInt(channelinfo);
    }

}
