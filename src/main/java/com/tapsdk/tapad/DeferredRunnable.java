package com.tapsdk.tapad;

// Applies the frame to the animator, or queues itself until a composition is set.
public final class DeferredRunnable implements AnimationController.PendingTask {
    public final AnimationController owner;
    public final int index;

    public DeferredRunnable(AnimationController owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void run() {
        AnimationController owner = this.owner;
        int index = this.index;
        // Without a composition the frame cannot be applied, so a copy is queued instead of being
        // dropped.
        if (owner.composition == null) {
            owner.pendingTasks.add(new DeferredRunnable(owner, index));
            return;
        }
        FrameAnimator animator = owner.animator;
        // The end frame stays at the current maxFrame, truncated to int.
        animator.setFrameRange(index, (int) animator.maxFrame);
    }
}
