/*
 * Collects device and manifest settings into the shared SDKConfig and DeviceStore statics, signs
 * an init request and hands it to a background task. The policy screens are allowed only once
 * SDKConfig.initConfig is set. init must run before the three show methods, which throw
 * NotInitException while initConfig is null. Results from the request go to an InitHandler built
 * around an InitResultCallback; init itself returns nothing.
 */
package com.ixtania.sdk.useragreement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixtania.sdk.useragreement.entity.DeviceInfo;
import com.ixtania.sdk.useragreement.entity.PolicyUrls;
import com.ixtania.sdk.useragreement.policy.view.PolicyDialogActivity;
import com.ixtania.sdk.useragreement.policy.view.PolicyWebActivity;

import app.callback.InitResultCallback;
import app.init.InitHandler;
import app.net.ApiClient;
import app.net.ApiRequest;
import app.net.GetInitConfigTask;
import app.net.PostInitConfigTask;
import util.DeviceStore;
import util.Digest;
import util.ThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * UA SDK
 */
public class UaSDK {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UaSDK uaSDK;
    private Control mControl;

    private UaSDK() {
        mControl = new DefaultControl();
    }

    /**
     * Creates the single instance on the first call; the second null check inside the lock stops
     * two racing threads from each building one.
     */
    public static UaSDK getInstance() {
        if (uaSDK == null) {
            synchronized (UaSDK.class) {
                if (uaSDK == null) {
                    uaSDK = new UaSDK();
                }
            }
        }
        return uaSDK;
    }

    /**
     * 初始化
     */
    public void init(final Context context, final UaSDKCallback.InitCallback callback) {
        // Stored before any check, so the new callback stays in place even if a later step in this
        // method throws.
        SDKConfig.initCallback = callback;

        // Device info
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences("DeviceInfo", Context.MODE_PRIVATE);
        DeviceStore.preferences = preferences;
        // Reuses a stored uuid when there is one; a missing key yields null, and a fresh random
        // UUID is made instead.
        String uuid = preferences == null ? null : preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }
        // The os field joins a prefix and the release string, for example "Android 13" on a device
        // whose release is 13.
        DeviceStore.save(new DeviceInfo(uuid, "Android " + Build.VERSION.RELEASE, Build.MODEL));

        // Application info
        ApplicationInfo app;
        try {
            // GET_META_DATA is needed for metaData below to be filled in; if the app's own package
            // is not found, the checked exception is rethrown unchecked.
            app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

        // All three settings come from manifest meta-data, so init stops here when there is none.
        Bundle bundle = app.metaData;
        if (bundle == null) {
            throw new RuntimeException("metadata is null");
        }
        // app id
        SDKConfig.appId = bundle.getString("fq_app_id");
        if (TextUtils.isEmpty(SDKConfig.appId)) {
            throw new IllegalArgumentException("fq_app_id未找到或者为空");
        }
        // channel id
        if (!bundle.containsKey("fq_channel_id")) {
            throw new IllegalArgumentException("fq_channel_id未找到");
        }
        // Presence is checked first because getInt returns the default 0 both for a missing key
        // and for a value not stored as an int.
        SDKConfig.channelId = bundle.getInt("fq_channel_id", 0);

        // game version
        SDKConfig.gameVersion = bundle.getString("fq_game_version");
        if (TextUtils.isEmpty(SDKConfig.gameVersion)) {
            throw new IllegalArgumentException("fq_game_version未找到或者为空");
        }

        // sdk config request
        // The client and thread pool are created on first use and reused by later calls.
        if (ApiClient.instance == null) {
            ApiClient.instance = new ApiClient();
        }
        ApiRequest request = ApiClient.instance.api.requestSystemInit(SDKConfig.appId, SDKConfig.channelId,
                SDKConfig.gameVersion);
        InitResultCallback resultCallback = new InitResultCallback();
        // The handler receives the task's result and passes it on to the result callback.
        InitHandler handler = new InitHandler(resultCallback);
        LinkedHashMap<String, String> params = request.params;
        DeviceInfo info = null;
        // Reads the device fields back from the same preferences that DeviceStore.preferences was
        // set to above.
        if (DeviceStore.preferences != null) {
            info = new DeviceInfo(DeviceStore.preferences.getString("uuid", null),
                    DeviceStore.preferences.getString("os", null),
                    DeviceStore.preferences.getString("model", null));
        }
        // v and t are never null, so the pair list below always holds at least one entry before
        // the final '&' is trimmed.
        params.put("v", "a1.0.4");
        params.put("os", info.getOs());
        params.put("m", info.getModel());
        params.put("t", String.valueOf(System.currentTimeMillis()));

        // Sign: sorted non-null key=value pairs joined by '&', hashed, then hashed again with the sign key
        ArrayList<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // A null value, such as an os or model missing from preferences, is left out of the
            // signed string but stays in params.
            if (value == null) {
                continue;
            }
            pairs.add(key + "=" + value);
        }
        // Sorting whole key=value strings orders them by key. For example, m=X, os=Android 13,
        // t=123 and v=a1.0.4 give "m=X&os=Android 13&t=123&v=a1.0.4" once joined and trimmed.
        Collections.sort(pairs);
        StringBuilder builder = new StringBuilder();
        for (String pair : pairs) {
            builder.append(pair);
            builder.append("&");
        }
        // The inner hash is lower-cased before the key is appended. The sign entry is added only
        // after the string is built, so it is not part of what it signs.
        params.put("sign", Digest.hash(Digest.hash(builder.substring(0, builder.length() - 1)).toLowerCase()
                + "YOUR_SIGN_KEY"));

        // Method 1 queues a GET task and method 2 a POST task; for any other value no request is
        // queued.
        if (request.method == 1) {
            GetInitConfigTask task = new GetInitConfigTask(request.url, request.params, handler);
            if (ThreadPool.instance == null) {
                ThreadPool.instance = new ThreadPool();
            }
            ThreadPool.instance.executor.execute(task);
        } else if (request.method == 2) {
            PostInitConfigTask task = new PostInitConfigTask(request.url, request.params, handler);
            if (ThreadPool.instance == null) {
                ThreadPool.instance = new ThreadPool();
            }
            ThreadPool.instance.executor.execute(task);
        }
    }

    /**
     * 显示协议
     */
    public void showPolicyDialog(final Context context, final UaSDKCallback.PolicyCallback callback) throws NotInitException {
        // Replaced even when the init check below throws.
        SDKConfig.policyCallback = callback;

        // Requires a loaded init config. init only queues the request and does not set this field
        // itself, so this can still throw right after init returns.
        if (SDKConfig.initConfig == null) {
            throw new NotInitException("请先初始化");
        }

        Intent intent = new Intent(context, PolicyDialogActivity.class);
        context.startActivity(intent);
    }

    /**
     * 显示隐私政策
     */
    public void showPrivacyPolicy(final Context context) throws NotInitException {
        if (SDKConfig.initConfig == null) {
            throw new NotInitException("请先初始化");
        }

        Intent intent = new Intent();
        intent.setClass(context, PolicyWebActivity.class);
        // Without a links section the page opens with no URL, as it does when the link is absent.
        PolicyUrls policyUrls = SDKConfig.initConfig.getPolicyUrls();
        intent.putExtra("url", policyUrls == null ? null : policyUrls.getPrivacyUrl());
        context.startActivity(intent);
    }

    /**
     * 显示用户协议
     */
    public void showUserAgreement(final Context context) throws NotInitException {
        if (SDKConfig.initConfig == null) {
            throw new NotInitException("请先初始化");
        }

        Intent intent = new Intent();
        intent.setClass(context, PolicyWebActivity.class);
        PolicyUrls policyUrls = SDKConfig.initConfig.getPolicyUrls();
        // Same as showPrivacyPolicy, but opens the contract link.
        intent.putExtra("url", policyUrls == null ? null : policyUrls.getContractUrl());
        context.startActivity(intent);
    }
}
