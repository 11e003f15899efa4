/*
 * Shows an AMap MapView from the layout. The saved instance state is forwarded to the MapView's
 * own onCreate, and getMap is then called on it.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.newactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.amap.api.maps.MapView;
import com.privaro.xiaofang.R;

public class TestmapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testmap);
        MapView mapView = (MapView) findViewById(R.id.mapview);
        mapView.onCreate(savedInstanceState);
        mapView.getMap();

    }
}
