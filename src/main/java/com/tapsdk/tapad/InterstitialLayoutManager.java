/*
 * Builds an interstitial ad screen and wires its clicks, download state, shake detection, video
 * pause bubble and tracking reports. The constructor runs a fixed sequence of steps. It creates a
 * transparent root layout, builds the download and shake callbacks, picks a render strategy for
 * the style and copies the views that strategy created into fields. It then creates the
 * controllers, prepares video and download state, fills in text and media, binds clicks, and sets
 * up video controls and the pause bubble. Download status changes arrive in downloadListener,
 * which moves the DownloadButtonController state, resets or shows the icon progress overlay and
 * refreshes the pause-bubble text. Close, download-button, hot-zone, bubble and shake clicks
 * report through the ReportSession created in setupDownload and reach the AdInterstitialListener
 * by casting listener to InterstitialAdapter; trackShow and trackShowSuccess also read that
 * session.
 */
package com.tapsdk.tapad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tapsdk.tapad.internal.tracker.ExposureTrackerObject;
import com.tapsdk.tapad.internal.tracker.TapADTrackerObject;
import com.tapsdk.tapad.internal.ui.views.DownloadProgressOverlay;
import com.tapsdk.tapad.internal.ui.views.TapAdAppIconView;
import com.tapsdk.tapad.internal.ui.views.video.ControlPausedButtonFrameLayout;
import com.tapsdk.tapad.internal.ui.views.video.PauseBubbleView;
import com.tapsdk.tapad.internal.ui.views.video.VideoSurfaceView;
import com.tapsdk.tapad.log.TapADLogger;
import com.tapsdk.tapad.model.entities.AdInfo;
import com.tapsdk.tapad.model.entities.DynamicHeader;
import com.tapsdk.tapad.model.entities.InteractionInfo;
import com.tapsdk.tapad.model.entities.TagDetail;
import com.tapsdk.tapad.model.entities.TrackBackData;
import com.tapsdk.tapad.model.entities.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Interstitial ad layout manager.
 * Builds the interstitial layout through a style-specific render strategy and binds
 * ad content, download state, shake interaction, pause bubble and click handling.
 */
public final class InterstitialLayoutManager {

    /**
     * Holds the Activity given to the constructor, typed as Context; the later instanceof Activity
     * checks fail only when that Activity argument was null.
     */
    public final Context context;
    /**
     * Every use casts this to InterstitialAdapter to reach adListener or activity, so a non-null
     * listener of any other type makes those casts throw ClassCastException.
     */
    public final AdInteractionCallback listener;
    /**
     * Transparent root that the render strategy fills; the same view is watched for attach and
     * layout changes to drive shake detection, and it is passed to the exposure tracker in
     * trackShow and trackShowSuccess.
     */
    public final RelativeLayout rootLayout;
    /**
     * Filled by renderStrategy.createLayout in bindLayout; most views are copied into fields,
     * while appIconView, iconView and hotZone are read straight from this container.
     */
    public final LayoutViews layoutViews;
    public final RenderStrategy renderStrategy;
    public final AdInfo adInfo;
    /**
     * Style code from the caller; 0 turns off the compact rating row in renderContent and the
     * pause bubble in setupPauseBubble, and other values defer to StyleHelper.
     */
    public final int adStyle;

    /**
     * Created in setupDownload; the bubble callbacks read its player and playback flags to pause
     * video and sync state.
     */
    public VideoPresenter videoPresenter;
    /**
     * The listener objects are created in initCallbacks before any controller exists, because
     * setupListeners passes downloadListener and shakeListener into the controller constructors.
     */
    public VideoPresenter.Listener videoListener;
    public DownloadController.Listener downloadListener;
    public ShakeController.Listener shakeListener;
    public ShakeController shakeController;
    /**
     * Null until setupDownload runs, which is why every report call first checks it for null.
     */
    public ReportSession reportSession;

    /**
     * View fields stay null until bindLayout copies them from layoutViews; renderContent,
     * renderTags and bindClickListeners call methods on titleView, descriptionView, tagContainer,
     * closeButton and downloadButton without null checks, so the strategy has to create those
     * views.
     */
    public FrameLayout mediaContainer;
    public TextView titleView;
    public TextView descriptionView;
    public FrameLayout closeButton;
    public TextView downloadButton;
    public ImageView logoView;
    public ControlPausedButtonFrameLayout pauseButtonLayout;
    public PauseBubbleView pauseBubble;
    public ImageView mediaImageView;
    public VideoSurfaceView videoSurface;
    public FrameLayout videoControlLayer;
    /**
     * Only created when context is an Activity; null here makes download clicks skip the download
     * and makes openDetailPage do nothing.
     */
    public DownloadController downloadController;
    /**
     * Created in setupListeners whether or not context is an Activity, and wraps downloadButton
     * together with layoutViews.appIconView.
     */
    public DownloadButtonController downloadButtonController;
    public LinearLayout tagContainer;

    /**
     * The numbered steps depend on each other in order: views must exist before the controllers
     * wrap them, the controllers must exist before setupDownload configures them, and
     * renderContent, bindClickListeners and setupPauseBubble read the fields that bindLayout
     * fills.
     */
    public InterstitialLayoutManager(Activity activity, AdInteractionCallback listener, AdInfo adInfo, int adStyle) {
        this.context = activity;
        this.listener = listener;
        this.adInfo = adInfo;

        // 0. Creating the root layout
        this.rootLayout = new RelativeLayout(activity);

        // 1. Initialize the view container
        this.layoutViews = new LayoutViews();

        // 2. Initialize the callbacks
        initCallbacks();

        // 3. Render strategy for the style
        this.adStyle = adStyle;
        // adStyle is assigned just before this, so the factory, renderContent and setupPauseBubble
        // all see the same style value.
        this.renderStrategy = RenderStrategyFactory.create(adStyle);

        // 4. Binding layout
        bindLayout();

        // 5. Initialising the listeners (before download configuration)
        setupListeners();

        // 6. Setting up download components
        setupDownload();

        // 7. Render content
        renderContent();

        // 8. Binding click events
        bindClickListeners();

        // 9. Initialize video controls visibility
        updateVideoControlVisibility();

        // 10. Setup pause bubble
        setupPauseBubble();
    }

    /**
     * Initialize callbacks and implement corresponding logic
     */
    public final void initCallbacks() {
        // Video player callback for video ads
        videoListener = new VideoPresenter.Listener() {
        };

        // Handles all download states and drives the button/icon UI from them
        downloadListener = new DownloadController.Listener() {

            // Maps each raw status code to a button state; codes 1, 2, 5 and 6 also reset the icon
            // progress overlay, code 3 shows it, code 4 leaves it as it is, and codes outside 1–6
            // change nothing before the bubble text refresh below.
            @Override
            public void onStatusChanged(int previousStatus, int status) {
                // With no button controller the whole switch is skipped, but the pause-bubble text
                // below is still refreshed.
                if (downloadButtonController != null) {
                    switch (status) {
                        case 1: {
                            // Status 1 sets APP_INSTALLED and clears any progress shown on the
                            // icon.
                            downloadButtonController.setState(DownloadButtonController.State.APP_INSTALLED);
                            TapAdAppIconView appIconView = downloadButtonController.appIconView;
                            if (appIconView != null) {
                                DownloadProgressOverlay overlay = appIconView.progressOverlay;
                                overlay.progress = 0.0F;
                                // A pending progress runnable is removed only while the overlay
                                // reports that it is animating; this stops the runnable from
                                // advancing the progress after it was reset to 0, and the flag is
                                // cleared afterwards so a later animation can start again.
                                if (overlay.animating.get()) {
                                    ProgressRunnable runnable = overlay.progressRunnable;
                                    if (runnable != null) {
                                        Handler handler = overlay.handler;
                                        if (handler != null) {
                                            handler.removeCallbacks(runnable);
                                        }
                                    }
                                    overlay.animating.set(false);
                                }
                                // Hiding the overlay and clearing both flags returns the icon to
                                // its plain state until a later status 3 shows progress again.
                                appIconView.progressOverlay.setVisibility(View.GONE);
                                appIconView.showingProgress = false;
                                appIconView.progressPaused = false;
                            }
                            break;
                        }
                        case 2: {
                            // Status 2 only resets the button when it follows status 3 or 4; for
                            // example 3→2 sets READY_TO_DOWNLOAD with progress 0, while 5→2 leaves
                            // the button and icon untouched.
                            if (previousStatus != 3 && previousStatus != 4) {
                                break;
                            }
                            downloadButtonController.setState(DownloadButtonController.State.READY_TO_DOWNLOAD);
                            TapAdAppIconView appIconView = downloadButtonController.appIconView;
                            if (appIconView != null) {
                                DownloadProgressOverlay overlay = appIconView.progressOverlay;
                                // Same reset sequence as status 1: zero the progress, cancel the
                                // pending runnable if animating, hide the overlay and clear the
                                // flags.
                                overlay.progress = 0.0F;
                                if (overlay.animating.get()) {
                                    ProgressRunnable runnable = overlay.progressRunnable;
                                    if (runnable != null) {
                                        Handler handler = overlay.handler;
                                        if (handler != null) {
                                            handler.removeCallbacks(runnable);
                                        }
                                    }
                                    overlay.animating.set(false);
                                }
                                appIconView.progressOverlay.setVisibility(View.GONE);
                                appIconView.showingProgress = false;
                                appIconView.progressPaused = false;
                            }
                            break;
                        }
                        case 3: {
                            // Status 3 shows the overlay and clears the paused flag, but leaves
                            // the stored progress value where it was.
                            downloadButtonController.setState(DownloadButtonController.State.DOWNLOADING);
                            TapAdAppIconView appIconView = downloadButtonController.appIconView;
                            if (appIconView != null) {
                                appIconView.progressOverlay.setVisibility(View.VISIBLE);
                                appIconView.showingProgress = true;
                                appIconView.progressPaused = false;
                            }
                            break;
                        }
                        case 4:
                            // Status 4 only switches the button to DOWNLOAD_PAUSED; the icon
                            // overlay keeps whatever visibility and progress it had.
                            downloadButtonController.setState(DownloadButtonController.State.DOWNLOAD_PAUSED);
                            break;
                        case 5: {
                            // Status 5 sets READY_TO_INSTALL and clears the icon progress, the
                            // same way as statuses 1 and 6.
                            downloadButtonController.setState(DownloadButtonController.State.READY_TO_INSTALL);
                            TapAdAppIconView appIconView = downloadButtonController.appIconView;
                            if (appIconView != null) {
                                DownloadProgressOverlay overlay = appIconView.progressOverlay;
                                overlay.progress = 0.0F;
                                if (overlay.animating.get()) {
                                    ProgressRunnable runnable = overlay.progressRunnable;
                                    if (runnable != null) {
                                        Handler handler = overlay.handler;
                                        if (handler != null) {
                                            handler.removeCallbacks(runnable);
                                        }
                                    }
                                    overlay.animating.set(false);
                                }
                                appIconView.progressOverlay.setVisibility(View.GONE);
                                appIconView.showingProgress = false;
                                appIconView.progressPaused = false;
                            }
                            break;
                        }
                        case 6: {
                            // Status 6 sets DOWNLOAD_FAILED and resets the icon progress so a
                            // retry starts from an empty overlay.
                            downloadButtonController.setState(DownloadButtonController.State.DOWNLOAD_FAILED);
                            TapAdAppIconView appIconView = downloadButtonController.appIconView;
                            if (appIconView != null) {
                                DownloadProgressOverlay overlay = appIconView.progressOverlay;
                                overlay.progress = 0.0F;
                                if (overlay.animating.get()) {
                                    ProgressRunnable runnable = overlay.progressRunnable;
                                    if (runnable != null) {
                                        Handler handler = overlay.handler;
                                        if (handler != null) {
                                            handler.removeCallbacks(runnable);
                                        }
                                    }
                                    overlay.animating.set(false);
                                }
                                appIconView.progressOverlay.setVisibility(View.GONE);
                                appIconView.showingProgress = false;
                                appIconView.progressPaused = false;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }

                // In any case, update the text of the pause bubble
                updateInteractionText();
            }
        };

        // Shake interaction callback: a shake triggers download or landing page
        shakeListener = new ShakeController.Listener() {

            // A shake reports first, then acts, then notifies the app of a click, in that order.
            @Override
            public void onShake(int triggerType) {
                // The report is sent with type 0; trigger_type is added only when a shake
                // controller exists, and the button state and text are added only when a button
                // controller exists.
                if (reportSession != null) {
                    HashMap<String, Object> shakeParams = new HashMap<>();
                    if (shakeController != null) {
                        shakeParams.put("trigger_type", triggerType);
                    }
                    if (downloadButtonController != null) {
                        // The state enum name is lowercased, so DOWNLOADING is reported as
                        // "downloading"; the text is empty when there is no download button view.
                        shakeParams.put("button_state", downloadButtonController.state.name().toLowerCase());
                        shakeParams.put("button_text", downloadButton != null ? downloadButton.getText().toString() : "");
                    }
                    reportSession.report(0, "shake_trigger", shakeParams);
                }
                // Any Throwable from starting the download or opening the detail page is
                // swallowed, so onAdClick below still fires.
                try {
                    // Interaction type 1 starts the download; any other type, or missing
                    // interaction info, opens the detail page instead.
                    if (adInfo != null && adInfo.btnInteractionInfo != null && adInfo.btnInteractionInfo.interactionType == 1) {
                        // App download ads: trigger downloading
                        if (downloadController != null) {
                            downloadController.startDownload();
                        }
                    } else {
                        // Non-app promotion advertising: jump to the landing page
                        openDetailPage();
                    }
                } catch (Throwable ignored) {
                }

                if (listener != null) {
                    // Reaches the app-facing listener through the InterstitialAdapter cast, the
                    // same way the other click paths do.
                    InterstitialAdController.AdInterstitialListener adListener = ((InterstitialAdapter) listener).adListener;
                    if (adListener != null) {
                        adListener.onAdClick();
                    }
                }
            }

            // Left empty, so the end of a shake changes nothing here.
            @Override
            public void onShakeStopped() {
            }
        };
    }

    /**
     * Binding Layout
     */
    public final void bindLayout() {
        // Set root layout transparent background
        rootLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT);

        // Without a strategy nothing is created, and every view field stays null.
        if (renderStrategy != null) {
            // Call the rendering strategy to create the layout and fill the view container
            renderStrategy.createLayout(this.context, rootLayout, layoutViews, adInfo);

            if (layoutViews != null) {
                // Copies each view the strategy created into its field, so the rest of the class
                // reads fields instead of layoutViews.
                mediaContainer = layoutViews.mediaContainer;
                mediaImageView = layoutViews.mediaImageView;
                videoSurface = layoutViews.videoSurface;
                pauseButtonLayout = layoutViews.pauseButtonLayout;
                pauseBubble = layoutViews.pauseBubble;
                videoControlLayer = layoutViews.videoControlLayer;
                logoView = layoutViews.logoView;
                closeButton = layoutViews.closeButton;
                titleView = layoutViews.titleView;
                descriptionView = layoutViews.descriptionView;
                tagContainer = layoutViews.tagContainer;
                downloadButton = layoutViews.downloadButton;
            }
        } else {
            TapADLogger.e("InterstitialLayoutManager: No strategy available, cannot create layout");
        }
    }

    /**
     * Setting interaction listeners
     */
    public final void setupListeners() {
        // Instantiate all controllers
        downloadButtonController = new DownloadButtonController(context, downloadButton, layoutViews.appIconView);

        // Assigns an empty callback object, so the button controller has a non-null callback even
        // though nothing here reacts to it.
        downloadButtonController.callback = new DownloadButtonController.Callback() {
        };

        // Shake and download logic only when activity exists
        if (context instanceof Activity) {
            // Each controller receives a listener built in initCallbacks, which is why that method
            // runs before this one.
            downloadController = new DownloadController((Activity) context, downloadListener);
            shakeController = new ShakeController(context, shakeListener);

            // Resume shake detection when attached, stop it when detached
            rootLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // On attach, shake detection restarts only when the controller's enabled flag
                    // is set.
                    if (shakeController != null && shakeController.enabled) {
                        shakeController.start();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // On detach, shake detection stops whatever the enabled flag says, so sensors
                    // are not held for a detached screen.
                    if (shakeController != null) {
                        shakeController.stop();
                    }
                }
            });

            // Handle view visibility changes
            rootLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                // Starts false, so the first layout pass in which the root is shown counts as a
                // change and binds and starts shake detection.
                public boolean wasVisible = false;

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Determine if view is currently visible
                    boolean isVisible = v.getVisibility() == View.VISIBLE && v.isShown();

                    // Handle visibility state change
                    if (isVisible != wasVisible) {
                        // Only a change in visibility does anything; repeated layout passes with
                        // the same visibility are ignored.
                        wasVisible = isVisible;

                        if (shakeController != null) {
                            if (isVisible) {
                                // View became visible - resume shake detection
                                shakeController.bind(adInfo);
                                // bind(adInfo) runs first, so the enabled flag is read after the
                                // controller has been rebound to the ad.
                                if (shakeController.enabled) {
                                    shakeController.start();
                                }
                            } else {
                                // View became hidden - pause shake detection
                                shakeController.stop();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Set up report session, video player, download state and shake trigger
     */
    public final void setupDownload() {
        // Initialise session with AdInfo
        reportSession = new ReportSession(adInfo);

        // 1. Initialize video player
        videoPresenter = new VideoPresenter(context, videoSurface, mediaImageView, mediaContainer, videoControlLayer, logoView, videoListener);

        // This needs adInfo, its materialInfo and the videos list to be non-null, because the list
        // is read without checks.
        videoPresenter.adInfo = adInfo;
        List<VideoInfo> videos = adInfo.materialInfo.videos;
        // Only the first video URL is prepared, and only while the presenter has no player yet; an
        // ad with images only prepares nothing.
        if (!videos.isEmpty() && videoPresenter.player == null) {
            // Only prepare when creating player
            // If there are multiple video URLs, prepare to take the first one
            if (!videos.isEmpty()) {
                videoPresenter.prepare(videos.get(0).videoUrl);
            }
        }

        // 2. Initialize download button state machine
        if (downloadButtonController != null) {
            // With no download controller, the button controller works from a null task and
            // computes its state from adInfo alone.
            DownloadTask internalTask = downloadController != null ? downloadController.downloadTask : null;
            downloadButtonController.adInfo = adInfo;
            downloadButtonController.downloadTask = internalTask;
            // The computed state is applied first and then possibly overridden by the
            // finished-task check below.
            DownloadButtonController.State initialState = downloadButtonController.computeState();
            downloadButtonController.setState(initialState);
            // A finished download shows the install state
            if (internalTask != null && internalTask.getStatus() == 4) {
                // If the task status is 4 and the computed state is INITIALIZING or
                // READY_TO_DOWNLOAD, the button becomes READY_TO_INSTALL; for example, a computed
                // READY_TO_DOWNLOAD with status 4 shows the install state, while any other
                // computed state is kept.
                DownloadButtonController.State currentState = downloadButtonController.state;
                if (currentState == DownloadButtonController.State.INITIALIZING
                        || currentState == DownloadButtonController.State.READY_TO_DOWNLOAD) {
                    downloadButtonController.setState(DownloadButtonController.State.READY_TO_INSTALL);
                }
            }
        }

        // 3. Initialize downloader
        if (downloadController != null) {
            // The ad is given both to the controller and to its existing task, so both refer to
            // the same adInfo.
            downloadController.adInfo = adInfo;
            DownloadTask task = downloadController.downloadTask;
            if (task != null) {
                task.setAdInfo(adInfo);
            }
            Activity activity = downloadController.activity;
            DownloadTask downloadTask = downloadController.downloadTask;
            // The state helper and action handler are built from the same activity, task and ad,
            // so the actions they take and the states they read stay in step.
            DownloadStateHelper stateHelper = new DownloadStateHelper(activity, downloadTask, adInfo);
            downloadController.stateHelper = stateHelper;
            downloadController.actionHandler = new DownloadActionHandler(activity, stateHelper, downloadTask, adInfo);
            try {
                // If reading the state throws, the initial state falls back to 0 before
                // refreshState recomputes the controller's view of it.
                downloadController.initialState = stateHelper.getState();
            } catch (Throwable e) {
                downloadController.initialState = 0;
            }
            downloadController.refreshState();
            TapAdAppIconView appIconView = layoutViews.appIconView;
            // The icon view is shared with the download controller, and clicks on the icon are
            // routed into that controller.
            downloadController.appIconView = appIconView;
            if (appIconView != null) {
                appIconView.setOnDownloadClickListener(new IconDownloadClickListener(downloadController));
            }
        }

        // 4. Initialize shaker and trigger logic
        if (shakeController != null) {
            // Rebinds the ad before the enabled flag is checked, so the flag below reflects this
            // ad.
            shakeController.bind(adInfo);
            // Only operate on the shake button if the download button exists, and skip the update if shake is disabled
            if (downloadButtonController != null && downloadButton != null && shakeController.enabled) {
                // While downloading, the button is not bound for shake; a leading "$" or
                // zero-width space is stripped from its text, so "$Get" becomes "Get", and empty
                // text is left alone.
                if (downloadButtonController.state == DownloadButtonController.State.DOWNLOADING) {
                    String originalText = downloadButton.getText().toString();

                    if (originalText.startsWith("$") || (originalText.length() > 0 && originalText.charAt(0) == '\u200B')) {
                        downloadButton.setText(originalText.substring(1));
                    }
                    shakeController.stop();
                } else {
                    shakeController.bindButton(downloadButton);
                }

                // start() runs after either branch, so in the DOWNLOADING branch the stop() call
                // above only resets detection before it restarts.
                shakeController.start();
            }
        }
    }

    /**
     * Report the show attempt and the exposure of the ad
     */
    public final void trackShow() {
        // Sends two separate reports: an observability event when the ad has track-back data, and
        // then either the exposure tracker or the view monitor URLs.
        ReportSession session = reportSession;
        if (session != null) {
            AdInfo sessionAd = session.adInfo;
            if (sessionAd != null && sessionAd.trackBackData != null) {
                HashMap<String, Object> params = new HashMap<>();
                // The parameters record orientation, the fixed render type "interstitial_graphic"
                // and the ad's render style.
                params.put("orientation", session.getOrientation());
                params.put("render_type", "interstitial_graphic");
                params.put("ad_space_style", session.adInfo.renderStyles.style);
                ObservabilityManager manager = ObservabilityManager.getInstance();
                AdInfo info = session.adInfo;
                String trackBackValue = info.trackBackData.data;
                String trackId = info.trackId;
                AdType adType = AdType.InterstitialAd;
                // The event is only sent while the manager is enabled; any exception is logged and
                // not thrown on.
                if (manager.enabled) {
                    try {
                        manager.trackEvent("e0723c90", new EventPayloadBuilder().trackBackData(trackBackValue).trackId(trackId).adType(adType).params(params).build());
                    } catch (Exception e) {
                        TapADLogger.e("ObservabilityManager: Error tracking interstitial_show_attempt", e);
                    }
                }
            }
            // This part does not check adInfo for null, so the session's ad must be set by the
            // time trackShow is called.
            AdInfo info = reportSession.adInfo;
            TapADTrackerObject tapADTrackerObject = info.tapADTrackerObject;
            if (tapADTrackerObject != null) {
                ExposureTrackerObject exposureTracker = tapADTrackerObject.exposureTracker;
                // An enabled exposure tracker reports with view info taken from rootLayout and
                // returns, so the monitor URLs below are only reported when no enabled tracker
                // exists.
                if (exposureTracker != null && exposureTracker.enabled) {
                    exposureTracker.report(exposureTracker.exposureData, null, ExposureTrackerObject.getViewInfo(rootLayout));
                    return;
                }
            }
            // No exposure tracker: report the view monitor URLs directly
            List<String> viewMonitorUrls = info.viewMonitorUrls;
            List<DynamicHeader> viewMonitorHeaders = info.getViewMonitorHeaderListWrapper();
            // The monitor URLs are reported together with the headers supplied by the ad.
            MonitorUrlReporter.reportUrls(viewMonitorUrls, null, viewMonitorHeaders);
        }
    }

    /**
     * Data rendering
     */
    public final void renderContent() {
        // A null ad leaves every view exactly as the strategy created it.
        if (adInfo == null) return;

        // Any Exception while rendering is caught below and turned into an onAdError callback, so
        // a rendering failure is reported instead of crashing construction.
        try {
            // Render media (image or video cover)
            String mediaUrl = null;
            if (adInfo.materialInfo != null) {
                // The first image wins; only when there are no images is the first video's cover
                // image used, so a video ad with a cover shows that cover behind the player.
                if (adInfo.materialInfo.images != null && !adInfo.materialInfo.images.isEmpty()) {
                    mediaUrl = adInfo.materialInfo.images.get(0).imageUrl;
                } else if (adInfo.materialInfo.videos != null && !adInfo.materialInfo.videos.isEmpty() && adInfo.materialInfo.videos.get(0).coverImage != null) {
                    mediaUrl = adInfo.materialInfo.videos.get(0).coverImage.imageUrl;
                }
            }

            // With no media URL the image view is left alone; otherwise Glide loads the image with
            // fitCenter, and a load exception is only logged.
            if (!TextUtils.isEmpty(mediaUrl)) {
                if (TextUtils.isEmpty(mediaUrl)) {
                    mediaImageView.setImageDrawable(null);
                } else {
                    try {
                        Glide.with(context).load(mediaUrl).fitCenter().into(mediaImageView);
                    } catch (Exception e) {
                        TapADLogger.e("AdDataUtils: Failed to load media image (fitCenter): " + mediaUrl, e);
                    }
                }
            }

            // Render App Icon
            String iconUrl = null;
            // The icon URL is taken only when the app info, its icon and a non-empty URL are all
            // present.
            if (adInfo != null && adInfo.appInfo != null && adInfo.appInfo.icon != null && !TextUtils.isEmpty(adInfo.appInfo.icon.imageUrl)) {
                iconUrl = adInfo.appInfo.icon.imageUrl;
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                // The richer app icon view binds the whole ad itself; only when it is absent and
                // iconView is a plain ImageView is a rounded image loaded with a 13dp corner
                // radius converted to pixels.
                if (layoutViews.appIconView != null) {
                    layoutViews.appIconView.bind(adInfo);
                } else if (layoutViews.iconView instanceof ImageView) {
                    float radius = DensityUtils.dp2px(13.0F);
                    AdImageLoader.loadRoundedImage(context, (ImageView) layoutViews.iconView, iconUrl, radius);
                }
            }

            // Render title
            String title = null;
            if (adInfo != null) {
                // The title uses the material title first and falls back to the app name; when
                // both are empty the view is set to "" so no old text stays.
                if (adInfo.materialInfo != null && !TextUtils.isEmpty(adInfo.materialInfo.title)) {
                    title = adInfo.materialInfo.title;
                } else if (adInfo.appInfo != null && !TextUtils.isEmpty(adInfo.appInfo.appName)) {
                    title = adInfo.appInfo.appName;
                }
            }
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setText("");
            }

            // Render description
            String description = null;
            if (adInfo != null) {
                // The description uses the material description first and falls back to the app
                // description; when both are empty the view is hidden rather than left blank.
                if (adInfo.materialInfo != null && !TextUtils.isEmpty(adInfo.materialInfo.description)) {
                    description = adInfo.materialInfo.description;
                } else if (adInfo.appInfo != null && !TextUtils.isEmpty(adInfo.appInfo.appDescription)) {
                    description = adInfo.appInfo.appDescription;
                }
            }
            if (!TextUtils.isEmpty(description)) {
                descriptionView.setText(description);
                descriptionView.setVisibility(View.VISIBLE);
            } else {
                descriptionView.setVisibility(View.GONE);
            }

            // Render tags
            renderTags();

            // Score display through the compact rating row, if the layout contains one
            if (adStyle != 0 && !StyleHelper.handlesRating(adStyle)) {
                // When there is no app info the score is 0.
                float score = (adInfo != null && adInfo.appInfo != null) ? adInfo.appInfo.score : 0f;
                // The rating row is located by its view tag, so styles whose layout has no such
                // row skip this block.
                View rating = rootLayout.findViewWithTag("compact_rating_row");
                // renderTags has just run, so tagContainer's visibility shows whether tags are
                // displayed; visible tags hide the rating row, and otherwise the score is shown.
                if (rating instanceof RatingView) {
                    // Show the score only when no tags are shown
                    if (tagContainer.getVisibility() != View.VISIBLE) {
                        ((RatingView) rating).setScore(score);
                    } else {
                        rating.setVisibility(View.GONE);
                    }
                }
            }

        } catch (Exception e) {
            // The failure is logged and, when a listener exists, forwarded to the app as onAdError
            // with the same exception.
            TapADLogger.e("InterstitialLayoutManager: Failed to render ad content", e);
            if (listener != null) {
                InterstitialAdapter adapter = (InterstitialAdapter) listener;
                TapADLogger.e("InterstitialAdDelegate: Media error", e);
                InterstitialAdController.AdInterstitialListener adListener = adapter.adListener;
                if (adListener != null) {
                    adListener.onAdError(e);
                }
            }
        }
    }

    /**
     * Render tags
     */
    public final void renderTags() {
        // Old tag views are removed first, so calling this again does not stack duplicates.
        tagContainer.removeAllViews();

        List<String> tags = null;
        if (adInfo != null) {
            // Each highlight tag is trimmed and kept only when its length is 2 to 30; for example
            // " A " becomes "A" and is dropped, while "Free" is kept.
            tags = new ArrayList<>();
            if (adInfo.highlightTags != null && !adInfo.highlightTags.isEmpty()) {
                for (TagDetail tagDetail : adInfo.highlightTags) {
                    if (tagDetail != null && !TextUtils.isEmpty(tagDetail.text)) {
                        String trimmedText = tagDetail.text.trim();
                        if (trimmedText.length() > 1 && trimmedText.length() <= 30) {
                            tags.add(trimmedText);
                        }
                    }
                }
            }
            // An empty result is set to null, so both the empty and the missing case hide the
            // container below.
            if (tags.isEmpty()) {
                tags = null;
            }
        }

        // If it exists, render; if it doesn't, don't show it.
        if (tags != null && !tags.isEmpty()) {
            // Tag views are built by TagRenderer and the container is shown only when at least one
            // tag passed the filter.
            TagRenderer.render(context, tagContainer, tags);
            tagContainer.setVisibility(View.VISIBLE);
        } else {
            tagContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Update video controls visibility
     */
    public final void updateVideoControlVisibility() {
        // The video control layer is shown only when AdImageLoader.isVideoAd says the ad is a
        // video, and is hidden otherwise.
        if (videoControlLayer != null && adInfo != null) {
            boolean isVideo = AdImageLoader.isVideoAd(adInfo);
            videoControlLayer.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Setup pause bubble
     */
    public final void setupPauseBubble() {
        // Missing views or a missing ad leave the bubble views as the strategy created them.
        if (pauseButtonLayout == null || pauseBubble == null || adInfo == null) {
            return;
        }

        // Check if the style supports the pause bubble
        boolean shouldShow = adStyle != 0 && StyleHelper.supportsPauseBubble(adStyle);

        // Style 0, or any style StyleHelper does not allow, hides both the pause button and the
        // bubble.
        if (!shouldShow) {
            pauseButtonLayout.setVisibility(View.GONE);
            pauseBubble.setVisibility(View.GONE);
            return;
        }

        // Only show pause bubble for video ads
        if (!AdImageLoader.isVideoAd(adInfo)) {
            // Image ads hide the bubble views too, because there is no playback to pause.
            pauseButtonLayout.setVisibility(View.GONE);
            pauseBubble.setVisibility(View.GONE);
            return;
        }

        // Set bubble view
        pauseButtonLayout.setBubbleView(pauseBubble);

        // Initialize interaction text
        updateInteractionText();

        // Set bubble visibility change listener
        pauseButtonLayout.setBubbleVisibleChangedListener(new ControlPausedButtonFrameLayout.BubbleVisibleChangedListener() {
            @Override
            public boolean shouldHandleClick() {
                // Don't capture click while the download status is 2
                if (adInfo != null && adInfo.btnInteractionInfo != null && adInfo.btnInteractionInfo.interactionType == 1) {
                    // For download ads with a controller, the click is not captured while the task
                    // status is 2; a missing task counts as status 1, so the click is handled.
                    if (downloadController != null) {
                        DownloadTask task = downloadController.downloadTask;
                        int status = task != null ? task.getStatus() : 1;
                        return status != 2;
                    }
                }
                return true;
            }

            @Override
            public void onBubbleVisibleChanged(boolean visible) {
                if (videoPresenter != null) {
                    // Playback state is synced on every visibility change, whether the bubble is
                    // shown or hidden.
                    videoPresenter.syncPlaybackState();
                }

                // The click actions below run only when the bubble becomes visible, and only with
                // an ad and a context present.
                if (visible && adInfo != null && context != null) {
                    // Report pause_bubble_click event when bubble is clicked
                    if (reportSession != null) {
                        // The bubble click is reported with type 0, then sent to the ad's tracker
                        // object and to onAdClick, before any download or navigation happens.
                        reportSession.report(0, "pause_bubble_click", null);
                    }

                    if (adInfo.tapADTrackerObject != null) {
                        adInfo.tapADTrackerObject.trackClick(0);
                    }

                    // Trigger ad click callback
                    if (listener != null) {
                        InterstitialAdController.AdInterstitialListener adListener = ((InterstitialAdapter) listener).adListener;
                        if (adListener != null) {
                            adListener.onAdClick();
                        }
                    }

                    // Handle download/jump
                    if (adInfo.btnInteractionInfo != null && adInfo.btnInteractionInfo.interactionType == 1) {
                        // App download ads: ignore the click while the download status is 2
                        if (downloadController != null) {
                            // With no task the status counts as 1; at status 2 the method returns
                            // after the report and click callback have already fired, but before
                            // any download or app launch.
                            int status = 1;
                            if (downloadController.downloadTask != null) {
                                status = downloadController.downloadTask.getStatus();
                            }
                            if (status == 2) {
                                return;
                            }
                        }
                        // Check if app is installed, if so, open the app directly
                        if (context instanceof Activity && AppLauncher.isInstalled(context, adInfo.appInfo.packageName)) {
                            // This reads appInfo.packageName without a null check, so
                            // download-type ads need appInfo here; an installed app is launched,
                            // and otherwise the download starts.
                            AppLauncher.launch(context, adInfo.appInfo.packageName);
                        } else {
                            // Not installed, trigger download
                            if (downloadController != null) {
                                downloadController.startDownload();
                            }
                        }
                    } else {
                        // Non-app promotion: open landing page
                        openDetailPage();
                    }
                }
            }

            @Override
            public void onBubbleShown() {
                // Pause video when bubble is shown
                if (videoPresenter != null) {
                    // The video is paused only if the presenter's ad has videos and the media
                    // player is currently playing.
                    AdInfo currentAd = videoPresenter.adInfo;
                    if (currentAd != null && !currentAd.materialInfo.videos.isEmpty()) {
                        if (videoPresenter.player != null && videoPresenter.player.mediaPlayer.isPlaying()) {
                            videoPresenter.player.pause();
                        }
                        // The pausedByBubble flag is set unless playback has completed and it was
                        // not already set; for example, completed=true with pausedByBubble=false
                        // leaves it false.
                        if (!videoPresenter.playbackCompleted || videoPresenter.pausedByBubble) {
                            videoPresenter.pausedByBubble = true;
                        }
                    }
                }

                // Report pause_bubble_show event when bubble is shown
                if (reportSession != null) {
                    // The show is reported with type 3, unlike the bubble click, which uses type
                    // 0.
                    reportSession.report(3, "pause_bubble_show", null);
                }
            }
        });
    }

    /**
     * Update interaction text based on ad type and download status
     */
    public final void updateInteractionText() {
        // Without the pause layout or an ad there is no text to set.
        if (pauseButtonLayout == null || adInfo == null) {
            return;
        }

        // Check null Context
        if (context == null) {
            // With no context the string resources cannot be read, so a fixed literal text is used
            // instead.
            pauseButtonLayout.setInteractionText("立即下载");
            return;
        }

        String interactionText;

        InteractionInfo btnInteractionInfo = adInfo.btnInteractionInfo;
        // Download-type ads pick their text from install and download state; every other type uses
        // the button name.
        if (btnInteractionInfo != null && btnInteractionInfo.interactionType == 1) {
            // App download ads: display text based on download status

            // Check first if the app is already installed
            if (adInfo.appInfo != null && AppLauncher.isInstalled(context, adInfo.appInfo.packageName)) {
                // App installed: open it directly
                interactionText = context.getString(R.string.tapad_banner_open);
            } else if (downloadController != null) {
                // check download status
                int status = 1;
                // With no task the status is treated as 1.
                if (downloadController.downloadTask != null) {
                    status = downloadController.downloadTask.getStatus();
                }

                // Each status is tested through DownloadStatusChecker.matches; for 1 or 5, and for
                // any status that matches none of the checks, the text depends on whether an APK
                // has already been downloaded: install if it has, new download if not.
                if (DownloadStatusChecker.matches(1, status) || DownloadStatusChecker.matches(5, status)) {
                    boolean hasDownloadedApk = InstallChecker.hasDownloadedApk(context, adInfo);
                    if (hasDownloadedApk) {
                        interactionText = context.getString(R.string.tapad_banner_install);
                    } else {
                        interactionText = context.getString(R.string.tapad_banner_new_download);
                    }
                } else if (DownloadStatusChecker.matches(2, status)) {
                    // Status 2 shows the new-download text, 3 shows continue-download, and 4 shows
                    // install.
                    interactionText = context.getString(R.string.tapad_banner_new_download);
                } else if (DownloadStatusChecker.matches(3, status)) {
                    interactionText = context.getString(R.string.tapad_banner_continue_download);
                } else if (DownloadStatusChecker.matches(4, status)) {
                    interactionText = context.getString(R.string.tapad_banner_install);
                } else {
                    boolean hasDownloadedApk = InstallChecker.hasDownloadedApk(context, adInfo);
                    if (hasDownloadedApk) {
                        interactionText = context.getString(R.string.tapad_banner_install);
                    } else {
                        interactionText = context.getString(R.string.tapad_banner_new_download);
                    }
                }
            } else {
                // With no download controller the choice depends only on whether an APK has been
                // downloaded.
                boolean hasDownloadedApk = InstallChecker.hasDownloadedApk(context, adInfo);
                if (hasDownloadedApk) {
                    interactionText = context.getString(R.string.tapad_banner_install);
                } else {
                    interactionText = context.getString(R.string.tapad_banner_new_download);
                }
            }
        } else {
            // Non-app promotion advertising: displays button text
            if (adInfo.btnName != null && !adInfo.btnName.isEmpty()) {
                // A non-empty button name from the ad wins over the default "go" string resource.
                interactionText = adInfo.btnName;
            } else {
                interactionText = context.getString(R.string.tapad_banner_go);
            }
        }

        // Exactly one text is chosen by the branches above and is set on the pause layout.
        pauseButtonLayout.setInteractionText(interactionText);
    }

    /**
     * Report a successful show, the material type and start exposure tracking
     */
    public final void trackShowSuccess() {
        // Sends three observability reports and then starts exposure observation on the root
        // layout.
        ReportSession session = reportSession;
        if (session != null) {
            AdInfo sessionAd = session.adInfo;
            if (sessionAd != null && sessionAd.trackBackData != null) {
                HashMap<String, Object> showParams = new HashMap<>();
                // bid_price is only added when it is positive.
                long bidPrice = session.adInfo.bidPrice;
                if (bidPrice > 0L) {
                    showParams.put("bid_price", bidPrice);
                }
                showParams.put("render_type", "interstitial_graphic_portrait");
                // time_to_show is the time elapsed since the session started; for example, a start
                // of 1000 ms and a current time of 1750 ms gives 750.
                showParams.put("time_to_show", System.currentTimeMillis() - session.startTime);
                ObservabilityManager manager = ObservabilityManager.getInstance();
                AdInfo info = session.adInfo;
                TrackBackData trackBackData = info.trackBackData;
                // Unlike the trackEvent calls, this call is not gated on manager.enabled inside
                // this method.
                manager.trackAdShow(trackBackData.data, info.trackId, AdType.InterstitialAd, trackBackData.extraData, showParams);
            }

            ReportSession successSession = reportSession;
            AdInfo successAd = successSession.adInfo;
            if (successAd != null && successAd.trackBackData != null) {
                HashMap<String, Object> successParams = new HashMap<>();
                successParams.put("orientation", successSession.getOrientation());
                successParams.put("render_type", "interstitial_graphic");
                successParams.put("ad_space_style", successSession.adInfo.renderStyles.style);
                // layout_type is "full" for render style 0 and "half" for any other style.
                successParams.put("layout_type", successSession.adInfo.renderStyles.style == 0 ? "full" : "half");
                ObservabilityManager manager = ObservabilityManager.getInstance();
                AdInfo info = successSession.adInfo;
                String trackBackValue = info.trackBackData.data;
                String trackId = info.trackId;
                AdType adType = AdType.InterstitialAd;
                if (manager.enabled) {
                    try {
                        // Sent only while the manager is enabled; any exception is logged and not
                        // thrown on.
                        manager.trackEvent("e7bd35d7", new EventPayloadBuilder().trackBackData(trackBackValue).trackId(trackId).adType(adType).params(successParams).build());
                    } catch (Exception e) {
                        TapADLogger.e("ObservabilityManager: Error tracking interstitial_show_success", e);
                    }
                }
            }

            // The material type is reported as "video" or "image", using the same isVideoAd test
            // as the video controls.
            String materialType = AdImageLoader.isVideoAd(adInfo) ? "video" : "image";
            ReportSession materialSession = reportSession;
            AdInfo materialAd = materialSession.adInfo;
            if (materialAd != null && materialAd.trackBackData != null) {
                HashMap<String, Object> materialParams = new HashMap<>();
                // The render type appends the orientation, so an orientation value X gives
                // "interstitial_graphic_X".
                materialParams.put("render_type", "interstitial_graphic_".concat(materialSession.getOrientation()));
                materialParams.put("orientation", materialSession.getOrientation());
                materialParams.put("material_type", materialType);
                ObservabilityManager manager = ObservabilityManager.getInstance();
                AdInfo info = materialSession.adInfo;
                manager.trackMaterialShow(info.trackBackData.data, info.trackId, materialParams);
            }

            // Exposure observation reads this manager's adInfo rather than the session's and
            // attaches the tracker to rootLayout.
            TapADTrackerObject tapADTrackerObject = adInfo.tapADTrackerObject;
            if (tapADTrackerObject != null) {
                ExposureTrackerObject exposureTracker = tapADTrackerObject.exposureTracker;
                if (exposureTracker != null) {
                    exposureTracker.observe(rootLayout);
                }
            }
        }
    }

    /**
     * Bind click listeners using method references
     */
    public final void bindClickListeners() {
        // Close button click - using method reference
        closeButton.setOnClickListener(this::onCloseClick);

        // Download button click - using method reference
        downloadButton.setOnClickListener(this::onDownloadClick);

        // Hot zone click - using method reference with capture
        if (layoutViews != null && layoutViews.hotZone != null) {
            // The hot zone is only clickable when InteractionChecker accepts the ad's interaction
            // info; otherwise its listener is removed and the view is made non-clickable and
            // disabled, so touches fall through to nothing.
            final View hotZone = layoutViews.hotZone;
            if (hotZone != null) {
                boolean hasValidInteractionInfo = InteractionChecker.isClickable(adInfo.btnInteractionInfo);
                if (hasValidInteractionInfo) {
                    hotZone.setOnClickListener(clickedView -> onHotZoneClick(hotZone, clickedView));
                } else {
                    hotZone.setOnClickListener(null);
                }
                hotZone.setClickable(hasValidInteractionInfo);
                hotZone.setEnabled(hasValidInteractionInfo);
            }
        }
    }

    /**
     * Handles the click event for the close button.
     * <p>
     * Reports the user_close event, triggers the ad close callback, and finishes the activity.
     *
     * @param view The close button view that was clicked.
     */
    private void onCloseClick(View view) {
        // Report user_close event
        if (reportSession != null) {
            // The close is reported only when the session's ad has track-back data.
            AdInfo sessionAd = reportSession.adInfo;
            if (sessionAd != null && sessionAd.trackBackData != null) {
                HashMap<String, Object> closeParams = new HashMap<>();
                // view_duration is the time from the session start to the click, measured the same
                // way as time_to_show.
                closeParams.put("view_duration", System.currentTimeMillis() - reportSession.startTime);
                closeParams.put("interstitial_type", "graphic_".concat(reportSession.getOrientation()));
                closeParams.put("close_reason", "user_close");
                ObservabilityManager manager = ObservabilityManager.getInstance();
                AdInfo info = reportSession.adInfo;
                // The close is labelled as a manual close through the close button.
                manager.trackAdClose(info.trackBackData.data, info.trackId, AdType.InterstitialAd, "manual", "close_button", closeParams);
            }
        }

        // onAdClose fires before the adapter's activity finishes; the activity is finished even
        // with no adListener, and nothing at all happens when listener is null.
        if (listener != null) {
            InterstitialAdapter adapter = (InterstitialAdapter) listener;
            InterstitialAdController.AdInterstitialListener adListener = adapter.adListener;
            if (adListener != null) {
                adListener.onAdClose();
            }
            adapter.activity.finish();
        }
    }

    /**
     * Handles the click event for the download button.
     * <p>
     * Reports the download_button tracking event and triggers the download action.
     *
     * @param view The download button view that was clicked.
     */
    private void onDownloadClick(View view) {
        // Report download button click
        if (reportSession != null) {
            // The click parameters are built from the button text, the button controller state,
            // the download task and the ad.
            HashMap<String, Object> buttonParams = AnalyticsParams.buildButtonParams(
                    downloadButton, downloadButtonController,
                    downloadController != null ? downloadController.downloadTask : null,
                    adInfo, context
            );
            reportSession.report(0, "download_button", buttonParams);
        }

        // onAdClick fires after the download attempt, even when there is no download controller.
        if (downloadController != null) {
            downloadController.startDownload();
        }
        if (listener != null) {
            InterstitialAdController.AdInterstitialListener adListener = ((InterstitialAdapter) listener).adListener;
            if (adListener != null) {
                adListener.onAdClick();
            }
        }
    }

    /**
     * Handles the click event for the hot zone overlay.
     * <p>
     * Reports the hot_zone tracking event and triggers download or landing page navigation.
     *
     * @param hotzoneView The hot zone overlay view that was clicked.
     * @param view        The actual view that registered the click event.
     */
    private void onHotZoneClick(View hotzoneView, View view) {
        // Report hot zone click
        if (reportSession != null) {
            // The hot-zone click parameters are extended with download parameters when a
            // controller exists, and the click is reported with type 1.
            HashMap<String, Object> hotzoneParams = AnalyticsParams.buildClickParams(hotzoneView, adInfo, context);
            if (downloadController != null) {
                hotzoneParams.putAll(AnalyticsParams.buildDownloadParams(downloadController.downloadTask));
            }
            reportSession.report(1, "hot_zone", hotzoneParams);
        }

        if (downloadController != null) {
            // A missing task counts as status 1; at status 2 the method returns before onAdClick,
            // while any other status, for example 3, starts the download and then fires onAdClick.
            int status = 1;
            if (downloadController.downloadTask != null) {
                status = downloadController.downloadTask.getStatus();
            }
            // Ignore hot zone clicks while the download status is 2
            if (status == 2) {
                return;
            }
            downloadController.startDownload();
        } else {
            // Without a download controller the click opens the detail page instead of
            // downloading.
            openDetailPage();
        }
        if (listener != null) {
            InterstitialAdController.AdInterstitialListener adListener = ((InterstitialAdapter) listener).adListener;
            if (adListener != null) {
                adListener.onAdClick();
            }
        }
    }

    /**
     * Open detail page
     */
    public final void openDetailPage() {
        // The detail page opens only when context is an Activity, an ad exists and a download
        // controller exists.
        if (context instanceof Activity && adInfo != null) {
            if (downloadController != null) {
                Activity activity = (Activity) context;
                // Each launch builds a fresh interstitial DownloadTask with a new listener and
                // passes it to the detail page, separate from the controller's own task.
                DownloadTask downloadTask = new DownloadTask(activity,
                        new DownloadTaskListener(), null, AdType.InterstitialAd);

                DetailPageLauncher.launch(activity, true, adInfo, downloadTask);
            }
        }
    }

    /**
     * Ad Interaction Callback
     */
    public interface AdInteractionCallback {
    }
}
