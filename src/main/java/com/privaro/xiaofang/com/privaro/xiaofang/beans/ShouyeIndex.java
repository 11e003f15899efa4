/*
 * Holds four strings read from one JSON object: id, img, type and indexcontent.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.beans;

import org.json.JSONObject;

public class ShouyeIndex {
    private String id;
    private String img;
    private String type;
    private String indexcontent;


    /**
     * Each absent key is stored as "", so getters never return null; a numeric id such as 5 comes
     * back as "5".
     */
    public ShouyeIndex(JSONObject jsonObject) {
        this.id = jsonObject.optString("id");
        this.img = jsonObject.optString("img");
        this.type = jsonObject.optString("type");
        this.indexcontent = jsonObject.optString("indexcontent");

    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getIndexcontent() {
        return indexcontent;
    }

    public String getType() {
        return type;
    }
}
