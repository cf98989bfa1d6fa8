// Stand-in for hjq ToastUtils (com.hjq.toast, not served): shows texts as android.widget.Toast, from any thread.
package com.hjq.toast;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private static Application sApplication;
    private static Handler sHandler;

    public static void init(Application application) {
        sApplication = application;
        sHandler = new Handler(Looper.getMainLooper());
    }

    public static void show(final CharSequence text) {
        if (sApplication == null || text == null || text.length() == 0) {
            return;
        }
        Runnable r = () -> Toast.makeText(sApplication, text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sHandler.post(r);
        }
    }

    /** A string resource id; a number that names no string is shown as the number. */
    public static void show(int id) {
        if (sApplication == null) {
            return;
        }
        try {
            show(sApplication.getString(id));
        } catch (Resources.NotFoundException e) {
            show(String.valueOf(id));
        }
    }
}
