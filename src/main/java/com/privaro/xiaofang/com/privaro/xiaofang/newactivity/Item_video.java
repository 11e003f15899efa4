/*
 * Plays one fixed video in a JCVideoPlayerStandard view and loads its thumbnail with Picasso. A
 * back press goes to the player first, and all videos are released when the activity pauses.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.newactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.privaro.xiaofang.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class Item_video extends AppCompatActivity implements View.OnClickListener{
    private TextView time;
    private ImageView shoucang;
    private JCVideoPlayerStandard player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_video);
        initView();
        initData();
    }

    private void initData() {
        // The thumbnail is loaded only when setUp returns true.
        boolean b = player.setUp("http://gslb.miaopai.com/stream/ed5HCfnhovu3tyIQAiv60Q__.mp4", 1, "这是一个视频");
        if (b) {
            Picasso.with(this)
                    .load("http://a4.att.hudong.com/05/71/01300000057455120185716259013.jpg")
                    .into(player.thumbImageView);
        }
    }

    private void initView() {
        player = (JCVideoPlayerStandard) findViewById(R.id.jc_player);
        time = (TextView) findViewById(R.id.video_item_time);
        shoucang = (ImageView)findViewById(R.id.video_item_img_small);
    }

    @Override
    public void onBackPressed() {
        // A true result means the player handled the press, so the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases playback when the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_item_img_small:

                break;
        }
    }
}
