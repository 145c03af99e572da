/*
 * Shows a full-screen, frameless reward popup over a rewarded ad and takes it through a countdown,
 * a user action, and then a rewarded or a failed state. The caller fills the public fields
 * rewardInfo, trackId, config, listener and remainingMillis before the view is created.
 * onCreateView picks one of three layouts from config.style (1 to 5), setupView fills in the
 * texts, gestures and label position, and startCountdown or the turntable timer can dismiss the
 * popup on their own. handleAction either hands control to the host and waits for the host
 * activity to resume, or, in shortcut mode, asks the launcher to pin a home-screen shortcut and
 * reports each step to ObservabilityManager. onPinSuccess and onReturnFromShortcut lead to
 * showRewardedState or to retry texts, and onDismiss reports the close and calls releaseResources.
 */
package com.tapsdk.tapad.internal.reward.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.tapsdk.tapad.DensityUtils;
import com.tapsdk.tapad.ObservabilityManager;
import com.tapsdk.tapad.PendingPinRequest;
import com.tapsdk.tapad.PinShortcutCallback;
import com.tapsdk.tapad.PinShortcutOptions;
import com.tapsdk.tapad.PinShortcutResult;
import com.tapsdk.tapad.PinShortcutStatus;
import com.tapsdk.tapad.R;
import com.tapsdk.tapad.RewardAdInfo;
import com.tapsdk.tapad.RewardConfig;
import com.tapsdk.tapad.ShortcutIconSpec;
import com.tapsdk.tapad.ShortcutIconTarget;
import com.tapsdk.tapad.ShortcutInfo;
import com.tapsdk.tapad.ShortcutListBuilder;
import com.tapsdk.tapad.ShortcutSupport;
import com.tapsdk.tapad.ShortcutTimeoutTask;
import com.tapsdk.tapad.ShowRewardTask;
import com.tapsdk.tapad.ButtonClickListener;
import com.tapsdk.tapad.PopupTouchListener;
import com.tapsdk.tapad.LayoutChangeListener;
import com.tapsdk.tapad.PositionRunnable;
import com.tapsdk.tapad.GradientTextSpan;
import com.tapsdk.tapad.NotificationData;
import com.tapsdk.tapad.TrackingParams;
import com.tapsdk.tapad.ViewMonitorReporter;
import com.tapsdk.tapad.internal.ui.lottie.DirichletLottieView;

import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State is kept in public mutable fields, and the static methods handleAction and onPinSuccess
 * work on an instance passed to them. Nearly every method touches views through rootView, so they
 * expect to run on the main thread after onCreateView has built the view.
 */
public final class RewardPopupDialog extends DialogFragment {

    /**
     * Callbacks into the host. onShown fires from onStart and onDismissed from onDismiss.
     * onPinSucceeded fires from onPinSuccess and onRetryCountdown from onReturnFromShortcut.
     * onButtonClicked fires from the non-shortcut path of handleAction and from the style-2 extra
     * button. onActionClicked fires from the shortcut path and has an empty default.
     */
    public interface RewardPopupListener {
        void onButtonClicked(int actionType);

        default void onActionClicked(int actionType) {}

        void onPinSucceeded();

        void onRetryCountdown();

        void onShown();

        void onDismissed();

        void onClosed();
    }

    public static final int DEFAULT_INDEX = 0;
    /**
     * Holds either the style-4 turntable countdown or the give-up countdown from startCountdown.
     * Both are cancelled when the user acts or the popup goes away, so neither can dismiss the
     * popup later.
     */
    public CountDownTimer countdownTimer;
    public RewardPopupListener listener;
    /**
     * Set by the caller. It is handed to ShortcutCountdownTimer and shown as whole seconds in the
     * retry texts of onReturnFromShortcut and the style-2 branch of onDismissTimeoutState.
     */
    public long remainingMillis;
    public String trackId;
    /**
     * Used only when config.closeType is 1. It reveals the close text after closeDelaySeconds
     * instead of running the give-up countdown.
     */
    public CountDownTimer closeDelayTimer;
    public RewardAdInfo rewardInfo;
    /**
     * Created on the first accepted turntable click and cancelled in releaseResources.
     */
    public ObjectAnimator rotateAnimator = null;
    public RewardConfig config;

    public View rootView;
    public NotificationFrameLayout notificationLayout;
    /**
     * pendingMessage and pendingUpdate are read only at the end of setupView, and only in shortcut
     * mode. pendingUpdate is cleared before the message is shown, so the message is applied once.
     */
    public String pendingMessage;
    public boolean pendingUpdate;
    /**
     * True while the host is away after a non-shortcut action. handleAction or
     * startReturnCountdown set it, and onReturnFromShortcut clears it. While it is set, the
     * give-up countdown's onFinish does not dismiss.
     */
    public final AtomicBoolean awaitingResume = new AtomicBoolean(false);
    /**
     * Guards creation of ShortcutCountdownTimer so only one runs per wait. onReturnFromShortcut
     * and releaseResources reset it.
     */
    public final AtomicBoolean timerStarted = new AtomicBoolean(false);
    public ShortcutCountdownTimer shortcutCountdown;
    /**
     * Handle returned by ShortcutSupport.requestPinShortcut. Its released flag lets
     * releaseResources and handleAction both try to release it while the registry sees one
     * release.
     */
    public PendingPinRequest pinRequest;
    /**
     * ShortcutTimeoutTask posted by requestPin on rootView with a 1500 ms delay. Success, failure,
     * a new attempt and releaseResources all remove it.
     */
    public Runnable timeoutRunnable;
    public boolean rewardTrackReported;
    /**
     * Glide target that loads the remote shortcut icon. It is cleared when a stale attempt is
     * dropped or when resources are released.
     */
    public CustomTarget<Bitmap> iconTarget;
    /**
     * Claimed by handleAction for one pin attempt and cleared on success, failure or release. Pin
     * callbacks that arrive while it is false are ignored.
     */
    public final AtomicBoolean pinInProgress = new AtomicBoolean(false);
    /**
     * Set by onPinSuccess. Afterwards the next shortcut action reports continue and dismisses, and
     * onReturnFromShortcut shows the rewarded state instead of the retry texts.
     */
    public boolean rewardGranted = false;
    /**
     * These four one-shot flags keep the popup-show, continue and close events to once per dialog.
     * resultReported is the exception: it is reset at the start of each pin attempt, so there is
     * one result per attempt.
     */
    public boolean shortcutReported;
    public boolean continueReported;
    public boolean resultReported;
    public boolean dismissReported;
    /**
     * Number of pin attempts claimed in handleAction. It is incremented after the action is
     * reported, which is why reportAction adds one for non-continue actions.
     */
    public int attemptCount;
    /**
     * Sent as the close reason in onDismiss. handleAction switches it to continue_after_reward
     * when the user leaves after being rewarded.
     */
    public String dismissReason = "dismiss";
    public String shortcutTag;
    /**
     * startMillis is the start of the shortcut popup, set once by bindTrackingStart. attemptMillis
     * is the start of the current pin attempt. A value of 0 or less makes the matching duration
     * null.
     */
    public long startMillis;
    public long attemptMillis;

    /**
     * Null-safe test: with no rewardInfo the popup is never in shortcut mode.
     */
    public final boolean isShortcutMode() {
        return rewardInfo != null && rewardInfo.shortcutEnabled;
    }

    /**
     * Registered on the Application in onAttach and removed in onDetach, so it sees every activity
     * of the app, not only the host.
     */
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    // Only a resume of the host activity counts as coming back.
                    // onReturnFromShortcut then does nothing unless awaitingResume is set.
                    if (activity != getActivity()) return;
                    onReturnFromShortcut();
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // A pause of any activity, not only the host, stops the notification banner's
                    // vibration.
                    if (notificationLayout != null && notificationLayout.vibrator != null) {
                        notificationLayout.vibrator.cancel();
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    // No-op
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // No-op
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // No-op
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    // No-op
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // No-op
                }
            };

    /**
     * Called from onDismiss. Every step checks for null or an already-cleared state, so a second
     * call finds nothing left to release. It stops both countdowns, the spin, the pin request, the
     * pin timeout, the icon load, the wait timer and the vibration.
     */
    public final void releaseResources() {
        if (closeDelayTimer != null) {
            closeDelayTimer.cancel();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (pinRequest != null) {
            // compareAndSet on released makes the registry release happen at most once for this
            // request, even if handleAction already released it.
            if (pinRequest.released.compareAndSet(false, true)) {
                pinRequest.registry.release(pinRequest.request);
            }
            pinRequest = null;
        }
        if (rootView != null && timeoutRunnable != null) {
            rootView.removeCallbacks(timeoutRunnable);
        }
        timeoutRunnable = null;
        if (iconTarget != null) {
            // The clear is wrapped because Glide.with on a fragment can throw once the fragment is
            // no longer attached, which is likely during dismissal.
            try {
                Glide.with(this).clear(iconTarget);
            } catch (Throwable ignored) {
            }
            iconTarget = null;
        }
        // Clearing both flags makes late pin callbacks return early and lets a new wait create a
        // fresh countdown.
        pinInProgress.set(false);
        timerStarted.set(false);
        if (shortcutCountdown != null) shortcutCountdown.cancel();
        if (notificationLayout != null && notificationLayout.vibrator != null) {
            notificationLayout.vibrator.cancel();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame plus a translucent fullscreen theme: the layout alone draws the popup, over a
        // see-through window.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // getDialog can be null here, so the window setup is skipped in that case and the checks
        // below still run.
        final Dialog dialog = getDialog();
        final Window window = dialog == null ? null : dialog.getWindow();

        if (window != null) {
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window reach the windows behind
            // it.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.CENTER);
            View decorView = window.getDecorView();
            // Immersive-sticky flags hide the status and navigation bars and lay the content out
            // under them. Swiping brings the bars back only for a moment.
            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(flag);
            // FLAG_DIM_BEHIND is set, but with a dim amount of 0 nothing behind the popup is
            // darkened.
            window.setDimAmount(0);
        }

        // Required inputs. A missing rewardInfo or config, an empty trackId, or a style outside
        // 1..5 (for example 0 or 6) dismisses at once, and no view is returned.
        if (rewardInfo == null || TextUtils.isEmpty(trackId) || config == null || config.style <= 0 || config.style > 5) {
            dismissAllowingStateLoss();
            return null;
        }
        // With cancelling off, back and outside taps do not close the popup; only its own close
        // controls call dismissAllowingStateLoss.
        setCancelable(false);

        // Style 2 and style 3 have their own layouts. Styles 1, 4 and 5 share layout 1, and style
        // 4 swaps in the turntable container.
        if (config.style == 2) {
            rootView = inflater.inflate(R.layout.tapad_dialog_reward_popup_window_2, container, false);
        } else if (config.style == 3) {
            rootView = inflater.inflate(R.layout.tapad_dialog_reward_popup_window_3, container, false);
        } else {
            rootView = inflater.inflate(R.layout.tapad_dialog_reward_popup_window_1, container, false);
            if (config.style == 4) {
                rootView.findViewById(R.id.tapad_reward_turntable_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.tapad_reward_popup_1_container).setVisibility(View.GONE);
                ImageView turntableImg = rootView.findViewById(R.id.tapad_reward_popup_turntable_img);
                ImageView choujiangImg = rootView.findViewById(R.id.tapad_reward_popup_choujiang_img);
                ImageView turntableTitleImg = rootView.findViewById(R.id.tapad_turntable_title);
                ImageView turntableDescImg = rootView.findViewById(R.id.tapad_turntable_desc);
                // Download ads get a different wheel image from other ads.
                if (rewardInfo.isDownloadAd) {
                    Glide.with(turntableImg).load(
                            "https://oss.example/sdk/image/reward_pic2.png").into(turntableImg);
                } else {
                    Glide.with(turntableImg).load("https://img.example/sdk/image/lunpan.png").into(turntableImg);
                }
                Glide.with(choujiangImg).load("https://oss.example/sdk/image/click_pic.png").into(choujiangImg);
                Glide.with(turntableTitleImg).load("https://img.example/sdk/image/kscj.png").into(turntableTitleImg);
                Glide.with(turntableDescImg).load("https://img.example/sdk/image/sw.png").into(turntableDescImg);
                TextView turntableTimerTxt = rootView.findViewById(R.id.tapad_reward_popup_turntable_timer_txt);
                // Starts with the full configured seconds. Each tick then rewrites the same text.
                turntableTimerTxt.setText(config.turntableTimeoutSeconds + " 秒后自动放弃");

                // Ticks once per second over turntableTimeoutSeconds. If no spin starts before it
                // ends, the popup is dismissed.
                countdownTimer = new CountDownTimer(config.turntableTimeoutSeconds * 1000L, 1000L) {
                    @Override
                    public void onTick(long l) {
                        // Worked rounding: l = 29400 gives 29 + 1 = 30, and l = 29000 gives
                        // exactly 29. A partial second still counts as one.
                        if (isAdded()) {
                            // Remaining seconds, rounded up
                            ((TextView) rootView.findViewById(R.id.tapad_reward_popup_turntable_timer_txt))
                                    .setText(l / 1000 + (l % 1000 > 0 ? 1 : 0) + " 秒后自动放弃");
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The isAdded check keeps a late finish from dismissing a fragment that is
                        // already gone.
                        if (isAdded()) {
                            dismissAllowingStateLoss();
                        }
                    }
                };
                // The turntable timer starts here. startCountdown is skipped for style 4 further
                // down, so this is its only countdown.
                countdownTimer.start();

                turntableImg.setOnClickListener(new View.OnClickListener() {
                    // lastClickTime starts at listener creation, so clicks in the first second
                    // after the view is built are ignored too. Every click, even an ignored one,
                    // moves the window. With creation at 0 ms and clicks at 600 ms and 1700 ms,
                    // the first is dropped and the second passes.
                    private long lastClickTime = System.currentTimeMillis();

                    @Override
                    public void onClick(View view) {
                        long previousClickTime = lastClickTime;
                        lastClickTime = System.currentTimeMillis();
                        if (lastClickTime - previousClickTime < 1000) {
                            return;
                        }
                        // The auto-give-up countdown is stopped first so it cannot dismiss the
                        // popup mid-spin. Its label is then hidden.
                        countdownTimer.cancel();
                        rootView.findViewById(R.id.tapad_reward_popup_turntable_timer_txt).setVisibility(View.GONE);
                        Glide.with(choujiangImg).load("https://img.example/sdk/image/choujiang.png").into(choujiangImg);
                        try {
                            // 1800 degrees is five full turns over spinDurationMillis. The path
                            // interpolator starts fast and eases into the stop.
                            rotateAnimator = ObjectAnimator.ofFloat(turntableImg, "rotation", 0, 1800);
                            rotateAnimator.setDuration(config.spinDurationMillis);
                            rotateAnimator.setInterpolator(new PathInterpolator(0, 0, 0.15f, 1));
                            rotateAnimator.start();
                            rotateAnimator.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {
                                    // No-op
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // The result task runs on a java.util.Timer background thread
                                    // spinResultDelayMillis after the spin ends. The task receives
                                    // its own Timer.
                                    Timer timer = new Timer();
                                    timer.schedule(new ShowRewardTask(RewardPopupDialog.this, timer), config.spinResultDelayMillis);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {
                                    // No-op
                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {
                                    // No-op
                                }
                            });
                        } catch (Exception ex) {
                            // If building or starting the animation throws, the result is still
                            // scheduled with the same delay, so a click always leads to the result
                            // task.
                            Timer timer = new Timer();
                            timer.schedule(new ShowRewardTask(RewardPopupDialog.this, timer), config.spinResultDelayMillis);
                        }
                    }
                });
            } else {
                // Styles 1 and 5 show the header image, slide hint, hint text and tip that style 4
                // keeps hidden.
                rootView.findViewById(R.id.tapad_dialog_top_image).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.tapad_popup_slide_remind_txt).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.tapad_hint_text).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.tapad_reward_popup_tip).setVisibility(View.VISIBLE);
            }
        }
        setupView();
        // Only styles 1 to 3 get the close or give-up countdown. Style 4 runs its turntable timer,
        // and style 5 has no countdown.
        if (config.style != 4 && config.style != 5) {
            startCountdown();
        }
        // The notification banner is optional and appears only when config.notification is
        // present. It reuses the ad's icon, title and description.
        if (config.notification != null) {
            NotificationFrameLayout layout = rootView.findViewById(R.id.tapad_reward_popup_notification_container);
            notificationLayout = layout;
            NotificationData notification = config.notification;
            NotificationClickListener clickListener = new NotificationClickListener(RewardPopupDialog.this);
            layout.data = notification;
            layout.clickListener = clickListener;
            ImageView notificationIcon = layout.findViewById(R.id.tapad_reward_popup_notification_icon);
            // 18 dp converted to pixels for the device, used as the corner radius of the banner
            // icon.
            int notificationIconRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.0F,
                    notificationIcon.getResources().getDisplayMetrics());
            Glide.with(notificationIcon)
                    .load(rewardInfo.iconUrl)
                    .placeholder(R.drawable.tapad_app_icon_default)
                    .error(R.drawable.tapad_app_icon_default)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(notificationIconRadius)))
                    .into(notificationIcon);
            ((TextView) layout.findViewById(R.id.tapad_reward_popup_notification_title)).setText(rewardInfo.title);
            ((TextView) layout.findViewById(R.id.tapad_reward_popup_notification_desc)).setText(rewardInfo.description);
            ViewGroup.MarginLayoutParams notificationParams = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
            // topMargin from the notification config is in dp and is converted before it is
            // applied.
            notificationParams.topMargin = DensityUtils.dp2px(notification.topMargin);
            layout.setLayoutParams(notificationParams);
            notificationLayout.show();
        }
        // For style 4 this replaces the timing text that bindRewardInfo set earlier in setupView.
        if (config.style == 4) {
            TextView turntableTimingTxt = rootView.findViewById(R.id.dirichlet_popup_reward_timing_txt);
            turntableTimingTxt.setText("30 秒后可获得奖励");
        }
        // Restores the return state if the view is created while a wait is pending. Without a
        // pending wait this returns at once.
        onReturnFromShortcut();
        return rootView;
    }

    /**
     * Runs when the host activity resumes, and at the end of onCreateView. It acts only if a wait
     * is pending, clears the wait, and stops the wait timer. It then shows the rewarded state, the
     * shortcut failure texts, or the retry texts with the seconds still to go.
     */
    public final void onReturnFromShortcut() {
        if (!awaitingResume.get()) {
            return;
        }
        awaitingResume.set(false);
        timerStarted.set(false);
        if (shortcutCountdown != null) {
            shortcutCountdown.cancel();
        }
        if (rewardGranted) {
            showRewardedState();
            return;
        }
        // In shortcut mode the failure state from onDismissTimeoutState is all that is shown. The
        // seconds text and onRetryCountdown apply only to the browse flow.
        if (isShortcutMode()) {
            onDismissTimeoutState();
            return;
        }
        onDismissTimeoutState();
        TextView timingTxt = rootView.findViewById(R.id.dirichlet_popup_reward_timing_txt);
        // Whole seconds left, at least 1. remainingMillis = 8700 shows 8, and 400 shows 1 instead
        // of 0.
        timingTxt.setText("再体验 " + Math.max((int) remainingMillis / 1000, 1) + " 秒可立即领奖");
        if (listener != null) {
            listener.onRetryCountdown();
        }
    }

    /**
     * Enters the wait state once: compareAndSet keeps repeated calls from restarting it until
     * onReturnFromShortcut clears the flag. The give-up countdown is cancelled so it cannot
     * dismiss while the user is away.
     */
    public final void startReturnCountdown() {
        if (!awaitingResume.compareAndSet(false, true)) {
            return;
        }
        if (timerStarted.compareAndSet(false, true)) {
            shortcutCountdown = new ShortcutCountdownTimer(this, remainingMillis);
            shortcutCountdown.start();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Timers are already started or stopped by this point. Only the view changes below need an
        // attached fragment.
        if (!isAdded()) {
            return;
        }
        // Swaps the give-up row for the plain close text. The slide hint is hidden for style 1 and
        // for portrait style 3.
        rootView.findViewById(R.id.tapad_close_give_up_delay_container).setVisibility(View.GONE);
        TextView choiceDelayTxt = rootView.findViewById(R.id.tapad_close_choice_delay_txt);
        choiceDelayTxt.setVisibility(View.VISIBLE);
        try {
            if (config.style == 1
                    || (config.style == 3
                    && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
                rootView.findViewById(R.id.tapad_popup_slide_remind_txt).setVisibility(View.GONE);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Puts the popup into its failure or retry state after an unfinished attempt. It stops the
     * give-up countdown, shows the plain close text, then writes style-specific failure texts. In
     * shortcut mode it shows the pin-failure texts instead.
     */
    public final void onDismissTimeoutState() {
        rootView.findViewById(R.id.tapad_close_give_up_delay_container).setVisibility(View.GONE);
        if (countdownTimer != null) countdownTimer.cancel();
        TextView choiceDelayTxt = rootView.findViewById(R.id.tapad_close_choice_delay_txt);
        choiceDelayTxt.setVisibility(View.VISIBLE);
        try {
            if (config.style == 1
                    || (config.style == 3
                    && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
                View slideRemindTxt = rootView.findViewById(R.id.tapad_popup_slide_remind_txt);
                slideRemindTxt.setVisibility(View.GONE);
            }
        } catch (Exception ignore) {
        }
        if (isShortcutMode()) {
            showPinFailure("快捷方式添加未完成");
            return;
        }
        // Style 3 shows a task-failed title, a "try again" button and a description naming the
        // required browseSeconds.
        if (config.style == 3) {
            TextView remindTxt = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
            remindTxt.setText("任务失败");
            TextView desc = rootView.findViewById(R.id.tapad_reward_popup_remind_desc);
            TextView actionBtn = rootView.findViewById(R.id.tapad_reward_popup_btn);
            actionBtn.setText("再试一次");
            desc.setText("未完整浏览 " + config.browseSeconds + " 秒");
            rootView.findViewById(R.id.tapad_reward_popup_tip).setVisibility(View.GONE);
        } else if (config.style == 2) {
            TextView remindTxt = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
            remindTxt.setText("只需再看 " + Math.max(remainingMillis / 1000L, 1L) + " 秒");
            TextView remindDesc = rootView.findViewById(R.id.tapad_reward_popup_remind_desc);
            remindDesc.setText("继续浏览广告详情满足 " + config.browseSeconds + " 秒即可获得奖励～");
            TextView btn = rootView.findViewById(R.id.tapad_reward_popup_btn);
            btn.setText("继续浏览更快拿奖");
        } else if (config.style == 4 || config.style == 1) {
            TextView remindTxt = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
            remindTxt.setText("任务失败 未完整浏览" + config.browseSeconds + "秒");
            setupHandView(rootView);
            rootView.findViewById(R.id.tapad_close_choice_delay_txt).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tapad_close_choice_delay_img).setVisibility(View.GONE);
            rootView.findViewById(R.id.tapad_popup_turntable_result_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.tapad_dialog_top_image).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tapad_reward_popup_remind_desc).setVisibility(View.GONE);
            rootView.findViewById(R.id.tapad_hint_text).setVisibility(View.VISIBLE);
            setupHandView(rootView);
        } else if (config.style == 5) {
            TextView remindTxt = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
            remindTxt.setText("任务失败 未完整浏览" + config.browseSeconds + "秒");
            TextView actionBtn = rootView.findViewById(R.id.tapad_reward_popup_btn);
            actionBtn.setText("再试一次");
            rootView.findViewById(R.id.tapad_reward_popup_tip).setVisibility(View.GONE);
            rootView.findViewById(R.id.tapad_popup_slide_remind_txt).setVisibility(View.GONE);
            setupHandView(rootView);
        } else {
            TextView remindTxt = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
            remindTxt.setText("任务失败 未完整浏览" + config.browseSeconds + "秒");
            TextView actionBtn = rootView.findViewById(R.id.tapad_reward_popup_btn);
            actionBtn.setText("再试一次");
            rootView.findViewById(R.id.tapad_reward_popup_tip).setVisibility(View.GONE);
        }
    }


    @Override
    public final void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Style 3 blurs what is behind the window, but only on Android 12 (API 31) and later,
        // where setBackgroundBlurRadius exists.
        if (config.style == 3) {
            Window window = dialog.getWindow();
            if (window == null) {
                // With no window this returns before onShown and before the show event, so neither
                // is reported for that start.
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                window.setBackgroundBlurRadius(50);
            }
        }
        if (listener != null) {
            listener.onShown();
        }
        // In shortcut mode this fixes the tracking tag and start time. Otherwise it returns at
        // once.
        bindTrackingStart("reward_popup_show");
    }

    /**
     * Fills the freshly inflated view. It binds the ad info and close controls first, wires the
     * action and mask buttons, then sets style-specific texts. It places the gesture hand and the
     * timing label last, and finally applies any pending shortcut message.
     */
    public final void setupView() {
        bindRewardInfo(rootView);
        rootView.findViewById(R.id.tapad_reward_popup_btn)
                .setOnClickListener(new ButtonClickListener(this));
        rootView.findViewById(R.id.tapad_reward_popup_extra_mask_close).setOnClickListener(new MaskCloseClickListener(this));
        // The swipe-or-tap touch handler on the whole popup is left off for style 2 and for
        // shortcut mode.
        if (config.style != 2 && !isShortcutMode()) {
            rootView.setOnTouchListener(new PopupTouchListener(this));
        }
        playBackgroundMotion(rootView);
        // Only styles 1 and 3 have the animated gesture hand at this point.
        if (config.style == 1 || config.style == 3) {
            setupHandView(rootView);
        }
        // Browse or download texts for the normal flow. Shortcut mode writes its own texts below.
        if (!isShortcutMode()) {
            if (config.style == 2) {
                TextView remindTxt = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
                TextView remindDesc = rootView.findViewById(R.id.tapad_reward_popup_remind_desc);
                if (!rewardInfo.isDownloadAd) {
                    remindTxt.setText(config.browseSeconds + " 秒更快拿奖励");
                    remindDesc.setText("直接点击并浏览广告详情 " + config.browseSeconds + " 秒即可获得奖励～");
                } else {
                    remindTxt.setText("去下载加速领奖");
                    remindDesc.setText("点击下载，广告缩短至 " + config.downloadSeconds + " 秒");
                    remindDesc.setGravity(Gravity.CENTER);
                }
            } else if (config.style == 3) {
                TextView remindTxt = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
                TextView remindDesc = rootView.findViewById(R.id.tapad_reward_popup_remind_desc);
                if (!rewardInfo.isDownloadAd) {
                    remindTxt.setText("去浏览 " + config.browseSeconds + " 秒");
                    remindDesc.setText("免看此广告");
                } else {
                    remindDesc.setVisibility(View.GONE);
                    remindTxt.setText("去下载加速领奖");
                    // Style 3 download ads highlight the title in a pale yellow.
                    remindTxt.setTextColor(Color.parseColor("#FFF4B2"));
                    final Configuration configuration = getResources().getConfiguration();
                    if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        TextView downloadTip = rootView.findViewById(R.id.tapad_reward_popup_download_tip);
                        downloadTip.setVisibility(View.VISIBLE);
                        downloadTip.setText("点击下载本应用\n本次广告时长直接缩短至 " + config.downloadSeconds + " 秒");
                        // Only portrait style 3 shows the download tip here, and the hand is
                        // placed next to the button.
                        positionHand();
                    }
                }
            } else if (config.style == 4 || config.style == 1) {
                TextView remindTxt = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
                TextView remindDesc = rootView.findViewById(R.id.tapad_reward_popup_remind_desc);
                remindDesc.setVisibility(View.VISIBLE);
                // Text size in sp handed to GradientTextSpan: 28 in portrait and 20 in landscape.
                int textSize;
                if (getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT) {
                    textSize = 28;
                } else {
                    textSize = 20;
                }
                if (rewardInfo.isDownloadAd) {
                    final Configuration configuration = getResources().getConfiguration();
                    if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        ImageView turntableTipImg =
                                rootView.findViewById(R.id.tapad_popup_turntable_tip);
                        if (rewardInfo.isDownloadAd) {
                            Glide.with(turntableTipImg)
                                    .load(
                                            "https://oss.example/sdk/image/reward_pic3.png")
                                    .into(turntableTipImg);
                        } else {
                            Glide.with(turntableTipImg)
                                    .load("https://img.example/sdk/image/ljl.png")
                                    .into(turntableTipImg);
                        }
                        turntableTipImg.setVisibility(View.VISIBLE);
                    }
                    rootView.findViewById(R.id.tapad_dialog_top_image).setVisibility(View.GONE);
                    String tip = "去下载加速领奖";
                    SpannableString ss = new SpannableString(tip);
                    // The span [3, 5) covers the two characters in the middle of the
                    // seven-character title.
                    ss.setSpan(new GradientTextSpan(textSize, 0xFFEB5662, 9, 4, remindTxt.getContext()), 3,
                            5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    remindTxt.setText(ss);
                    remindDesc.setText("点击下载，广告缩短至 " + config.downloadSeconds + " 秒");
                    ViewGroup.MarginLayoutParams remindDescMl =
                            (ViewGroup.MarginLayoutParams) remindDesc.getLayoutParams();
                    remindDescMl.leftMargin =
                            remindDescMl.rightMargin = DensityUtils.dp2px(8);
                } else {
                    if (config.style == 4) {
                        String tipPrefix = "去体验" + config.browseSeconds;
                        String tip = tipPrefix + "秒立即领奖";
                        SpannableString ss = new SpannableString(tip);
                        // The span runs from index 3 to tipPrefix.length() + 1. With
                        // browseSeconds = 15, tipPrefix is "去体验15" (length 5), so the span is [3,
                        // 6). That covers both digits and the following "秒". A three-digit value
                        // widens the span by one.
                        ss.setSpan(new GradientTextSpan(textSize, 0xFFEB5662, 9, 4, remindTxt.getContext()), 3,
                                tipPrefix.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        remindTxt.setText(ss);
                        remindDesc.setText(
                                "点击跳转至详情页或第三方应用体验 " + config.browseSeconds + " 秒，返回后可直接领奖");
                    } else {
                        // Same span rule as style 4. With browseSeconds = 8, tipPrefix is "去浏览8"
                        // (length 4), so the span is [3, 5): the digit and the following "秒".
                        String tipPrefix = "去浏览" + config.browseSeconds;
                        String tip = tipPrefix + "秒免看此广告";
                        SpannableString ss = new SpannableString(tip);
                        ss.setSpan(new GradientTextSpan(textSize, 0xFFEB5662, 9, 4, remindTxt.getContext()), 3,
                                tipPrefix.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        remindTxt.setText(ss);
                        remindDesc.setVisibility(View.GONE);
                    }
                }
                // Style 1 uses its own button label.
                if (config.style == 1) {
                    TextView btnTxt = rootView.findViewById(R.id.tapad_reward_popup_btn);
                    btnTxt.setText("我要加速");
                }
            }
        }
        // Shortcut mode replaces the title, description and button texts for every style. The null
        // checks allow for layouts that lack a view.
        if (isShortcutMode()) {
            TextView remindTxt = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
            if (remindTxt != null) {
                int mode = config.style;
                if (mode == 1) {
                    SpannableString ss = new SpannableString("添加到桌面免看此广告");
                    if (getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_LANDSCAPE) {
                        // The span [3, 5) sits over two characters of the title, sized 22 in
                        // landscape and 28 in portrait.
                        ss.setSpan(new GradientTextSpan(22, 0xFFB4451E, 8, 0, remindTxt.getContext()), 3,
                                5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        ss.setSpan(new GradientTextSpan(28, 0xFFB4451E, 10, 0, remindTxt.getContext()), 3,
                                5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    remindTxt.setText(ss);
                } else if (mode == 2) {
                    remindTxt.setText("更快拿奖");
                } else if (mode == 3) {
                    remindTxt.setText("添加到桌面");
                } else {
                    remindTxt.setText("添加到桌面免看此广告");
                }
            }
            // Style 2 centers both texts and uses a two-line description.
            if (config.style == 2) {
                if (rootView != null) {
                    TextView gravityTxt = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
                    if (gravityTxt != null) {
                        gravityTxt.setGravity(Gravity.CENTER);
                    }
                }
                if (rootView != null) {
                    TextView gravityDesc = rootView.findViewById(R.id.tapad_reward_popup_remind_desc);
                    if (gravityDesc != null) {
                        gravityDesc.setGravity(Gravity.CENTER);
                    }
                }
                setViewText(R.id.tapad_reward_popup_remind_desc, "将游戏快捷方式添加到桌面\n可立即获得奖励～");
                setViewText(R.id.tapad_reward_popup_btn, "我要更快拿奖");
            } else {
                if (config.style == 3) {
                    setViewText(R.id.tapad_reward_popup_remind_desc, "免看广告 立即领奖");
                } else {
                    setViewText(R.id.tapad_reward_popup_remind_desc, "添加桌面快捷方式后可立即获得奖励");
                }
                setViewText(R.id.tapad_reward_popup_btn, "添加到桌面");
            }
            // Hint, slide hint and tip texts shared by all shortcut styles. The tip is forced
            // visible.
            setViewText(R.id.tapad_hint_text, "请勿中断浏览以免任务失败");
            setViewText(R.id.tapad_popup_slide_remind_txt, "上滑或点击跳转详情页或第三方应用");
            setViewText(R.id.tapad_reward_popup_tip, "可立即领奖");
            setViewVisibility(R.id.tapad_reward_popup_tip, View.VISIBLE);
        }
        // Placed after all texts are set. If the button has no size yet, positionHand waits for
        // layout.
        positionHand();

        // timingPosition picks the corner of the timing label. Values outside 1..4 fall back to 1.
        int mode = config.timingPosition;
        if (mode < 1 || mode > 4) {
            mode = 1;
        }
        View labelView = rootView.findViewById(R.id.dirichlet_popup_reward_timing_txt);
        View maskView = rootView.findViewById(R.id.tapad_reward_popup_extra_mask_close);
        ViewGroup.LayoutParams labelLayoutParams = labelView.getLayoutParams();
        ViewGroup.LayoutParams maskLayoutParams = maskView.getLayoutParams();
        // Only FrameLayout parents accept gravity and margins this way. Otherwise the layout's own
        // placement stays.
        if (labelLayoutParams instanceof FrameLayout.LayoutParams && maskLayoutParams instanceof FrameLayout.LayoutParams) {
            // The label and the close mask always go to opposite corners. Mode 1 keeps the
            // layout's gravities, 2 puts the label top-end, 3 bottom-start, and 4 bottom-end.
            if (mode == 2) {
                ((FrameLayout.LayoutParams) labelLayoutParams).gravity = Gravity.TOP | Gravity.END;
                ((FrameLayout.LayoutParams) maskLayoutParams).gravity = Gravity.TOP | Gravity.START;
            } else if (mode == 3) {
                ((FrameLayout.LayoutParams) labelLayoutParams).gravity = Gravity.BOTTOM | Gravity.START;
                ((FrameLayout.LayoutParams) maskLayoutParams).gravity = Gravity.BOTTOM | Gravity.END;
            } else if (mode == 4) {
                ((FrameLayout.LayoutParams) labelLayoutParams).gravity = Gravity.BOTTOM | Gravity.END;
                ((FrameLayout.LayoutParams) maskLayoutParams).gravity = Gravity.BOTTOM | Gravity.START;
            }

            // Modes 2 and 4 add a 10 dp inset on the outer side of each view.
            if (mode == 2 || mode == 4) {
                ((FrameLayout.LayoutParams) labelLayoutParams).rightMargin = DensityUtils.dp2px(10);
                ((FrameLayout.LayoutParams) maskLayoutParams).leftMargin = DensityUtils.dp2px(10);
            }

            // The margin in dp is measured from the top for modes 1 and 2 and from the bottom for
            // modes 3 and 4. Shortcut mode with a top position always uses 30; otherwise
            // config.timingMargin is used. For example, mode 3 with timingMargin 12 sets a 12 dp
            // bottom margin.
            int topMargin = isShortcutMode() && (mode == 1 || mode == 2) ? 30 : config.timingMargin;
            if (mode == 3 || mode == 4) {
                ((FrameLayout.LayoutParams) labelLayoutParams).bottomMargin = DensityUtils.dp2px(topMargin);
                ((FrameLayout.LayoutParams) maskLayoutParams).bottomMargin = DensityUtils.dp2px(topMargin);
            } else {
                ((FrameLayout.LayoutParams) labelLayoutParams).topMargin = DensityUtils.dp2px(topMargin);
                ((FrameLayout.LayoutParams) maskLayoutParams).topMargin = DensityUtils.dp2px(topMargin);
            }

        }

        // Seconds saved by downloading: elapsedSeconds = 5 and downloadSeconds = 10 give
        // "可提前15秒领奖". Any exception here leaves the layout's tip text.
        try {
            if (!isShortcutMode() && rewardInfo.isDownloadAd) {
                TextView timer = rootView.findViewById(R.id.tapad_reward_popup_tip);
                timer.setText(
                        "可提前" + (30 - config.elapsedSeconds - config.downloadSeconds) + "秒领奖");
            }
        } catch (Exception ex) {
        }

        // Applies a message left for a view that did not exist yet. It is cleared first so it
        // shows only once.
        if (pendingUpdate && isShortcutMode() && rootView != null) {
            pendingUpdate = false;
            showPendingText(pendingMessage);
        }
    }

    /**
     * Shows the tap gesture (styles other than 3) or the slide gesture (style 3) on the hand view.
     * With no config or an empty handGuide, it stops, resets and hides the hand.
     */
    public final void setupHandView(View root) {
        RewardPopupHandView hand = root.findViewById(R.id.tapad_reward_popup_btn_hand);
        if (hand == null) {
            return;
        }
        if (config == null || TextUtils.isEmpty(config.handGuide)) {
            hand.stopAnimation();
            hand.resetState();
            hand.setVisibility(View.GONE);
            return;
        }
        // Clipping is turned off on each ancestor up to rootView so the hand and ripple can draw
        // outside their parents' bounds.
        ViewParent parent = hand.getParent();
        while (parent instanceof ViewGroup) {
            ViewGroup p = (ViewGroup) parent;
            p.setClipChildren(false);
            p.setClipToPadding(false);
            if (p == rootView) {
                break;
            }
            parent = p.getParent();
        }
        boolean isLandscape = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        // Full size for style 3 or portrait, 80 % in landscape for the others.
        float scale = (config != null && config.style == 3) || !isLandscape ? 1.0F : 0.8F;
        hand.setDesignScale(scale);
        int type = (config != null && config.style == 3) ? 2 : 1;
        hand.stopAnimation();
        // All three gesture views are reset before one is made visible, so a replay does not start
        // from a half-finished pose.
        RewardPopupHandView.resetView(hand.tapHand);
        RewardPopupHandView.resetView(hand.tapRipple);
        RewardPopupHandView.resetView(hand.slideHand);
        if (type == 1) {
            hand.setVisibility(View.VISIBLE);
            hand.tapHand.setVisibility(View.VISIBLE);
            hand.tapRipple.setVisibility(View.VISIBLE);
            hand.slideHand.setVisibility(View.GONE);
            // The tap gesture plays the ripple and hand together with no offset. The slide gesture
            // moves only the slide hand, by twice gestureOffset converted from dp.
            hand.playGesture(hand.tapRipple, hand.tapHand, 0F);
        } else if (type == 2) {
            hand.setVisibility(View.VISIBLE);
            hand.tapHand.setVisibility(View.GONE);
            hand.tapRipple.setVisibility(View.GONE);
            hand.slideHand.setVisibility(View.VISIBLE);
            hand.playGesture(hand.slideHand, null,
                    DensityUtils.dp2px(hand.gestureOffset * 2));
        } else {
            hand.setVisibility(View.GONE);
            hand.resetState();
        }
    }

    /**
     * Tolerates a missing rootView and ids that a layout does not contain, so shared text updates
     * can run for every style.
     */
    public final void setViewText(int textViewId, String text) {
        if (rootView == null) {
            return;
        }
        TextView view = rootView.findViewById(textViewId);
        if (view != null) {
            view.setText(text);
        }
    }

    public final void setViewVisibility(int viewId, int visibility) {
        if (rootView == null) {
            return;
        }
        View view = rootView.findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Moves the hand next to the action button for style 1 and portrait style 3 only. If placing
     * fails because layout is not done, it retries through a layout listener and a posted
     * runnable.
     */
    public final void positionHand() {
        if (config == null || rootView == null || config.style != 1
                && config.style != 3) {
            return;
        }
        if (config.style == 3 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        View handView = rootView.findViewById(R.id.tapad_reward_popup_btn_hand);
        if (!(handView instanceof RewardPopupHandView)) {
            return;
        }
        RewardPopupHandView hand = (RewardPopupHandView) handView;
        TextView btn = rootView.findViewById(R.id.tapad_reward_popup_btn);
        if (btn == null) {
            return;
        }
        if (!(hand.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) hand.getParent();
        if (placeHand(hand, btn, parent)) {
            return;
        }
        // Button not laid out yet: retry once its size is known
        final View.OnLayoutChangeListener[] holder = new View.OnLayoutChangeListener[1];
        // The one-element array gives the layout listener and the posted runnable a shared slot
        // that holds the listener object.
        holder[0] = new LayoutChangeListener(parent, btn, hand, this, holder);
        btn.addOnLayoutChangeListener(holder[0]);
        btn.post(new PositionRunnable(parent, btn, hand, this, holder));
    }

    /**
     * Positions the hand relative to the button and returns true, or false when it cannot yet.
     * That happens when the fragment is not added, rootView is missing, the button has no size, or
     * the hand's params are not FrameLayout params.
     */
    public final boolean placeHand(RewardPopupHandView hand, TextView btn, ViewGroup parent) {
        if (!isAdded() || rootView == null || btn.getWidth() <= 0 || btn.getHeight() <= 0) {
            return false;
        }
        if (!(hand.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return false;
        }
        Rect rect = new Rect();
        // The button's drawing rect is mapped into the parent's coordinates so the margins below
        // line up with the button inside the hand's own container.
        btn.getDrawingRect(rect);
        parent.offsetDescendantRectToMyCoords(btn, rect);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hand.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.START;
        float scale =
                ((config != null && config.style == 3) || getResources()
                        .getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
                        ? 1.0F
                        : 0.8F;
        hand.setDesignScale(scale);
        // A 100 dp square scaled like the gesture: 100 dp in portrait or style 3, 80 dp for
        // landscape styles 1 and 4. The scale is floored at 0.1.
        int sizePx = DensityUtils.dp2px(100 * Math.max(0.1f, scale));
        params.width = sizePx;
        params.height = sizePx;
        boolean isLandscape =
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Style 3 places the hand's left edge 100 dp left of the button's right edge and 15 dp
        // below its top. Other styles use 67 dp and 5 dp in portrait, or 64 dp and 0 dp in
        // landscape.
        if (config != null && config.style == 3) {
            params.leftMargin = rect.right - DensityUtils.dp2px(100);
            params.topMargin = rect.top + DensityUtils.dp2px(15);
        } else {
            params.leftMargin = rect.right - DensityUtils.dp2px(isLandscape ? 64 : 67);
            params.topMargin = rect.top + DensityUtils.dp2px(isLandscape ? 0 : 5);
        }
        params.rightMargin = 0;
        params.bottomMargin = 0;
        hand.setLayoutParams(params);
        return true;
    }

    /**
     * Starts one of two close paths. closeType 1 reveals a close text after a delay. Any other
     * value shows a visible give-up countdown that dismisses at the end.
     */
    public final void startCountdown() {
        final TextView closeChoiceTxt = rootView.findViewById(R.id.tapad_close_choice_delay_txt);
        final ViewGroup giveUpLay = rootView.findViewById(R.id.tapad_close_give_up_delay_container);
        if (config.closeType == 1) {
            closeDelayTimer = new CountDownTimer(
                    config.closeDelaySeconds * 1000L, 1000L) {
                @Override
                public void onTick(long remain) {
                    // No-op
                }

                @Override
                public void onFinish() {
                    closeChoiceTxt.setVisibility(View.VISIBLE);
                    try {
                        if (config.style == 1
                                || (config.style == 3
                                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
                            View slideRemindTxt = rootView.findViewById(R.id.tapad_popup_slide_remind_txt);
                            slideRemindTxt.setVisibility(View.GONE);
                        }
                    } catch (Exception ignore) {
                    }
                    closeChoiceTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissAllowingStateLoss();
                        }
                    });
                }
            };
            closeDelayTimer.start();
        } else {
            // A giveUpDelaySeconds of 0 means 10 seconds.
            int giveUpDelaySeconds =
                    config.giveUpDelaySeconds == 0 ? 10 : config.giveUpDelaySeconds;
            giveUpLay.setVisibility(View.VISIBLE);
            final TextView timeTxt = rootView.findViewById(R.id.tapad_close_give_up_delay_time_txt);
            // Styles 1 and 4 close through an image instead of the text link, and show the
            // countdown as plain seconds.
            final boolean isTurntableOrPopup = config.style == 4 || config.style == 1;
            if (isTurntableOrPopup) {
                rootView.findViewById(R.id.tapad_close_choice_delay_txt)
                        .setVisibility(View.GONE);
                rootView.findViewById(R.id.tapad_close_choice_delay_img)
                        .setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.tapad_close_choice_delay_img).setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismissAllowingStateLoss();
                            }
                        });
            }
            countdownTimer =
                    new CountDownTimer(giveUpDelaySeconds * 1000L, 1000L) {
                        @Override
                        public void onTick(long time) {
                            // Whole seconds, at least 1. time = 9400 gives 9, shown as "00:09" for
                            // the timer format, and 10 or more drops the zero, as in "00:12".
                            int seconds = Math.max((int) time / 1000, 1);
                            if (!isTurntableOrPopup) {
                                if (seconds < 10) {
                                    timeTxt.setText("00:0" + seconds + " 秒后自动放弃");
                                } else {
                                    timeTxt.setText("00:" + seconds + " 秒后自动放弃");
                                }
                            } else {
                                timeTxt.setText(seconds + " 秒后自动放弃");
                            }
                        }

                        @Override
                        public void onFinish() {
                            // While the user is away after an action, the end of the countdown
                            // does not dismiss. startReturnCountdown and handleAction also cancel
                            // it.
                            if (awaitingResume.get()) {
                                return;
                            }
                            dismissAllowingStateLoss();
                        }
                    };
            countdownTimer.start();
        }
    }

    /**
     * Binds the timing label, app icon, title and description, and prepares both close controls.
     * Both start hidden, their layout text is underlined, and both dismiss on click.
     */
    public final void bindRewardInfo(View popup) {
        if (config != null) {
            TextView remindTxt = popup.findViewById(R.id.dirichlet_popup_reward_timing_txt);
            if (isShortcutMode() && config.style != 5) {
                remindTxt.setText("添加后可立即领奖");
            } else {
                // A download ad counts down from 30: elapsedSeconds = 5 gives "看25秒/…". Other ads
                // name browseSeconds.
                String text = rewardInfo.isDownloadAd
                        ? "看" + (30 - config.elapsedSeconds) + "秒/下载应用加速领奖"
                        : "去体验 " + config.browseSeconds + " 秒可立即领奖";
                remindTxt.setText(text);
            }
        }

        ImageView appIcon = popup.findViewById(R.id.tapad_reward_pop_up_app_icon);
        // 18 dp converted to pixels, used as the icon's corner radius.
        int iconRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, appIcon.getResources().getDisplayMetrics());
        Glide.with(appIcon.getContext())
                .load(rewardInfo.iconUrl)
                .placeholder(R.drawable.tapad_app_icon_default)
                .error(R.drawable.tapad_app_icon_default)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(iconRadius)))
                .into(appIcon);

        TextView appTitle = popup.findViewById(R.id.tapad_reward_pop_up_title);
        appTitle.setText(rewardInfo.title);
        TextView appDesc = popup.findViewById(R.id.tapad_reward_popup_desc);
        appDesc.setText(rewardInfo.description);

        final TextView textView = popup.findViewById(R.id.tapad_close_choice_delay_txt);
        ViewGroup skipGroup = popup.findViewById(R.id.tapad_close_give_up_delay_container);
        // Both close controls stay hidden until startCountdown or a later state change shows one
        // of them.
        textView.setVisibility(View.GONE);
        skipGroup.setVisibility(View.GONE);
        // The underline spans the full text already set in the layout.
        SpannableString spannableString = new SpannableString(textView.getText());
        spannableString.setSpan(new UnderlineSpan(), 0, textView.getText().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);

        TextView giveUpTxt = popup.findViewById(R.id.tapad_close_give_up_delay_txt);
        SpannableString giveUpSpannable = new SpannableString(
                giveUpTxt.getText());
        giveUpSpannable.setSpan(new UnderlineSpan(),
                0, giveUpTxt.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        giveUpTxt.setText(giveUpSpannable);

        giveUpTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        textView.setOnClickListener(view -> dismissAllowingStateLoss());
    }

    /**
     * Plays the configured background animation once for styles 1 and 3 when motionUrl is set,
     * then hides it when it ends.
     */
    public final void playBackgroundMotion(View root) {
        if (config != null && (config.style == 1
                || config.style == 3)
                && !TextUtils.isEmpty(config.motionUrl)) {
            DirichletLottieView motion = root.findViewById(R.id.tapad_reward_popup_bg_motion);
            if (motion == null) {
                return;
            }
            motion.setVisibility(View.VISIBLE);
            motion.setAutoScaleToFill(true);
            motion.setLoop(false);
            motion.setRepeatCount(0);
            motion.setAutoPlay(true);
            motion.setOnAnimationEnd(() -> motion.setVisibility(View.GONE));
            motion.setAnimationFromUrl(config.motionUrl);
        }
    }

    /**
     * Starts shortcut-popup tracking once per dialog. Whichever runs first, onStart with
     * reward_popup_show or reportAction with reward_popup_action, fixes the tag, the start time
     * and the reported origin.
     */
    public final void bindTrackingStart(String origin) {
        if (!isShortcutMode() || shortcutReported) {
            return;
        }
        shortcutReported = true;
        String prefix = TextUtils.isEmpty(trackId) ? "reward_shortcut_popup" : trackId;
        // trackId "abc" at style 2 gives "abc_shortcut_t2_" followed by the current epoch
        // milliseconds. An empty trackId uses reward_shortcut_popup as the prefix.
        shortcutTag = prefix + "_shortcut_t" + (config == null ? 0 : config.style) + "_" + System.currentTimeMillis();
        startMillis = System.currentTimeMillis();
        ObservabilityManager.getInstance().trackPopupShow(
                rewardInfo == null ? null : rewardInfo.requestId,
                trackId,
                "reward_shortcut_popup",
                shortcutTag,
                origin,
                true,
                TrackingParams.buildParams(rewardInfo, config));
    }

    /**
     * Reports a shortcut-mode action with the elapsed popup time and the attempt number. Outside
     * shortcut mode it does nothing.
     */
    public final void reportAction(String actionKey, String actionValue) {
        if (!isShortcutMode()) {
            return;
        }
        bindTrackingStart("reward_popup_action");
        Long durationMs = startMillis <= 0L ? null : Long.valueOf(System.currentTimeMillis() - startMillis);
        // handleAction reports before it increments attemptCount, so one is added here. The first
        // click has attemptCount 0, giving attempt 1 and not a retry; the second click gives
        // attempt 2 and a retry. continue_after_reward comes after attempts, so it uses the count
        // as is.
        int attempt = "continue_after_reward".equals(actionKey) ? attemptCount : attemptCount + 1;
        HashMap<String, Object> props = TrackingParams.buildParams(rewardInfo, config);
        props.put("shortcut_attempt", attempt);
        props.put("shortcut_is_retry", attempt > 1);
        ObservabilityManager.getInstance().trackPopupAction(
                rewardInfo == null ? null : rewardInfo.requestId,
                trackId,
                "reward_shortcut_popup",
                shortcutTag,
                actionKey,
                actionValue,
                "accept",
                durationMs,
                props);
    }

    /**
     * Expects handleAction to have claimed pinInProgress for this attempt. It shows a waiting
     * label, arms the 1.5 s timeout and reports the attempt. It then asks ShortcutSupport to pin
     * the shortcut, and the callback routes to onPinSuccess or showPinFailure.
     */
    public final void requestPin(Context applicationContext, Intent target, ShortcutIconSpec iconSpec) {
        // A detached fragment drops the attempt and releases the claim so a later action can try
        // again.
        if (!isAdded()) {
            pinInProgress.set(false);
            return;
        }
        TextView btn = rootView.findViewById(R.id.tapad_reward_popup_btn);
        btn.setText("等待确认");
        // Any timeout from an earlier attempt is removed before a new one is posted, so only one
        // can fire.
        if (rootView != null && timeoutRunnable != null) {
            rootView.removeCallbacks(timeoutRunnable);
        }
        timeoutRunnable = null;
        if (rootView != null) {
            timeoutRunnable = new ShortcutTimeoutTask(this);
            rootView.postDelayed(timeoutRunnable, 1500L);
        }
        try {
            ShortcutInfo shortcutInfo = buildShortcutInfo(target, iconSpec);
            // The attempt's clock and the once-per-attempt result flag are reset before anything
            // can report.
            attemptMillis = System.currentTimeMillis();
            resultReported = false;
            String requestId = rewardInfo == null ? null : rewardInfo.requestId;
            boolean pinSupported = ShortcutSupport.isPinSupported(applicationContext);
            HashMap<String, Object> props = TrackingParams.buildParams(rewardInfo, config);
            props.put("shortcut_id", shortcutInfo.id);
            props.put("shortcut_attempt", attemptCount);
            props.put("shortcut_is_retry", attemptCount > 1);
            props.put("supports_pin_shortcut", pinSupported);
            ObservabilityManager manager = ObservabilityManager.getInstance();
            if (!TextUtils.isEmpty(requestId)) {
                props.put("request_id", requestId);
            }
            if (!TextUtils.isEmpty(trackId)) {
                props.put("track_id", trackId);
            }
            // The event carries the shortcut id, attempt number, retry flag, launcher pin support
            // and, when present, the request and track ids.
            manager.trackEvent("5f0d33fb", props);
            PinShortcutOptions.Builder optionsBuilder = new PinShortcutOptions.Builder();
            optionsBuilder.pinOption = rewardInfo.pinOption;
            PinShortcutOptions pinShortcutOptions = new PinShortcutOptions(optionsBuilder);
            PinShortcutCallback callback = new PinShortcutCallback() {
                @Override
                public void onResult(PinShortcutResult result) {
                    // Results for a dismissed popup, or for an attempt already ended by failure or
                    // release, are dropped.
                    if (!isAdded() || !pinInProgress.get()) {
                        return;
                    }
                    reportResult(result, null, null);
                    PinShortcutStatus status = result.status;
                    // A shortcut that is already pinned counts as success, the same as a new pin.
                    if (status == PinShortcutStatus.SUCCESS || status == PinShortcutStatus.ALREADY_PINNED) {
                        onPinSuccess(RewardPopupDialog.this);
                    } else {
                        showPinFailure("快捷方式添加未完成");
                    }
                }
            };
            // The handle is kept so releaseResources or a later attempt can release the request.
            pinRequest = ShortcutSupport.requestPinShortcut(applicationContext, shortcutInfo, callback, pinShortcutOptions);
        } catch (Throwable throwable) {
            // Any throw while building, tracking or requesting becomes one exception result plus
            // the failure texts.
            reportResult(null, "exception", "Shortcut pinning failed.");
            showPinFailure("快捷方式添加失败");
        }
    }

    /**
     * The id, label, intent and icon are required. The long label and disabled message are added
     * only when they are non-empty.
     */
    public final ShortcutInfo buildShortcutInfo(Intent target, ShortcutIconSpec iconSpec) {
        ShortcutInfo.Builder builder =
                new ShortcutInfo.Builder(
                        rewardInfo.shortcutId, rewardInfo.shortcutLabel, target, iconSpec);
        if (rewardInfo != null && !TextUtils.isEmpty(rewardInfo.shortcutLongLabel)) {
            builder.longLabel = rewardInfo.shortcutLongLabel;
        }
        if (rewardInfo != null && !TextUtils.isEmpty(rewardInfo.shortcutDisabledMessage)) {
            builder.disabledMessage = rewardInfo.shortcutDisabledMessage;
        }
        return new ShortcutInfo(builder);
    }

    /**
     * Sends one pin result per attempt. result is null on the fallback paths, where fallbackStatus
     * and fallbackMessage describe the outcome instead.
     */
    public final void reportResult(
            PinShortcutResult result, String fallbackStatus, String fallbackMessage) {
        if (resultReported) {
            return;
        }
        resultReported = true;
        // Null when no attempt start time was recorded.
        Long durationMs = attemptMillis <= 0L ? null : Long.valueOf(System.currentTimeMillis() - attemptMillis);
        TrackingParams.reportPinResult(
                rewardInfo,
                config,
                trackId,
                result,
                Math.max(attemptCount, 1),
                durationMs,
                fallbackStatus,
                fallbackMessage);
    }

    /**
     * Ends the current attempt: it removes the timeout, frees the claim and drops the reference to
     * the pin request. Then, if the view still exists, it shows the retry texts with the given
     * message.
     */
    public final void showPinFailure(String text) {
        if (rootView != null && timeoutRunnable != null) {
            rootView.removeCallbacks(timeoutRunnable);
        }
        timeoutRunnable = null;
        pinInProgress.set(false);
        pinRequest = null;
        if (!isAdded() || rootView == null) {
            return;
        }
        showPendingText(text);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // getActivity is required here. A fragment attached without an activity throws at this
        // point.
        Objects.requireNonNull(getActivity()).getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Notifies the host, reports the shortcut-popup close once with its reason and duration, then
     * releases timers, animations and pending pin work.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed();
        }
        if (isShortcutMode() && !dismissReported) {
            dismissReported = true;
            Long durationMs = startMillis <= 0L ? null : Long.valueOf(System.currentTimeMillis() - startMillis);
            ObservabilityManager.getInstance().trackPopupClose(
                    rewardInfo == null ? null : rewardInfo.requestId,
                    trackId,
                    "reward_shortcut_popup",
                    shortcutTag,
                    dismissReason,
                    durationMs,
                    TrackingParams.buildParams(rewardInfo, config));
        }
        releaseResources();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Vibration is stopped again because detaching can happen without a pause of the activity.
        if (notificationLayout != null && notificationLayout.vibrator != null) {
            notificationLayout.vibrator.cancel();
        }
        Objects.requireNonNull(getActivity()).getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * The order matters here. The 1.5 s timeout is removed first so it cannot switch the UI to a
     * failure after success. The reward tracking URLs are reported at most once per dialog. The
     * rewardGranted flag is set before the listener runs, so a resume during the callback already
     * sees the rewarded state.
     */
    public static void onPinSuccess(RewardPopupDialog rewardPopupDialog) {
        if (rewardPopupDialog.rootView != null && rewardPopupDialog.timeoutRunnable != null) {
            rewardPopupDialog.rootView.removeCallbacks(rewardPopupDialog.timeoutRunnable);
        }
        rewardPopupDialog.timeoutRunnable = null;
        rewardPopupDialog.pinInProgress.set(false);
        rewardPopupDialog.pinRequest = null;
        // The rewardTrackReported guard keeps repeated success callbacks from sending the reward
        // URLs more than once. An empty or null URL list sends nothing.
        if (!rewardPopupDialog.rewardTrackReported
                && rewardPopupDialog.rewardInfo != null
                && rewardPopupDialog.rewardInfo.rewardTrackUrls != null
                && !rewardPopupDialog.rewardInfo.rewardTrackUrls.isEmpty()) {
            rewardPopupDialog.rewardTrackReported = true;
            ViewMonitorReporter.report(rewardPopupDialog.rewardInfo.rewardTrackUrls, null);
        }

        rewardPopupDialog.rewardGranted = true;
        if (rewardPopupDialog.listener != null) {
            rewardPopupDialog.listener.onPinSucceeded();
        }
        // showRewardedState changes nothing when the fragment is no longer added, but
        // rewardGranted and the listener call above still take effect.
        rewardPopupDialog.showRewardedState();
    }

    /**
     * Switches the popup to its rewarded look. Every style shows the reward-received timing text,
     * and the button becomes "return and keep going", except in the style-2 layout, where the
     * action button container is hidden in favour of the extra button. Shortcut mode has its own
     * texts and hides the hint views and the hand. The other branches follow config.style.
     */
    public final void showRewardedState() {
        if (!isAdded()) {
            return;
        }
        TextView timer = rootView.findViewById(R.id.dirichlet_popup_reward_timing_txt);
        timer.setText("奖励已获得");
        if (isShortcutMode()) {
            setViewText(R.id.tapad_reward_popup_remind_txt, "快捷方式添加成功");
            // Landscape style 3 in shortcut mode puts the reward text in the description and
            // pushes the text block 40 dp down.
            if (config.style == 3 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setViewText(R.id.tapad_reward_popup_remind_desc, "奖励已获得");
                View text = rootView.findViewById(R.id.tapad_reward_popup_remind_container);
                ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams) text.getLayoutParams();
                ml.topMargin = DensityUtils.dp2px(40);
                text.setLayoutParams(ml);
            } else {
                setViewText(R.id.tapad_reward_popup_remind_desc, "已完成添加桌面快捷方式，提前获得奖励");
            }
            setViewText(R.id.tapad_reward_popup_btn, "返回继续体验");
            setViewVisibility(R.id.tapad_reward_popup_tip, View.GONE);
            setViewVisibility(R.id.tapad_popup_slide_remind_txt, View.GONE);
            setViewVisibility(R.id.tapad_hint_text, View.GONE);
            if (rootView != null) {
                View hand = rootView.findViewById(R.id.tapad_reward_popup_btn_hand);
                if (hand instanceof RewardPopupHandView) {
                    RewardPopupHandView handView = (RewardPopupHandView) hand;
                    handView.stopAnimation();
                    handView.resetState();
                }
                if (hand != null) {
                    hand.setVisibility(View.GONE);
                }
            }
            return;
        }
        // Style 3 shows the envelope and a larger, pale-yellow title. Landscape moves the text
        // block down 40 dp. Portrait adds space above the app card and the button.
        if (config.style == 3) {
            rootView.findViewById(R.id.tapad_reward_popup_envelop).setVisibility(View.VISIBLE);
            TextView remindTxt = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
            remindTxt.setText("恭喜提前获得奖励");
            remindTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            remindTxt.setTextColor(0xFFFFF4B2);
            rootView.findViewById(R.id.tapad_reward_popup_remind_desc).setVisibility(View.GONE);
            final Configuration configuration = getResources().getConfiguration();
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                View text = rootView.findViewById(R.id.tapad_reward_popup_remind_container);
                ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams) text.getLayoutParams();
                ml.topMargin = DensityUtils.dp2px(40);
                text.setLayoutParams(ml);
            } else {
                View appInfo = rootView.findViewById(R.id.tapad_reward_popup_app_info_card);
                ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams) appInfo.getLayoutParams();
                ml.topMargin = DensityUtils.dp2px(20);
                appInfo.setLayoutParams(ml);
                TextView btn = rootView.findViewById(R.id.tapad_reward_popup_btn);
                btn.setText("返回继续体验");
                ml = (ViewGroup.MarginLayoutParams) btn.getLayoutParams();
                ml.topMargin = DensityUtils.dp2px(24);
                btn.setLayoutParams(ml);
            }
            if (rootView != null) {
                View hand = rootView.findViewById(R.id.tapad_reward_popup_btn_hand);
                if (hand instanceof RewardPopupHandView) {
                    RewardPopupHandView handView = (RewardPopupHandView) hand;
                    handView.stopAnimation();
                    handView.resetState();
                }
                if (hand != null) {
                    hand.setVisibility(View.GONE);
                }
            }
            ((TextView) rootView.findViewById(R.id.tapad_reward_popup_btn)).setText("返回继续体验");
            rootView.findViewById(R.id.tapad_reward_popup_tip).setVisibility(View.GONE);
        } else if (config.style == 2) {
            rootView.findViewById(R.id.tapad_reward_popup_envelop).setVisibility(View.VISIBLE);
            TextView remindTxt = rootView.findViewById(R.id.tapad_reward_popup_remind_txt);
            ViewGroup.MarginLayoutParams ml =
                    (ViewGroup.MarginLayoutParams) remindTxt.getLayoutParams();
            ml.topMargin = DensityUtils.dp2px(4);
            remindTxt.setLayoutParams(ml);
            remindTxt.setText("恭喜获得奖励");
            TextView remindDesc = rootView.findViewById(R.id.tapad_reward_popup_remind_desc);
            ml = (ViewGroup.MarginLayoutParams) remindDesc.getLayoutParams();
            ml.topMargin = DensityUtils.dp2px(4);
            remindDesc.setLayoutParams(ml);
            remindDesc.setText("已完成浏览 " + config.browseSeconds + " 秒，提前获得奖励");
            remindDesc.setTextColor(0xFF9D6F59);
            remindDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            remindDesc.setTypeface(remindTxt.getTypeface(), Typeface.NORMAL);
            remindDesc.setGravity(Gravity.CENTER);
            ((TextView) rootView.findViewById(R.id.tapad_reward_pop_up_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            rootView
                    .findViewById(R.id.tapad_reward_popup_btn_extra)
                    .setVisibility(View.VISIBLE);
            rootView
                    .findViewById(R.id.tapad_reward_popup_btn_extra)
                    .setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (listener != null) {
                                        // The extra button passes action type 12 to the host, not
                                        // the type that the main button's handler uses.
                                        listener.onButtonClicked(12);
                                    }
                                }
                            });
            rootView.findViewById(R.id.tapad_reward_popup_btn_container).setVisibility(View.GONE);
            final Configuration configuration = getResources().getConfiguration();
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                View container = rootView.findViewById(R.id.tapad_reward_popup_container);
                container.setBackgroundResource(R.drawable.tapad_reward_popup_window_bg_21);
                container.setPadding(DensityUtils.dp2px(20), DensityUtils.dp2px(16), DensityUtils.dp2px(20), DensityUtils.dp2px(16));
                View appInfo = rootView.findViewById(R.id.tapad_reward_popup_app_info_card);
                appInfo.setBackgroundResource(R.drawable.tapad_reward_popup_window_card_21);
                appInfo.setPadding(DensityUtils.dp2px(20), DensityUtils.dp2px(16), DensityUtils.dp2px(20), DensityUtils.dp2px(16));
            } else {
                View container = rootView.findViewById(R.id.tapad_reward_popup_container);
                container.setBackgroundResource(R.drawable.tapad_reward_popup_window_bg_21);
                container.setPadding(DensityUtils.dp2px(20), DensityUtils.dp2px(38), DensityUtils.dp2px(20), DensityUtils.dp2px(38));
                View appInfo = rootView.findViewById(R.id.tapad_reward_popup_app_info_card);
                appInfo.setBackgroundResource(R.drawable.tapad_reward_popup_window_card_21);
                ViewGroup.MarginLayoutParams ml2 = (ViewGroup.MarginLayoutParams) appInfo.getLayoutParams();
                ml2.topMargin = DensityUtils.dp2px(38);
                appInfo.setLayoutParams(ml2);
                ((TextView) rootView.findViewById(R.id.tapad_reward_popup_btn)).setText("返回继续体验");
            }
        } else if (config.style == 4 || config.style == 1) {
            rootView.findViewById(R.id.tapad_popup_turntable_result_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.tapad_reward_popup_remind_desc).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.tapad_reward_popup_remind_txt)).setText("恭喜提前获得奖励");
            ((TextView) rootView.findViewById(R.id.tapad_reward_popup_btn)).setText("返回继续体验");
            rootView.findViewById(R.id.tapad_dialog_top_image).setVisibility(View.VISIBLE);
            setupHandView(rootView);
            rootView.findViewById(R.id.tapad_close_choice_delay_txt).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tapad_close_choice_delay_img).setVisibility(View.GONE);
            rootView.findViewById(R.id.tapad_hint_text).setVisibility(View.GONE);
        } else if (config.style == 5) {
            ((TextView) rootView.findViewById(R.id.tapad_reward_popup_remind_txt)).setText("恭喜提前获得奖励");
            ((TextView) rootView.findViewById(R.id.tapad_reward_popup_btn)).setText("返回继续体验");
            rootView.findViewById(R.id.tapad_reward_popup_tip).setVisibility(View.GONE);
            rootView.findViewById(R.id.tapad_popup_slide_remind_txt).setVisibility(View.GONE);
            rootView.findViewById(R.id.tapad_hint_text).setVisibility(View.GONE);
        } else {
            ((TextView) rootView.findViewById(R.id.tapad_reward_popup_remind_txt)).setText("恭喜提前获得奖励");
            ((TextView) rootView.findViewById(R.id.tapad_reward_popup_btn)).setText("返回继续体验");
            if (rootView != null) {
                View hand = rootView.findViewById(R.id.tapad_reward_popup_btn_hand);
                if (hand instanceof RewardPopupHandView) {
                    RewardPopupHandView handView = (RewardPopupHandView) hand;
                    handView.stopAnimation();
                    handView.resetState();
                }
                if (hand != null) {
                    hand.setVisibility(View.GONE);
                }
            }
            rootView.findViewById(R.id.tapad_reward_popup_tip).setVisibility(View.GONE);
        }
    }

    /**
     * Puts the popup into the pin-retry state with the given title. An empty or null message falls
     * back to the "shortcut not finished" text. The button becomes re-add, and the plain close
     * text replaces the give-up row and the close image.
     */
    public final void showPendingText(String message) {
        if (TextUtils.isEmpty(message)) {
            message = "快捷方式添加未完成";
        }
        setViewText(R.id.tapad_reward_popup_remind_txt, message);
        if (config.style == 2) {
            setViewText(R.id.tapad_reward_popup_remind_desc, "将游戏快捷方式添加到桌面\n可立即获得奖励～");
        } else if (config.style == 3) {
            setViewText(R.id.tapad_reward_popup_remind_desc, "免看广告 立即领奖");
        } else {
            setViewText(R.id.tapad_reward_popup_remind_desc, "添加桌面快捷方式后可立即获得奖励");
        }
        setViewText(R.id.dirichlet_popup_reward_timing_txt, "添加后可立即领奖");
        setViewText(R.id.tapad_hint_text, "请完成添加后领取奖励");
        setViewText(R.id.tapad_reward_popup_btn, "重新添加");
        setViewText(R.id.tapad_close_choice_delay_txt, "继续看广告");
        setViewVisibility(R.id.tapad_reward_popup_tip, View.GONE);
        setViewVisibility(R.id.tapad_close_give_up_delay_container, View.GONE);
        setViewVisibility(R.id.tapad_close_choice_delay_txt, View.VISIBLE);
        setViewVisibility(R.id.tapad_close_choice_delay_img, View.GONE);
        setViewVisibility(R.id.tapad_popup_slide_remind_txt, View.GONE);
    }

    /**
     * Entry point for the popup's action. In shortcut mode it runs a pin attempt, or continues and
     * dismisses once rewarded. Otherwise it notifies the host and waits for the host activity to
     * resume.
     */
    public static void handleAction(RewardPopupDialog rewardPopupDialog, int actionType) {
        if (rewardPopupDialog.isShortcutMode()) {
            // After the reward, the first action reports continue_after_reward with the button
            // text and dismisses with that reason. Later taps do nothing.
            if (rewardPopupDialog.rewardGranted) {
                if (!rewardPopupDialog.continueReported) {
                    rewardPopupDialog.continueReported = true;
                    String txt = rewardPopupDialog.rootView != null && rewardPopupDialog.rootView.findViewById(R.id.tapad_reward_popup_btn) instanceof TextView ? String.valueOf(((TextView) rewardPopupDialog.rootView.findViewById(R.id.tapad_reward_popup_btn)).getText()) : null;
                    rewardPopupDialog.reportAction("continue_after_reward", txt);
                    rewardPopupDialog.dismissReason = "continue_after_reward";
                    rewardPopupDialog.dismissAllowingStateLoss();
                }
                return;
            }
            // The first attempt is reported as pin_request and later ones as retry, and the button
            // text is sent with it.
            String kind = rewardPopupDialog.attemptCount > 0 ? "retry" : "pin_request";
            String txt = rewardPopupDialog.rootView != null && rewardPopupDialog.rootView.findViewById(R.id.tapad_reward_popup_btn) instanceof TextView ? String.valueOf(((TextView) rewardPopupDialog.rootView.findViewById(R.id.tapad_reward_popup_btn)).getText()) : null;
            rewardPopupDialog.reportAction(kind, txt);
            // Click tracking URLs are reported through ShortcutListBuilder with the action type
            // and the ad's extra parameters.
            if (rewardPopupDialog.isShortcutMode()) {
                if (rewardPopupDialog.rewardInfo != null && !rewardPopupDialog.rewardInfo.clickTrackUrls.isEmpty()) {
                    ViewMonitorReporter.reportWithExtras(
                            ShortcutListBuilder.build(actionType, rewardPopupDialog.rewardInfo.clickTrackUrls), null,
                            rewardPopupDialog.rewardInfo.clickTrackExtras);
                }
            }
            if (rewardPopupDialog.listener != null) {
                rewardPopupDialog.listener.onActionClicked(actionType);
            }
            // A request left over without an active attempt is released first
            if (!rewardPopupDialog.pinInProgress.get() && rewardPopupDialog.pinRequest != null) {
                // Releases the timeout, the pin request and the icon load that belong to no active
                // attempt, so the new attempt starts clean.
                if (rewardPopupDialog.rootView != null && rewardPopupDialog.timeoutRunnable != null) {
                    rewardPopupDialog.rootView.removeCallbacks(rewardPopupDialog.timeoutRunnable);
                }
                rewardPopupDialog.timeoutRunnable = null;
                if (rewardPopupDialog.pinRequest != null) {
                    if (rewardPopupDialog.pinRequest.released.compareAndSet(false, true)) {
                        rewardPopupDialog.pinRequest.registry.release(rewardPopupDialog.pinRequest.request);
                    }
                    rewardPopupDialog.pinRequest = null;
                }
                if (rewardPopupDialog.iconTarget != null) {
                    try {
                        Glide.with(rewardPopupDialog).clear(rewardPopupDialog.iconTarget);
                    } catch (Throwable ignored) {
                    }
                    rewardPopupDialog.iconTarget = null;
                }
                rewardPopupDialog.pinInProgress.set(false);
            }
            // If an attempt is still claimed, it is torn down the same way and the claim is taken
            // again. If another caller takes the claim in between, this call returns without
            // starting.
            if (!rewardPopupDialog.pinInProgress.compareAndSet(false, true)) {
                if (rewardPopupDialog.rootView != null && rewardPopupDialog.timeoutRunnable != null) {
                    rewardPopupDialog.rootView.removeCallbacks(rewardPopupDialog.timeoutRunnable);
                }
                rewardPopupDialog.timeoutRunnable = null;
                if (rewardPopupDialog.pinRequest != null) {
                    if (rewardPopupDialog.pinRequest.released.compareAndSet(false, true)) {
                        rewardPopupDialog.pinRequest.registry.release(rewardPopupDialog.pinRequest.request);
                    }
                    rewardPopupDialog.pinRequest = null;
                }
                if (rewardPopupDialog.iconTarget != null) {
                    try {
                        Glide.with(rewardPopupDialog).clear(rewardPopupDialog.iconTarget);
                    } catch (Throwable ignored) {
                    }
                    rewardPopupDialog.iconTarget = null;
                }
                rewardPopupDialog.pinInProgress.set(false);
                if (!rewardPopupDialog.pinInProgress.compareAndSet(false, true)) {
                    return;
                }
            }
            // A new attempt: the result flag, start time and attempt count are reset or advanced
            // before any failure can be reported.
            rewardPopupDialog.resultReported = false;
            rewardPopupDialog.attemptMillis = System.currentTimeMillis();
            rewardPopupDialog.attemptCount += 1;
            Context context = rewardPopupDialog.getContext();
            // Without a context no shortcut can be built, so this reports invalid_context and
            // shows the failure texts.
            if (context == null) {
                rewardPopupDialog.reportResult(null, "invalid_context", "Shortcut cannot be created.");
                rewardPopupDialog.showPinFailure("无法创建快捷方式");
                return;
            }
            // The application context outlives the popup, so later pin callbacks and icon loads do
            // not hold the activity. The fragment context is used if it is null.
            Context shortcutContext = context.getApplicationContext();
            if (shortcutContext == null) {
                shortcutContext = context;
            }
            Intent target = null;
            RewardAdInfo info = rewardPopupDialog.rewardInfo;
            // The target is used only if shortcutUri parses with a non-empty scheme and some
            // activity resolves the VIEW intent. Otherwise target stays null.
            if (info != null && !TextUtils.isEmpty(info.shortcutUri)) {
                boolean hasScheme = false;
                try {
                    hasScheme = !TextUtils.isEmpty(Uri.parse(info.shortcutUri).getScheme());
                } catch (Throwable ignored) {
                }
                if (hasScheme) {
                    target = new Intent(Intent.ACTION_VIEW, Uri.parse(info.shortcutUri));
                    // NEW_TASK lets the launcher start the intent from outside any existing task.
                    target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                boolean resolvable = false;
                if (target != null) {
                    try {
                        if (target.resolveActivity(shortcutContext.getPackageManager()) != null) {
                            resolvable = true;
                        }
                    } catch (Throwable ignored) {
                    }
                }
                if (resolvable) {
                    // The extras mark the launch as coming from this popup and carry the track id
                    // and the ad's interaction type.
                    target.putExtra("tapad_shortcut_source", "reward_popup");
                    target.putExtra("tapad_track_id", rewardPopupDialog.trackId);
                    target.putExtra("tapad_shortcut_interaction_type", rewardPopupDialog.rewardInfo.interactionType);
                } else {
                    target = null;
                }
            }
            // An empty, scheme-less or unresolvable URI ends the attempt with target_unresolvable.
            if (target == null) {
                rewardPopupDialog.reportResult(null, "target_unresolvable", "Shortcut cannot be created.");
                rewardPopupDialog.showPinFailure("无法创建快捷方式");
                return;
            }
            ((TextView) rewardPopupDialog.rootView.findViewById(R.id.tapad_reward_popup_btn)).setText("准备添加");
            ApplicationInfo applicationInfo = shortcutContext.getApplicationInfo();
            // The app icon is used first, then the app logo. If both are 0, the platform's default
            // app icon is used.
            int iconResId = applicationInfo.icon;
            if (iconResId == 0) {
                iconResId = applicationInfo.logo;
            }
            ShortcutIconSpec iconSpec = iconResId != 0
                    ? new ShortcutIconSpec.ShortcutIconRes(null, iconResId)
                    : new ShortcutIconSpec.ShortcutIconRes(
                    "android", android.R.drawable.sym_def_app_icon);
            String iconUrl = rewardPopupDialog.rewardInfo == null ? "" : rewardPopupDialog.rewardInfo.shortcutIconUrl;
            // With a remote icon URL, Glide loads it as a center-cropped bitmap into
            // ShortcutIconTarget. That target gets the context, the intent and the fallback icon
            // spec, and this path returns without calling requestPin. If the load setup throws,
            // the code falls through to the resource icon.
            if (!TextUtils.isEmpty(iconUrl)) {
                try {
                    rewardPopupDialog.iconTarget = new ShortcutIconTarget(rewardPopupDialog, shortcutContext, target, iconSpec);
                    Glide.with(rewardPopupDialog)
                            .asBitmap()
                            .load(iconUrl)
                            .apply(new RequestOptions().centerCrop())
                            .into(rewardPopupDialog.iconTarget);
                    return;
                } catch (Throwable ignored) {
                }
            }
            rewardPopupDialog.requestPin(shortcutContext, target, iconSpec);
            return;
        }
        // Browse flow: the host is told first, then the popup waits for the host activity to
        // resume.
        if (rewardPopupDialog.listener != null) {
            rewardPopupDialog.listener.onButtonClicked(actionType);
        }
        // Set directly rather than with compareAndSet, so a repeated tap keeps the wait.
        // timerStarted still keeps a second countdown from starting.
        rewardPopupDialog.awaitingResume.set(true);
        if (rewardPopupDialog.timerStarted.compareAndSet(false, true)) {
            rewardPopupDialog.shortcutCountdown = new ShortcutCountdownTimer(rewardPopupDialog, rewardPopupDialog.remainingMillis);
            rewardPopupDialog.shortcutCountdown.start();
        }
        // Stops the give-up countdown so it cannot dismiss while the user is away. The close text
        // replaces the give-up row, and the slide hint is hidden for style 1 and portrait style 3.
        if (rewardPopupDialog.countdownTimer != null) {
            rewardPopupDialog.countdownTimer.cancel();
        }
        rewardPopupDialog.rootView.findViewById(R.id.tapad_close_give_up_delay_container).setVisibility(View.GONE);
        TextView choiceDelayTxt = rewardPopupDialog.rootView.findViewById(R.id.tapad_close_choice_delay_txt);
        choiceDelayTxt.setVisibility(View.VISIBLE);
        try {
            if (rewardPopupDialog.config.style == 1 || (rewardPopupDialog.config.style == 3 && rewardPopupDialog.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
                View slideRemindTxt = rewardPopupDialog.rootView.findViewById(R.id.tapad_popup_slide_remind_txt);
                slideRemindTxt.setVisibility(View.GONE);
            }
        } catch (Exception ignore) {

        }
    }
}
