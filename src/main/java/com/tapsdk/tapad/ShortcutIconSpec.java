/*
 * Two icon sources, turned into a platform Icon by toIcon when ShortcutSupport builds the system
 * shortcut. toIcon takes every spec that is not a ShortcutIconBitmap as a ShortcutIconRes.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

/**
 * A shortcut's icon: a drawable resource or a loaded bitmap.
 */
public abstract class ShortcutIconSpec {

    public static final class ShortcutIconRes extends ShortcutIconSpec {
        // null means the app's own package
        public final String packageName;
        public final int resId;

        public ShortcutIconRes(String packageName, int resId) {
            this.packageName = packageName;
            this.resId = resId;
        }
    }

    public static final class ShortcutIconBitmap extends ShortcutIconSpec {
        public final Bitmap bitmap;

        public ShortcutIconBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    public final Icon toIcon(Context context) {
        // Any other spec is cast to ShortcutIconRes below, so a further subclass would have to be
        // handled before that cast.
        if (this instanceof ShortcutIconBitmap) {
            return Icon.createWithBitmap(((ShortcutIconBitmap) this).bitmap);
        }
        ShortcutIconRes res = (ShortcutIconRes) this;
        // createWithResource resolves resId within the named package, so a null package name falls
        // back to the calling context's own package.
        return Icon.createWithResource(res.packageName == null ? context.getPackageName() : res.packageName, res.resId);
    }
}
