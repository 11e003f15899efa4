/*
 * Holds a category id and title read from a JSON object; a missing key becomes an empty string, so
 * neither getter returns null.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.beans;

import org.json.JSONObject;

public class YuyueBeans {
    private String categoryId,title;
    public YuyueBeans(JSONObject object){
        this.categoryId=object.optString("categoryId");
        this.title=object.optString("title");
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }


}
