package com.ixtania.deviceid;

public final class R {
    private R() {
    }
}
