/*
 * Stand-in for the Lua game: each call that reaches Lua is logged under the tag "Lua" as
 * name(text), so a run can read what the game received.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    public static int callLuaGlobalFunctionWithString(String name, String text) {
        Log.i("Lua", name + "(" + text + ")");
        return 0;
    }
}
