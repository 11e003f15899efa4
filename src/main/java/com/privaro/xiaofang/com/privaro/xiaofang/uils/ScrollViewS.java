/*
 * ScrollView that asks its parent not to intercept touches on down, move and up, so an enclosing
 * scrolling container does not take over gestures that begin inside it; cancel and other actions
 * skip the request. Only the Context constructor exists, so it is built in code, because XML
 * inflation needs the AttributeSet constructor.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.uils;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewS extends ScrollView {
    public ScrollViewS(Context paramContext) {
        super(paramContext);
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        switch (paramMotionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // ViewGroup clears the disallow flag at the start of each new gesture, which is
                // why the request is repeated on every down.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_UP: {
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            default:
                break;
        }
        // ScrollView's own touch handling then scrolls the content.
        return super.onTouchEvent(paramMotionEvent);
    }
}
