/*
 * A LinearLayout subclass that only forwards its two constructors to the parent and adds no
 * behaviour of its own.
 */
package com.mirevel.mingshikuaidateacher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class textview extends LinearLayout {

	public textview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public textview(Context context) {
		super(context);
	}

}
