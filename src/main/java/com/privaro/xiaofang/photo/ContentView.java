/*
 * Declares a single method that returns a View used as content.
 */
package com.privaro.xiaofang.photo;

import android.view.View;

public interface ContentView {
    View getContentView();
}
