// Stand-in for OkGo's PostRequest (com.lzy.okgo.request): a POST whose params go in a form body,
// wrapped in ProgressRequestBody as OkGo does.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.ProgressRequestBody;
import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request buildRequest() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return newBuilder().url(url).post(new ProgressRequestBody(form.build())).build();
    }
}
