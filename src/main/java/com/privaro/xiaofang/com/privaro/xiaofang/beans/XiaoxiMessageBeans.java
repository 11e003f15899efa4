/*
 * Keeps the content and add_time text of one JSON object, using "" for either key that is missing.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.beans;

import org.json.JSONObject;

public class XiaoxiMessageBeans {
    private String content;
    private String add_time;

    public XiaoxiMessageBeans(JSONObject jsonObject) {
        this.content = jsonObject.optString("content");
        this.add_time = jsonObject.optString("add_time");
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getContent() {
        return content;
    }
}
