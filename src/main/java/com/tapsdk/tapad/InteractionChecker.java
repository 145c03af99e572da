package com.tapsdk.tapad;

import android.text.TextUtils;

import com.tapsdk.tapad.model.entities.InteractionInfo;

public final class InteractionChecker {

    // An app download, or a landing page to open
    public static boolean isClickable(InteractionInfo info) {
        return info != null && (info.interactionType == 1 || !TextUtils.isEmpty(info.landingUrl));
    }
}
