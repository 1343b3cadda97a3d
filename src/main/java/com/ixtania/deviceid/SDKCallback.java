/*
 * Callback types that each deliver one string result through onResponse: a device id, an OAID or
 * an OAID certificate.
 */
package com.ixtania.deviceid;

/**
 * 回调
 */
public interface SDKCallback {

    interface GetDeviceIdCallback {

        /**
         * 获取设备id
         */
        void onResponse(String deviceId);
    }

    interface GetOAIDCallback {

        /**
         * oaid
         */
        void onResponse(String oaid);
    }

    interface GetOAIDCertCallback {

        /**
         * oaid cert
         */
        void onResponse(String oaidCert);
    }
}
