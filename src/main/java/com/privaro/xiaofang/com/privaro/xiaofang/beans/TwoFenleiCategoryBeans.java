/*
 * Keeps a categoryId and title pair read from one JSON object, each "" when its key is absent.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.beans;

import org.json.JSONObject;

public class TwoFenleiCategoryBeans {

    private String categoryId;
    private String title;

    public TwoFenleiCategoryBeans(JSONObject jsonObject) {
        this.categoryId = jsonObject.optString("categoryId");
        this.title = jsonObject.optString("title");
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }
}
