/*
 * Shows a read-only profile of one student taken from the Serializable "learnitem" intent extra.
 * onCreate creates the image loader, then initview binds the views and calls setdata, which fills
 * the text fields and loads the avatar through LoadTouXiang.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevel.mingshikuaidateacher.model.ImageAndTextBean;
import com.mirevel.mingshikuaidateacher.uil.AsyncImageLoader;
import com.sellalin.mingshikuaidateacher.R;

public class StudentInfoActivity extends Activity{
	private TextView studentname,name1,sex,school,grade,phone,registertime,focus,title;
	private ImageView fanhui,student_head;
	private AsyncImageLoader imageLoader;
	/**
	 * Grade labels indexed by grade id minus one, so ids 1 to 12 map to entries.
	 */
	private String[] name={"一年级","二年级","三年级","四年级","五年级","六年级","初一","初二","初三","高一","高二","高三"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studentrinfo);
		imageLoader = new AsyncImageLoader(this);
		initview();
		
	}

	private void initview() {
		fanhui=(ImageView) findViewById(R.id.fanhui);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StudentInfoActivity.this.finish();
			}
		});
		title=(TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("学生资料");
		
		studentname=(TextView) findViewById(R.id.studentname);
		name1=(TextView) findViewById(R.id.name1);
		sex=(TextView) findViewById(R.id.sex);
		school=(TextView) findViewById(R.id.school);
		grade=(TextView) findViewById(R.id.grade);
		phone=(TextView) findViewById(R.id.phone);
		registertime=(TextView) findViewById(R.id.registertime);
		focus=(TextView) findViewById(R.id.focus);
		student_head=(ImageView) findViewById(R.id.student_head);
		setdata();
	}

	private void setdata() {
		// The extra must be present, since every field below reads from it.
		ImageAndTextBean iab=(ImageAndTextBean) getIntent().getSerializableExtra("learnitem");
		studentname.setText(iab.getName());
		name1.setText(iab.getName());
		// Sex is always shown as the fixed first label, not read from the bean.
		sex.setText("男");
		school.setText(iab.getSchool());
		if(iab.getclassstr().equals("")){
			grade.setText("");
		}else{
		// A non-empty class string must parse as a number from 1 to 12; "7", for example, gives
		// name[6].
		int grade_id=Integer.parseInt(iab.getclassstr());
		grade.setText(name[grade_id-1]);
		}
		phone.setText(iab.getPhone());
		registertime.setText(iab.getCreatetime());
		focus.setText(iab.getFollowtime());
		LoadTouXiang(iab.getImageurl());
	}

	private void LoadTouXiang(String uri) {
		
		Log.v("touxianguri", "" + uri);
		// A null or empty URL shows the default drawable. Otherwise a bitmap returned directly by
		// loadImage is shown at once; if none comes back, the default shows and the callback sets
		// the bitmap it receives on the view it is given.
		if(uri!=null&&!uri.equals("")){
		Bitmap bitmap =  null;
		bitmap = imageLoader.loadImage(student_head, uri,  new AsyncImageLoader.ImageDownloadedCallBack() 
		{
			@Override
			public void onImageDownloaded(ImageView imageView, Bitmap bitmap)
			{								
				imageView.setImageBitmap(bitmap);
			}
		});
		if(bitmap!=null){
			student_head.setImageDrawable(new BitmapDrawable(bitmap));
		}else{
			student_head.setImageResource(R.drawable.xsbg);
		}
	}else{
		student_head.setImageResource(R.drawable.xsbg);
	}
	}
}
