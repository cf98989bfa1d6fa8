// Stand-in for AlipuaEror's Window helper (com.AlipuaEror, a private module): sets flags on the
// android.view.Window it is given.
package com.AlipuaEror;

public class Window {
    public static void setFlags(android.view.Window window, int flags, int mask) {
        window.setFlags(flags, mask);
    }

    public static void addFlags(android.view.Window window, int flags) {
        window.addFlags(flags);
    }
}
