/*
 * Static helpers called from Lua for several jobs: device identity (language tag, IMEI, Android
 * ID, a persisted UUID, OAID), manifest meta-data lookup, the clipboard, crash-report setup and
 * user data, and permissions. The static fields uuid and cmb are filled on first use and reused by
 * later calls. Calls that touch the SDKs or the activity are posted to the UI thread. Asynchronous
 * results return to Lua through callbackFunc on the GL thread. Several methods cast the current
 * activity to AppActivity or Cocos2dxActivity, so the host activity must have that type.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.DeviceIdLookup;
import com.ixtania.deviceid.FQDeviceIdSDK;
import com.uqm.crashsight.crashreport.CrashReport;

import java.util.Locale;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class SDKUtil {

    /**
     * Holds the UUID read or created by getUUID. It stays null until the first getUUID call.
     */
    public static String uuid = null;
    /**
     * Created lazily by getClipText or setClipText, whichever runs first, then shared by both.
     */
    public static ClipboardManager cmb = null;

    /**
     * Both this value and the server URL are passed to AppActivity.initCrashReport by
     * initCrashReport.
     */
    public static String crashsight_id = "YOUR_CRASHSIGHT_APP_ID";
    public static String crashsight_serverUrl = "https://android.crashsight.qq.com/pb/async";

    /**
     * Name of the Lua global that receives the OAID from initOAID.
     */
    public static String sdk_asyn_get_oaid = "sdk_asyn_get_oaid";


    /**
     * 获取当前语言
     */
    public static String getCurrentLanguage() {
        Locale locale = Locale.getDefault();
        // For example, a Chinese locale for China gives "zh-CN". A locale with no country gives a
        // trailing dash, such as "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * 获取玩家IMEI
     *
     */
    public static String getIMEI() {
        // API levels above 29 return "" without querying anything. Any exception during the
        // lookup, such as a missing permission, also yields "".
        if (Build.VERSION.SDK_INT > 29) {
            return "";
        }
        try {
            Activity appActivity = Cocos2dxHelper.getActivity();
            TelephonyManager phone = (TelephonyManager)
                    appActivity.getSystemService(Context.TELEPHONY_SERVICE);
            return DeviceIdLookup.getDeviceId(phone);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取玩家Android_ID
     */
    public static String getAndroidId() {
        Activity appActivity = Cocos2dxHelper.getActivity();
        return DeviceIdLookup.secureGetString(appActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 读取应用 meta-data 中指定键的值，不存在时返回空串
     */
    public static String getMetaDataByKey(String key) {
        // Beyond a missing key, "" is also returned when the package cannot be found or the
        // manifest has no meta-data. Non-string values are converted with toString, so an integer
        // value 123 returns "123".
        String packageName = Cocos2dxHelper.getActivity().getPackageName();
        ApplicationInfo appInfo;
        try {
            appInfo = Cocos2dxHelper.getActivity().getPackageManager()
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        if (appInfo.metaData == null) {
            return "";
        }
        Object value = appInfo.metaData.get(key);
        if (value == null) {
            return "";
        }
        return value.toString();
    }


    /**
     * 获取玩家UUID
     *
     */
    public static String getUUID() {
        // The first call reads "device_id" from private preferences. If that entry is absent, it
        // creates a random UUID and commits it synchronously. Later calls, including those after a
        // restart, therefore return the same value until app data is cleared.
        if (uuid == null) {
            Activity appActivity = Cocos2dxHelper.getActivity();
            final SharedPreferences prefs = appActivity.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
            uuid = prefs.getString("device_id", null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                prefs.edit().putString("device_id", uuid).commit();
            }
        }

        return uuid;
    }

    /**
     * 获取玩家剪贴板内存
     *
     */
    public static String getClipText() {
        if (cmb == null) {
            cmb = (ClipboardManager) Cocos2dxHelper.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        }
        ClipData clipData = cmb.getPrimaryClip();
        if (clipData != null) {
            // Only the first clip item is read. An item with no text, such as one holding only a
            // URI, yields "".
            ClipData.Item item = clipData.getItemAt(0);
            if (item != null && item.getText() != null) {
                return item.getText().toString();
            }
        } else {
            Log.e("getClipText", "clipData is nil");
        }
        return "";
    }

    /**
     * 设置玩家剪贴板内存
     *
     */
    public static void setClipText(String text) {
        if (cmb == null) {
            cmb = (ClipboardManager) Cocos2dxHelper.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // Replaces the current primary clip with a plain-text clip labelled "text".
        ClipData clip = ClipData.newPlainText("text", text);
        cmb.setPrimaryClip(clip);
    }

    /**
     * 加入QQ群
     *
     */
    public static boolean joinQQGroup(String key) {
        // Throws ClassCastException if the current activity is not an AppActivity. The boolean
        // comes straight from that activity's joinQQGroup.
        AppActivity appActivity = (AppActivity) Cocos2dxHelper.getActivity();
        return appActivity.joinQQGroup(key);
    }

    /**
     * 调试使用，打印信息
     *
     */
    public static void printMsg(String message) {
        Log.d("sdk_debug_info: ", "sdk_debug_info: " + message);
    }

    /**
     * The crash reporter is initialized on the UI thread, using the id and server URL fields
     * above.
     */
    public static void initCrashReport() {
        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AppActivity appActivity = (AppActivity) Cocos2dxHelper.getActivity();
                appActivity.initCrashReport(crashsight_id, crashsight_serverUrl);
            }
        });
    }

    public static void postException(final String message, final String param) {
        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // message and param are forwarded unchanged; the other arguments are fixed.
                CrashReport.postException(6, "tdx", message, param, null);
            }
        });
    }

    public static void setUserId(final String userId) {
        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CrashReport.setUserId(userId);
            }
        });
    }

    public static void putUserData(final String uservalue) {
        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity appActivity = Cocos2dxHelper.getActivity();
                // Always writes under the fixed key "tdx_view". Use putUserDebugData to choose the
                // key.
                CrashReport.putUserData(appActivity, "tdx_view", uservalue);
            }
        });
    }

    public static void putUserDebugData(final String userdata) {
        // Expects key;value. Text after a second ';' is dropped; "key;" and "key" record an empty
        // value.
        String[] data = userdata.split(";");
        String userkey = data[0];
        String uservalue = data.length > 1 ? data[1] : "";
        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity appActivity = Cocos2dxHelper.getActivity();
                CrashReport.putUserData(appActivity, userkey, uservalue);
            }
        });
    }

    /**
     * Requires the current activity to be a Cocos2dxActivity; the permission work is done by its
     * initPermission.
     */
    public static void initPermission() {
        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Cocos2dxActivity appActivity = (Cocos2dxActivity) Cocos2dxHelper.getActivity();
                appActivity.initPermission();
            }
        });
    }

    //发送信息到游戏层
    public static void callbackFunc(final String funcName, final String txt) {
        // Like SDKIxtania.callbackFunc, this posts to the GL thread, where the Lua engine runs,
        // before calling the named Lua global.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Unlike SDKIxtania.callbackFunc, this logs the payload text, not the function name.
                Log.d("sdk_debug_info", "sdk_debug_info: " + txt);
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(funcName, txt);

            }
        });

    }

    public static void initOAID() {
        //初始化SDK获取OAID
        Activity appActivity = Cocos2dxHelper.getActivity();
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity appActivity = Cocos2dxHelper.getActivity();
                // The OAID arrives asynchronously in the lambda. It is forwarded unchanged as the
                // sdk_asyn_get_oaid payload.
                FQDeviceIdSDK.getOAID(appActivity,
                        (oaid) -> {
                            callbackFunc(sdk_asyn_get_oaid, oaid);
                        });
            }
        });

    }


}
