/*
 * Lets the teacher choose a sex from a two-item list and saves the choice to the server. A click
 * sends an update request with code 113 and records which row was picked. The response comes back
 * through doResponse, which packs the status into a Message for the Handler. On success the
 * Handler stores the new value locally and returns it to the caller; otherwise it shows the
 * server's error code.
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

public class UserSexActivity extends Activity implements HttpListener {
	private ArrayList<String> groups;
	private ListView mListView;
	/**
	 * Row index of the last clicked item; the Handler reads it to know which label was saved.
	 */
	private int submit;
	private String userId;

	private TextView title;
	private ImageView fanhui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobandage);
		mListView = (ListView) findViewById(R.id.mListView);

		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("我的性别");

		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserSexActivity.this.setResult(RESULT_OK);
				finish();
			}
		});

		userId = DataSaveUtils.readUser(UserSexActivity.this, "user_id");
		aboutListview();
	}

	private void aboutListview() {
		groups = new ArrayList<String>();
		groups.add("男");
		groups.add("女");
		mListView.setAdapter(new ArrayAdapter<String>(this,
				R.layout.myitemown, R.id.niubiid, groups));
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The sex is sent as position + 1, so "男" becomes "1" and "女" becomes "2".
				new HttpThread(UserSexActivity.this, (byte) 113,
						RequestArgument.getUpdateSexParams(userId, (position + 1)
								+ ""),
						"c=Teacher&a=updateTeacherById",
						UserSexActivity.this);
				submit = position;
			}
		});

		// Pre-checks the stored value; any stored value other than "女", including none, checks the
		// first row.
		if ("女".equals(DataSaveUtils.readUser(UserSexActivity.this, "sex"))) {
			mListView.setItemChecked(1, true);
		} else {
			mListView.setItemChecked(0, true);
		}

	}

	/**
	 * The Handler is created with the activity, so UI work such as toasts and finish runs on the
	 * main thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				Bundle b = msg.getData();
				if (b.getString("status").equals("0")) {
					DataSaveUtils.saveUser(UserSexActivity.this, "sex",
							groups.get(submit));
					showToast("修改成功");
					Intent intent = new Intent();
					intent.putExtra("content", groups.get(submit));
					// Result code 0x1 with a "content" extra marks a saved change; the back paths
					// return RESULT_OK with no data instead.
					setResult(0x1, intent);
					finish();
				} else {
					showToast(b.getString("code"));
				}
				break;
			}

			default:
				break;
			}
		}

	};

	public void showToast(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void initHttp() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void doResponse(byte type, String data) {
		Log.e("ECHO", "command = " + type + " S = " + data);
		try {
			Message msg = new Message();
			JSONObject object;
			object = new JSONObject(data);
			String status = object.getString("status");
			Bundle b = new Bundle();
			b.putString("status", status);
			switch (type) {
			case 113: {
				if (!status.equals("0")) {

					// getJSONArray throws if "error" is absent, so such a failure is caught below
					// and no message is sent.
					JSONArray array = object.getJSONArray("error");
					String code = null;
					// Only the last error's code survives the loop and is shown to the user.
					for (int i = 0; i < array.length(); i++) {
						JSONObject temp = array.getJSONObject(i);
						code = temp.getString("code");
					}
					b.putString("code", code);
				}
				// Only type 113 sets what to 1; other types send a message with what 0, which the
				// Handler ignores.
				msg.what = 1;
			}
				break;

			default:
				break;
			}
			msg.setData(b);
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void doError(String type) {
	}

}
