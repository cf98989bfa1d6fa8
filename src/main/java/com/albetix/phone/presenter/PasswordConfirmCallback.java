/*
 * Checks a password typed into a dialog for the presenter's current room, opening it only when the
 * hash matches the stored message.
 */
package com.albetix.phone.presenter;

import android.app.Dialog;
import android.text.TextUtils;

import com.hjq.toast.ToastUtils;
import com.albetix.phone.R;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.MD5Util;
import com.albetix.phone.utils.WordUtil;

class PasswordConfirmCallback implements DialogUitl.SimpleCallback {
    final CheckLivePresenter presenter;

    PasswordConfirmCallback(CheckLivePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onConfirmClick(Dialog dialog, String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(WordUtil.getString(R.string.live_input_password));
            return;
        }
        // The MD5 of the input is compared ignoring case, so an upper- or lower-case hex value
        // from the server matches.
        String pwd = MD5Util.getMD5(content);
        if (presenter.mLiveTypeMsg.equalsIgnoreCase(pwd)) {
            dialog.dismiss();
            presenter.forwardLiveAudienceActivity(0, "");
        } else {
            ToastUtils.show(WordUtil.getString(R.string.live_password_error));
        }
    }
}
