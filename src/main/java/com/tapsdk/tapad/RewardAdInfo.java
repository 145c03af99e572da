package com.tapsdk.tapad;

import java.util.ArrayList;
import java.util.List;

/**
 * The rewarded ad's data for the popup. The shortcut fields are used only when shortcutEnabled
 * is set.
 */
public final class RewardAdInfo {
    public String requestId;
    public String title;
    public String description;
    public String iconUrl;
    public boolean isDownloadAd;
    public int interactionType;
    public boolean shortcutEnabled;
    public String shortcutId;
    public String shortcutLabel;
    public String shortcutLongLabel;
    public String shortcutDisabledMessage;
    public String shortcutUri;
    public String shortcutIconUrl;
    public String pinOption;
    public List<String> clickTrackUrls = new ArrayList<>();
    public List<String> clickTrackExtras = new ArrayList<>();
    public List<String> rewardTrackUrls = new ArrayList<>();
}
