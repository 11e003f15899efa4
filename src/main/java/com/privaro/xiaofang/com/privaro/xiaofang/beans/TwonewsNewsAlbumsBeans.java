/*
 * Wraps the single "original_path" string of one album element, stored as "" when the key is
 * absent.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.beans;

import org.json.JSONObject;

public class TwonewsNewsAlbumsBeans {

    private String original_path;

    public TwonewsNewsAlbumsBeans(JSONObject jsonObject) {
        this.original_path = jsonObject.optString("original_path");
    }

    public String getOriginal_path() {
        return original_path;
    }
}
