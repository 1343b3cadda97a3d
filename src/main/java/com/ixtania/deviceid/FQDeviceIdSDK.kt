/*
 * Hands out one device identifier per install, cached in DeviceIdStore's preferences under
 * "device_id" so later calls answer at once. getFQDeviceIds reads the "fq_dev_api_version"
 * manifest meta-data to pick an order of sources. v1 tries the Android ID, then the OAID, then a
 * stored or newly made UUID. v2 tries the OAID, then the Android ID, then the UUID. Each fallback
 * branch saves its value before handing it to the callback. getCert and getOAID turn loader errors
 * into a null response, and loadLibrary loads a native library only when two system-property
 * checks do not flag an emulator.
 */
package com.ixtania.deviceid

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import app.certificate.CertCallback
import app.certificate.CertificateLoader
import app.certificate.DeviceIdStore
import app.certificate.DeviceUtils
import app.certificate.EmulatorException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FQDeviceIdSDK {
    private const val TAG = "FQDeviceIdSDK"

    /**
     * Exposed as a static method for Java callers. On a cache hit, or when v1 finds an Android ID,
     * the callback runs before this method returns; otherwise it runs from DeviceUtils.getOaid's
     * callback.
     */
    @JvmStatic
    fun getFQDeviceIds(context: Context, callback: SDKCallback.GetDeviceIdCallback) {
        // The store is created lazily from whichever context arrives first, and the same check
        // precedes every later use of DeviceIdStore.instance in this object, so any entry point
        // can be called first.
        if (DeviceIdStore.instance == null) {
            DeviceIdStore.instance = DeviceIdStore(context)
        }
        val deviceIdStore = DeviceIdStore.instance!!
        val cachedDeviceId = deviceIdStore.preferences.getString("device_id", null)
        
        // A cached id is returned whatever the configured API version is, so changing
        // fq_dev_api_version later does not change an id already stored.
        if (cachedDeviceId != null) {
            // 如果已经存在 deviceId，直接回调
            callback.onResponse(cachedDeviceId)
            return
        }
        
        // 从 AndroidManifest.xml 中获取 API 版本配置
        val appInfo: ApplicationInfo
        try {
            appInfo = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing own package becomes an unchecked exception, so the caller sees a throw
            // instead of a callback.
            throw RuntimeException(e)
        }
        val bundle = appInfo.metaData
        val apiVersion = bundle?.getString("fq_dev_api_version")

        // A missing meta-data Bundle and a missing key both end here, and the callback is never
        // invoked in that case.
        if (apiVersion == null) {
            throw IllegalArgumentException("fq_dev_api_version not found in AndroidManifest.xml")
        }

        Log.i(TAG, "API Version: $apiVersion")

        // 根据不同的 API 版本调用不同的逻辑
        when (apiVersion) {
            "v1" -> {
                // v1 版本的逻辑
                getFQDeviceIdV1(context, callback)
            }
            "v2" -> {
                // v2 版本的逻辑
                getFQDeviceIdV2(context, callback)
            }
            else -> {
                // Versions are matched exactly, so "V1" or "v3" both throw here.
                throw IllegalArgumentException("Unknown API version: $apiVersion")
            }
        }
    }

    /**
     * Only a null Android ID leads to the asynchronous OAID lookup; a non-null one is saved and
     * returned synchronously.
     */
    private fun getFQDeviceIdV1(context: Context, callback: SDKCallback.GetDeviceIdCallback) {

        // 获取 AndroidID
        val androidId = DeviceUtils.getAndroidId(context)
        if (androidId != null) {
            // 保存并返回 androidId
            if (DeviceIdStore.instance == null) {
                DeviceIdStore.instance = DeviceIdStore(context)
            }
            val deviceIdStore = DeviceIdStore.instance!!
            deviceIdStore.saveDeviceId(androidId)
            callback.onResponse(androidId)
        } else {
            // Each outcome of the OAID lookup ends in exactly one onResponse call on the caller's
            // callback.
            val oaidCallback = object : CertCallback<String> {
                override fun onResponse(t: String?) {
                    if (DeviceIdStore.instance == null) {
                        DeviceIdStore.instance = DeviceIdStore(context)
                    }
                    val deviceIdStore = DeviceIdStore.instance!!
                    // A null value delivered through onResponse is still saved and passed on; only
                    // onError leads to the UUID fallback.
                    deviceIdStore.saveDeviceId(t)
                    callback.onResponse(t)
                }

                override fun onError(e: EmulatorException?) {
                    Log.e(TAG, e!!.message)

                    // 使用 uuid
                    // 1. 读取 SharedPreferences 中的 uuid
                    if (DeviceIdStore.instance == null) {
                        DeviceIdStore.instance = DeviceIdStore(context)
                    }
                    val deviceIdStore = DeviceIdStore.instance!!
                    // The UUID lives under its own "uuid" key, separate from "device_id", so a
                    // UUID made by one fallback is reused by later ones instead of being generated
                    // again.
                    var uuid = deviceIdStore.preferences.getString("uuid", null)

                    // 2. 如果没有 uuid，使用 UUID 工具创建一个
                    if (uuid == null) {
                        uuid = java.util.UUID.randomUUID().toString()
                        // 3. 保存 uuid
                        deviceIdStore.saveUuid(uuid)
                    }

                    // 4. 保存并返回 uuid
                    deviceIdStore.saveDeviceId(uuid)
                    callback.onResponse(uuid)
                }
            }

            DeviceUtils.getOaid(context, oaidCallback)
        }
    }

    /**
     * Reverses v1's preference: the Android ID is consulted only after the OAID lookup reports an
     * error, and the UUID only when the Android ID is also null.
     */
    private fun getFQDeviceIdV2(context: Context, callback: SDKCallback.GetDeviceIdCallback) {
        // 尝试获取 OAID
        DeviceUtils.getOaid(context, object : CertCallback<String> {
            override fun onResponse(t: String?) {
                if (DeviceIdStore.instance == null) {
                    DeviceIdStore.instance = DeviceIdStore(context)
                }
                val deviceIdStore = DeviceIdStore.instance!!
                deviceIdStore.saveDeviceId(t)
                callback.onResponse(t)
            }

            override fun onError(e: EmulatorException?) {
                Log.e(TAG, e!!.message)
                // 尝试获取 AndroidID
                val androidID = DeviceUtils.getAndroidId(context)
                if (androidID != null) {
                    if (DeviceIdStore.instance == null) {
                        DeviceIdStore.instance = DeviceIdStore(context)
                    }
                    val deviceIdStore = DeviceIdStore.instance!!
                    deviceIdStore.saveDeviceId(androidID)
                    callback.onResponse(androidID)
                } else {
                    // 使用 uuid
                    // 1. 读取 SharedPreferences 中的 uuid
                    if (DeviceIdStore.instance == null) {
                        DeviceIdStore.instance = DeviceIdStore(context)
                    }
                    val deviceIdStore = DeviceIdStore.instance!!
                    var uuid = deviceIdStore.preferences.getString("uuid", null)

                    // 2. 如果没有 uuid，使用 UUID 工具创建一个
                    if (uuid == null) {
                        uuid = java.util.UUID.randomUUID().toString()
                        // 3. 保存 uuid
                        deviceIdStore.saveUuid(uuid)
                    }

                    // 4. 保存并返回 uuid
                    deviceIdStore.saveDeviceId(uuid)
                    callback.onResponse(uuid)
                }
            }
        })
    }

    // 获取证书
    @JvmStatic
        fun getCert(context: Context, callback: SDKCallback.GetOAIDCertCallback) {
        // Adapts CertCallback to the public callback; an EmulatorException is logged and reported
        // as a null certificate, so callers must treat null as failure.
        val certCallback = object : CertCallback<String> {
            override fun onResponse(t: String?) {
                callback.onResponse(t)
            }

            override fun onError(e: EmulatorException?) {
                Log.e(TAG, e!!.message)
                callback.onResponse(null)
            }
        }
        // The loader runs on the main dispatcher; its result arrives through certCallback.
        CoroutineScope(Dispatchers.Main).launch {
            // 获取证书
            CertificateLoader(this, context, certCallback).load()
        }
    }

    // 获取 OAID
    @JvmStatic
        fun getOAID(context: Context, callback: SDKCallback.GetOAIDCallback) {

        // Same adapter as in getCert: the OAID on success, null after logging on error.
        DeviceUtils.getOaid(context, object : CertCallback<String> {
            override fun onResponse(t: String?) {
                callback.onResponse(t)
            }

            override fun onError(e: EmulatorException?) {
                Log.e(TAG, e!!.message)
                callback.onResponse(null)
            }
        })
    }

    @JvmStatic
    fun loadLibrary(context: Context) {
        // isEmulator becomes true if ro.kernel.qemu reads "1" or the primary ABI contains "x86";
        // for example "x86_64" counts while "arm64-v8a" does not.
        var isEmulator = false
        var abi: String? = null

        try {
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getMethod("get", String::class.java)
            // SystemProperties is a hidden platform class, so it is reached by reflection; get is
            // static, so the receiver passed to invoke is ignored. Any failure leaves isEmulator
            // false.
            isEmulator = "1" == method.invoke(clazz, "ro.kernel.qemu")
        } catch (_: Exception) {
        }

        if (!isEmulator) {
            try {
                // The ABI is read only when the qemu property did not already flag an emulator; a
                // reflection failure leaves abi null, which counts as not an emulator.
                val clazz = Class.forName("android.os.SystemProperties")
                val method = clazz.getMethod("get", String::class.java)
                abi = method.invoke(clazz, "ro.product.cpu.abi") as String?
            } catch (_: Exception) {
            }

            // The empty first branch leaves isEmulator unchanged for a null, empty or non-x86 ABI;
            // only the else branch sets it.
            if (abi == null || TextUtils.isEmpty(abi) || !abi.contains("x86")) {
            } else {
                isEmulator = true
            }
        }

        if (!isEmulator) {
            // The native library is loaded only on a non-emulator and only when
            // DeviceUtils.hasPemForPackage returns true; otherwise the method returns without
            // loading anything or raising an error.
            if (DeviceUtils.hasPemForPackage(context)) {
                System.loadLibrary("msaoaidsec")
            }
        }
    }
}
