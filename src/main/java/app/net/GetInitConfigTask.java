/*
 * Fetches the init config with a blocking GET request and posts the result to an InitHandler as a
 * Message: what 1 with an InitConfig, or what 2 with an SDKError. The response must be JSON with
 * "status" and "data"; a "fail" status gives the server's error code and message, and any other
 * status is mapped into InitConfig. A network failure gives code -1 and any parse or shape failure
 * gives code -2.
 */
package app.net;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixtania.sdk.useragreement.entity.InitConfig;
import com.ixtania.sdk.useragreement.entity.SDKError;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Response;

import app.init.InitHandler;

public final class GetInitConfigTask implements Runnable {

  public final String url;
  public final LinkedHashMap params;
  public final ResultHandler handler;

  public GetInitConfigTask(String url, LinkedHashMap params, InitHandler handler) {
    this.url = url;
    this.params = params;
    this.handler = handler;
  }

  @Override
  public void run() {
    Message msg = new Message();
    try {
      // execute() inside HttpClient.get blocks the calling thread until the response arrives or an
      // IOException is thrown.
      Response response = HttpClient.instance.get(url, params);
      String body = null;
      if (response.body() != null) {
        body = response.body().string();
      }
      // Any exception here, such as a missing or non-JSON body, a missing status
      // (NullPointerException on equals) or data that won't map, becomes error -2.
      try {
        JSONObject result = JSON.parseObject(body);
        String status = result.getString("status");
        JSONObject data = result.getJSONObject("data");
        // Only the exact string "fail" counts as failure; any other status, for example "ok", is
        // handled as success.
        if (status.equals("fail")) {
          int errorCode = data.getIntValue("error_code");
          String errorMsg = data.getString("error");
          SDKError sdkError = new SDKError(errorCode, errorMsg);
          msg.what = 2;
          msg.obj = sdkError;
        } else {
          InitConfig initConfig = JSON.toJavaObject(data, InitConfig.class);
          msg.what = 1;
          msg.obj = initConfig;
        }
      } catch (Exception e) {
        e.printStackTrace();
        SDKError sdkError = new SDKError(-2, "解析错误");
        msg.what = 2;
        msg.obj = sdkError;
      }
    } catch (IOException e) {
      e.printStackTrace();
      SDKError sdkError = new SDKError(-1, "网络请求失败，请检查网络");
      msg.what = 2;
      msg.obj = sdkError;
    }
    // Sent from the worker thread; the handler then runs handleMessage on its own looper's thread.
    handler.sendMessage(msg);
  }
}
