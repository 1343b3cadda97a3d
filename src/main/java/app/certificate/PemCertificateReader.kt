package app.certificate

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PemCertificateReader(private val context: Context, private val scope: CoroutineScope) {
    suspend fun read(): String? {
        if (!DeviceUtils.hasPemForPackage(context)) return null
        val fileName = "${context.packageName}.cert.pem"
        // The store is created once and shared, so later calls reuse the stored instance.
        if (DeviceIdStore.instance == null) {
            DeviceIdStore.instance = DeviceIdStore(context)
        }
        val store = DeviceIdStore.instance!!
        var certificate = store.preferences.getString("certificate_content", null)
        // Fall back to the certificate bundled in the assets
        if (certificate.isNullOrEmpty()) {
            // assets.open throws if this bundled file is missing.
            certificate = context.assets.open("pems/$fileName")
                .bufferedReader().use { it.readText() }
        }
        when {
            // Already expired: fetch a new certificate right away
            DeviceUtils.isCertificateExpired(0, certificate) -> {
                certificate = DeviceUtils.downloadCertificate(context)
            }
            // Close to expiry: refresh in the background
            DeviceUtils.isCertificateExpired(2592000, certificate) -> {
                // This download's result is discarded, so the call still returns the current,
                // not-yet-expired certificate.
                scope.launch {
                    DeviceUtils.downloadCertificate(context)
                }
            }
        }
        return certificate
    }
}
