package app.certificate

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * Manages the storage of device identifiers in SharedPreferences.
 *
 * @param context The application context used to access SharedPreferences.
 */
class DeviceIdStore(context: Context) {
    /**
     * Using the application context keeps no Activity alive.
     */
    val preferences: SharedPreferences = context.applicationContext.getSharedPreferences(
        "FQDeviceID", Context.MODE_PRIVATE
    )

    /**
     * Saves the UUID string into SharedPreferences.
     *
     * @param uuid The UUID string to store.
     */
    fun saveUuid(uuid: String) {
        // The androidx edit helper applies asynchronously by default.
        preferences.edit { putString("uuid", uuid) }
    }


    /**
     * Saves the Device  string into SharedPreferences.
     *
     * @param did The Device string to store.
     */
    fun saveDeviceId(did: String?) {
        preferences.edit { putString("device_id", did) }
    }


    /**
     * Null until the first caller creates the store.
     */
    companion object {
        /**
         * A singleton instance of DeviceIdStore for global access.
         */
        var instance: DeviceIdStore? = null
    }
}
