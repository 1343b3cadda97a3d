/*
 * Adapts the IIdentifierListener callback to a suspended coroutine, storing the supplier's OAID in
 * a shared reference and then resuming the continuation with it.
 */
package app.certificate

import android.util.Log
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

class OaidSupplierListener(
    private val result: Ref.ObjectRef<String?>,
    private val continuation: Continuation<String?>
): IIdentifierListener {
    override fun onSupport(supplier: IdSupplier?) {
        if (supplier == null) {
            Log.w("DeviceUtils", "onSupport: supplier is null")
            return
        }
        // The value is written into result first, so the caller can read it from that reference
        // too.
        result.element = supplier.oaid
        continuation.resume(result.element)
    }
}
