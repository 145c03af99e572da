/*
 * Sends a click on the reward popup's main button to RewardPopupDialog.handleAction with action
 * type 1.
 */
package com.tapsdk.tapad;

import android.view.View;

import com.tapsdk.tapad.internal.reward.views.RewardPopupDialog;

// The popup's main button.
public final class ButtonClickListener implements View.OnClickListener {
    /**
     * The action code handleAction receives for this button.
     */
    public static final int ACTION_TYPE = 1;

    private final RewardPopupDialog dialog;

    public ButtonClickListener(RewardPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        RewardPopupDialog.handleAction(dialog, ACTION_TYPE);
    }
}
