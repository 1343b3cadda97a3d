/*
 * Adapts IGetter callbacks to a suspended coroutine: a retrieved OAID resumes its continuation
 * with the value, and an error resumes it by throwing.
 */
package app.certificate

import com.github.gzuliyujiang.oaid.IGetter
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class OaidCallback(private val continuation: Continuation<String>)
    : IGetter {
    override fun onOAIDGetComplete(result: String) {
        continuation.resume(result)
    }

    override fun onOAIDGetError(error: Exception) {
        continuation.resumeWithException(error)
    }
}
