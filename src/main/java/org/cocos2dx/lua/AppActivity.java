package org.cocos2dx.lua;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixtania.deviceid.FQDeviceIdSDK;
import com.uqm.crashsight.crashreport.CrashReport;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity that runs the Lua game.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FQDeviceIdSDK.loadLibrary(this);
    }

    /**
     * Opens QQ's join-group page for the group key; false when QQ cannot be started.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void initCrashReport(String appId, String serverUrl) {
        CrashReport.initCrashReport(getApplicationContext(), appId, serverUrl);
    }
}
