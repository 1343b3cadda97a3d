package app.certificate

/**
 * Receives a value, which may be null, or the reason there is none.
 */
interface CertCallback<T> {
    fun onResponse(t: T?)

    fun onError(e: EmulatorException?)
}
