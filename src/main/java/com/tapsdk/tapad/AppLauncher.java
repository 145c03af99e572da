/*
 * Checks through the PackageManager whether a package is installed, and opens that package's
 * launcher activity.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class AppLauncher {

    public static boolean isInstalled(Context context, String packageName) {
        // Null or empty names count as not installed without asking the PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launch(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package that is not installed or has no launcher entry gives a null intent, and then
        // nothing opens.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
