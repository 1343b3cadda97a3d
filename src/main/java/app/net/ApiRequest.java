/*
 * Holds one HTTP call ready for HttpClient: the method code (GET = 1, POST = 2), the full URL and
 * the parameters in insertion order.
 */
package app.net;

import java.util.LinkedHashMap;

public final class ApiRequest<T> {
  public final static int GET = 1;
  public final static int POST = 2;

  public final int method;
  public final String url;
  public final LinkedHashMap<String, String> params;

  public ApiRequest(int method, String url, LinkedHashMap<String, String> params) {
    this.method = method;
    this.url = url;
    this.params = params;
  }
}
