/*
 * Plain holder with a getter and setter for each of its five String fields and no checks, so a
 * field never set stays null.
 */
package com.pelmevan.obm.obm_android.models;

/**
 * The device details sent after login.
 */
public class DeviceInformation {

    /**
     * Feedback has fields of the same five names and types, so one set of device values fits both.
     */
    private String uuId;
    private String os;
    private String device;
    private String deviceResolution;
    private String appVersion;

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDeviceResolution() {
        return deviceResolution;
    }

    public void setDeviceResolution(String deviceResolution) {
        this.deviceResolution = deviceResolution;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
