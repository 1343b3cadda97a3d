/*
 * Provides one shared OkHttpClient with two blocking calls. post sends the parameters as a
 * URL-encoded form body, and get appends them as query parameters. Both keep the map's order, skip
 * null values and return the Response of a synchronous execute, which throws IOException on
 * network failure.
 */
package app.net;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpClient {
  /**
   * A single instance lets all tasks share one OkHttpClient's connection pool and threads.
   */
  public static final HttpClient instance = new HttpClient();
  public final OkHttpClient client;

  public HttpClient() {
    client = new OkHttpClient();
  }

  public Response post(String url, LinkedHashMap<String, String> params) throws IOException {
    FormBody.Builder builder = new FormBody.Builder();
    if (params != null) {
      for (String key : params.keySet()) {
        String value = params.get(key);
        if (value != null) {
          builder.add(key, value);
        }
      }
    }
    Request request = new Request.Builder().url(url).post(builder.build()).build();
    return client.newCall(request).execute();
  }

  public Response get(String url, LinkedHashMap<String, String> params) throws IOException {
    // url must be an absolute http or https URL, because HttpUrl.parse returns null for anything
    // else.
    HttpUrl httpUrl = HttpUrl.parse(url);
    HttpUrl.Builder builder = httpUrl.newBuilder();
    if (params != null) {
      for (String key : params.keySet()) {
        String value = params.get(key);
        if (value != null) {
          // addQueryParameter encodes its key and value, so the entry {"v": "a b"} appends
          // ?v=a%20b to the URL.
          builder.addQueryParameter(key, value);
        }
      }
    }
    Request request = new Request.Builder().url(builder.build()).get().build();
    return client.newCall(request).execute();
  }
}
