/*
 * An EmulatorException raised when fetching an OAID fails or times out.
 */
package app.certificate

class CertificateFetchException(message: String) : EmulatorException(message)
