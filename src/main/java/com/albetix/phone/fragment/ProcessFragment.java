/*
 * Wraps the framework's permission and activity-result callbacks in a headless fragment, holding
 * one pending Runnable and one pending ActivityResultCallback in fields. A new request replaces
 * the pending one of its kind, and each is cleared just before it runs, so it fires at most once.
 * Results with other request codes are ignored. The fragment must be attached, since
 * requireContext and both framework requests need a host.
 */
package com.albetix.phone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.albetix.phone.interfaces.ActivityResultCallback;

/**
 * Headless fragment that asks for permissions and starts activities for a result on behalf of
 * ProcessResultUtil.
 */
public class ProcessFragment extends Fragment {

    private static final int REQUEST_PERMISSION = 100;
    private static final int REQUEST_ACTIVITY = 101;

    private Runnable mOnGranted;
    private ActivityResultCallback mActivityResultCallback;

    /**
     * Runs onGranted at once when every permission is held, or after the user grants them all.
     */
    public void requestPermissions(String[] permissions, Runnable onGranted) {
        // Below API 23 permissions are granted at install time, so onGranted runs synchronously
        // without a prompt.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || allGranted(permissions)) {
            if (onGranted != null) {
                onGranted.run();
            }
            return;
        }
        mOnGranted = onGranted;
        requestPermissions(permissions, REQUEST_PERMISSION);
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one callback is kept, so a second request made before the first is answered
        // replaces it.
        if (requestCode != REQUEST_PERMISSION || mOnGranted == null) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // On any denial this returns without running or clearing mOnGranted; there is no
                // denial callback.
                return;
            }
        }
        // An empty grantResults, which Android reports when the request is cancelled, does not
        // count as a grant.
        if (grantResults.length > 0) {
            Runnable onGranted = mOnGranted;
            mOnGranted = null;
            onGranted.run();
        }
    }

    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        mActivityResultCallback = callback;
        startActivityForResult(intent, REQUEST_ACTIVITY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ACTIVITY || mActivityResultCallback == null) {
            return;
        }
        ActivityResultCallback callback = mActivityResultCallback;
        mActivityResultCallback = null;
        // Any result other than RESULT_OK, including RESULT_CANCELED when the user backs out, goes
        // to onFailure.
        if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(data);
        } else {
            callback.onFailure();
        }
    }

    /**
     * Clears both pending callbacks so that later framework results are ignored instead of
     * reaching them.
     */
    public void release() {
        mOnGranted = null;
        mActivityResultCallback = null;
    }
}
