/*
 * Runs the same init-config exchange as the GET task, but sends its parameters as a form POST. It
 * reads "status" and "data" from the JSON reply and posts to the InitHandler either what 1 with
 * the mapped InitConfig or what 2 with an SDKError. The error code comes from the server on
 * "fail", is -1 on IOException and -2 on any parse error.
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

public final class PostInitConfigTask implements Runnable{
  public final String url;
  public final LinkedHashMap params;
  public final ResultHandler handler;

  public PostInitConfigTask(String url, LinkedHashMap params, InitHandler handler) {
    this.url = url;
    this.params = params;
    this.handler = handler;
  }

  @Override
  public void run() {
    Message msg = new Message();
    try {
      // Blocks until the server answers, so run() must not be on a thread that has to stay
      // responsive.
      Response response = HttpClient.instance.post(url, params);
      String body = null;
      if (response.body() != null) {
        body = response.body().string();
      }
      // A null body, invalid JSON, a missing "status" or data that won't map to InitConfig all
      // throw here and end as error -2.
      try {
        JSONObject result = JSON.parseObject(body);
        String status = result.getString("status");
        JSONObject data = result.getJSONObject("data");
        // Comparing the exact string "fail" means any other status value goes down the success
        // path.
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
    // The Message crosses to the handler's looper thread, where ResultHandler.handleMessage
    // dispatches it.
    handler.sendMessage(msg);
  }
}
