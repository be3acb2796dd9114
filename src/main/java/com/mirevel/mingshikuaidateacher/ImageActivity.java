/*
 * Shows one picture full screen from the "url" extra and closes on a tap on the picture or the
 * back arrow. Values starting with "http" go through AsyncImageLoader, whose immediate return
 * value is shown when not null and whose later download is set by the callback; anything else is
 * decoded as a local file path.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevel.mingshikuaidateacher.uil.AsyncImageLoader;
import com.sellalin.mingshikuaidateacher.R;

/**
 * 查看大图：url 为网络地址或本地文件路径
 */
public class ImageActivity extends Activity implements View.OnClickListener {
	private ImageView fanhui;
	private TextView title;
	private ImageView imageView;
	private AsyncImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image);
		imageLoader = new AsyncImageLoader(this);
		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("查看图片");
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.imageView);
		imageView.setOnClickListener(this);

		String url = getIntent().getStringExtra("url");
		if (url == null || url.equals("")) {
			return;
		}
		Bitmap bitmap;
		if (url.startsWith("http")) {
			bitmap = imageLoader.loadImage(imageView, url,
					new AsyncImageLoader.ImageDownloadedCallBack() {

						@Override
						public void onImageDownloaded(ImageView imageView,
								Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
						}
					});
		} else {
			bitmap = getimage(url);
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	// 按比例缩小本地图片，避免内存溢出
	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		// Shrinks to fit about 960×1280: a 4000×3000 file gives max(4, 2) = 4, while smaller files
		// give 0, replaced by 1.
		int be = Math.max(newOpts.outWidth / 960, newOpts.outHeight / 1280);
		newOpts.inSampleSize = be <= 0 ? 1 : be;
		return BitmapFactory.decodeFile(srcPath, newOpts);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
