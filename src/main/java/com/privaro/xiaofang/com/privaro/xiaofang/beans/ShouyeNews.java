/*
 * Copies seven values from one JSON object into string fields, all set once in the constructor and
 * only read afterwards.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.beans;

import org.json.JSONObject;

public class ShouyeNews {
    private String id;
    private String title;
    private String Img;
    private String Content;
    private String add_time;
    private String zhaiyao;
    private String is_top;

    public String getIs_top() {
        return is_top;
    }

    public ShouyeNews(JSONObject jsonObject) {
        this.id = jsonObject.optString("id");
        this.title = jsonObject.optString("title");
        // Keys are matched exactly: "Img" and "Content" start with a capital letter while the
        // others are lower case, and a differently cased key leaves its field "".
        this.Img = jsonObject.optString("Img");
        this.Content = jsonObject.optString("Content");
        this.add_time = jsonObject.optString("add_time");
        this.zhaiyao=jsonObject.optString("zhaiyao");
        this.is_top = jsonObject.optString("is_top");

    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getContent() {
        return Content;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return Img;
    }

    public String getTitle() {
        return title;
    }
}
