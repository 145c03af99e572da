/*
 * Keeps a Lottie composition and the frame range its FrameAnimator plays. Setting a composition
 * resets the range to the composition's start and end frames and then runs every queued pending
 * task.
 */
package com.tapsdk.tapad;

import com.airbnb.lottie.LottieComposition;

import java.util.ArrayList;

// Holds a composition and its frame range; frame changes made before the composition wait in pendingTasks.
public final class AnimationController {

    public interface PendingTask {
        void run();
    }

    public LottieComposition composition;
    public final ArrayList<PendingTask> pendingTasks = new ArrayList<>();
    public final FrameAnimator animator = new FrameAnimator();

    public void setMinFrame(int minFrame) {
        new DeferredRunnable(this, minFrame).run();
    }

    public void setComposition(LottieComposition composition) {
        this.composition = composition;
        // A null composition keeps the previous frame range but still flushes the queue.
        if (composition != null) {
            animator.minFrame = composition.getStartFrame();
            animator.maxFrame = composition.getEndFrame();
        }
        // Runs a snapshot, so a task that queues another while the loop runs causes no
        // ConcurrentModificationException; such new tasks stay queued for the next composition.
        ArrayList<PendingTask> tasks = new ArrayList<>(pendingTasks);
        pendingTasks.clear();
        for (PendingTask task : tasks) {
            task.run();
        }
    }
}
