/*
 * Leaves link handling in the policy WebView to the default behaviour and, when each page finishes
 * loading, shows that page's title in the activity's title view, keeping the current text if the
 * page has none.
 */
package app.webview;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtania.sdk.useragreement.policy.view.PolicyWebActivity;

public final class PolicyWebViewClient extends WebViewClient {

  public final PolicyWebActivity activity;

  public PolicyWebViewClient(PolicyWebActivity activity) {
    this.activity = activity;
  }

  @Override public boolean shouldOverrideUrlLoading(WebView webView, String url) {
    // The base implementation returns false, so the WebView loads every link itself instead of
    // handing it to another app.
    return super.shouldOverrideUrlLoading(webView, url);
  }

  @Override public void onPageFinished(WebView webView, String url) {
    super.onPageFinished(webView, url);
    // getTitle() can be null or empty; TextUtils.isEmpty covers both cases, and the title view is
    // then set back to its own text.
    activity.titleView.setText(TextUtils.isEmpty(webView.getTitle()) ? activity.titleView.getText() : webView.getTitle());
  }

}
