/*
 * Lets a teacher choose the subjects they teach. initdata loads the ids saved under good_subject
 * and requests the category list as command 14. The reply is laid out as a table of tappable
 * subject views, and saved ids start highlighted. Taps toggle ids in allid and rebuild the
 * comma-joined up_id. Pressing over sends up_id as command 15; on success it is saved under
 * good_subject and the screen finishes with result 8. Back and the back key finish with result -1,
 * and category-request error codes reach the user through myHandler.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.model.CourseCategory;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.mirevel.mingshikuaidateacher.net.Response;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.sellalin.mingshikuaidateacher.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodAtSubjectsActivity extends Activity implements HttpListener,View.OnClickListener {
	private ImageView fanhui;
	private TextView title;
	private TextView over;
	private Boolean primaryBackground;
	private LinearLayout buju_biaoqian;
	private ScrollView scroll;
	private TableRow row, rowsecond;
	private TextView view;
	private ArrayList<TableRow> rows = new ArrayList<TableRow>();
	private ArrayList<TextView> views = new ArrayList<TextView>();
	/**
	 * Ids currently selected, in tap order. It starts as the saved ids and is the list that up_id
	 * is rebuilt from after every tap.
	 */
	private ArrayList<String> allid= new ArrayList<String>();
	/**
	 * Ids saved when the screen opened. It is only read by setViewShape to decide which subject
	 * views start highlighted.
	 */
	private ArrayList<String> netid= new ArrayList<String>();
	private TableLayout table;
	
	/**
	 * Saved ids split from good_subject, or null when nothing was saved. setViewShape checks it
	 * before consulting netid.
	 */
	private String[] number;
	/**
	 * Comma-joined selection that the over button sends. It is saved under good_subject only once
	 * the server accepts it.
	 */
	private String up_id="";
	private String teacherid="";
	private int FINISH = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_at_subjects);
		// initdata starts the category request, and initview then creates scroll and table. The
		// rows that getDataFromNet builds are added to that table and scroll.
		initdata();
		initview();		
	}
	
	
	private void initview() {
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("选择擅长科目");
		title.setVisibility(View.VISIBLE);
		over = (TextView) findViewById(R.id.over);
		over.setVisibility(View.VISIBLE);
		over.setOnClickListener(this);
		buju_biaoqian = (LinearLayout) findViewById(R.id.buju_biaoqian);
		buju_biaoqian.setVisibility(View.GONE);
		scroll = (ScrollView)findViewById(R.id.scroll);
		table = new TableLayout(this);
		table.setBackgroundResource(R.color.white_color);
		
	}
	
	private void initdata() {
		String good = DataSaveUtils.readUser(getApplicationContext(), "good_subject");
		// Example: "3,7" gives ["3","7"], "5" gives ["5"] and "" gives null. String.split drops
		// trailing empty strings, so "3," gives ["3"].
		if(good.contains(",")){
			number  = good.split(",");
		}else if(good.equals("")){
			number = null;
			
		}else{
			number = new String[1];
			number[0]=good;
		}
		if(number!=null){
			if(number.length>=1){
				for (int i=0;i<number.length;i++){
					Log.v(i+"", number[i]);
					allid.add(number[i]);
					netid.add(number[i]);
				}
				StringBuffer id = new StringBuffer();
				id.delete(0, id.length());
				// Joins the ids with commas and no trailing comma, e.g. ["3","7"] becomes "3,7".
				// Because of this, pressing over without any taps resends the saved value.
				for (int i =0;i<allid.size();i++){
					if(i==allid.size()-1){
						id.append(allid.get(i));
					}else{
						id.append(allid.get(i)+",");
					}
				}
				up_id =id.toString();
			}
		}
		// Command 14 tags this request, and doResponse routes its reply to getDataFromNet.
		new HttpThread(this, (byte) 14, RequestArgument
				.getGradeCategory(), "c=Teacher&a=getcategory", this);
				
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.good_at_subjects, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void initHttp() {
		
		
	}

	@Override
	public void doResponse(byte command, String s) {
		Log.e("ECHO", "command = " + command + " S = " + s);
		switch (command) {
		case 14:
			try {
				Message mess = new Message();
				JSONObject obj = new JSONObject(s);
				String status = obj.getString("status");
				Bundle b = new Bundle();
				b.putString("status", status);
				// Status "0" means success, and data.par holds the category list. Otherwise only
				// the code of the last entry in the error array is kept and shown as a toast
				// through myHandler.
				if (status.equals("0")) {
					JSONObject data = (JSONObject) obj.get("data");
					JSONArray array = data.getJSONArray("par");
					ArrayList<CourseCategory> list_course = Response.getCourseCategoryList(array);					
					getDataFromNet(list_course,"");
				} else {
					JSONArray data = obj.getJSONArray("error");
					String code = null;
					for (int i = 0; i < data.length(); i++) {
						JSONObject error = data.getJSONObject(i);
						code = error.getString("code");
					}
					b.putString("code", code);
					mess.what = 0;
					mess.setData(b);
					myHandler.sendMessage(mess);
				}
			} catch (Exception e) {

			}
			break;
		// On success the selection becomes the saved good_subject, and myHandler finishes the
		// screen with result 8. A failure only shows a toast and keeps the screen open.
		case 15:
			try {
				JSONObject obj = new JSONObject(s);
				String status = obj.getString("status");				
				if (status.equals("0")) {
					showToast("修改成功");
					DataSaveUtils.saveUser(getApplicationContext(), "good_subject", up_id);
					myHandler.sendEmptyMessage(1);
				} else {
					showToast("修改失败");
				}
			} catch (Exception e) {

			}
			break;
		}
		
	}
	
	/**
	 * Builds one or two TableRows per category on the UI thread. The first row holds the category
	 * label and at most its first four subjects, and the second row holds the rest. Example: a
	 * category with 6 subjects gives label + subjects 1–4, then an invisible placeholder +
	 * subjects 5–6.
	 */
	public void getDataFromNet(final ArrayList<CourseCategory> list_course,final String id) {
		if(list_course!=null){
			if(list_course.size()>0){
				runOnUiThread(new Runnable() {			
	
					@Override
					public void run() {
						for(int i=0;i<list_course.size();i++){
							row=new TableRow(GoodAtSubjectsActivity.this);
							TableRow rowsecond = new TableRow(GoodAtSubjectsActivity.this);
							// j runs up to childs.size() inclusive because step j = 0 is the
							// label, so subject j-1 is placed at step j.
							for(int j=0;j<=list_course.get(i).getChilds().size();j++){
								if(j==0){
									TextView view = new TextView(GoodAtSubjectsActivity.this);
									setLabelShape(view,list_course.get(i).getName());
									row.addView(view);
								}else if(j>0&&j<5){
									TextView view=new TextView(GoodAtSubjectsActivity.this);							
									setViewShape(view, true, list_course.get(i).getChilds().get(j-1).getName(),list_course.get(i).getChilds().get(j-1).getId(),i,list_course.size());
									view.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											setOnClickDataState(arg0);
										}
									});
									row.addView(view);
								
								}else if(j>=5){
									if(j==5){
										// invisible placeholder keeps the second row aligned under the label column
										TextView view_second=new TextView(GoodAtSubjectsActivity.this);
										view_second.setText(list_course.get(i).getChilds().get(j-1).getName());
										view_second.setVisibility(View.INVISIBLE);
										rowsecond.addView(view_second);	
										TextView viewdouble=new TextView(GoodAtSubjectsActivity.this);							
										setViewShape(viewdouble, true, list_course.get(i).getChilds().get(j-1).getName(),list_course.get(i).getChilds().get(j-1).getId(),i,list_course.size());
										viewdouble.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												setOnClickDataState(arg0);
											}
										});
										rowsecond.addView(viewdouble);
									}else{
										TextView viewSeond=new TextView(GoodAtSubjectsActivity.this);							
										setViewShape(viewSeond, true, list_course.get(i).getChilds().get(j-1).getName(),list_course.get(i).getChilds().get(j-1).getId(),i,list_course.size());
										viewSeond.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												setOnClickDataState(arg0);										
											}
										});
										rowsecond.addView(viewSeond);
									}
								
									
								}
							}
							table.addView(row);
								
							// A category with four or fewer subjects leaves the second row empty,
							// and the empty row is not added.
							if(rowsecond.getChildCount()!=0){
								table.addView(rowsecond);
							}
							
						
					}
					// A ScrollView holds a single child, so the table is attached only once, after
					// every category row is in it.
					scroll.addView(table);
				}
				});
				
			}

		}
		
	}

	@Override
	public void doError(String s) {

	}
		
	/**
	 * Styles one subject view and records its state in tags. It starts selected (main color, white
	 * text) only when netid holds its id. Otherwise it gets black text on bg_middle or bg_primary,
	 * chosen by category position. Example: with totalsize 10, positions 4, 5 and 6 satisfy 3 <
	 * position < 7 and get bg_middle.
	 */
	public void setViewShape(TextView view,Boolean b,String name,String id,int position,int totalsize) {
		TableRow.LayoutParams params = new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		params.setMargins(20, 20, 10, 20);
		view.setLayoutParams(params);
		view.setPadding(20, 5, 20, 5);
		view.setTextSize(16);
		view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		view.setText(name);
		// tag two: subject id; tag one: true when not selected; tag three: true for the primary background
		view.setTag(R.id.two, id);
			
		// The branches differ only in that saved ids can preselect the view. With no saved ids,
		// every view starts unselected.
		if(number!=null){
			if(number.length>0){
				if(netid.contains(view.getTag(R.id.two))){
					view.setTag(R.id.one, false);
					view.setTextColor(getResources().getColor(R.color.white_color));
					view.setBackgroundColor(getResources().getColor(R.color.main_color));
				}else{
					view.setTag(R.id.one, true);
					view.setTextColor(getResources().getColor(R.color.black_color));
					if(position>(totalsize-7)&&position<(totalsize-3)){
						view.setBackgroundColor(getResources().getColor(R.color.bg_middle));
					}else{
						view.setBackgroundColor(getResources().getColor(R.color.bg_primary));
					}
						
				}
			}else{
				view.setTag(R.id.one, true);
				view.setTextColor(getResources().getColor(R.color.black_color));
				if(position>(totalsize-7)&&position<(totalsize-3)){
					view.setBackgroundColor(getResources().getColor(R.color.bg_middle));
				}else{
					view.setBackgroundColor(getResources().getColor(R.color.bg_primary));
				}
					
			}
		}else{
			view.setTag(R.id.one, true);
			view.setTextColor(getResources().getColor(R.color.black_color));
			if(position>(totalsize-7)&&position<(totalsize-3)){
				view.setBackgroundColor(getResources().getColor(R.color.bg_middle));
			}else{
				view.setBackgroundColor(getResources().getColor(R.color.bg_primary));
			}
		}

		// Tag three records which unselected background applies, whatever the selection state, so
		// setOnClickDataState can restore it on deselect.
		if(position>(totalsize-7)&&position<(totalsize-3)){
			view.setTag(R.id.three, false);
		}else{
			view.setTag(R.id.three, true);
		}
	}
	public void setLabelShape(TextView view,String content) {
		TableRow.LayoutParams params = new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 20, 1, 20);
		view.setLayoutParams(params);
		view.setPadding(5, 5, 5, 5);
		view.setTextSize(16);
		view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		view.setTextColor(getResources().getColor(R.color.black));
		view.setText(content);
	}
	/**
	 * Toggles a subject view. Selecting appends its id to allid; deselecting removes it and
	 * restores the background named by tag three. Either way, allid is rejoined into up_id.
	 */
	public void setOnClickDataState(View arg0) {
		StringBuffer id = new StringBuffer();
		if((Boolean) ((TextView)arg0).getTag(R.id.one)){
			((TextView)arg0).setTextColor(Color.WHITE);
			((TextView) arg0).setTag(R.id.one, false);
			((TextView)arg0).setBackgroundColor(getResources().getColor(R.color.main_color));
			allid.add((String) ((TextView) arg0).getTag(R.id.two));
			id.delete(0, id.length());
			for (int i =0;i<allid.size();i++){
				if(i==allid.size()-1){
					id.append(allid.get(i));
				}else{
					id.append(allid.get(i)+",");
				}
			}	
			Log.v("id++", id.toString());
		}else{
			((TextView)arg0).setTextColor(Color.BLACK);
			((TextView) arg0).setTag(R.id.one, true);
			primaryBackground = (Boolean) ((TextView)arg0).getTag(R.id.three);
			if(primaryBackground){
				((TextView)arg0).setBackgroundColor(getResources().getColor(R.color.bg_primary));
			}else{
				((TextView)arg0).setBackgroundColor(getResources().getColor(R.color.bg_middle));
			}
			if(allid.contains(((TextView) arg0).getTag(R.id.two))){
				// getTag returns Object, so this calls remove(Object). It drops the first matching
				// id, not an element at an index.
				allid.remove(((TextView) arg0).getTag(R.id.two));
			}			
			id.delete(0, id.length());
			for (int i =0;i<allid.size();i++){
				if(i==allid.size()-1){
					id.append(allid.get(i));
				}else{
					id.append(allid.get(i)+",");
				}
			}
			// Drops a leading comma, which appears when the first id in allid is an empty string,
			// as from a saved value such as ",3".
			int index = -1;
			index = id.indexOf(",");
			if(index==0){
				id.deleteCharAt(0);
			}
			Log.v("id--", id.toString());
		}
		up_id =id.toString();
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.fanhui:
			setResult(-1);
			finish();
			break;
		case R.id.over:
			
			teacherid = DataSaveUtils.readUser(this, "user_id");
			if("".equals(teacherid)){
				showToast("老师号为空");
			}else{
				// Command 15 tags this update. doResponse saves up_id and finishes only when the
				// server reports status "0".
				new HttpThread(this, (byte) 15, RequestArgument.getUptateGoodSubject(teacherid, up_id), "c=Teacher&a=updateProfile", this);
			}

			
			break;
		
		}
		
	}
	public void showToast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(-1);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}




	/**
	 * what 0 shows the server error code from a failed category request. what 1 finishes with
	 * result 8 after an accepted update.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showToast(msg.getData().getString("code"));
				break;
			case 1:
				
				setResult(8);
				finish();
				break;
			
			
			}
		}
	};

}
