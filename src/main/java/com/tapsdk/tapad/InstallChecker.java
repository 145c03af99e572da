package com.tapsdk.tapad;

import android.content.Context;
import android.text.TextUtils;

import com.tapsdk.tapad.model.entities.AdInfo;

import java.io.File;

// Where the advertised app's APK is downloaded to, and whether it is there.
public final class InstallChecker {

    public static File apkFile(Context context, AdInfo adInfo) {
        return new File(new File(context.getFilesDir(), "tapad_apk"), adInfo.appInfo.packageName + ".apk");
    }

    public static boolean hasDownloadedApk(Context context, AdInfo adInfo) {
        return adInfo.appInfo != null && !TextUtils.isEmpty(adInfo.appInfo.packageName) && apkFile(context, adInfo).isFile();
    }
}
