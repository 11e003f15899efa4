/*
 * Shows one building's details: a title from the intent, a main picture, and a dropdown list of
 * named images that can be swapped into that picture. initData fetches map_detail for the id
 * extra, fills the dropdown adapter and loads the first entry's image with Picasso. Tapping
 * xiangqing_text opens or closes the dropdown, with isxianshi tracking which. Tapping an entry
 * loads its image, closes the dropdown and puts the entry's name into xiangqing_text.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.activity;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnevan.lpf.Baseactivitypage.BaseActivity;
import com.valnevan.lpf.net.AsyncTaskJsonUtil;
import com.squareup.picasso.Picasso;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.BuildingDetails;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.XiangqingImg;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.XiaofangXiangqingBeans;

import java.util.List;

import org.json.JSONObject;

public class XiaofangXiangqingActivity extends BaseActivity {

    private RelativeLayout back_layout;
    private TextView xiaofang_xiangqing_title_text, xiangqing_text;
    private List<BuildingDetails> list;
    private String id;
    private ImageView xiangqing_img;
    private ListView xiangqing_list;
    private String title;
    private Animation in_top;
    private Animation out_top;
    /**
     * True while the dropdown list and xiangqing_view are shown; each click on xiangqing_text
     * flips it.
     */
    private boolean isxianshi = false;
    private View xiangqing_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaofang_xiangqing);
        initTitle();
        initView();
        initData();
    }

    private void initView() {
        id = getIntent().getStringExtra("id");
        Log.i("info", id + "");
        title = getIntent().getStringExtra("title");
        Log.i("info", title);
        relativeLayoutFindByid(back_layout, R.id.back_layout);
        xiaofang_xiangqing_title_text = textViewFindByid(xiaofang_xiangqing_title_text, R.id.xiaofang_xiangqing_title_text);
        xiangqing_img = (ImageView) findViewById(R.id.xiangqing_img);
        xiangqing_list = (ListView) findViewById(R.id.xiangqing_list);
        xiangqing_text = textViewFindByid(xiangqing_text, R.id.xiangqing_text);
        xiangqing_view = findViewById(R.id.xiangqing_view);
        xiaofang_xiangqing_title_text.setText(title);
        // The activity itself is the listener, so taps arrive in onClick below under
        // R.id.xiangqing_text.
        xiangqing_text.setOnClickListener(this);
        xiangqing_view.setVisibility(View.VISIBLE);


        //加载动画
        in_top = AnimationUtils
                .loadAnimation(this, R.anim.slide_in_top);
        out_top = AnimationUtils
                .loadAnimation(this, R.anim.slide_out_top);


    }

    private void initData() {
        // The building id from the intent is the only query parameter.
        String path = "http://app-server.example/phone/map_detail.ashx?BuildingId=" + id;
        Log.i("info", path);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(this, null, null, false, null, true, "请稍等......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void JSONResult(JSONObject jsonObject) {
                XiaofangXiangqingBeans xiaofangXiangqingBeans = new XiaofangXiangqingBeans(jsonObject);
                // A new adapter is set on every response, so the dropdown holds exactly the
                // entries of the latest one.
                xiangqing_list.setAdapter(new MyShouyeListAdapter(xiaofangXiangqingBeans.getBuildingDetails()));
                // The first entry supplies the initial picture; with no entries nothing is
                // requested and the ImageView keeps its current content. The image path is
                // Base64-decoded and appended to the server host to form an absolute URL, and
                // Picasso shows R.drawable.error if loading fails.
                if (xiaofangXiangqingBeans.getBuildingDetails().size() > 0) {
                    Picasso.with(XiaofangXiangqingActivity.this).load("http://app-server.example" + new String(Base64.decode(xiaofangXiangqingBeans.getBuildingDetails().get(0).getImgs(), Base64.DEFAULT))).error(R.drawable.error).into(xiangqing_img);
                }

            }
        });
        jsonUtil.execute(path);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.xiangqing_text:
                // Closing hides both views at once without animation; opening shows them and
                // slides the list in from the top.
                if (isxianshi) {
                    isxianshi = false;
                    xiangqing_list.setVisibility(View.GONE);
                    xiangqing_view.setVisibility(View.GONE);
                } else {
                    isxianshi = true;
                    xiangqing_list.setVisibility(View.VISIBLE);
                    xiangqing_view.setVisibility(View.VISIBLE);
                    xiangqing_list.startAnimation(in_top);
                }
                break;
        }
    }

    /**
     * Lists entries by their decoded names. Each row's click also drives the main picture and the
     * dropdown, so this adapter reaches into the activity's views and state.
     */
    class MyShouyeListAdapter extends BaseAdapter {
        List<XiangqingImg> list;

        public MyShouyeListAdapter(List<XiangqingImg> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // Inflates only when no recycled row is offered; otherwise the ViewHolder stored in
            // the row's tag is reused.
            if (view == null) {
                view = LayoutInflater.from(XiaofangXiangqingActivity.this).inflate(R.layout.xiaofang_xiangqing_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.title_name = (TextView) view.findViewById(R.id.title_name);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            final XiangqingImg shouyeNewsbeans = list.get(i);
            Log.i("info", shouyeNewsbeans.getName());
            viewHolder.title_name.setText(new String(Base64.decode(shouyeNewsbeans.getName(), Base64.DEFAULT)));
            // A fresh listener is set on every bind so a recycled row acts on the entry now at its
            // position, not the one it first showed.
            viewHolder.title_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Loads the tapped entry's image into the main ImageView and closes the
                    // dropdown with the same steps as the toggle. It also shows the entry's name
                    // in xiangqing_text, so the toggle's label names the current picture.
                    Picasso.with(XiaofangXiangqingActivity.this).load("http://app-server.example" + new String(Base64.decode(shouyeNewsbeans.getImgs(), Base64.DEFAULT))).error(R.drawable.error).into(xiangqing_img);
                    isxianshi = false;
                    xiangqing_list.setVisibility(View.GONE);
                    xiangqing_view.setVisibility(View.GONE);
                    xiangqing_text.setText(new String(Base64.decode(shouyeNewsbeans.getName(), Base64.DEFAULT)));
                }
            });

            return view;
        }

        class ViewHolder {
            TextView title_name;
        }
    }
}
