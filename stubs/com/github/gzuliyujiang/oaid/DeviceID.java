/*
 * Stand-in for the open-OAID device service, which only a device has: reports the OAID that a
 * run set in the field oaid, else the error "unsupported".
 */
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public class DeviceID {
    public static String oaid;

    public static void getOAID(Context context, IGetter getter) {
        if (oaid == null) {
            getter.onOAIDGetError(new UnsupportedOperationException("unsupported"));
        } else {
            getter.onOAIDGetComplete(oaid);
        }
    }
}
