/*
 * Checks under Robolectric how FQDeviceIdSDK chooses a device id, an OAID and an MSA certificate,
 * and what it passes to Lua. setUp clears the static state kept by the SDK and the OAID libraries,
 * so each test starts with no stored id, no OAID and MSA off. Each private helper starts one
 * asynchronous request and idles until that request's callback has answered. Certificates are
 * generated during the test with the JDK's keytool for chosen validity windows. A
 * ReplacementServer serving the PEM directory answers certificate downloads.
 */
package com.ixtania.deviceid;

import static org.cocos2dx.lua.TestApp.awaitLua;
import static org.cocos2dx.lua.TestApp.idleUntil;
import static org.cocos2dx.lua.TestApp.metaData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.github.gzuliyujiang.oaid.DeviceID;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Optional;
import java.util.UUID;

import app.certificate.DeviceIdStore;
import app.certificate.DeviceUtils;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.SDKIxtania;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class FQDeviceIdSDKTest {
    /**
     * Holds the PEM for the test package; bundled() reads it, and the ReplacementServer in the
     * expiry test serves the same directory.
     */
    private static final File PEMS = new File("src/test/assets/pems");

    private AppActivity activity;
    /** A context of the tests' own package, for which a PEM is bundled. */
    private Context withPem;
    /**
     * Null means the callback has not run yet, and Optional.empty() means it ran with null, so a
     * helper can wait for an answer that is itself null.
     */
    private Optional<String> answer;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(AppActivity.class);
        // Wraps the activity but reports the package "com.ixtania.certtest", whose PEM exists
        // under PEMS. The tests therefore expect this context to take the MSA path, while the
        // plain activity takes the open path.
        withPem = new ContextWrapper(activity) {
            @Override
            public String getPackageName() {
                return "com.ixtania.certtest";
            }
        };
        // These singletons and OAID values are static and outlive a single test in the same JVM,
        // so each one is cleared here and msaEnabled is set to false.
        DeviceIdStore.Companion.setInstance(null);
        DeviceUtils.msaEnabled = false;
        MdidSdkHelper.oaid = null;
        DeviceID.oaid = null;
        answer = null;
    }

    @After
    public void tearDown() {
        // Only the expiry test sets this property; clearing it after every test keeps its download
        // URL out of later tests.
        System.clearProperty("ixtania.cert.url");
    }

    private void setAndroidId(String id) {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /**
     * A new DeviceIdStore on the activity opens the preferences that the SDK writes, so tests can
     * read and edit what it has kept.
     */
    private SharedPreferences store() {
        return new DeviceIdStore(activity).getPreferences();
    }

    private String deviceId() {
        // Clearing answer first makes idleUntil wait for this call's callback instead of returning
        // an earlier result.
        answer = null;
        FQDeviceIdSDK.getFQDeviceIds(activity, id -> answer = Optional.ofNullable(id));
        return idleUntil(() -> answer).orElse(null);
    }

    private String oaid(Context context) {
        answer = null;
        FQDeviceIdSDK.getOAID(context, oaid -> answer = Optional.ofNullable(oaid));
        return idleUntil(() -> answer).orElse(null);
    }

    private String cert(Context context) {
        answer = null;
        FQDeviceIdSDK.getCert(context, cert -> answer = Optional.ofNullable(cert));
        return idleUntil(() -> answer).orElse(null);
    }

    @Test
    public void deviceIdReachesLuaAndIsKept() {
        setAndroidId("aid-1");
        SDKIxtania.initDeid();
        assertEquals("aid-1", awaitLua("sdk_get_sdk_deid_id"));
        assertEquals("aid-1", store().getString("device_id", null));

        // Once an id has been chosen it is kept under "device_id": changing the Android id from
        // aid-1 to aid-2 still returns aid-1.
        setAndroidId("aid-2");
        assertEquals("aid-1", deviceId());
    }

    @Test
    public void v1TriesAndroidIdThenOaidThenAKeptUuid() {
        // With no Android id, v1 returns the open OAID.
        setAndroidId(null);
        DeviceID.oaid = "open-oaid";
        assertEquals("open-oaid", deviceId());

        // Clearing the store and the OAID leaves v1 no source, so it makes a random UUID. The
        // round trip through UUID.fromString checks that the UUID is in canonical form, and the
        // UUID is kept under "uuid".
        store().edit().clear().commit();
        DeviceID.oaid = null;
        String uuid = deviceId();
        assertEquals(uuid, UUID.fromString(uuid).toString());
        assertEquals(uuid, store().getString("uuid", null));
        // With "device_id" removed but "uuid" still present, the same UUID comes back instead of a
        // new one.
        store().edit().remove("device_id").commit();
        assertEquals(uuid, deviceId());
    }

    @Test
    public void v2TriesOaidThenAndroidIdThenAUuid() {
        // The "fq_dev_api_version" meta-data sets the order of sources; v2 prefers the OAID even
        // when an Android id is set.
        metaData().putString("fq_dev_api_version", "v2");
        setAndroidId("aid-1");
        DeviceID.oaid = "open-oaid";
        assertEquals("open-oaid", deviceId());

        store().edit().clear().commit();
        // Without an OAID, v2 falls back to aid-1; with neither source, it makes a UUID and stores
        // it under "uuid".
        DeviceID.oaid = null;
        assertEquals("aid-1", deviceId());

        store().edit().clear().commit();
        setAndroidId(null);
        String uuid = deviceId();
        assertEquals(uuid, store().getString("uuid", null));
    }

    @Test
    public void missingOrUnknownApiVersionThrows() {
        // A missing version and an unknown one such as "v3" both make the call throw
        // IllegalArgumentException instead of answering.
        metaData().remove("fq_dev_api_version");
        assertThrows(IllegalArgumentException.class, this::deviceId);
        metaData().putString("fq_dev_api_version", "v3");
        assertThrows(IllegalArgumentException.class, this::deviceId);
    }

    @Test
    public void oaidReachesLuaOverTheOpenPath() {
        DeviceID.oaid = "open-oaid";
        // initGame starts the OAID request, and the answer reaches Lua as the argument of
        // sdk_asyn_get_oaid.
        SDKIxtania.initGame();
        assertEquals("open-oaid", awaitLua("sdk_asyn_get_oaid"));
    }

    @Test
    public void emulatorsGetNoOaid() {
        DeviceID.oaid = "open-oaid";
        // Either ro.kernel.qemu set to "1" or an x86_64 CPU ABI counts as an emulator, which gets
        // null even though an OAID is available. qemu is reset to "0" so that only the ABI can
        // cause the second null.
        ShadowSystemProperties.override("ro.kernel.qemu", "1");
        assertEquals(null, oaid(activity));
        ShadowSystemProperties.override("ro.kernel.qemu", "0");
        ShadowSystemProperties.override("ro.product.cpu.abi", "x86_64");
        assertEquals(null, oaid(activity));
    }

    @Test
    public void msaPathGivesTheOaidButNotAnAllZeroOne() {
        // The PEM context goes through MdidSdkHelper, and an all-zero OAID from it is answered as
        // null, just like a missing one.
        MdidSdkHelper.oaid = "msa-oaid";
        assertEquals("msa-oaid", oaid(withPem));
        MdidSdkHelper.oaid = "00000000-0000-0000-0000-000000000000";
        assertEquals(null, oaid(withPem));
    }

    @Test
    public void openPathErrorsAndAllZeroGiveNoOaid() {
        // With no open OAID set the lookup fails, and the failure arrives as a null answer rather
        // than as an exception.
        assertEquals(null, oaid(activity));
        DeviceID.oaid = "0000-0000";
        assertEquals(null, oaid(activity));
    }

    @Test
    public void msaTimeoutGivesNoOaid() {
        // MdidSdkHelper has no OAID here, so only the SDK's timeout can answer. Each round
        // advances the main looper's clock by 500 ms until the callback runs, and the answer is
        // expected to be empty.
        answer = null;
        FQDeviceIdSDK.getOAID(withPem, oaid -> answer = Optional.ofNullable(oaid));
        Optional<String> timedOut = idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return answer;
        });
        assertEquals(Optional.empty(), timedOut);
    }

    @Test
    public void certificateIsTheStoredOneElseTheBundledOne() throws Exception {
        // With nothing stored, the certificate is the bundled PEM.
        assertEquals(bundled(), cert(withPem));

        // Valid from one day ago for 100 days, this certificate is current, so the stored one is
        // returned instead of the bundled one.
        String stored = certificate(1, 100);
        store().edit().putString("certificate_content", stored).commit();
        assertEquals(stored, cert(withPem));
        // The activity's own package has no bundled PEM, so it gets null even though a certificate
        // is stored.
        assertEquals(null, cert(activity));
    }

    @Test
    public void expiredCertificateIsDownloadedAndNearExpiryRefreshed() throws Exception {
        ReplacementServer server = new ReplacementServer(0, PEMS);
        // Points certificate downloads at the ReplacementServer, with %s left in the path for the
        // SDK to fill.
        System.setProperty("ixtania.cert.url", server.url() + "/oaid/%s");
        try {
            String served = bundled();
            // Valid from three days ago for one day, this certificate expired two days ago. The
            // call therefore returns the served PEM and also stores it.
            store().edit().putString("certificate_content", certificate(3, 1)).commit();
            assertEquals(served, cert(withPem));
            assertEquals(served, store().getString("certificate_content", null));

            // Valid from one day ago for ten days, this certificate has nine days left and counts
            // as near expiry. It is returned at once, and idleUntil then waits until the served
            // PEM has replaced it in the store.
            String near = certificate(1, 10);
            store().edit().putString("certificate_content", near).commit();
            assertEquals(near, cert(withPem));
            assertEquals(served, idleUntil(() -> {
                String now = store().getString("certificate_content", null);
                return served.equals(now) ? now : null;
            }));
        } finally {
            // Stopping the server in finally frees it even when an assertion above fails.
            server.stop();
        }
    }

    @Test
    public void libraryIsLoadedOnlyWithAPemOffEmulators() throws Exception {
        // With qemu "1" the library is not loaded even for a PEM package, and with qemu "" it is.
        // A loaded library stays mapped, so the negative check has to come first.
        ShadowSystemProperties.override("ro.kernel.qemu", "1");
        FQDeviceIdSDK.loadLibrary(withPem);
        assertFalse(loaded());
        ShadowSystemProperties.override("ro.kernel.qemu", "");
        FQDeviceIdSDK.loadLibrary(withPem);
        assertTrue(loaded());
    }

    private static boolean loaded() throws Exception {
        // /proc/self/maps lists the files mapped into this process, so the library's file name
        // appears there once it has been loaded.
        return new String(Files.readAllBytes(new File("/proc/self/maps").toPath()), StandardCharsets.UTF_8)
                .contains("libmsaoaidsec.so");
    }

    /** The PEM bundled for the tests' package, which the replacement server serves too. */
    private static String bundled() throws Exception {
        return new String(Files.readAllBytes(new File(PEMS, "com.ixtania.certtest.cert.pem").toPath()),
                StandardCharsets.UTF_8);
    }

    /** A certificate made now with keytool, valid from daysAgo days back for days days. */
    private static String certificate(int daysAgo, int days) throws Exception {
        // keytool creates an EC key pair in a temporary PKCS12 store, with a self-signed
        // certificate whose start date is daysAgo days back and which is valid for days days.
        File dir = Files.createTempDirectory("cert").toFile();
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        String keystore = new File(dir, "keys.p12").getPath();
        run(keytool, "-genkeypair", "-alias", "t", "-keyalg", "EC", "-dname", "CN=test", "-startdate",
                "-" + daysAgo + "d", "-validity", String.valueOf(days), "-keystore", keystore,
                "-storepass", "changeit", "-storetype", "PKCS12");
        // -rfc exports the certificate as PEM text, the same form as the bundled file and the
        // stored value.
        String pem = run(keytool, "-exportcert", "-rfc", "-alias", "t", "-keystore", keystore, "-storepass", "changeit");
        assertTrue(pem.startsWith("-----BEGIN CERTIFICATE-----"));
        return pem;
    }

    private static String run(String... command) throws Exception {
        // stderr is merged into stdout so that a failing keytool run shows its messages in the
        // assertion. The output is read to the end before waitFor, so a full pipe cannot stall the
        // process.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A non-zero exit code fails the test, with the captured output as the failure message.
        assertEquals(out, 0, process.waitFor());
        return out;
    }
}
