package com.tapsdk.tapad;

// Options of a pin request, copied from the ad data.
public final class PinShortcutOptions {

    public static final class Builder {
        public String pinOption;
    }

    public final String pinOption;

    public PinShortcutOptions(Builder builder) {
        pinOption = builder.pinOption;
    }
}
