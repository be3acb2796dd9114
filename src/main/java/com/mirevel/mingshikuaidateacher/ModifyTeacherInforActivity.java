/*
 * Edits a teacher's work history, title, teaching years and signature, prefilled from locally
 * saved values. Pressing over checks the signature length, shows a cancelable dialog and sends the
 * values with command 118. doResponse turns the JSON reply into a HANDLE_UPDATE message, and
 * doError turns a transport error into HANDLE_ERROR. On success the handler writes the values back
 * to local storage and finishes with result code 5, so the next open starts from them.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.sellalin.mingshikuaidateacher.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 修改资料：工作经历、职称、教龄、个性签名
 */
public class ModifyTeacherInforActivity extends Activity implements
		View.OnClickListener, HttpListener {
	private ImageView fanhui;
	private TextView title, over;
	private Spinner teacher_title, teacher_age;
	private EditText signature, teacher_live;
	private String userId;
	/**
	 * The order of groups and agegroup matters: spinner positions are what is saved locally and
	 * restored with setSelection, and the age position maps to the number sent.
	 */
	private ArrayList<String> groups;
	private ArrayList<String> agegroup;
	private ProgressDialog loadprogressDialog;

	private static final int HANDLE_UPDATE = 1;
	private static final int HANDLE_ERROR = 2;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message, success or error, first closes the progress dialog.
			if (loadprogressDialog != null && loadprogressDialog.isShowing()) {
				loadprogressDialog.cancel();
				loadprogressDialog = null;
			}
			Bundle b = msg.getData();
			switch (msg.what) {
			case HANDLE_UPDATE:
				// The saved values are read from the widgets again when the reply is handled;
				// title and age are stored as positions, e.g. 高级 as 3, not as text.
				if (b.getString("status").equals("0")) {
					DataSaveUtils.saveJobCall(ModifyTeacherInforActivity.this,
							"jobcall", teacher_title.getSelectedItemPosition());
					DataSaveUtils.saveJobage(ModifyTeacherInforActivity.this,
							"jobage", teacher_age.getSelectedItemPosition());
					DataSaveUtils.saveUser(ModifyTeacherInforActivity.this,
							"signature", signature.getText().toString().trim());
					DataSaveUtils.saveUser(ModifyTeacherInforActivity.this,
							"work", teacher_live.getText().toString().trim());
					showToast("修改成功");
					setResult(5);
					finish();
				} else {
					showToast(b.getString("code"));
				}
				break;
			case HANDLE_ERROR:
				showToast(b.getString("code"));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_teacher_infor);
		userId = DataSaveUtils.readUser(this, "user_id");

		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("修改资料");
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(this);
		over = (TextView) findViewById(R.id.over);
		over.setVisibility(View.VISIBLE);
		over.setOnClickListener(this);

		groups = new ArrayList<String>();
		groups.add("三级");
		groups.add("二级");
		groups.add("一级");
		groups.add("高级");
		groups.add("正高级");
		agegroup = new ArrayList<String>();
		agegroup.add("一年");
		agegroup.add("二年");
		agegroup.add("三年");
		agegroup.add("四年");
		agegroup.add("五年");
		agegroup.add("六年");
		agegroup.add("七年");
		agegroup.add("八年");
		agegroup.add("九年");
		agegroup.add("十年及其以上");

		teacher_title = (Spinner) findViewById(R.id.teacher_title);
		ArrayAdapter<String> titleAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, groups);
		titleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		teacher_title.setAdapter(titleAdapter);
		// Restores the position saved after the last successful update.
		teacher_title.setSelection(DataSaveUtils.readJobCall(this, "jobcall"));
		teacher_age = (Spinner) findViewById(R.id.teacher_age);
		ArrayAdapter<String> ageAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, agegroup);
		ageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		teacher_age.setAdapter(ageAdapter);
		teacher_age.setSelection(DataSaveUtils.readJobage(this, "jobage"));
		signature = (EditText) findViewById(R.id.signature);
		signature.setText(DataSaveUtils.readUser(this, "signature"));
		teacher_live = (EditText) findViewById(R.id.teacher_live);
		teacher_live.setText(DataSaveUtils.readUser(this, "work"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhui:
			finish();
			break;
		case R.id.over:
			// The limit counts trimmed characters, so 24 Chinese characters pass while 25 are
			// refused before any request.
			if (signature.getText().toString().trim().length() > 24) {
				showToast("个性签名最多24个字哦！");
				break;
			}
			loadprogressDialog = ProgressDialog.show(this, "加载", "正在加载中");
			// The back key can dismiss the dialog; the handler's later close checks isShowing, so
			// it copes with that. For the age, e.g. 五年 at position 4 is sent as "5".
			loadprogressDialog.setCancelable(true);
			// 职称传文字，教龄传 1..10
			new HttpThread(this, (byte) 118,
					RequestArgument.getUpdateTeacherInforParams(userId,
							teacher_live.getText().toString().trim(),
							groups.get(teacher_title.getSelectedItemPosition()),
							(teacher_age.getSelectedItemPosition() + 1) + "",
							signature.getText().toString().trim()),
					"c=Teacher&a=updateTeacherByIdNew", this);
			break;
		}
	}

	public void showToast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void doResponse(byte command, String response) {
		Log.e("ECHO", "command = " + command + " S = " + response);
		try {
			JSONObject obj = new JSONObject(response);
			String status = obj.getString("status");
			Bundle b = new Bundle();
			b.putString("status", status);
			// A failed status passes on the last error entry's code, null if the list is empty;
			// unparseable replies are only logged, so no message arrives and the dialog stays
			// until the user cancels it.
			if (!status.equals("0")) {
				JSONArray data = obj.getJSONArray("error");
				String code = null;
				for (int i = 0; i < data.length(); i++) {
					code = data.getJSONObject(i).getString("code");
				}
				b.putString("code", code);
			}
			Message mess = new Message();
			mess.what = HANDLE_UPDATE;
			mess.setData(b);
			handler.sendMessage(mess);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doError(String error) {
		// Routed through the handler so the dialog is closed before the error text is shown.
		Message mess = new Message();
		Bundle b = new Bundle();
		b.putString("code", error);
		mess.what = HANDLE_ERROR;
		mess.setData(b);
		handler.sendMessage(mess);
	}

	@Override
	public void initHttp() {

	}
}
