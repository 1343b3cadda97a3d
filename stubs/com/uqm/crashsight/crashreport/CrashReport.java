/*
 * Stand-in for the crash-report SDK (not part of this build): keeps the app id, server URL,
 * user id and user data, and logs each posted exception with them under the tag "CrashReport".
 */
package com.uqm.crashsight.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {
    public static String appId;
    public static String serverUrl;
    public static String userId;
    public static final Map<String, String> userData = new HashMap<>();

    public static void initCrashReport(Context context, String appId, String serverUrl) {
        CrashReport.appId = appId;
        CrashReport.serverUrl = serverUrl;
    }

    public static void setUserId(String userId) {
        CrashReport.userId = userId;
    }

    public static void putUserData(Context context, String key, String value) {
        userData.put(key, value);
    }

    public static void postException(int category, String errorType, String errorMsg, String stack,
                                     Map<String, String> extInfo) {
        Log.e("CrashReport", appId + " " + serverUrl + " user=" + userId + " data=" + userData
                + " [" + category + "] " + errorType + ": " + errorMsg + "\n" + stack);
    }
}
