/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not part of this build):
 * it registers itself with Cocos2dxHelper and asks for the permission that SDKUtil.getIMEI needs.
 */
package org.cocos2dx.lib;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.activity = this;
    }

    public void initPermission() {
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
    }
}
