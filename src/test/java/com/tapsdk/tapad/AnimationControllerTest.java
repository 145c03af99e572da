/*
 * Checks that AnimationController queues a min-frame request made before any composition exists
 * and applies it once one is set. The JSON describes a composition with ip 0 and op 10, so the max
 * frame settles at 9 when the queued task runs. Later calls apply at once and queue nothing.
 */
package com.tapsdk.tapad;

import static org.junit.Assert.assertEquals;

import com.airbnb.lottie.LottieCompositionFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimationControllerTest {
    static final String JSON = "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":10,\"w\":10,\"h\":10,\"layers\":[]}";

    @Test
    public void minFrameWaitsForTheComposition() {
        AnimationController controller = new AnimationController();
        controller.setMinFrame(4);
        assertEquals(1, controller.pendingTasks.size());

        controller.setComposition(LottieCompositionFactory.fromJsonStringSync(JSON, null).getValue());
        assertEquals(4f, controller.animator.minFrame, 0f);
        assertEquals(9f, controller.animator.maxFrame, 0f);
        assertEquals(0, controller.pendingTasks.size());

        controller.setMinFrame(6);
        assertEquals(6f, controller.animator.minFrame, 0f);
        assertEquals(9f, controller.animator.maxFrame, 0f);
    }
}
