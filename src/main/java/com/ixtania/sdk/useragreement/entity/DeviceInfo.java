/*
 * Immutable holder of a device's uuid, OS and model; DeviceStore saves these three values to
 * preferences under keys of the same names.
 */
package com.ixtania.sdk.useragreement.entity;

public class DeviceInfo {
    private final String uuid;
    private final String os;
    private final String model;

    public DeviceInfo(String uuid, String os, String model) {
        this.uuid = uuid;
        this.os = os;
        this.model = model;
    }

    public String getUuid() {
        return uuid;
    }

    public String getOs() {
        return os;
    }

    public String getModel() {
        return model;
    }
}
