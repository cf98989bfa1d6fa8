/*
 * Caches a GIF in the app cache's "gif" folder. On a cache hit the callback runs at once on the
 * caller's thread. Otherwise a background thread downloads into a .tmp file, renames it to .gif,
 * and posts the file to the main thread, or null when the URL is empty or the download fails. Only
 * the final name is checked for a hit, so an unfinished .tmp file never counts as cached.
 */
package com.albetix.phone.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.interfaces.CommonCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * gif 下载到缓存目录，已下载的直接返回，失败回调 null
 */
public class GifCacheUtil {
    /**
     * Created on first use and reused for all later downloads.
     */
    private static OkHttpClient sClient;

    public static void getFile(final String fileName, final String url, final CommonCallback<File> commonCallback) {
        final File dir = new File(MyApplicationAssistant.sInstance.getCacheDir(), "gif");
        final File file = new File(dir, fileName + ".gif");
        // The lookup uses only fileName, so a different url under the same name still returns the
        // old file.
        if (file.exists()) {
            commonCallback.callback(file);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            commonCallback.callback(null);
            return;
        }
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File result = null;
                // Writing to a temporary name first means a crash partway through leaves no .gif
                // file that would later pass the exists check.
                File tmp = new File(dir, fileName + ".tmp");
                try (Response response = sClient.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        // The folder is created only once a download has succeeded.
                        dir.mkdirs();
                        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(tmp)) {
                            byte[] buf = new byte[8192];
                            int len;
                            while ((len = in.read(buf)) != -1) {
                                out.write(buf, 0, len);
                            }
                        }
                        // If the rename fails, result stays null and the caller gets null.
                        if (tmp.renameTo(file)) {
                            result = file;
                        }
                    }
                } catch (Exception e) {
                    L.e("GifCacheUtil", url + " " + e);
                    // Any error during the request or the copy removes the partial temporary file.
                    tmp.delete();
                }
                final File finalResult = result;
                // The callback always runs on the main thread here, whether it got a file or null.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        commonCallback.callback(finalResult);
                    }
                });
            }
        }).start();
    }
}
