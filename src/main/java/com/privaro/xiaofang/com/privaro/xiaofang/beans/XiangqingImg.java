/*
 * Stores the "imgs" and "name" strings of one JSON object, each "" when missing, and returns them
 * unchanged.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.beans;

import org.json.JSONObject;

public class XiangqingImg {

    private String imgs;
    private String name;

    public XiangqingImg(JSONObject jsonObject) {
        this.imgs = jsonObject.optString("imgs");
        this.name = jsonObject.optString("name");
    }

    public String getImgs() {
        return imgs;
    }

    public String getName() {
        return name;
    }
}
