/*
 * Shows a list of notices fetched from a server. onCreate binds the views, sends one Volley GET
 * for the notice feed, and makes the back row close the screen. GetJson.getTongZhi parses the
 * response string into SyOneoneNews items, which an inner BaseAdapter shows as a title and a
 * yyyy-MM-dd date. Tapping an item opens FlagXiangqingActivity with that item's fields as extras.
 * A failed request only shows a toast and leaves the list without an adapter.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.newactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valnevan.lpf.Baseactivitypage.BaseActivity;
import com.valnevan.lpf.utils.ToastUtil;
import com.valnevan.lpf.utils.Utils;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.activity.FlagXiangqingActivity;
import com.privaro.xiaofang.com.privaro.xiaofang.beans.SyOneoneNews;
import com.privaro.xiaofang.com.privaro.xiaofang.uils.GetJson;

import java.util.List;

public class TongZhiGongGaoActivity extends BaseActivity {

    private RelativeLayout rl_back;
    private ListView listView;
    /**
     * Address of the notice feed, fetched with a plain GET StringRequest.
     */
    private String path = "http://api.example/phone/Notice.ashx";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_zhi_gong_gao);
        // initView must run first: the response listener uses listView and initListener uses
        // rl_back.
        initView();
        initData();
        initListener();
    }

    private void initData() {
        // A new request queue is created on each call. Volley delivers listener callbacks on the
        // main thread, so the adapter can be set on the ListView directly.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(path, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Each successful response builds a fresh adapter over the parsed list and
                // replaces any earlier one.
                List<SyOneoneNews> list = GetJson.getTongZhi(s);
                MyTongZhiListAdapter myTongZhiListAdapter = new MyTongZhiListAdapter(list);
                listView.setAdapter(myTongZhiListAdapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Shows a fixed toast message; the list is left untouched.
                ToastUtil.showToast(TongZhiGongGaoActivity.this, "\u7f51\u7edc\u5f02\u5e38\uff01");
            }
        });
        requestQueue.add(stringRequest);
    }

    private void initListener() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.back_tongzhi);
        listView = (ListView) findViewById(R.id.listview_tongzhi);
    }

    //listview的适配器
    class MyTongZhiListAdapter extends BaseAdapter {
        /**
         * The list must not be null, because getCount calls size() on it right away.
         */
        public MyTongZhiListAdapter(List<SyOneoneNews> list) {
            this.list = list;
        }

        List<SyOneoneNews> list;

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
            // The item id is simply the row position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Row recycling: a new row is inflated and its three child views are cached in a
            // ViewHolder stored as the view tag. A recycled row reuses that holder instead of
            // calling findViewById again.
            if(view==null){
                view= LayoutInflater.from(TongZhiGongGaoActivity.this).inflate(R.layout.falvfagui_list_item_layout,null);
                holder=new ViewHolder();
                holder.falv_list_item_title=(TextView)view.findViewById(R.id.falv_list_item_title);
                holder.falv_list_item_time=(TextView)view.findViewById(R.id.falv_list_item_time);
                holder.falv_list_item_layout=(RelativeLayout)view.findViewById(R.id.falv_list_item_layout);
                view.setTag(holder);
            }else{
                holder= (ViewHolder) view.getTag();
            }
            final SyOneoneNews oneoneNews = list.get(i);
            // Titles arrive Base64-encoded and are decoded to a String with the platform default
            // charset for display. The tap extras below still carry the encoded title.
            holder.falv_list_item_title.setText(new String(Base64.decode(oneoneNews.getTitle(), Base64.DEFAULT)));
            holder.falv_list_item_time.setText(Utils.DateFormat(oneoneNews.getAdd_time(),"yyyy-MM-dd"));
            // A fresh listener is attached on every bind, so a recycled row opens the item now at
            // its position. The final local oneoneNews is what the listener captures.
            holder.falv_list_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(TongZhiGongGaoActivity.this, FlagXiangqingActivity.class);
                    intent.putExtra("id", oneoneNews.getId());
                    intent.putExtra("title", oneoneNews.getTitle());
                    intent.putExtra("Img", oneoneNews.getImg());
                    intent.putExtra("zhaiyao", oneoneNews.getZhaiyao());
                    intent.putExtra("Content", oneoneNews.getContent());
                    intent.putExtra("add_time", oneoneNews.getAdd_time());
                    startActivity(intent);
                }
            });
            return view;
        }

        class ViewHolder{
            TextView falv_list_item_title,falv_list_item_time;
            RelativeLayout falv_list_item_layout;
        }
    }

}
