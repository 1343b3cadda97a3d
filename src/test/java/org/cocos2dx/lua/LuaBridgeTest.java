/*
 * Tests the Lua bridge SDKIxtania and the helpers SDKUtil and SDKChannel by reading fields of the
 * HuoUnion and CrashReport classes directly, such as paid, roleInfo, order and userData. setUp
 * resets those statics and initializes the channel SDK. Callbacks are driven by calling the
 * HuoUnionHelper callback directly. Lua events are awaited by name. Arguments are
 * semicolon-separated strings, and the tests check both how the fields are split and which
 * malformed strings throw.
 */
package org.cocos2dx.lua;

import static org.cocos2dx.lua.TestApp.awaitLua;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.huosdk.huounion.sdk.HuoUnionHelper;
import com.huosdk.huounion.sdk.pay.HuoUnionPay;
import com.huosdk.huounion.sdk.pay.Order;
import com.huosdk.huounion.sdk.user.HuoUnionUser;
import com.huosdk.huounion.sdk.user.HuoUnionUserInfo;
import com.uqm.crashsight.crashreport.CrashReport;

import java.util.Locale;

import org.cocos2dx.utils.PSNetwork;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LuaBridgeTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(AppActivity.class);
        // These statics outlive a test, so an earlier payment, exit UI, cached UUID, clipboard or
        // crash user data is cleared here.
        HuoUnionPay.getInstance().setPaid(false);
        HuoUnionHelper.getInstance().exitUIShown = false;
        SDKUtil.uuid = null;
        SDKUtil.cmb = null;
        CrashReport.userData.clear();
        // Every test starts after the channel SDK's init, whose success event the first test
        // awaits.
        SDKIxtania.initIxtaniaSdk();
    }

    private static String nextLua(String name) {
        // Clearing the captured log first means an earlier event of the same name still in the log
        // cannot match.
        ShadowLog.clear();
        return awaitLua(name);
    }

    @Test
    public void channelSdkInitsSignsInAndOut() {
        assertEquals("", awaitLua(SDKIxtania.sdk_init_success));
        SDKIxtania.login();
        // A login answers with 10001, a semicolon and a 36-character id of hex digits and dashes,
        // the length of a UUID.
        assertTrue(nextLua(SDKIxtania.sdk_login_onSuccess).matches("10001;[-0-9a-f]{36}"));
        // Cleared before switchLogin because the awaited event has the same name as the previous
        // one.
        ShadowLog.clear();
        SDKIxtania.switchLogin();
        assertTrue(awaitLua(SDKIxtania.sdk_login_onSuccess).startsWith("10001;"));
        SDKIxtania.logout();
        assertEquals("", nextLua(SDKIxtania.sdk_logoutListener_onSuccess));
    }

    @Test
    public void failedInitAndLoginReachLua() {
        // An init result with code 0 reaches Lua as a failure carrying its message; a login
        // failure reaches Lua as a cancel with an empty argument.
        HuoUnionHelper.getInstance().callback.onInitResult(0, "no network");
        assertEquals("no network", awaitLua(SDKIxtania.sdk_init_fail));
        HuoUnionHelper.getInstance().callback.onLoginFail(-1, "refused");
        assertEquals("", awaitLua(SDKIxtania.sdk_login_onCancel));
    }

    @Test
    public void roleReportCarriesItsEightFields() {
        // The eight fields are event, server id, server name, online time, role id, role name,
        // level and VIP. Online time is parsed to a long, and level and VIP to ints. The rest stay
        // strings, including the event "2" and the space in "Server One".
        SDKIxtania.updateSdkUpRole("2;s1;Server One;1700000000;r9;Hero;30;5");
        HuoUnionUserInfo info = HuoUnionUser.getInstance().roleInfo;
        assertArrayEquals(new Object[]{"2", "s1", "Server One", 1700000000L, "r9", "Hero", 30, 5},
                new Object[]{info.event, info.serverId, info.serverName, info.onlineTime, info.roleId,
                        info.roleName, info.roleLevel, info.roleVip});
    }

    @Test
    public void payOrdersInYuanAndReportsUnpaid() {
        // The amount 650 arrives as productPrice 6, so it is divided by 100 with the fraction
        // dropped. The count is fixed at 1 and the name also serves as the description. With paid
        // false, the SDK sends "unpaid" to sdk_pay_fail.
        SDKIxtania.pay("cp1;ext1;p1;650;r9;Gems");
        assertEquals("unpaid", awaitLua(SDKIxtania.sdk_pay_fail));
        Order order = HuoUnionPay.getInstance().order;
        assertArrayEquals(new Object[]{"cp1", "ext1", "p1", 6, 1, "Gems", "Gems"},
                new Object[]{order.cpOrderId, order.ext, order.productId, order.productPrice, order.productCnt,
                        order.productName, order.productDesc});
    }

    @Test
    public void paySuccessCancelAndOtherCodes() {
        HuoUnionPay.getInstance().setPaid(true);
        // A paid order raises sdk_pay_success with "0;0".
        SDKIxtania.pay("cp1;ext1;p1;600;r9;Gems");
        assertEquals("0;0", nextLua(SDKIxtania.sdk_pay_success));
        // A failure with code 0 is a cancel carrying its message. Any other code, such as 7,
        // raises nothing, which the empty Lua log after idling shows.
        HuoUnionHelper.getInstance().callback.onPayFail(0, "cancelled");
        assertEquals("cancelled", nextLua(SDKIxtania.sdk_pay_cancel));
        ShadowLog.clear();
        HuoUnionHelper.getInstance().callback.onPayFail(7, "other");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("Lua").isEmpty());
    }

    @Test
    public void exitShowsTheDefaultUiKillsOrDoesNothing() {
        // exitGame shows the default exit UI. Result 0 neither shows it again nor finishes the
        // activity, while result 1 finishes it.
        SDKIxtania.exitGame();
        assertTrue(HuoUnionHelper.getInstance().exitUIShown);
        HuoUnionHelper.getInstance().exitUIShown = false;
        HuoUnionHelper.getInstance().callback.onExitGameResult(0);
        assertFalse(HuoUnionHelper.getInstance().exitUIShown || activity.isFinishing());
        HuoUnionHelper.getInstance().callback.onExitGameResult(1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountCentreFloatButtonAndListenerReachTheSdk() {
        SDKIxtania.showAccountCenter();
        SDKIxtania.showFloatButton();
        assertTrue(HuoUnionUser.getInstance().accountCenterShown && HuoUnionUser.getInstance().floatButtonShown);
        SDKIxtania.hideFloatButton();
        assertFalse(HuoUnionUser.getInstance().floatButtonShown);
        // initListener gives PSNetwork this activity as its context.
        SDKIxtania.initListener();
        assertSame(activity, PSNetwork.context);
    }

    @Test
    public void deviceInfo() {
        // The language is built from language and country joined by a hyphen, so the simplified
        // Chinese locale gives zh-CN.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("zh-CN", SDKUtil.getCurrentLanguage());
        assertEquals("", SDKUtil.getIMEI());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-1");
        assertEquals("aid-1", SDKUtil.getAndroidId());

        // The UUID is cached in SDKUtil.uuid and kept in "device_id.xml" under "device_id". After
        // the cache is cleared, the next call reads the same value back.
        String uuid = SDKUtil.getUUID();
        SDKUtil.uuid = null;
        assertEquals(uuid, SDKUtil.getUUID());
        assertEquals(uuid, activity.getSharedPreferences("device_id.xml", 0).getString("device_id", null));

        assertEquals("7.6.338", SDKUtil.getMetaDataByKey("fq_game_version"));
        assertEquals("1", SDKUtil.getMetaDataByKey("fq_channel_id"));
        // An unknown meta-data key gives "" rather than null.
        assertEquals("", SDKUtil.getMetaDataByKey("no_such_key"));
    }

    @Test
    public void clipboardKeepsTheText() {
        // An empty clipboard reads as "" rather than null.
        assertEquals("", SDKUtil.getClipText());
        SDKUtil.setClipText("invite-42");
        assertEquals("invite-42", SDKUtil.getClipText());
    }

    @Test
    public void joinQqGroupStartsQqElseSaysFalse() {
        // The key is appended after the encoded "k=" at the end of the page URL.
        assertTrue(SDKUtil.joinQQGroup("KEY42"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        assertTrue(intent.getDataString().endsWith("k%3DKEY42"));

        // checkActivities(true) makes startActivity throw when no activity handles the intent, so
        // joinQQGroup then returns false.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(SDKUtil.joinQQGroup("KEY42"));
    }

    @Test
    public void crashReportsCarryTheirValues() {
        // Init passes SDKUtil's CrashSight id and server URL to CrashReport.
        SDKUtil.initCrashReport();
        assertEquals(SDKUtil.crashsight_id, CrashReport.appId);
        assertEquals(SDKUtil.crashsight_serverUrl, CrashReport.serverUrl);
        SDKUtil.setUserId("u1");
        // putUserData stores its value under "tdx_view", and putUserDebugData splits "level;30"
        // into the key "level" and the value "30".
        SDKUtil.putUserData("shop");
        SDKUtil.putUserDebugData("level;30");
        SDKUtil.postException("boom", "at lua:1");
        assertEquals("u1", CrashReport.userId);
        assertEquals("shop", CrashReport.userData.get("tdx_view"));
        assertEquals("30", CrashReport.userData.get("level"));
        // The posted exception is logged with its message and stack joined by a newline.
        String posted = ShadowLog.getLogsForTag("CrashReport").get(0).msg;
        assertTrue(posted, posted.contains("[6] tdx: boom\nat lua:1"));
    }

    @Test
    public void permissionIsAskedOfTheEngine() {
        SDKUtil.initPermission();
        // Exactly one permission is requested: READ_PHONE_STATE.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void channelHooksReadTheirArgumentsAndRejectBadOnes() {
        // Each hook reads its semicolon-separated fields, and all of these well-formed calls must
        // pass without throwing.
        SDKChannel.initSdk();
        SDKChannel.onLogin("u");
        SDKChannel.onRegister("id;name");
        SDKChannel.onCreateRole("role");
        SDKChannel.onLevelUp("3");
        SDKChannel.onVipLevelUp("2");
        SDKChannel.onPassKeyGameCard();
        SDKChannel.onPay("url;p1;Gems;desc;600;CNY;1;42");
        SDKChannel.reportGameServer("7");

        // "id;" is expected to fail like a missing field, which fits String.split dropping
        // trailing empty strings and leaving one field. Seven pay fields where eight are read fail
        // the same way.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> SDKChannel.onRegister("id;"));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> SDKChannel.onPay("url;p1;Gems;desc;600;CNY;1"));
        // Non-numeric text in a field read as a number, such as the amount "six", throws
        // NumberFormatException.
        assertThrows(NumberFormatException.class, () -> SDKChannel.onPay("url;p1;Gems;desc;six;CNY;1;42"));
        assertThrows(NumberFormatException.class, () -> SDKChannel.onLevelUp("x"));
        assertThrows(NumberFormatException.class, () -> SDKChannel.reportGameServer("x"));
    }
}
