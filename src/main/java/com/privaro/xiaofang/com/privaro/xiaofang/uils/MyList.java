/*
 * ListView that refuses mostly horizontal drags, so they are not handled as list scrolling. On
 * down it records the touch point. On each move it compares the horizontal and vertical distance
 * from that point. When the horizontal distance is larger it returns false without passing the
 * event to ListView. Otherwise it moves the reference point forward and lets ListView scroll.
 */
package com.privaro.xiaofang.com.privaro.xiaofang.uils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyList extends ListView {
    public MyList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyList(Context context) {
        super(context);
    }

    int startY;
    int endY;
    int startX;
    int endX;
    private int mLastMotionX;
    private int mLastMotionY;

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        int i = paramMotionEvent.getAction();
        switch (i) {
            case MotionEvent.ACTION_DOWN: {
                startY = (int) paramMotionEvent.getY();
                startX=(int) paramMotionEvent.getX();

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                endY = (int) paramMotionEvent.getY();
                endX=(int) paramMotionEvent.getX();
                // Example: from (100,200) to (130,210) gives movex 30 and movey 10, so 30 − 10 > 0
                // and the move is refused; equal distances go to the list.
                int movey = endY - startY;
                int movex = endX - startX;

                // mostly horizontal movement: let the list ignore it
                if (Math.abs(movex)-Math.abs(movey)>0) {
                    Log.i("info", "sdsddssd");
                        return false;


                }
                Log.i("info", "qeqweqweqwe");
                // The reference point only advances on moves the list accepts, so refused
                // horizontal moves keep measuring from the last accepted point.
                startY = endY;
                startX = endX;
                break;
            }
            default:
                break;

        }
        return super.onTouchEvent(paramMotionEvent);
    }

}
