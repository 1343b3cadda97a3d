package util;

import android.content.SharedPreferences;

import com.ixtania.sdk.useragreement.entity.DeviceInfo;

/**
 * Device info kept in preferences under "uuid", "os" and "model".
 */
public final class DeviceStore {
  public static SharedPreferences preferences;

  public static void save(DeviceInfo info) {
    preferences.edit()
        .putString("uuid", info.getUuid())
        .putString("os", info.getOs())
        .putString("model", info.getModel())
        .apply();
  }
}
