package com.tapsdk.tapad.model.entities;

// The advertised app.
public class AppInfo {
    public String appName;
    public String appDescription;
    public String packageName;
    public ImageInfo icon;
    public float score;
    // Where its APK is downloaded from
    public String downloadUrl;
}
