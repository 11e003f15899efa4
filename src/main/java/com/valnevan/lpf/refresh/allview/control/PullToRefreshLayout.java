package com.valnevan.lpf.refresh.allview.control;

import android.content.Context;
import android.util.AttributeSet;

import com.valnevan.lpf.refresh.PullToRefreshView;

/**
 * A PullToRefreshView whose refresh and load-more are finished with a result code.
 */
public class PullToRefreshLayout extends PullToRefreshView {
    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshFinish(int refreshResult) {
        onHeaderRefreshComplete();
    }

    public void loadmoreFinish(int refreshResult) {
        onFooterRefreshComplete();
    }
}
