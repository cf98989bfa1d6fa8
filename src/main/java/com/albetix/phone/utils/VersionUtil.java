/*
 * Reads the app's versionName and versionCode from the package manager once and caches them in
 * static fields. isLatest compares the cached name with a server version string part by part.
 * showDialog shows an update prompt whose confirm button opens the download URL in an external
 * viewer. getVersion and getShortVersionStr both go through load(), so the first call of either
 * fills both fields.
 */
package com.albetix.phone.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;

/**
 * 版本号和更新提示
 */
public class VersionUtil {
    private static String sVersion;
    private static String sVersionCode;

    /**
     * sVersion doubles as the loaded flag. It is set in both branches, so after one attempt, even
     * a failed one, the package manager is not asked again.
     */
    private static void load() {
        if (sVersion != null) {
            return;
        }
        try {
            Context context = MyApplicationAssistant.sInstance;
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // PackageInfo.versionName can be null; storing an empty string instead keeps the later
            // split in isLatest from failing.
            sVersion = info.versionName != null ? info.versionName : "";
            sVersionCode = String.valueOf(info.versionCode);
        } catch (Exception e) {
            sVersion = "";
            sVersionCode = "";
        }
    }

    /**
     * 版本名
     */
    public static String getVersion() {
        load();
        return sVersion;
    }

    /**
     * 版本号
     */
    public static String getShortVersionStr() {
        load();
        return sVersionCode;
    }

    /**
     * 是否不低于服务端版本
     */
    public static boolean isLatest(String version) {
        // A null or empty server version counts as up to date.
        if (TextUtils.isEmpty(version)) {
            return true;
        }
        // Parts are compared as numbers, and the shorter version is padded with zeros. Local
        // 1.2.10 against server 1.2.9 is newer at the third part, since 10 > 9. Likewise, 1.2
        // equals 1.2.0.
        String[] server = version.split("\\.");
        String[] local = getVersion().split("\\.");
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            int s = i < server.length ? toInt(server[i]) : 0;
            int l = i < local.length ? toInt(local[i]) : 0;
            if (s != l) {
                // The first differing part decides; if every part is equal the loop ends and true
                // is returned.
                return l > s;
            }
        }
        return true;
    }

    /**
     * A part that does not parse, such as "1-beta", becomes 0 instead of throwing.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 更新弹窗，确定后用浏览器打开下载地址
     */
    public static void showDialog(final Context context, String updateDes, final String downloadUrl) {
        // setCancelable(false) keeps back presses and outside taps from closing the prompt, so
        // only confirm dismisses it. FLAG_ACTIVITY_NEW_TASK lets the viewer start even when
        // context is not an activity. With an empty URL, confirm just closes.
        new AlertDialog.Builder(context)
                .setMessage(updateDes)
                .setCancelable(false)
                .setPositiveButton(WordUtil.getString(R.string.publictool_confirm), (dialog, which) -> {
                    if (!TextUtils.isEmpty(downloadUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
