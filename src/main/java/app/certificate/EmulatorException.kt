package app.certificate

/**
 * Why no OAID or certificate could be had; reported through CertCallback.onError. The message is
 * never null, so callers log it as it is.
 */
open class EmulatorException(override val message: String) : Exception(message)
