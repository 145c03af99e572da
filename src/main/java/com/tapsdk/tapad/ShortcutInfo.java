/*
 * An immutable copy of a Builder. The id, short label, intent and icon are required by the
 * Builder's constructor; longLabel and disabledMessage are optional fields set afterwards.
 * ShortcutSupport converts it into the platform ShortcutInfo, matches pinned shortcuts by id and
 * skips empty optional labels.
 */
package com.tapsdk.tapad;

import android.content.Intent;

// A shortcut to pin: id, labels, the launch intent and the icon.
public final class ShortcutInfo {

    public static final class Builder {
        public final String id;
        public final String shortLabel;
        public final Intent intent;
        public final ShortcutIconSpec icon;
        public String longLabel;
        public String disabledMessage;

        public Builder(String id, String shortLabel, Intent intent, ShortcutIconSpec icon) {
            this.id = id;
            this.shortLabel = shortLabel;
            this.intent = intent;
            this.icon = icon;
        }
    }

    public final String id;
    public final String shortLabel;
    public final String longLabel;
    public final String disabledMessage;
    public final Intent intent;
    public final ShortcutIconSpec icon;

    /**
     * Values are copied field by field, so later changes to the Builder's optional fields do not
     * reach this object.
     */
    public ShortcutInfo(Builder builder) {
        id = builder.id;
        shortLabel = builder.shortLabel;
        longLabel = builder.longLabel;
        disabledMessage = builder.disabledMessage;
        intent = builder.intent;
        icon = builder.icon;
    }
}
