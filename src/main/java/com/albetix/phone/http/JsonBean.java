/*
 * Turns a response body with an outer ret and msg and a nested data object into a JsonBean, and
 * throws when the body does not parse, ret is not 200 or data is missing. The info field always
 * becomes a string array, so callers never handle a raw JSON value. An array keeps one entry per
 * element, a missing info gives an empty array, and any other value gives a one-element array.
 * Elements that are not strings are written back out as JSON text.
 */
package com.albetix.phone.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 接口返回的外层 {"ret":200,"data":{"code":0,"msg":"","info":[...]},"msg":""}
 */
public class JsonBean {
    private int ret;
    private String msg;
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * 解析返回内容，ret 不是 200 或格式不对时抛出异常
     */
    public static JsonBean parse(String body) {
        JSONObject obj = JSON.parseObject(body);
        if (obj == null) {
            throw new IllegalStateException("empty body");
        }
        JsonBean bean = new JsonBean();
        // getIntValue gives 0 when ret is absent, so a body without ret fails the 200 check below.
        bean.ret = obj.getIntValue("ret");
        bean.msg = obj.getString("msg");
        if (bean.ret != 200) {
            throw new IllegalStateException("ret=" + bean.ret + " msg=" + bean.msg);
        }
        JSONObject dataObj = obj.getJSONObject("data");
        if (dataObj == null) {
            throw new IllegalStateException("no data");
        }
        Data data = new Data();
        data.code = dataObj.getIntValue("code");
        data.msg = dataObj.getString("msg");
        // Read as a plain Object because info can be an array, a single value or absent.
        Object info = dataObj.get("info");
        if (info instanceof JSONArray) {
            JSONArray array = (JSONArray) info;
            data.info = new String[array.size()];
            for (int i = 0; i < array.size(); i++) {
                // Example: info [1,{"a":2},"x"] gives "1", "{\"a\":2}" and "x", and a JSON null
                // element stays null.
                data.info[i] = toStr(array.get(i));
            }
        } else if (info == null) {
            data.info = new String[0];
        } else {
            data.info = new String[]{toStr(info)};
        }
        bean.data = data;
        return bean;
    }

    private static String toStr(Object o) {
        if (o == null) {
            return null;
        }
        return o instanceof String ? (String) o : JSON.toJSONString(o);
    }

    public static class Data {
        private int code;
        private String msg;
        private String[] info;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String[] getInfo() {
            return info;
        }
    }
}
