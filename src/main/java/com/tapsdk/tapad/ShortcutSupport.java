package com.tapsdk.tapad;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Pins shortcuts through Android's ShortcutManager (API 26+). The launcher's confirmation comes
 * back as a broadcast to a receiver registered for the request's own action.
 */
public final class ShortcutSupport {
    private static final AtomicInteger REQUEST_COUNTER = new AtomicInteger();

    public static boolean isPinSupported(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        return manager != null && manager.isRequestPinShortcutSupported();
    }

    /**
     * Answers NOT_SUPPORTED, ALREADY_PINNED or REQUEST_REFUSED at once, before returning; SUCCESS
     * comes later, when the launcher confirms. Errors in building the shortcut are thrown.
     */
    public static PendingPinRequest requestPinShortcut(Context context, ShortcutInfo info,
                                                       PinShortcutCallback callback, PinShortcutOptions options) {
        if (!isPinSupported(context)) {
            return answer(callback, PinShortcutStatus.NOT_SUPPORTED, "Pinning shortcuts is not supported.");
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        for (android.content.pm.ShortcutInfo pinned : manager.getPinnedShortcuts()) {
            if (pinned.getId().equals(info.id)) {
                return answer(callback, PinShortcutStatus.ALREADY_PINNED, null);
            }
        }
        android.content.pm.ShortcutInfo.Builder builder = new android.content.pm.ShortcutInfo.Builder(context, info.id)
                .setShortLabel(info.shortLabel)
                .setIntent(info.intent)
                .setIcon(info.icon.toIcon(context));
        if (!TextUtils.isEmpty(info.longLabel)) {
            builder.setLongLabel(info.longLabel);
        }
        if (!TextUtils.isEmpty(info.disabledMessage)) {
            builder.setDisabledMessage(info.disabledMessage);
        }
        android.content.pm.ShortcutInfo shortcut = builder.build();

        String action = context.getPackageName() + ".tapad.PIN_RESULT." + REQUEST_COUNTER.incrementAndGet();
        ResultReceiver receiver = new ResultReceiver(callback);
        PendingPinRequest pending = new PendingPinRequest(new PendingPinRequest.Registry(context), receiver);
        receiver.pending = pending;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter(action));
        }
        Intent resultIntent = new Intent(action).setPackage(context.getPackageName());
        PendingIntent resultSender = PendingIntent.getBroadcast(context, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);
        if (!manager.requestPinShortcut(shortcut, resultSender.getIntentSender())) {
            if (pending.released.compareAndSet(false, true)) {
                pending.registry.release(receiver);
            }
            callback.onResult(new PinShortcutResult(PinShortcutStatus.REQUEST_REFUSED, "The launcher refused the request."));
        }
        return pending;
    }

    private static PendingPinRequest answer(PinShortcutCallback callback, PinShortcutStatus status, String message) {
        callback.onResult(new PinShortcutResult(status, message));
        return new PendingPinRequest(null, null);
    }

    static final class ResultReceiver extends BroadcastReceiver {
        final PinShortcutCallback callback;
        PendingPinRequest pending;

        ResultReceiver(PinShortcutCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (pending.released.compareAndSet(false, true)) {
                pending.registry.release(this);
                callback.onResult(new PinShortcutResult(PinShortcutStatus.SUCCESS, null));
            }
        }
    }
}
