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
        controller.animator.setFrameRange(0, 60);
        controller.setMinFrame(12);
        assertEquals(0f, controller.animator.minFrame, 0f);

        controller.setComposition(LottieCompositionFactory.fromJsonStringSync(JSON, null).getValue());
        assertEquals(12f, controller.animator.minFrame, 0f);
        assertEquals(60f, controller.animator.maxFrame, 0f);
        assertEquals(0, controller.pendingTasks.size());

        controller.setMinFrame(20);
        assertEquals(20f, controller.animator.minFrame, 0f);
    }
}
