/*
 * A Glide target for a shortcut icon. Both the success and the failure callback call
 * ShortcutPinner.pinShortcut with the same launch intent. Success passes the loaded bitmap wrapped
 * in ShortcutIconSpec.ShortcutIconBitmap, and failure passes the local ShortcutIconRes.
 */
package com.tapsdk.tapad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

// Pins with the loaded remote icon, or with the local icon when loading fails.
public final class IconLoadTarget extends CustomTarget<Bitmap> {
    private final ShortcutPinner pinner;
    private final Intent launchIntent;
    private final ShortcutIconSpec.ShortcutIconRes localIcon;

    public IconLoadTarget(ShortcutPinner pinner, Intent launchIntent, ShortcutIconSpec.ShortcutIconRes localIcon) {
        this.pinner = pinner;
        this.launchIntent = launchIntent;
        this.localIcon = localIcon;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        pinner.pinShortcut(launchIntent, new ShortcutIconSpec.ShortcutIconBitmap(resource));
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        pinner.pinShortcut(launchIntent, localIcon);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
