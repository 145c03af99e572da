package com.tapsdk.tapad;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tapsdk.tapad.internal.reward.views.RewardPopupDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * After the style 4 spin: stops its Timer, then on the main thread swaps the wheel for its result
 * and the popup section, where the flow goes on as in style 1.
 */
public final class ShowRewardTask extends TimerTask {
    private final RewardPopupDialog dialog;
    private final Timer timer;

    public ShowRewardTask(RewardPopupDialog dialog, Timer timer) {
        this.dialog = dialog;
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.cancel();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!dialog.isAdded() || dialog.rootView == null) {
                    return;
                }
                dialog.rootView.findViewById(R.id.tapad_reward_turntable_container).setVisibility(View.GONE);
                dialog.rootView.findViewById(R.id.tapad_reward_popup_1_container).setVisibility(View.VISIBLE);
                dialog.rootView.findViewById(R.id.tapad_popup_turntable_result_container).setVisibility(View.VISIBLE);
            }
        });
    }
}
