package com.valnevan.lpf.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A PullToRefreshView used for its header refresh alone.
 */
public class PullToRefreshHeadView extends PullToRefreshView {
    public PullToRefreshHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
