/*
 * Stand-in for AMap's 3D map view, which no registry serves (a renderer with its own tile
 * server): the members that the app calls, a view that shows where the map would be.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MapView extends TextView {
    private AMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xE3, 0xEC, 0xD8));
        setTextColor(Color.DKGRAY);
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new AMap();
        setText("地图（此处显示地图）");
    }

    public AMap getMap() {
        return map;
    }
}
