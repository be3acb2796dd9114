/*
 * A ViewPager whose swiping can be switched off: while noScroll is set it neither intercepts nor
 * handles touches, so its children still receive them.
 */
package com.mirevel.mingshikuaidateacher.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动的 ViewPager
 */
public class homeViewPager extends ViewPager {

	private boolean noScroll = false;

	public homeViewPager(Context context) {
		super(context);
	}

	public homeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false passes the touch back to the parent views.
		return !noScroll && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !noScroll && super.onInterceptTouchEvent(ev);
	}
}
