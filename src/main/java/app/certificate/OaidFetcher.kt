/*
 * Reads a PEM certificate off the main thread, installs it in the MSA SDK once per process, and
 * then waits for the SDK to supply an OAID. The result is reported through the callback. The
 * certificate read finishes before anything else starts, and a null certificate ends the fetch
 * before the SDK is touched. The SDK's listener-based reply is turned into a suspending value.
 * Success, a null or all-zero OAID, a timeout and other exceptions each lead to their own callback
 * outcome.
 */
package app.certificate

import android.content.Context
import android.util.Log
import com.bun.miitmdid.core.MdidSdkHelper
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class OaidFetcher(
    private val context: Context,
    private val callback: CertCallback<String>
) {
    suspend  fun fetch(scope : CoroutineScope) {
        val certificate = scope
            .async {
                withContext(Dispatchers.IO) {
                    PemCertificateReader(context, this).read()
                }
            }
            .await()

        // A missing certificate returns here, so InitCert never receives null.
        if (certificate == null) {
            callback.onError(CertificateFetchException("Get certificate error"))
            return
        }
        try {
            // The 3000 ms limit covers SDK initialisation and the listener's reply; running out
            // throws TimeoutCancellationException, which is caught below.
            val oaid = withTimeout(3_000) {
                withContext(Dispatchers.IO) {
                    async {
                        // The MSA certificate only needs to be installed once per process
                        if (!DeviceUtils.msaEnabled) {
                            DeviceUtils.msaEnabled = MdidSdkHelper.InitCert(context, certificate)
                        }

                        MdidSdkHelper.setGlobalTimeout(3000)

                        // The continuation is handed to OaidSupplierListener, so this coroutine
                        // resumes only through that listener; InitSdk's return value is only
                        // logged.
                        suspendCancellableCoroutine<String?> { continuation ->
                            try {
                                val oaid = Ref.ObjectRef<String?>()
                                val supplierListener = OaidSupplierListener(oaid, continuation)
                                val result = MdidSdkHelper.InitSdk(context, false, true, false, false, supplierListener)

                                Log.w("DeviceUtils", "MdIdSdkHelper init result: $result")
                            } catch (error : Error){
                                // A thrown Error resumes the coroutine exceptionally, so await
                                // rethrows it instead of waiting for the timeout. Error is not an
                                // Exception, so it escapes both catch blocks.
                                continuation.resumeWithException(error)
                            }

                        }

                            }.await()
                }
            }

            // An all-zero OAID is treated the same as null.
            if (oaid != null && !DeviceUtils.isAllZeros(oaid)) {
                callback.onResponse(oaid)
            } else {
                callback.onError(CertificateFetchException("Msa oaid is null"))
            }

        } catch (e : TimeoutCancellationException ){
            callback.onError(CertificateFetchException("Get msa oaid timeout"))

        } catch (e : Exception){
            callback.onError(CertificateFetchException("Get msa oaid error"))
            e.printStackTrace()
        }
    }
}
