/*
 * Draws its image as a circle centered in the view, with up to two ring borders set from XML
 * attributes. Each draw renders the drawable into a square bitmap the size of the view's smaller
 * side, fills a circle with that bitmap, then strokes the outer ring and then the inner ring,
 * working in from the edge.
 */
package com.mirevel.mingshikuaidateacher.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sellalin.mingshikuaidateacher.R;

/**
 * 圆形图片，可带内外两层边框
 */
public class RoundImageView extends ImageView {

	private int borderThickness = 0;
	private int insideColor = 0;
	private int outsideColor = 0;

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		borderThickness = a.getDimensionPixelSize(
				R.styleable.roundedimageview_border_thickness, 0);
		insideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		outsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		int size = Math.min(getWidth(), getHeight());
		// Nothing is drawn without a drawable or before the view has a size.
		if (d == null || size == 0) {
			return;
		}
		// 把图片画成正方形位图，再用圆形裁出来
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Rect old = d.copyBounds();
		d.setBounds(0, 0, size, size);
		d.draw(new Canvas(bitmap));
		// The old bounds are put back so the drawable keeps its own bounds after this draw.
		d.setBounds(old);

		float radius = size / 2f;
		canvas.save();
		canvas.translate(getWidth() / 2f - radius, getHeight() / 2f - radius);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP));
		// Each colored border takes one thickness off the image radius, and a color of 0 turns
		// that border off; for example size 100, thickness 4 and both colors give an image radius
		// of 42.
		int borders = (insideColor != 0 ? 1 : 0) + (outsideColor != 0 ? 1 : 0);
		canvas.drawCircle(radius, radius, radius - borders * borderThickness, paint);
		if (borderThickness > 0) {
			Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
			border.setStyle(Paint.Style.STROKE);
			border.setStrokeWidth(borderThickness);
			// A stroke is centered on its path, so the first ring sits half a thickness in from
			// the edge; the inner ring sits one full thickness further in.
			float r = radius - borderThickness / 2f;
			if (outsideColor != 0) {
				border.setColor(outsideColor);
				canvas.drawCircle(radius, radius, r, border);
				r -= borderThickness;
			}
			if (insideColor != 0) {
				border.setColor(insideColor);
				canvas.drawCircle(radius, radius, r, border);
			}
		}
		canvas.restore();
	}
}
