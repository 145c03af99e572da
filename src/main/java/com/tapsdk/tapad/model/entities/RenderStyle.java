package com.tapsdk.tapad.model.entities;

public class RenderStyle {
    // 0 is the full layout, any other style a half one
    public int style;
}
