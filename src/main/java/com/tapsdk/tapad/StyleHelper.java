package com.tapsdk.tapad;

// The interstitial styles: 0 fills the screen, 1 is a half-height card.
public final class StyleHelper {

    // null for a style this SDK does not know
    public static String getStyleName(int style) {
        switch (style) {
            case 0:
                return "full";
            case 1:
                return "half";
            default:
                return null;
        }
    }

    // The share of the screen height that the style's card takes
    public static float getStyleModifier(int style) {
        return style == 0 ? 1.0F : 0.5F;
    }

    // The full style shows no compact rating row
    public static boolean handlesRating(int style) {
        return style == 0;
    }

    public static boolean supportsPauseBubble(int style) {
        return style == 1;
    }
}
