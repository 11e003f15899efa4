/*
 * Reads six text values of one entry from a JSON object; any missing key is stored as "".
 */
package com.privaro.xiaofang.com.privaro.xiaofang.beans;

import org.json.JSONObject;

public class SyOneoneNews {
    private String id;
    private String title;
    private String Img;
    private String zhaiyao;
    private String Content;
    private String add_time;

    public SyOneoneNews(JSONObject json) {
        this.id = json.optString("id");
        this.title = json.optString("title");
        // "Img" and "Content" are read with capitalised keys and the rest in lower case; since
        // keys are case-sensitive, the reply must use the same spelling.
        this.Img = json.optString("Img");
        this.zhaiyao=json.optString("zhaiyao");
        this.Content = json.optString("Content");
        this.add_time = json.optString("add_time");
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

    public String getZhaiyao() {
        return zhaiyao;
    }
}
