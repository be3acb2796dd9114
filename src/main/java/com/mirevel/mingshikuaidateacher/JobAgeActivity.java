/*
 * Lets a teacher pick years of teaching from a ten-item single-choice list, preselecting the index
 * saved under jobage. A tap sends position + 1 to the server as command 118. doResponse turns the
 * reply into a message with what 1 for handler. On status "0", handler saves the tapped index,
 * returns its label under "content" with result 5 and finishes; otherwise it shows the error code.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.sellalin.mingshikuaidateacher.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobAgeActivity extends Activity implements HttpListener{
	private ListView mListView;
	private ArrayList<String> groups;
	private TextView over;
	/**
	 * List index of the last tapped item. handler reads it when the reply arrives to save it and
	 * to pick the returned label.
	 */
	private int submit;
	private String userId;
	private ImageView fanhui;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobandage);
		mListView = (ListView) findViewById(R.id.mListView);
		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("我的教龄");
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				JobAgeActivity.this.setResult(-1);
				JobAgeActivity.this.finish();
				
			}
		});
		userId = DataSaveUtils.readUser(this, "user_id");
		
		aboutListview();		
	}

	private void aboutListview() {
		groups = new ArrayList<String>();
		groups.add("一年");
		groups.add("二年");
		groups.add("三年");
		groups.add("四年");
		groups.add("五年");
		groups.add("六年");
		groups.add("七年");
		groups.add("八年");
		groups.add("九年");
		groups.add("十年及其以上");
		
		// List order fixes the values sent. The item at position p is sent as p + 1, so the last
		// item is sent as 10.
		mListView.setAdapter(new ArrayAdapter<String>(this, R.layout.myitemown, R.id.niubiid, groups));
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the server counts years from 1, the list position from 0
				new HttpThread(JobAgeActivity.this,
						(byte) 118,
						RequestArgument.getUpInfojobAge(userId + "", position + 1+""),
						"c=Teacher&a=updateTeacherByIdNew", JobAgeActivity.this);
				// Example: tapping "三年" (position 2) sends 3 and keeps 2 here. handler was created
				// on the main thread, so it cannot handle the reply before this click callback
				// returns, and submit is always set before it is read.
				submit = position;
			}
		});
		// The saved value is a list index, as stored from submit, so it goes straight to
		// setItemChecked.
		mListView.setItemChecked(DataSaveUtils.readJobage(this, "jobage"), true);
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
	
	public void showToast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle bhandle = msg.getData();
				if (bhandle.getString("status").equals("0")) {
					showToast("恭喜你，教龄修改成功");
					DataSaveUtils.saveJobage(JobAgeActivity.this, "jobage", submit);
					Intent data = new Intent();
					data.putExtra("content", groups.get(submit));
					JobAgeActivity.this.setResult(5, data);
					JobAgeActivity.this.finish();
				} else {
					showToast(bhandle.getString("code"));
				}

				break;
			}
		}
	};

	@Override
	public void initHttp() {
	}

	@Override
	public void doResponse(byte command, String s) {
		Log.e("ECHO", "command = " + command + " S = " + s);
		try {
			Message mess = new Message();
			JSONObject obj = new JSONObject(s);
			String status = obj.getString("status");
			Bundle b = new Bundle();
			b.putString("status", status);
			// Only command 118 sets what to 1. Any other command leaves what at 0, which handler
			// ignores. On error, only the code of the last entry in the error array is kept.
			switch (command) {

			case 118:

				if (!status.equals("0")) {
					JSONArray data = obj.getJSONArray("error");
					String code = null;
					for (int i = 0; i < data.length(); i++) {
						JSONObject error = data.getJSONObject(i);
						code = error.getString("code");
					}
					b.putString("code", code);
				} else {
					b.putString("code", "恭喜你，教龄修改成功");
				}
				mess.what = 1;
				break;
			}
			mess.setData(b);
			handler.sendMessage(mess);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void doError(String s) {

	}
}
