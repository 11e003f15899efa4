/*
 * Fetches the station list as JSON and turns each map from GetJson.getZhanDui into one row with
 * three lines: name, address and phone. The rows go into a plain ArrayAdapter list. Any tap opens
 * ShouyeSixActivity with no extras. The back layout is registered through BaseActivity's lookup
 * helper, and its clicks arrive in onClick.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valnevan.lpf.Baseactivitypage.BaseActivity;
import com.valnevan.lpf.net.AsyncTaskJsonUtil;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.uils.GetJson;
import com.privaro.xiaofang.com.privaro.xiaofang.url.ConURL;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 战队分布: the fire stations, each by name, address and phone. A tap on a station opens the booking form.
 */
public class ShouyeTwoActivity extends BaseActivity {
    private RelativeLayout back_layout;
    private ListView zhandui_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouye_two);
        initTitle();
        // back_layout is still null here, so the helper looks the view up and makes this activity
        // its click listener; the field itself stays null.
        relativeLayoutFindByid(back_layout, R.id.back_layout);
        zhandui_list = (ListView) findViewById(R.id.zhandui_list);
        new AsyncTaskJsonUtil(this, null, null, false, null, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject jsonObject) {
                List<String> rows = new ArrayList<>();
                for (Map<String, Object> station : GetJson.getZhanDui(jsonObject.toString())) {
                    // The values are joined by string concatenation, so a key the map does not
                    // hold shows as the text null in that line.
                    rows.add(station.get("distributionname") + "\n" + station.get("address") + "\n" + station.get("mobile"));
                }
                zhandui_list.setAdapter(new ArrayAdapter<>(ShouyeTwoActivity.this, android.R.layout.simple_list_item_1, rows));
            }
        }).execute(ConURL.战队分布);
        zhandui_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position and id are ignored; every row opens the same screen.
                startActivity(new Intent(ShouyeTwoActivity.this, ShouyeSixActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back layout is handled; other registered views fall through to the base class.
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }
}
