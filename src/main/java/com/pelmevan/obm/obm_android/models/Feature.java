package com.pelmevan.obm.obm_android.models;

/**
 * The new features of an app version; as a request it names the version and platform.
 */
public class Feature {

    private String version;
    private String platform;
    private String features;

    public Feature() {
    }

    public Feature(String version, String platform) {
        this.version = version;
        this.platform = platform;
    }

    public String getVersion() {
        return version;
    }

    public String getFeatures() {
        return features;
    }
}
