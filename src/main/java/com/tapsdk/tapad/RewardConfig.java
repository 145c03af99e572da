package com.tapsdk.tapad;

/**
 * The reward popup's settings: style 1 to 5, timings in seconds or millis as named, and the
 * optional banner, guide hand and background motion.
 */
public final class RewardConfig {
    public int style;
    public int turntableTimeoutSeconds;
    public long spinDurationMillis;
    public long spinResultDelayMillis;
    public NotificationData notification;
    public int browseSeconds;
    public int downloadSeconds;
    public int elapsedSeconds;
    public String handGuide;
    public int timingPosition;
    public int timingMargin;
    public int closeType;
    public int closeDelaySeconds;
    public int giveUpDelaySeconds;
    public String motionUrl;
}
