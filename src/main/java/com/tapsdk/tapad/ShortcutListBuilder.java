package com.tapsdk.tapad;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

// The tracking URLs to fire for one action: each URL with __ACTION_TYPE__ set to the action type.
public final class ShortcutListBuilder {
    public static final String ACTION_TYPE_MACRO = "__ACTION_TYPE__";

    public static ArrayList<String> build(int actionType, List<String> urls) {
        ArrayList<String> result = new ArrayList<>();
        if (urls == null) {
            return result;
        }
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                result.add(url.replace(ACTION_TYPE_MACRO, String.valueOf(actionType)));
            }
        }
        return result;
    }
}
