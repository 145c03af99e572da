/*
 * Asks the launcher to pin a home-screen shortcut for a reward ad and reports both the request and
 * its outcome to tracking. start registers the pinner in a static set, fires click tracking,
 * builds a launch intent and, when an icon URL is given, hands off to a Glide load before
 * pinShortcut issues the request and arms a 1.5-second timeout on the main thread. Both the
 * success branch and finish set the completed flag once, cancel the timeout, release the pending
 * request, clear the icon load and remove the pinner from the set. Success posts a
 * PinSuccessRunnable; failure posts onError unless the activity is finishing.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 请求将快捷方式固定到桌面，并上报请求与结果。
 */
public final class ShortcutPinner {

    public interface ShortcutCallback {
        void onSuccess();

        void onError(String reason);
    }

    private static final String FINISH_SHORTCUT_INCOMPLETE =
            "快捷方式添加未完成";
    private static final String FINISH_SHORTCUT_FAILED =
            "快捷方式添加失败";
    private static final String FINISH_SHORTCUT_UNRESOLVABLE =
            "无法创建快捷方式";

    /**
     * Static and shared across requests, it keeps each in-flight pinner strongly reachable until
     * the success branch or finish removes it.
     */
    public static final Set<ShortcutPinner> activeRequests =
            Collections.synchronizedSet(new HashSet<ShortcutPinner>());

    public final Activity activity;
    public final Context appContext;
    /**
     * Handler on the main looper: the timeout, success runnable and error callback all run on the
     * UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final RewardAdInfo rewardInfo;
    public final RewardConfig config;
    public final String trackId;
    public final ShortcutCallback callback;
    /**
     * Passed to ShortcutListBuilder when building the click-tracking URLs.
     */
    public final int actionType = 15;

    /**
     * Zero until pinShortcut runs; reportResult leaves out the duration while it is zero.
     */
    public long startTime;
    /**
     * Set once by either the success branch or finish; later attempts to end see it and skip the
     * cleanup and callbacks.
     */
    public boolean completed;
    /**
     * Makes only the first result report count, whether it comes from the pin callback, the
     * exception path or an unresolvable target.
     */
    public boolean reported;
    public PinTimeoutRunnable timeoutRunnable;
    public PendingPinRequest pendingRequest;
    public CustomTarget<Bitmap> iconTarget;

    public static void start(
            final AppCompatActivity activity,
            final String trackId,
            final RewardAdInfo rewardInfo,
            final RewardConfig config,
            final ShortcutCallback callback
    ) {
        final ShortcutPinner pinner = new ShortcutPinner(activity, trackId, rewardInfo, config, callback);
        activeRequests.add(pinner);

        // Click tracking is sent before the intent is built, so it fires even when no shortcut can
        // be created.
        if (!pinner.rewardInfo.clickTrackUrls.isEmpty()) {
            ArrayList<String> urls = ShortcutListBuilder.build(pinner.actionType, pinner.rewardInfo.clickTrackUrls);
            ViewMonitorReporter.reportWithExtras(urls, null, pinner.rewardInfo.clickTrackExtras);
        }

        // 构建 Intent
        Intent launchIntent = buildLaunchIntentInternal(pinner.appContext, pinner.rewardInfo, pinner.trackId);
        if (launchIntent == null) {
            // startTime is still zero here, so this report carries no duration.
            pinner.reportResult(null, "target_unresolvable", "Shortcut cannot be created.");
            pinner.finish(FINISH_SHORTCUT_UNRESOLVABLE);
            return;
        }

        // 应用图标兜底：icon → logo → 系统默认图标
        ApplicationInfo applicationInfo = pinner.appContext.getApplicationInfo();
        // A resource id of 0 means the application declares none; the framework default icon is
        // then addressed through the "android" package.
        int iconResId = applicationInfo.icon;
        if (iconResId == 0) {
            iconResId = applicationInfo.logo;
        }
        ShortcutIconSpec.ShortcutIconRes localIcon;
        if (iconResId != 0) {
            localIcon = new ShortcutIconSpec.ShortcutIconRes(null, iconResId);
        } else {
            localIcon = new ShortcutIconSpec.ShortcutIconRes(
                    "android", android.R.drawable.sym_def_app_icon
            );
        }

        // 异步加载远程图标
        String iconUrl = pinner.rewardInfo.shortcutIconUrl;
        if (!TextUtils.isEmpty(iconUrl)) {
            try {
                // With an icon URL, the IconLoadTarget receives the intent and local icon and
                // start returns without pinning; if Glide setup throws, the local icon is pinned
                // directly below.
                pinner.iconTarget = new IconLoadTarget(pinner, launchIntent, localIcon);
                Glide.with(pinner.appContext)
                        .asBitmap()
                        .load(iconUrl)
                        .apply(new RequestOptions().centerCrop())
                        .into(pinner.iconTarget);
                return;
            } catch (Throwable ignored) {
            }
        }

        pinner.pinShortcut(launchIntent, localIcon);
    }

    public ShortcutPinner(
            AppCompatActivity activity,
            String trackId,
            RewardAdInfo rewardInfo,
            RewardConfig config,
            ShortcutCallback callback
    ) {
        this.activity = activity;
        Context application = activity.getApplicationContext();
        this.appContext = application != null ? application : activity;
        this.trackId = trackId;
        this.rewardInfo = rewardInfo;
        this.config = config;
        this.callback = callback;
    }

    /**
     * Resets reported so this attempt's result is reported, builds the shortcut, tracks the
     * request event and then issues the pin request.
     */
    public void pinShortcut(Intent launchIntent, ShortcutIconSpec icon) {
        try {
            ShortcutInfo shortcutInfo = buildShortcutInfo(launchIntent, icon);

            startTime = System.currentTimeMillis();
            reported = false;

            // 上报快捷方式请求事件
            String shortcutId = shortcutInfo.id;
            boolean supportsPin = ShortcutSupport.isPinSupported(appContext);
            HashMap<String, Object> event = TrackingParams.buildParams(rewardInfo, config);
            event.put("shortcut_id", shortcutId);
            // Attempt is always 1 and never a retry in this class; reportResult passes the same 1.
            event.put("shortcut_attempt", 1);
            event.put("shortcut_is_retry", false);
            event.put("supports_pin_shortcut", supportsPin);
            ObservabilityManager tracker = ObservabilityManager.getInstance();
            String requestId = rewardInfo == null ? null : rewardInfo.requestId;
            if (!TextUtils.isEmpty(requestId)) {
                event.put("request_id", requestId);
            }
            if (!TextUtils.isEmpty(trackId)) {
                event.put("track_id", trackId);
            }
            tracker.trackEvent("5f0d33fb", event);

            PinShortcutOptions.Builder optionsBuilder = new PinShortcutOptions.Builder();
            optionsBuilder.pinOption = rewardInfo.pinOption;
            PinShortcutOptions options = new PinShortcutOptions(optionsBuilder);
            PinShortcutCallback pinCallback = new PinShortcutCallback() {
                @Override
                public void onResult(PinShortcutResult result) {
                    // 已有结果，清空超时
                    if (timeoutRunnable != null) {
                        mainHandler.removeCallbacks(timeoutRunnable);
                        timeoutRunnable = null;
                    }
                    reportResult(result, null, null);

                    // SUCCESS and ALREADY_PINNED both count as success, so reward tracking also
                    // fires for a shortcut that was already pinned; any other status ends through
                    // finish with the incomplete message.
                    boolean isSuccess = result.status == PinShortcutStatus.SUCCESS
                            || result.status == PinShortcutStatus.ALREADY_PINNED;
                    if (isSuccess) {
                        if (rewardInfo.rewardTrackUrls != null && !rewardInfo.rewardTrackUrls.isEmpty()) {
                            ViewMonitorReporter.report(rewardInfo.rewardTrackUrls, null);
                        }
                        if (!completed) {
                            completed = true;
                            if (timeoutRunnable != null) {
                                mainHandler.removeCallbacks(timeoutRunnable);
                                timeoutRunnable = null;
                            }
                            if (pendingRequest != null) {
                                PendingPinRequest request = pendingRequest;
                                // compareAndSet lets only one path release the request, even if
                                // finish or this branch reach it at the same time.
                                if (request.released.compareAndSet(false, true)) {
                                    request.registry.release(request.request);
                                }
                                pendingRequest = null;
                            }
                            if (iconTarget != null) {
                                try {
                                    Glide.with(appContext).clear(iconTarget);
                                } catch (Throwable ignored) {
                                }
                                iconTarget = null;
                            }
                            activeRequests.remove(ShortcutPinner.this);
                            mainHandler.post(new PinSuccessRunnable(ShortcutPinner.this));
                        }
                    } else {
                        finish(FINISH_SHORTCUT_INCOMPLETE);
                    }
                }
            };

            PendingPinRequest result = ShortcutSupport.requestPinShortcut(appContext, shortcutInfo, pinCallback, options);

            // If a result or finish already ran during requestPinShortcut, completed is set, so
            // the returned request is released rather than stored and no timeout is armed.
            if (completed) {
                // 已结束，取消本次请求
                if (result.released.compareAndSet(false, true)) {
                    result.registry.release(result.request);
                }
                return;
            }
            pendingRequest = result;

            if (timeoutRunnable != null) {
                mainHandler.removeCallbacks(timeoutRunnable);
                timeoutRunnable = null;
            }
            timeoutRunnable = new PinTimeoutRunnable(this);
            // PinTimeoutRunnable runs if no result has arrived within 1500 ms; a result removes it
            // first.
            mainHandler.postDelayed(timeoutRunnable, 1500L);
        } catch (Throwable throwable) {
            // Any throwable while building or requesting is reported with status "exception" and
            // ends with the failed message.
            reportResult(null, "exception", "Shortcut pinning failed.");
            finish(FINISH_SHORTCUT_FAILED);
        }
    }

    /**
     * The long label and disabled message are set only when non-empty; the id, label, intent and
     * icon are always passed.
     */
    public ShortcutInfo buildShortcutInfo(Intent launchIntent, ShortcutIconSpec icon) {
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(
                rewardInfo.shortcutId,
                rewardInfo.shortcutLabel,
                launchIntent,
                icon
        );
        if (!TextUtils.isEmpty(rewardInfo.shortcutLongLabel)) {
            builder.longLabel = rewardInfo.shortcutLongLabel;
        }
        if (!TextUtils.isEmpty(rewardInfo.shortcutDisabledMessage)) {
            builder.disabledMessage = rewardInfo.shortcutDisabledMessage;
        }
        return new ShortcutInfo(builder);
    }

    /**
     * Clears pendingRequest before releasing it so a reentrant call finds nothing to release; the
     * error callback is posted, then skipped if the callback is null or the activity is finishing.
     */
    public void finish(final String reason) {
        if (completed) {
            return;
        }
        completed = true;

        if (timeoutRunnable != null) {
            mainHandler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }

        if (pendingRequest != null) {
            PendingPinRequest request = pendingRequest;
            pendingRequest = null;
            if (request.released.compareAndSet(false, true)) {
                request.registry.release(request.request);
            }
        }

        if (iconTarget != null) {
            try {
                Glide.with(appContext).clear(iconTarget);
            } catch (Throwable ignored) {
            }
            iconTarget = null;
        }

        activeRequests.remove(this);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null || activity.isFinishing()) {
                    return;
                }
                callback.onError(reason);
            }
        });
    }

    /**
     * Only the first call per attempt reports; the fallback status and message describe the
     * outcome when result is null. Example: started 1200 ms earlier gives durationMs 1200.
     */
    public void reportResult(
            PinShortcutResult result,
            String fallbackStatus,
            String fallbackMessage
    ) {
        if (reported) {
            return;
        }
        reported = true;
        Long durationMs = null;
        if (startTime > 0L) {
            durationMs = Long.valueOf(System.currentTimeMillis() - startTime);
        }
        TrackingParams.reportPinResult(rewardInfo, config, trackId, result, 1, durationMs, fallbackStatus, fallbackMessage);
    }

    /**
     * Returns null when the URI is empty, has no scheme, or no installed activity handles it; a
     * value such as "path/only" parses with no scheme and yields null.
     */
    private static Intent buildLaunchIntentInternal(Context context, RewardAdInfo rewardInfo, String trackId) {
        String launchUrl = rewardInfo.shortcutUri;

        Intent launchIntent = null;
        if (!TextUtils.isEmpty(launchUrl)) {
            boolean isValidScheme = false;
            try {
                Uri parsedUri = Uri.parse(launchUrl);
                String scheme = parsedUri.getScheme();
                if (!TextUtils.isEmpty(scheme)) {
                    isValidScheme = true;
                }
            } catch (Throwable ignored) {
            }

            if (isValidScheme) {
                // 从 url 构建 Intent
                Uri uri = Uri.parse(launchUrl);
                launchIntent = new Intent(Intent.ACTION_VIEW, uri);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // 检查是否可解析
                boolean resolvable = false;
                try {
                    // resolveActivity returns null when no activity can handle this VIEW intent,
                    // and the intent is then dropped.
                    if (launchIntent.resolveActivity(context.getPackageManager()) != null) {
                        resolvable = true;
                    }
                } catch (Throwable ignored) {
                }

                if (resolvable) {
                    // Tracking extras are added only to an intent that resolved.
                    launchIntent.putExtra("tapad_shortcut_source", "reward_floating_layer");
                    launchIntent.putExtra("tapad_track_id", trackId);
                    launchIntent.putExtra("tapad_shortcut_interaction_type", rewardInfo.interactionType);
                } else {
                    launchIntent = null;
                }
            }
        }
        return launchIntent; // 可能为 null
    }

    /**
     * Reads focus from the activity's decor view; a null window or decor view counts as unfocused.
     */
    public static boolean isWindowFocused(ShortcutPinner shortcutPinner) {
        try {
            Window window = shortcutPinner.activity.getWindow();
            return window != null
                    && window.getDecorView() != null
                    && window.getDecorView().hasWindowFocus();
        } catch (Throwable ignored) {
            return true; // 获取失败时视为有焦点
        }
    }
}
