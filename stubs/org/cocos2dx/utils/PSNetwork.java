/*
 * Stand-in for the game's network-state helper: keeps the context it is initialised with.
 */
package org.cocos2dx.utils;

import android.content.Context;

public class PSNetwork {
    public static Context context;

    public static void init(Context context) {
        PSNetwork.context = context;
    }
}
