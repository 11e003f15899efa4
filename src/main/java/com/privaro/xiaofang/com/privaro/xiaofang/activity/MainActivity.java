/*
 * Hosts three tab fragments in one container and switches between them by hiding every fragment
 * but one, then recolouring the bottom-bar labels to match. onCreate either creates and tags the
 * fragments on a first start or looks them up by tag after a recreate. It then wires the labels
 * and always opens on index 0. show is the single switch used by both label clicks and the
 * OneFangfa callback. fragments and tabs are parallel arrays, so index i in one always matches
 * index i in the other.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valnevan.lpf.utils.SystemBarTintManager;
import com.privaro.xiaofang.R;
import com.privaro.xiaofang.com.privaro.xiaofang.one.ShouyeFragments;
import com.privaro.xiaofang.com.privaro.xiaofang.three.NewFragmentThree;
import com.privaro.xiaofang.com.privaro.xiaofang.two.TwoFragment;

/**
 * The main screen: home, news and the third tab, one shown at a time over a bottom bar.
 */
public class MainActivity extends FragmentActivity implements ShouyeFragments.OneListerent, View.OnClickListener {
    private Fragment[] fragments;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The status bar is made translucent and tinted with the same colour that marks the
        // selected tab label.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.top_layout_color));
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_news),
                (TextView) findViewById(R.id.tab_three)};
        FragmentManager manager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            // The order here fixes the indices: 0 home, 1 TwoFragment, 2 the third tab. OneFangfa
            // casts index 1 to TwoFragment, and tabs lists its labels in the same order.
            fragments = new Fragment[]{new ShouyeFragments(), new TwoFragment(), new NewFragmentThree()};
            FragmentTransaction transaction = manager.beginTransaction();
            for (int i = 0; i < fragments.length; i++) {
                // The tags "tab0" to "tab2" are what the else branch looks up after a recreate, so
                // they must stay in step with this loop.
                transaction.add(R.id.main_container, fragments[i], "tab" + i);
            }
            // commitNow attaches the fragments at once, so the show and hide transaction in
            // show(0) finds them already added.
            transaction.commitNow();
        } else {
            // After a recreate the manager has brought back the three fragments.
            fragments = new Fragment[]{manager.findFragmentByTag("tab0"), manager.findFragmentByTag("tab1"),
                    manager.findFragmentByTag("tab2")};
        }
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // Runs after a recreate too, so the screen always returns to the first tab rather than the
        // one shown before.
        show(0);
    }

    /** Shows the i-th tab's fragment and marks its tab. */
    private void show(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            // tabs[i] is coloured for fragments[i], which is why both arrays must keep the same
            // length and order.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.top_layout_color : R.color.hui_89));
        }
        transaction.commitNow();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                show(i);
            }
        }
    }

    /** A home category tab: the news tab at that category's page. */
    @Override
    public void OneFangfa(int fragment_Id) {
        // show commits synchronously, so index 1 is visible before upData receives the id.
        show(1);
        ((TwoFragment) fragments[1]).upData(fragment_Id);
    }
}
