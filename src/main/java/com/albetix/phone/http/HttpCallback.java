/*
 * Adapts OkGo's callback to the app's JSON envelope: convertResponse turns the HTTP body into a
 * JsonBean, then the success path unwraps its data part into code, message and info for the
 * subclass. Non-2xx replies, empty bodies and exceptions from parsing are thrown from
 * convertResponse and reach the error path, which logs and calls the no-argument onError hook.
 * Subclasses can opt into a loading dialog that onStart shows and onFinish dismisses.
 */
package com.albetix.phone.http;

import android.app.Dialog;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.albetix.phone.utils.L;

/**
 * 把 JsonBean 拆成 (code, msg, info) 交给 onSuccess；网络错误、ret 不是 200、内容解析失败都走 onError
 */
public abstract class HttpCallback extends AbsCallback<JsonBean> {

    private Dialog mLoadingDialog;

    @Override
    public JsonBean convertResponse(okhttp3.Response response) throws Throwable {
        okhttp3.ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new IllegalStateException("http " + response.code());
        }
        return JsonBean.parse(body.string());
    }

    @Override
    public void onStart(Request<JsonBean, ? extends Request> request) {
        if (showLoadingDialog()) {
            // The dialog is created once per callback object and reused if the same callback
            // starts again; a null from createLoadingDialog means nothing is shown.
            if (mLoadingDialog == null) {
                mLoadingDialog = createLoadingDialog();
            }
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
            }
        }
    }

    @Override
    public void onSuccess(Response<JsonBean> response) {
        JsonBean bean = response.body();
        // A missing bean or data part goes to onError, so the three-argument onSuccess only runs
        // when a data part exists.
        if (bean == null || bean.getData() == null) {
            onError();
            return;
        }
        JsonBean.Data data = bean.getData();
        onSuccess(data.getCode(), data.getMsg(), data.getInfo());
    }

    public abstract void onSuccess(int code, String msg, String[] info);

    @Override
    public void onError(Response<JsonBean> response) {
        Throwable t = response != null ? response.getException() : null;
        L.e("网络请求错误---->" + t);
        onError();
    }

    public void onError() {

    }

    @Override
    public void onFinish() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public Dialog createLoadingDialog() {
        return null;
    }

    public boolean showLoadingDialog() {
        return false;
    }
}
