package com.privaro.xiaofang.com.privaro.xiaofang.uils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view that the home layout holds.
 */
public class View4 extends View {
    public View4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
