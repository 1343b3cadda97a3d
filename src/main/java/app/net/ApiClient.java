/*
 * Builds a dynamic proxy for the Api interface, whose calls ApiInvocationHandler turns into
 * ApiRequest objects describing an HTTP call.
 */
package app.net;

import com.ixtania.sdk.useragreement.config.Api;

import java.lang.reflect.Proxy;

public final class ApiClient {
  public static ApiClient instance;
  public final Api api;

  public ApiClient() {
    api = (Api) createApi();
  }

  public Object createApi() {
    return Proxy.newProxyInstance(Api.class.getClassLoader(), new Class[]{Api.class}, new ApiInvocationHandler(this));
  }
}
