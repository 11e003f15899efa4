/*
 * Parses the "category" array of a JSON reply into TwoFenleiCategoryBeans when constructed. A
 * missing array leaves the list empty and non-object entries are skipped, so getCategory never
 * returns null.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.beans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TwoFenleiBeans {
    private List<TwoFenleiCategoryBeans> category;

    public TwoFenleiBeans(JSONObject json) {
        category = new ArrayList<>();
        JSONArray jsonCategory = json.optJSONArray("category");
        if (jsonCategory != null) {
            for (int i = 0; i < jsonCategory.length(); i++) {
                JSONObject object = jsonCategory.optJSONObject(i);
                if (object != null) {
                    category.add(new TwoFenleiCategoryBeans(object));
                }
            }
        }
    }

    public List<TwoFenleiCategoryBeans> getCategory() {
        return category;
    }
}
