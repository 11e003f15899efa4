/*
 * Reads the "BuildingDetails" array of a building's JSON into a list of XiangqingImg in the
 * constructor. The key is matched case-sensitively. A missing array leaves the list empty and
 * non-object entries are dropped, so getBuildingDetails never returns null.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.beans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XiaofangXiangqingBeans {
    private List<XiangqingImg> BuildingDetails;

    public XiaofangXiangqingBeans(JSONObject json) {
        BuildingDetails = new ArrayList<>();
        JSONArray jsonBuildingDetails = json.optJSONArray("BuildingDetails");
        if (jsonBuildingDetails != null) {
            for (int i = 0; i < jsonBuildingDetails.length(); i++) {
                JSONObject object = jsonBuildingDetails.optJSONObject(i);
                if (object != null) {
                    BuildingDetails.add(new XiangqingImg(object));
                }
            }
        }
    }

    public List<XiangqingImg> getBuildingDetails() {
        return BuildingDetails;
    }
}
