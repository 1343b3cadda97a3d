/*
 * Receives a request's result on success, or its SDKError on failure.
 */
package app.listener;

import com.ixtania.sdk.useragreement.entity.SDKError;

public interface ResultListener<T> {

  void onSuccess(T result);

  void onError(SDKError error);
}
