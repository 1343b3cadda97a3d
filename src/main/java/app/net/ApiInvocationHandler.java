/*
 * Turns each call on the Api proxy into an ApiRequest: the method's first annotation picks GET or
 * POST and the path that is appended to the host. Each non-null argument becomes a string
 * parameter named by its Query annotation, kept in argument order.
 */
package app.net;

import com.ixtania.sdk.useragreement.entity.data.GET;
import com.ixtania.sdk.useragreement.entity.data.POST;
import com.ixtania.sdk.useragreement.entity.data.Query;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;

public final class ApiInvocationHandler implements InvocationHandler {
  public final ApiClient client;

  public ApiInvocationHandler(ApiClient client) {
    this.client = client;
  }

  @Override
  public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
    // Only the first annotation is read, and anything that is not GET is cast to POST, so every
    // Api method must carry GET or POST first.
    Annotation annotation = method.getAnnotations()[0];
    // The host is a setting, so that a run can point it at a replacement server.
    String host = System.getProperty("ixtania.api.url", "https://api.example");
    int requestMethod;
    String url;
    if (annotation instanceof GET) {
      requestMethod = ApiRequest.GET;
      url = host + ((GET) annotation).value();
    } else {
      requestMethod = ApiRequest.POST;
      url = host + ((POST) annotation).value();
    }

    LinkedHashMap params = new LinkedHashMap();
    Annotation[][] parameterAnnotations = method.getParameterAnnotations();
    // Each parameter must carry Query as its first annotation; a method with no parameters gets
    // null args, but the loop then runs zero times.
    for (int i = 0; i < parameterAnnotations.length; i++) {
      Object arg = args[i];
      // Null arguments are dropped, so a call with arguments (null, 5) yields a single entry
      // mapped to "5".
      if (arg != null) {
        params.put(((Query) parameterAnnotations[i][0]).value(), String.valueOf(arg));
      }
    }
    return new ApiRequest(requestMethod, url, params);
  }
}
