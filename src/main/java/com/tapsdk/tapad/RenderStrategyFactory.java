package com.tapsdk.tapad;

public final class RenderStrategyFactory {

    // null for an unknown style
    public static RenderStrategy create(int adStyle) {
        return StyleHelper.getStyleName(adStyle) == null ? null : new CardRenderStrategy(adStyle);
    }
}
