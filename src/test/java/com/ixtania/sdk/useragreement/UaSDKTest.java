/*
 * Drives the user-agreement SDK under Robolectric against a ReplacementServer whose URL is passed
 * in the "ixtania.api.url" property. Init fetches a config; then the consent dialog, its second
 * dialog and the policy web page are opened and clicked. Results are checked in two places: an
 * InitCallback that writes into result, and the Lua events the bridge raises. setUp clears
 * SDKConfig.initConfig so each test starts uninitialized, and tearDown stops the server. open()
 * builds a real activity from each started intent, so extras and layouts take effect.
 */
package com.ixtania.sdk.useragreement;

import static org.cocos2dx.lua.TestApp.awaitLua;
import static org.cocos2dx.lua.TestApp.idleUntil;
import static org.cocos2dx.lua.TestApp.metaData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixtania.sdk.useragreement.policy.view.PolicyDialogActivity;
import com.ixtania.sdk.useragreement.policy.view.PolicySecondDialogActivity;
import com.ixtania.sdk.useragreement.policy.view.PolicyWebActivity;

import java.io.File;
import java.util.LinkedHashMap;

import app.callback.InitResultCallback;
import app.init.InitHandler;
import app.net.PostInitConfigTask;
import app.webview.PolicyWebViewClient;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.SDKIxtania;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class UaSDKTest {
    /**
     * The policy URLs that the served config is expected to carry.
     */
    private static final String PRIVACY = "https://policy.example/privacy.html";
    private static final String CONTRACT = "https://policy.example/contract.html";

    private ReplacementServer server;
    private AppActivity activity;
    /**
     * Null until recorder answers, then "success" or the error text; tests poll it with idleUntil.
     */
    private String result;

    @Before
    public void setUp() throws Exception {
        server = new ReplacementServer(0, new File("src/test/assets/pems"));
        System.setProperty("ixtania.api.url", server.url());
        // Clearing the static config makes every test start before init, whatever an earlier test
        // loaded.
        SDKConfig.initConfig = null;
        activity = Robolectric.setupActivity(AppActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("ixtania.api.url");
    }

    private void initFromLua() {
        SDKIxtania.initUaSdk();
        // A successful init raises sdk_ua_init_success with an empty argument.
        assertEquals("", awaitLua("sdk_ua_init_success"));
    }

    private final UaSDKCallback.InitCallback recorder = new UaSDKCallback.InitCallback() {
        @Override
        public void onSuccess() {
            result = "success";
        }

        @Override
        public void onFailure(String error) {
            result = error;
        }
    };

    private PolicyDialogActivity openDialogFromLua() {
        initFromLua();
        SDKIxtania.showPolicyDialog();
        // Idling runs whatever showPolicyDialog queued on the main looper, so the started intent
        // can be read afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        return open(activity, PolicyDialogActivity.class);
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes the intent that `from` started last, checks its target class, and builds that
        // activity from the intent so that extras such as "url" reach it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void initFetchesTheSignedConfigAndTellsLua() {
        initFromLua();

        assertEquals(PRIVACY, SDKConfig.initConfig.getPolicyUrls().getPrivacyUrl());
        // The config's first web-init item is expected to have the wid "notice".
        assertEquals("notice", SDKConfig.initConfig.getWebInit().getItems().get(0).getWid());
    }

    @Test
    public void consentDialogShowsPermissionsLinksAndReportsAgreement() {
        PolicyDialogActivity dialog = openDialogFromLua();

        TextView content = dialog.findViewById(R.id.tv_content);
        // The dialog text ends with a newline followed by the config's permission text.
        assertTrue(content.getText().toString().endsWith("\n" + SDKConfig.initConfig.getPermissions()));
        Spanned text = (Spanned) content.getText();
        // Each link's own text selects the URL it must open: the marker equal to the literal goes
        // to PRIVACY, and any other goes to CONTRACT.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(content);
            Intent page = shadowOf(dialog).getNextStartedActivity();
            String marker = text.toString().substring(text.getSpanStart(link), text.getSpanEnd(link));
            assertEquals(marker.equals("《隐私政策》") ? PRIVACY : CONTRACT, page.getStringExtra("url"));
        }
        // Exactly two links are expected, so the loop above covers both URLs.
        assertEquals(2, text.getSpans(0, text.length(), ClickableSpan.class).length);

        // Agreeing finishes the dialog and raises the positive event with an empty argument.
        dialog.findViewById(R.id.btn_positive).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals("", awaitLua("sdk_showPolicyDialog_positive"));
    }

    @Test
    public void configWithoutPolicyLinksOpensNoPageFromTheDialog() throws Exception {
        PolicyDialogActivity dialog = openDialogFromLua();
        // The policy URLs are removed after the dialog is built. Since clicking then starts
        // nothing, the links read the config at click time.
        SDKConfig.initConfig.setPolicyUrls(null);

        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(content);
        }
        assertNull(shadowOf(dialog).getNextStartedActivity());
        // showPrivacyPolicy still starts a page, but that page has no "url" extra.
        UaSDK.getInstance().showPrivacyPolicy(activity);
        assertNull(shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void decliningOpensTheSecondDialogWhoseButtonsReport() {
        PolicyDialogActivity dialog = openDialogFromLua();

        // Declining closes the first dialog and opens the second one, and declining there raises
        // the negative event.
        dialog.findViewById(R.id.btn_negative).performClick();
        assertTrue(dialog.isFinishing());
        PolicySecondDialogActivity second = open(dialog, PolicySecondDialogActivity.class);
        second.findViewById(R.id.btn_second_negative).performClick();
        assertTrue(second.isFinishing());
        assertEquals("", awaitLua("sdk_showPolicyDialog_negative"));

        // openSecondDialog is called directly on the already finishing first dialog to show the
        // second again; agreeing there raises the same positive event as the first dialog.
        dialog.openSecondDialog();
        second = open(dialog, PolicySecondDialogActivity.class);
        second.findViewById(R.id.btn_second_positive).performClick();
        assertEquals("", awaitLua("sdk_showPolicyDialog_positive"));
    }

    @Test
    public void policyPagesLoadTheirUrlFollowThePageTitleAndClose() throws Exception {
        initFromLua();
        UaSDK.getInstance().showUserAgreement(activity);
        // The user agreement opens with CONTRACT, and the privacy policy opens with PRIVACY, which
        // initData loads into the WebView.
        assertEquals(CONTRACT, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        UaSDK.getInstance().showPrivacyPolicy(activity);
        PolicyWebActivity page = open(activity, PolicyWebActivity.class);
        assertEquals(PRIVACY, shadowOf(page.webView).getLastLoadedUrl());

        PolicyWebViewClient client = (PolicyWebViewClient) page.webView.getWebViewClient();
        // onPageFinished copies the finished page's title into titleView; an empty title leaves
        // the earlier one in place.
        client.onPageFinished(titled(page, "隐私政策"), PRIVACY);
        assertEquals("隐私政策", page.titleView.getText().toString());
        client.onPageFinished(titled(page, ""), PRIVACY);
        assertEquals("隐私政策", page.titleView.getText().toString());

        page.findViewById(R.id.img_back).performClick();
        assertTrue(page.isFinishing());
    }

    private static WebView titled(Activity activity, String title) {
        // Overrides getTitle so the client sees a chosen title without any page being loaded.
        return new WebView(activity) {
            @Override
            public String getTitle() {
                return title;
            }
        };
    }

    @Test
    public void failAnswerReachesOnFailureAndLua() {
        // The server refuses "nobody" with "unknown app", and that text reaches onFailure.
        metaData().putString("fq_app_id", "nobody");
        UaSDK.getInstance().init(activity, recorder);
        assertEquals("unknown app", idleUntil(() -> result));

        SDKIxtania.initUaSdk();
        // Lua gets the same text through sdk_ua_init_fail. Restoring the app id shows that a later
        // init still succeeds after a failure.
        assertEquals("unknown app", awaitLua("sdk_ua_init_fail"));
        metaData().putString("fq_app_id", "yxryez_wanme");
        initFromLua();
    }

    @Test
    public void unreadableAnswerAndNoServerAreReportedAsTheirErrors() {
        // The "/oaid" path answers with something that is not a config, which gives the
        // parse-error text.
        System.setProperty("ixtania.api.url", server.url() + "/oaid");
        UaSDK.getInstance().init(activity, recorder);
        assertEquals("解析错误", idleUntil(() -> result));

        result = null;
        // After stop, nothing answers at the same URL, which gives the network-error text.
        server.stop();
        System.setProperty("ixtania.api.url", server.url());
        UaSDK.getInstance().init(activity, recorder);
        assertEquals("网络请求失败，请检查网络", idleUntil(() -> result));
    }

    @Test
    public void missingMetaDataThrows() {
        Bundle metaData = metaData();
        // A copy of the full meta-data; putAll restores it after each key is removed.
        Bundle given = new Bundle(metaData);
        for (String key : new String[]{"fq_app_id", "fq_channel_id", "fq_game_version"}) {
            metaData.remove(key);
            // Each of the three keys, when missing on its own, makes init throw
            // IllegalArgumentException; key names the failing case in the assertion message.
            assertThrows(key, IllegalArgumentException.class, () -> UaSDK.getInstance().init(activity, recorder));
            metaData.putAll(given);
        }
    }

    @Test
    public void policyDialogBeforeInitThrowsAndOpensNothing() {
        // Asking for the dialog before init throws NotInitException and starts no activity.
        assertThrows(NotInitException.class, () -> UaSDK.getInstance().showPolicyDialog(activity, null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void postTaskSendsAFormAndParsesTheAnswer() {
        // The task's handler is expected to report through SDKConfig.initCallback, so recorder is
        // installed there directly.
        SDKConfig.initCallback = recorder;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("appid", "nobody");
        // run() executes the POST on the test thread, sending appid as form data to
        // /system/config.
        new PostInitConfigTask(server.url() + "/system/config", params, new InitHandler(new InitResultCallback())).run();
        assertEquals("unknown app", idleUntil(() -> result));
    }
}
