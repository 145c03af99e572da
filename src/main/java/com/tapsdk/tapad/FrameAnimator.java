package com.tapsdk.tapad;

// The frame range an AnimationController plays.
public final class FrameAnimator {
    public float minFrame;
    public float maxFrame;

    public void setFrameRange(int minFrame, int maxFrame) {
        this.minFrame = minFrame;
        this.maxFrame = maxFrame;
    }
}
