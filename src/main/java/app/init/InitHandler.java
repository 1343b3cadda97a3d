/*
 * Binds ResultHandler to an InitResultCallback, so that messages posted by the init-config tasks
 * reach that callback on the handler's looper thread.
 */
package app.init;

import com.ixtania.sdk.useragreement.entity.InitConfig;

import app.callback.InitResultCallback;
import app.net.ResultHandler;

import app.listener.ResultListener;

/**
 * 初始化结果处理
 */
public final class InitHandler extends ResultHandler<InitConfig> {

  /**
   * ResultHandler hands each result to this listener.
   */
  public final ResultListener listener;

  public InitHandler(InitResultCallback listener) {
    this.listener = listener;
  }
}
