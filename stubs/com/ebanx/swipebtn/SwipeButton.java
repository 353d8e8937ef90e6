/*
 * Stand-in for the swipe button library's view: a small working button that reports a(true) to
 * its listener once it is swiped (or clicked) through to its end.
 */
package com.ebanx.swipebtn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import c.d.a.b_2;

public class SwipeButton extends TextView {
    private b_2 listener;
    private float downX;

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getText().length() == 0) {
            setText("Swipe to start  >>");
        }
        setOnClickListener(view -> activate());
    }

    public void setOnStateChangeListener(b_2 listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0
                && downX < getWidth() / 4f && event.getX() >= getWidth() * 0.9f) {
            activate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void activate() {
        if (listener != null) {
            listener.a(true);
        }
    }
}
