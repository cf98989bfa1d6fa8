/*
 * Adds a UI-less ProcessFragment to the given activity and passes permission requests and
 * activity-for-result launches to it, so their results reach the supplied Runnable or callback.
 */
package com.albetix.phone.utils;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.albetix.phone.fragment.ProcessFragment;
import com.albetix.phone.interfaces.ActivityResultCallback;

public class ProcessResultUtil {

    protected ProcessFragment mFragment;

    public ProcessResultUtil(FragmentActivity activity) {
        mFragment = new ProcessFragment();
        // The commit runs asynchronously and is allowed after state is saved, so the fragment may
        // not be attached yet when the constructor returns.
        activity.getSupportFragmentManager().beginTransaction().add(mFragment, "ProcessFragment").commitAllowingStateLoss();
    }

    public void  requestPermissions(String[] permissions, Runnable onGranted){
        mFragment.requestPermissions(permissions, onGranted);
    }

    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        mFragment.startActivityForResult(intent, callback);
    }

    public void release() {
        if(mFragment!=null){
            mFragment.release();
        }
    }


}
