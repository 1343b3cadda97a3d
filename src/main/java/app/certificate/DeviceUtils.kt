package app.certificate

import android.content.Context
import android.util.Log
import app.net.HttpClient
import com.DeviceIdLookup
import java.io.IOException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object DeviceUtils {
    private const val TAG = "DeviceUtils"
    private const val PEM = "pems"

    @JvmField
    var msaEnabled = false

    private val oaidMutex = Mutex()

    /**
     * Gets the Android ID of the device.
     *
     * @param context The context from which is applied.
     * @return string representing the device's Android ID.
     */
    @JvmStatic
    fun getAndroidId(context: Context): String? =
        DeviceIdLookup.secureGetString(context.contentResolver, "android_id")


    /**
     * This function checks if there is a PEM file associated with the package of the given context.
     *
     * param context: the context from which is applied
     * return: true if there is a PEM file associated with the package, false otherwise
     */
    fun hasPemForPackage(context: Context): Boolean {
        // A missing folder (null list) and a read failure both mean no PEM.
        val pemFiles = try {
            context.assets.list(PEM) ?: return false
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        }
        val packageName = context.packageName
        // Prefix match: for package "com.a", both "com.a.cert.pem" and "com.ab.cert.pem" count.
        return pemFiles.any { it.startsWith(packageName) }
    }

    /**
     * This function downloads a certificate from a server and saves it to a storage.
     *
     * param context: the context from which is applied
     * return: the downloaded certificate content, or null if it could not be downloaded
     */
    fun downloadCertificate(context: Context): String? {
        val packageName = context.packageName
        // For package "com.a" this requests ".../oaid/com.a.cert.pem".
        val fileName = "$packageName.cert.pem"
        // The address is a setting, so that a run can point it at a replacement server.
        val url = System.getProperty("ixtania.cert.url", "https://files.example/oaid/%s").format(fileName)
        var certificate: String? = null
        try {
            val response = HttpClient.instance.get(url, null)
            certificate = response.body()?.string()
            // Only a non-null body is cached under "certificate_content"; the store is created on
            // first use.
            if (certificate != null) {
                if (DeviceIdStore.instance == null) {
                    DeviceIdStore.instance = DeviceIdStore(context)
                }
                val store = DeviceIdStore.instance!!
                val editor = store.preferences.edit()
                editor.putString("certificate_content", certificate)
                editor.apply()
            }
        } catch (e: IOException) {
            Log.e(TAG, "Download certificate error")
            e.printStackTrace()
        }
        return certificate
    }

    /**
     * This function retrieves the OAID value of the device.
     *
     * param context: the context from which is applied
     * param listener: receives the OAID value or the error
     */
    @JvmStatic
    fun getOaid(context: Context, listener: CertCallback<String>) {
        // Either the qemu flag "1" or an x86 ABI marks an emulator; a failed property lookup
        // counts as not an emulator.
        val isEmulator = try {
            getSystemProperty("ro.kernel.qemu") == "1"
        } catch (_: Exception) {
            false
        } || try {
            getSystemProperty("ro.product.cpu.abi")?.takeIf { it.isNotEmpty() }
                ?.contains("x86") == true
        } catch (_: Exception) {
            false
        }
        if (isEmulator) {
            // Emulators get the error synchronously, before any coroutine is launched.
            listener.onError(EmulatorException("is emulator"))
            return
        }

        CoroutineScope(Dispatchers.Main).launch {
            // The mutex lets only one request at a time check assets and run its fetcher.
            oaidMutex.withLock {
                // A bundled PEM selects the MSA path; otherwise the open OAID task is used.
                if (hasPemForPackage(context)) {
                    Log.i(TAG, "Get MSA OAID")
                    withContext(Dispatchers.Main) {
                        OaidFetcher(context, listener).fetch(this)
                    }
                } else {
                    Log.i(TAG, "Get Open OAID")
                    withContext(Dispatchers.Main) {
                        OpenOaidTask(context, listener).fetch()
                    }
                }
            }
        }
    }

    private fun getSystemProperty(propName: String) =
        Class.forName("android.os.SystemProperties").let {
            // SystemProperties.get is static, so the receiver passed to invoke is ignored.
            it.getMethod("get", String::class.java).invoke(it, propName) as String?
        }

    /**
     * This function checks whether a certificate expires within the given delay.
     *
     * param delayTime: the delay in seconds added to the current time
     * param certificateString: the certificate string
     * return: true if the certificate expires before now plus the delay, false otherwise
     */
    @Throws(CertificateException::class)
    fun isCertificateExpired(delayTime: Int, certificateString: String): Boolean {
        val inputStream = certificateString.byteInputStream()
        val factory = CertificateFactory.getInstance("X.509")
        val certificate = (factory.generateCertificate(inputStream) as X509Certificate)
        // Compared in whole seconds. Example: notAfter 1000 s from now with delayTime 3600 gives
        // true; delayTime 0 gives false.
        val notAfter = certificate.notAfter.time / 1000
        val now = System.currentTimeMillis() / 1000
        return now + delayTime > notAfter
    }

    /**
     * This function checks if a given string contains only '0' or '-'.
     *
     * param input: the given string to check
     * return: true if the string contains only '0' or '-', false otherwise
     */
    fun isAllZeros(input: String): Boolean {
        // An empty string returns true.
        for (c in input) {
            if (c != '0' && c != '-') {
                return false
            }
        }
        return true // The string only contains '0' or '-'
    }
}
