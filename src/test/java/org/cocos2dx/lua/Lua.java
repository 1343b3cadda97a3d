package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/**
 * Reads what reached the Lua stand-in, running the main looper until it has.
 */
final class Lua {

    static List<String> calls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /** The text of the first call of the Lua function name, or null when none came within 10 s. */
    static String await(String name) {
        long end = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            for (String call : calls()) {
                if (call.startsWith(name + "(")) {
                    return call.substring(name.length() + 1, call.length() - 1);
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        return null;
    }
}
