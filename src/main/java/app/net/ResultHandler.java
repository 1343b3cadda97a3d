/*
 * Dispatches init-task messages on the handler's looper thread: what 1 passes the InitConfig to
 * the listener's onSuccess, what 2 passes the SDKError to onError, and other codes are ignored. It
 * casts itself to InitHandler to reach the listener, so it works only when the instance is an
 * InitHandler.
 */
package app.net;

import android.os.Handler;
import android.os.Message;

import com.ixtania.sdk.useragreement.entity.InitConfig;
import com.ixtania.sdk.useragreement.entity.SDKError;

import app.init.InitHandler;

public abstract class ResultHandler<T> extends Handler {
  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    // what: 1 = success with an InitConfig, 2 = failure with an SDKError
    switch (msg.what) {
      case 1:
        InitConfig initConfig = (InitConfig) msg.obj;
        ((InitHandler) this).listener.onSuccess(initConfig);
        break;
      case 2:
        SDKError sdkError = (SDKError) msg.obj;
        ((InitHandler) this).listener.onError(sdkError);
        break;
    }
  }
}
