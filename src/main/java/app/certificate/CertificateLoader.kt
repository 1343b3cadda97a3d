/*
 * Loads a PEM certificate on the IO dispatcher and hands it to the callback, or reports an error
 * when the reader returns null.
 */
package app.certificate

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class CertificateLoader(
    private val scope: CoroutineScope,
    private val context: Context,
    private val callback: CertCallback<String>
) {
    suspend fun load() {
        val pem = scope.async {
            // Because the reader gets the withContext scope, any refresh it launches must finish
            // before withContext returns and the result reaches await.
            withContext(Dispatchers.IO) { PemCertificateReader(context, this).read() }
        }
        val certificate = pem.await()
        if (certificate == null) {
            callback.onError(CertificateFetchException("Get certificate error"))
        } else {
            callback.onResponse(certificate)
        }
    }
}
