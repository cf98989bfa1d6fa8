/*
 * Handles confirmation of a charge dialog by asking the shared presenter to pay for the stored
 * room; the typed dialog text is ignored.
 */
package com.albetix.phone.presenter;

import android.app.Dialog;

import com.albetix.phone.utils.DialogUitl;

class ChargeConfirmCallback implements DialogUitl.SimpleCallback {
    final CheckLivePresenter presenter;

    ChargeConfirmCallback(CheckLivePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onConfirmClick(Dialog dialog, String content) {
        presenter.roomCharge();
    }
}
