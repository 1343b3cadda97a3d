/*
 * Delivers the result of the init-config request: on success it stores the config in the shared
 * static SDKConfig.initConfig and then tells any registered init callback, and on error it passes
 * only the error's message to that callback.
 */
package app.callback;

import com.ixtania.sdk.useragreement.SDKConfig;
import com.ixtania.sdk.useragreement.UaSDKCallback;
import com.ixtania.sdk.useragreement.entity.InitConfig;
import com.ixtania.sdk.useragreement.entity.SDKError;

import app.listener.ResultListener;

public final class InitResultCallback implements ResultListener<InitConfig> {
  @Override public void onSuccess(InitConfig result) {
    // Stored before the callback runs, so code in the callback's onSuccess can already read
    // SDKConfig.initConfig.
    SDKConfig.initConfig = result;
    UaSDKCallback.InitCallback initCallback = SDKConfig.initCallback;
    if (initCallback != null) {
      initCallback.onSuccess();
    }
  }

  @Override
  public void onError(SDKError error) {
    UaSDKCallback.InitCallback initCallback = SDKConfig.initCallback;
    if (initCallback != null) {
      initCallback.onFailure(error.getError());
    }
  }
}
