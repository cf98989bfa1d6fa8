// Stand-in for AlipuaEror's Alert (com.AlipuaEror.dialog, a private module): the code creates it with the
// activity and gives it no text, so the stand-in keeps the activity and shows nothing.
package com.AlipuaEror.dialog;

import android.app.Activity;

public class Alert {
    private final Activity mActivity;

    public Alert(Activity activity) {
        mActivity = activity;
    }
}
