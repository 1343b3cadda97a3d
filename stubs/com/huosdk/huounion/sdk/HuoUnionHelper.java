/*
 * Stand-in for the channel sign-in and billing SDK (not part of this build): init succeeds and
 * keeps the game's callback, through which the user and pay stand-ins answer; exitGame answers
 * "show the default exit UI".
 */
package com.huosdk.huounion.sdk;

import android.app.Activity;
import android.util.Log;

import com.huosdk.huounion.sdk.plugin.IHuoUnionSDKCallback;

public class HuoUnionHelper {
    private static final HuoUnionHelper INSTANCE = new HuoUnionHelper();

    public IHuoUnionSDKCallback callback;
    public boolean exitUIShown;

    public static HuoUnionHelper getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, IHuoUnionSDKCallback callback, boolean debug) {
        this.callback = callback;
        callback.onInitResult(1, "init success");
    }

    public void exitGame() {
        callback.onExitGameResult(-1);
    }

    public void showDefaultExitUI() {
        exitUIShown = true;
        Log.i("HuoUnion", "default exit UI");
    }

    public void killGame(Activity activity) {
        activity.finish();
    }
}
