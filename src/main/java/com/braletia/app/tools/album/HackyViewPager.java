/*
 * Wraps ViewPager so an IllegalArgumentException thrown while deciding whether to intercept a
 * touch is printed and dropped instead of ending the app.
 */
package com.braletia.app.tools.album;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

// 拦截触摸事件时忽略 IllegalArgumentException
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Stays false when the parent call throws, so the pager leaves that event to its child.
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return result;
    }
}
