// Stand-in for the ad network's SDK entry (not its code): the configuration that AdsBridge builds.
package com.tapsdk.tapad;

public final class TapAdConfig {
    public final long mediaId;
    public final String mediaName;
    public final String mediaKey;
    public final boolean debug;
    public final boolean shakeEnabled;

    private TapAdConfig(Builder builder) {
        mediaId = builder.mediaId;
        mediaName = builder.mediaName;
        mediaKey = builder.mediaKey;
        debug = builder.debug;
        shakeEnabled = builder.shakeEnabled;
    }

    public static final class Builder {
        private long mediaId;
        private String mediaName;
        private String mediaKey;
        private boolean debug;
        private boolean shakeEnabled;

        public Builder withMediaId(long mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder withMediaName(String mediaName) {
            this.mediaName = mediaName;
            return this;
        }

        public Builder withMediaKey(String mediaKey) {
            this.mediaKey = mediaKey;
            return this;
        }

        public Builder enableDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder shakeEnabled(boolean shakeEnabled) {
            this.shakeEnabled = shakeEnabled;
            return this;
        }

        public TapAdConfig build() {
            return new TapAdConfig(this);
        }
    }
}
