/*
 * Holds id, lat, lng and BuildingName from one JSON object, all kept as strings.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.beans;

import org.json.JSONObject;

public class XfPoisBeans {
    private String id;
    private String lat;
    private String lng;
    private String BuildingName;
    public XfPoisBeans(JSONObject json){
        this.id=json.optString("id");
        // Coordinates stay text, so a caller needing numbers must parse them; an absent coordinate
        // is "", which Double.parseDouble rejects.
        this.lat=json.optString("lat");
        this.lng=json.optString("lng");
        this.BuildingName=json.optString("BuildingName");

    }

    public String getBuildingName() {
        return BuildingName;
    }

    public String getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
