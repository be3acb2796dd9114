// Stand-in for the GIF view library (com.ant.liao.GifView), which no registry serves.
// It shows the first frame of the GIF resource given to setGifImage(int).
package com.ant.liao;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifView extends ImageView {

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setGifImage(int resId) {
		setImageBitmap(BitmapFactory.decodeStream(getResources().openRawResource(resId)));
	}
}
