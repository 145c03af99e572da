package com.tapsdk.tapad;

// Applies the frame to the animator, or queues itself until a composition is set.
public final class DeferredRunnable implements AnimationController.PendingTask {
    public final AnimationController owner;
    public final int minFrame;

    public DeferredRunnable(AnimationController owner, int minFrame) {
        this.owner = owner;
        this.minFrame = minFrame;
    }

    @Override
    public final void run() {
        // Without a composition the frame cannot be applied, so a copy is queued instead of being
        // dropped.
        if (owner.composition == null) {
            owner.pendingTasks.add(new DeferredRunnable(owner, minFrame));
            return;
        }
        FrameAnimator animator = owner.animator;
        // The end frame stays at the current maxFrame, truncated to int.
        animator.setFrameRange(minFrame, (int) animator.maxFrame);
    }
}
