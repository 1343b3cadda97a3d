package com;

import android.content.ContentResolver;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device id look-ups of the platform, in one place.
 */
public final class DeviceIdLookup {

    public static String secureGetString(ContentResolver resolver, String name) {
        return Settings.Secure.getString(resolver, name);
    }

    public static String getDeviceId(TelephonyManager manager) {
        return manager.getDeviceId();
    }
}
