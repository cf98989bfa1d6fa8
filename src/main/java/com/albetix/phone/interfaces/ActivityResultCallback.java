package com.albetix.phone.interfaces;

import android.content.Intent;

/**
 * ProcessFragment.startActivityForResult 的结果回调
 */
public interface ActivityResultCallback {

    /**
     * resultCode == RESULT_OK
     */
    void onSuccess(Intent intent);

    /**
     * 其他 resultCode
     */
    void onFailure();
}
