/*
 * Lets the user add extra time to one question, at most five times, and reports the outcome to the
 * calling activity in the "time" result extra. The question ID arrives as the question_id intent
 * extra. DataHelper keeps a record per question whose times field counts the additions already
 * made. onCreate shows how many additions remain; a click on sure_add_time records one more and
 * returns the new count; the back key returns "0" without changing anything.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.R;
import com.mirevel.mingshikuaidateacher.db.DataHelper;
import com.mirevel.mingshikuaidateacher.model.QuestionTimes;

import java.util.List;

public class AddTimeDetailActivity extends Activity implements View.OnClickListener{

	private TextView title,sure_add_time,time_num;
	private String question_id;
	private DataHelper helper;
	private List<QuestionTimes> userList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.sellalin.mingshikuaidateacher.R.layout.activity_add_time_detail);
		question_id = getIntent().getStringExtra("question_id");
		title = (TextView) findViewById(com.sellalin.mingshikuaidateacher.R.id.title);
		title.setVisibility(View.VISIBLE);
		time_num = (TextView) findViewById(com.sellalin.mingshikuaidateacher.R.id.times);
		title.setText("加时");
		Log.v("question_id_oncreate", question_id);
		sure_add_time = (TextView) findViewById(com.sellalin.mingshikuaidateacher.R.id.sure_add_time);
		sure_add_time.setOnClickListener(this);
		
		helper = new DataHelper(this);
		// Remaining additions are 5 minus the stored count. For example, a stored "3" shows 2, and
		// a question with no record yet shows the full 5.
		if(helper.HaveUserInfo(question_id)){
			userList = helper.GetUserList(false);
			QuestionTimes user =  DataHelper.getUserByName(question_id, userList);
			time_num.setText((5-Integer.parseInt(user.getTimes()))+"");
		}else{
			time_num.setText("5");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(com.sellalin.mingshikuaidateacher.R.menu.add_time_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == com.sellalin.mingshikuaidateacher.R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		if(helper.HaveUserInfo(question_id)){
			userList = helper.GetUserList(false);
			QuestionTimes user =  DataHelper.getUserByName(question_id, userList);
			// With five additions stored the limit is reached. Nothing is written, and the caller
			// receives "6", a value above any count this screen can store.
			if((5-Integer.parseInt(user.getTimes()))<=0){
				Intent intent = new Intent();
				intent.putExtra("time", "6");
				this.setResult(RESULT_OK, intent);
				showToast("你已经加时加了5次");
				finish();
			}else{
				// Below the limit the stored count is raised by one and returned. A stored "3"
				// becomes "4" both in the database and in the result extra.
				int times = Integer.parseInt(user.getTimes())+1;
				Log.v("time", times+"");
				helper.UpdateUserInfo(times+"", null, user.getQuestion_id());
				Intent intent = new Intent();
				intent.putExtra("time", times+"");
				this.setResult(RESULT_OK, intent);
				finish();
			}
			
		}else{
			//执行加时操作并返回加了的次数
			QuestionTimes newUser = new QuestionTimes();
			newUser.setQuestion_id(question_id);
			newUser.setTimes("1");
			helper.SaveUserInfo(newUser);
			Intent intent = new Intent();
			intent.putExtra("time", "1");
			this.setResult(RESULT_OK, intent);
			finish();
		}
		
		// finish() does not end this method, so the helper is closed here after whichever branch
		// ran.
		helper.Close();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			Intent intent = new Intent();
			intent.putExtra("time", "0");
			this.setResult(RESULT_OK, intent);
			helper.Close();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	public void showToast(String info){
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}
}
