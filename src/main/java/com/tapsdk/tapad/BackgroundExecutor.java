package com.tapsdk.tapad;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs work off the calling thread, on daemon threads that do not keep the process alive.
public final class BackgroundExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "tapad-background");
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
