/*
 * Turns the callback-style DeviceID.getOAID into a suspending call limited to three seconds, then
 * reports to the CertCallback: the OAID unless DeviceUtils.isAllZeros flags it, otherwise a
 * CertificateFetchException for a zero result, a timeout or any other failure.
 */
package app.certificate

import android.content.Context
import com.github.gzuliyujiang.oaid.DeviceID
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * Gets the OAID over the open path, used when the package bundles no MSA certificate.
 */
class OpenOaidTask(
    private val context: Context,
    private val callback: CertCallback<String>
) {
    suspend fun fetch() {
        try {
            val oaid = withTimeout(3_000) {
                suspendCancellableCoroutine { continuation ->
                    DeviceID.getOAID(context, OaidCallback(continuation))
                }
            }
            if (!DeviceUtils.isAllZeros(oaid)) {
                callback.onResponse(oaid)
            } else {
                callback.onError(CertificateFetchException("Open oaid is null"))
            }
        } catch (e: TimeoutCancellationException) {
            callback.onError(CertificateFetchException("Get open oaid timeout"))
        } catch (e: Exception) {
            callback.onError(CertificateFetchException("Get open oaid error"))
        }
    }
}
