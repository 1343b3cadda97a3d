/*
 * Stand-in for the device OAID service (MSA), which only a device has: a PEM certificate is
 * accepted, and InitSdk supplies the OAID that a run set in the field oaid (none set: no supplier).
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static String oaid;

    public static boolean InitCert(Context context, String certificate) {
        return certificate != null && certificate.startsWith("-----BEGIN CERTIFICATE-----");
    }

    public static void setGlobalTimeout(long millis) {
    }

    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        final String supplied = oaid;
        listener.onSupport(supplied == null ? null : () -> supplied);
        return 0;
    }
}
