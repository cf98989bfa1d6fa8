// Stand-in for the ryan baselib's AppUtils (com.ryan.baselib.util, a private module): keeps the application
// context and looks system services up through it.
package com.ryan.baselib.util;

import android.content.Context;

public class AppUtils {
    private static Context sContext;

    public static void setBaseContext(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Object getSystemService(String name) {
        return sContext.getSystemService(name);
    }
}
