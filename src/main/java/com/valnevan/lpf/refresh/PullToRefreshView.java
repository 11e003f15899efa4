/*
 * Both touch callbacks feed track, which records the press and decides on a move whether a pull
 * has begun. Once pulling is non-zero, onInterceptTouchEvent returns true, so the child list loses
 * the gesture and onTouchEvent judges the lift. The two refreshing flags are shared with
 * onHeaderRefreshComplete and onFooterRefreshComplete, which the listener's owner must call to
 * reopen a side.
 */
package com.valnevan.lpf.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Wraps a list: a pull down while the list is at its top asks the header listener to refresh, a
 * pull up while it is at its bottom asks the footer listener for more. A side that is refreshing
 * takes no new pull until its onXxxRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {
    /**
     * This is the pull length in dp needed at the lift; the constructor converts it to pixels, so
     * at density 2.0 it is 100 px.
     */
    private static final int PULL_DP = 50;
    /**
     * Movement within the system touch slop counts as jitter, not as the start of a pull.
     */
    private final int touchSlop;
    private final float pullDistance;
    private float downY;
    /** 1 while pulling down at the top, -1 while pulling up at the bottom, 0 otherwise. */
    private int pulling;
    private boolean headerRefreshing;
    private boolean footerRefreshing;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = PULL_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void onHeaderRefreshComplete() {
        headerRefreshing = false;
    }

    public void onFooterRefreshComplete() {
        footerRefreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        track(event);
        // Returning true takes the rest of the gesture away from the child, so the list stops
        // scrolling once a pull is detected.
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        if (event.getAction() == MotionEvent.ACTION_UP && pulling != 0) {
            // Multiplying by pulling makes the distance positive in the pull's direction. A pull
            // up of 120 px gives (-120) * (-1) = 120, which is compared with pullDistance just as
            // a pull down is.
            float distance = (event.getY() - downY) * pulling;
            if (distance >= pullDistance) {
                // The flag is set before the listener runs and is cleared only by
                // onHeaderRefreshComplete, so later pulls down are ignored until then. With no
                // listener nothing is called and the flag stays false.
                if (pulling > 0 && !headerRefreshing && headerListener != null) {
                    headerRefreshing = true;
                    headerListener.onHeaderRefresh(this);
                } else if (pulling < 0 && !footerRefreshing && footerListener != null) {
                    footerRefreshing = true;
                    footerListener.onFooterRefresh(this);
                }
            }
            // This is reset on every lift, whether or not the pull reached the distance, so the
            // next gesture starts undecided.
            pulling = 0;
        }
        // Every event is consumed so that this view keeps receiving the gesture through to
        // ACTION_UP.
        return true;
    }

    private void track(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // dy is measured from the press. With a slop of 16 px, a move 20 px down while the
                // list cannot scroll up starts a pull down. The pulling == 0 tests fix the
                // direction once it is chosen: a finger that turns back keeps the first sign, its
                // distance at the lift goes negative and fails the check.
                if (pulling == 0 && dy > touchSlop && !canScroll(-1)) {
                    pulling = 1;
                } else if (pulling == 0 && dy < -touchSlop && !canScroll(1)) {
                    pulling = -1;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the first child is asked. An AbsListView answers through canScrollList and other views
     * through canScrollVertically. With no child, it counts as unable to scroll, so any move past
     * the slop starts a pull.
     */
    private boolean canScroll(int direction) {
        View content = getChildAt(0);
        if (content instanceof AbsListView) {
            return ((AbsListView) content).canScrollList(direction);
        }
        return content != null && content.canScrollVertically(direction);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
