package com.tapsdk.tapad;

import android.content.BroadcastReceiver;
import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A pin request waiting for the launcher's answer. Its result receiver is released once: whoever
 * wins released.compareAndSet(false, true) calls registry.release(request).
 */
public final class PendingPinRequest {

    public static final class Registry {
        public final Context context;

        public Registry(Context context) {
            this.context = context;
        }

        public void release(BroadcastReceiver receiver) {
            context.unregisterReceiver(receiver);
        }
    }

    public final AtomicBoolean released;
    public final Registry registry;
    public final BroadcastReceiver request;

    public PendingPinRequest(Registry registry, BroadcastReceiver request) {
        this.registry = registry;
        this.request = request;
        // A request answered at once has no receiver and nothing left to release.
        this.released = new AtomicBoolean(request == null);
    }
}
