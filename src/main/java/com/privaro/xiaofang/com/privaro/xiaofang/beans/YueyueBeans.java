/*
 * Reads page and rownum as strings from one JSON object and turns each object element of its
 * "OrderList" array into a YueyueOrderList.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.beans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YueyueBeans {
    private String page;
    private String rownum;
    private List<YueyueOrderList> OrderList;

    public YueyueBeans(JSONObject jsonObject) {
        this.page = jsonObject.optString("page");
        this.rownum = jsonObject.optString("rownum");
        OrderList = new ArrayList<>();
        JSONArray jsonOrderLsit = jsonObject.optJSONArray("OrderList");
        // An absent or non-array "OrderList" leaves the list empty, never null; element order is
        // kept and non-object elements are skipped.
        if (jsonOrderLsit != null) {
            for (int i = 0; i < jsonOrderLsit.length(); i++) {
                JSONObject orderListObject = jsonOrderLsit.optJSONObject(i);
                if (orderListObject != null) {
                    OrderList.add(new YueyueOrderList(orderListObject));
                }
            }

        }
    }

    /**
     * Returns the list built in the constructor itself, so caller changes persist.
     */
    public List<YueyueOrderList> getOrderList() {
        return OrderList;
    }

    public String getPage() {
        return page;
    }

    public String getRownum() {
        return rownum;
    }
}
