/*
 * Resolves the launcher activity through the package manager instead of naming a class, then shows
 * a rewarded video for the spaceId system property, defaulting to 1000. It then renders the
 * activity window, and the window of each open dialog fragment, to PNG files under target, and
 * prints the bridge's return value and reward status.
 */
package com.obdemex.xiuxian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runs the app under Robolectric (the Android host): starts the launcher activity, then does what
 * the game's script does. Not a test; run it with
 * mvn -q test -Dtest=RunApp -DspaceId=1003 -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        // setPackage limits the query to this app, and the first match is used; get(0) throws if
        // the manifest declares no launcher activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        // asSubclass fails at once if the resolved class is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, main).setup().get();

        String spaceId = System.getProperty("spaceId", "1000");
        System.out.println("showRewardedVideo(" + spaceId + ") = " + AdsBridge.showRewardedVideo(spaceId));
        // Drains the main looper so the popup work queued by showRewardedVideo runs before the
        // screenshots are taken.
        shadowOf(Looper.getMainLooper()).idle();

        new File("target").mkdirs();
        save(activity.getWindow().getDecorView(), "target/app-" + spaceId + ".png");
        // The cast assumes the launcher activity is a FragmentActivity; dialog fragments whose
        // getDialog is null are skipped.
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                save(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), "target/popup-" + spaceId + ".png");
            }
        }
        System.out.println("getRewardStatus() = " + AdsBridge.getRewardStatus());
    }

    private static void save(View view, String path) throws Exception {
        // Width and height are clamped to at least 1 because createBitmap rejects a zero size,
        // which a view that was never laid out reports. Quality 100 has no effect on PNG, which is
        // lossless.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path);
    }
}
