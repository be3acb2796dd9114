/*
 * A two-state toggle drawn as a rounded track with a white knob. A click flips the state, redraws
 * and notifies the listener; setFlag changes the state without notifying.
 */
package com.mirevel.mingshikuaidateacher.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sellalin.mingshikuaidateacher.R;

/**
 * 开关按钮：点击切换开/关
 */
public class SwitchButton extends View {

	public interface OnChangeListener {
		void onChange(SwitchButton sb, boolean state);
	}

	private boolean flag = false;
	private OnChangeListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	// 只改显示，不通知监听
	public void setFlag(boolean flag) {
		this.flag = flag;
		invalidate();
	}

	public void setOnChangeListener(OnChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		flag = !flag;
		invalidate();
		if (listener != null) {
			listener.onChange(this, flag);
		}
		// super.performClick still runs, so any OnClickListener fires after the state has changed.
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Default size is 50 by 28 dp, which resolveSize lets the parent's measure spec override.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2;
		paint.setColor(getResources().getColor(
				flag ? R.color.main_color : R.color.bg_middle));
		canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
		paint.setColor(getResources().getColor(R.color.white_color));
		// The knob's radius is 3 px less than half the height, and it sits at the right end when
		// on and the left end when off.
		canvas.drawCircle(flag ? w - r : r, r, r - 3, paint);
	}
}
