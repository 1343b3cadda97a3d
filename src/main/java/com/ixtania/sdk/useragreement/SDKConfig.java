package com.ixtania.sdk.useragreement;

import com.ixtania.sdk.useragreement.entity.InitConfig;

/**
 * SDK配置
 */
public final class SDKConfig {
    /**
     * 应用的id
     */
    public static String appId;
    /**
     * 渠道
     */
    public static int channelId;
    /**
     * 当前渠道的游戏版本号
     */
    public static String gameVersion;
    /**
     * 初始化配置
     */
    public static InitConfig initConfig;
    /**
     * 初始化回调
     */
    public static UaSDKCallback.InitCallback initCallback;
    /**
     * 协议回调
     */
    public static UaSDKCallback.PolicyCallback policyCallback;

}
