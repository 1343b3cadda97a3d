package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import java.util.function.Supplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * What the tests read off the running app: the manifest's meta-data, and what reached Lua.
 */
public final class TestApp {

    /** The app's meta-data, changed in place by a test. */
    public static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    /** Runs the main looper until value gives non-null, for 10 s at most (then null). */
    public static <T> T idleUntil(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** The text of the first call of the Lua function name, or null when none came. */
    public static String awaitLua(String name) {
        return idleUntil(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
                if (item.msg.startsWith(name + "(")) {
                    return item.msg.substring(name.length() + 1, item.msg.length() - 1);
                }
            }
            return null;
        });
    }
}
