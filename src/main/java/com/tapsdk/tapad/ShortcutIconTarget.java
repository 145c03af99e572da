/*
 * A Glide target used when the popup pins a shortcut. Whether the remote icon loads or fails, it
 * calls RewardPopupDialog.requestPin with either the loaded bitmap or fallbackIcon. The pin
 * request therefore goes ahead even without a remote icon.
 */
package com.tapsdk.tapad;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tapsdk.tapad.internal.reward.views.RewardPopupDialog;

// Pins with the loaded remote icon, or with the fallback icon when loading fails.
public final class ShortcutIconTarget extends CustomTarget<Bitmap> {
    private final RewardPopupDialog dialog;
    private final Context context;
    private final Intent target;
    private final ShortcutIconSpec fallbackIcon;

    public ShortcutIconTarget(RewardPopupDialog dialog, Context context, Intent target, ShortcutIconSpec fallbackIcon) {
        this.dialog = dialog;
        this.context = context;
        this.target = target;
        this.fallbackIcon = fallbackIcon;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The bitmap is wrapped as it is for the shortcut icon, at whatever size Glide delivered
        // for this target.
        dialog.requestPin(context, target, new ShortcutIconSpec.ShortcutIconBitmap(resource));
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        dialog.requestPin(context, target, fallbackIcon);
    }

    /**
     * This target keeps no reference to the bitmap, so there is nothing to clear.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
