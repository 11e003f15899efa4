/*
 * The constructor adds one tint view to the decor view, hidden. setStatusBarTintEnabled shows or
 * hides it, and setStatusBarTintColor paints its background, so callers enable it and set a colour
 * after construction. Each new instance adds another view.
 */
package com.valnevan.lpf.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Lays a view of the status bar's height over the top of a translucent-status window, so that
 * the bar shows its colour.
 */
public class SystemBarTintManager {
    private final View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Looks up the platform's own status_bar_height dimension by name. If it is not found the
        // id is 0, so the view gets height 0 and covers nothing.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP);
        statusBarTintView = new View(activity);
        statusBarTintView.setLayoutParams(params);
        statusBarTintView.setVisibility(View.GONE);
        decorView.addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        statusBarTintView.setBackgroundColor(color);
    }
}
