/*
 * Shows a search result's question and answer images next to an editable copy of its answer text,
 * and returns the edited text to the caller. The page index arrives as extra "i" and is echoed
 * back unchanged, together with the text under "editcontent", when the done button is pressed. The
 * back arrow finishes without setting a result.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevel.mingshikuaidateacher.uil.AsyncImageLoader;
import com.mirevel.mingshikuaidateacher.uil.AsyncImageLoader.ImageDownloadedCallBack;
import com.sellalin.mingshikuaidateacher.R;

/**
 * 编辑搜题结果的答案文字，返回给回答页面
 */
public class EditSearchQuestionActivity extends Activity implements OnClickListener {

	private ImageView fanhui, question_image, answer_image;
	private TextView title;
	private EditText answer_words;
	private Button edit_done;
	private AsyncImageLoader imageLoader;
	// 搜题结果的页码
	private int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_search_question);
		page = getIntent().getIntExtra("i", 0);

		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("编辑答案");
		edit_done = (Button) findViewById(R.id.edit_done);
		edit_done.setOnClickListener(this);
		question_image = (ImageView) findViewById(R.id.edit_question_image);
		answer_image = (ImageView) findViewById(R.id.edit_answer_image);
		answer_words = (EditText) findViewById(R.id.edit_answer_words);
		answer_words.setText(getIntent().getStringExtra("answer_words"));

		imageLoader = new AsyncImageLoader(this);
		loadImage(question_image, getIntent().getStringExtra("question_img"));
		loadImage(answer_image, getIntent().getStringExtra("answer_img"));
	}

	/**
	 * Skips null or empty URLs. The tag records which URL the view expects: a download that
	 * finishes later is applied only if the tag still matches, while a bitmap returned at once by
	 * loadImage is set directly.
	 */
	private void loadImage(ImageView image, final String url) {
		if (url == null || url.equals("")) {
			return;
		}
		image.setTag(url);
		Bitmap bitmap = imageLoader.loadImage(image, url,
				new ImageDownloadedCallBack() {

					@Override
					public void onImageDownloaded(ImageView imageView,
							Bitmap bitmap) {
						if (imageView.getTag() != null
								&& imageView.getTag().equals(url)) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.fanhui:
			finish();
			break;
		case R.id.edit_done:
			Intent data = new Intent();
			data.putExtra("i", page);
			// The text is sent untrimmed, exactly as typed.
			data.putExtra("editcontent", answer_words.getText().toString());
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}

}
