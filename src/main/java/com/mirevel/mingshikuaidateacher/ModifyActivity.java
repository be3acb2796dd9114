/*
 * Lets a teacher change a password. onClick checks the three fields, shows a cancelable progress
 * dialog and starts an HttpThread tagged with command 13, carrying the teacher id and the old and
 * new passwords. doResponse parses the JSON reply for command 13 into a Bundle and sends it to
 * myHandler as message 0. handleMessage shows the result, sets result code 4 and finishes on
 * success, and cancels the dialog. doError shows the error text and cancels the dialog.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.sellalin.mingshikuaidateacher.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModifyActivity extends Activity  implements View.OnClickListener, HttpListener {
	private TextView title;
	private LinearLayout bujubiaoqian;
	private ImageView fanhui;
	private TextView over;
	private android.widget.EditText sure_new_passward;
	private android.widget.EditText old_password;
	private android.widget.EditText new_password;
	
	private ProgressDialog loadprogressDialog;
	private String sure_new_passward_content;
	private String old_password_content;
	private String new_password_content;
	private String username_content;
	/**
	 * Read from DataSaveUtils under "user_id" when the change is submitted, and sent as the
	 * teacher id.
	 */
	private String teacher_id;//老师id
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify);
		initview();
	}
	
	/**
	 * Hides the buju_biaoqian layout and shows the title, the over button and the back icon, and
	 * wires the last two to onClick.
	 */
	private void initview() {
		bujubiaoqian=(LinearLayout) findViewById(R.id.buju_biaoqian);
		bujubiaoqian.setVisibility(View.GONE);
		title =(TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("修改密码");
		sure_new_passward=(EditText)findViewById(R.id.sure_new_passward_edit);
		old_password=(EditText)findViewById(R.id.old_passward_edit);
		new_password=(EditText)findViewById(R.id.new_passward_edit);
		over=(TextView)findViewById(R.id.over);
		over.setVisibility(View.VISIBLE);
		title =(TextView) findViewById(R.id.title);
		title.setText("修改密码");
		over.setOnClickListener(this);
		fanhui=(ImageView)findViewById(R.id.fanhui);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhui:
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		// The checks run in a fixed order: new password, old password, confirmation, then whether
		// the confirmation equals the new password. The first failure shows a toast and returns
		// before any dialog or request, so an empty old field with a filled new field reports only
		// the old one.
		case R.id.over:
		sure_new_passward_content = sure_new_passward.getText().toString()
		.trim();
		old_password_content = old_password.getText().toString().trim();
		new_password_content = new_password.getText().toString().trim();
		if (new_password_content.length() == 0) {
		showToast("新密码不能为空");
		return;
		}
		if (old_password_content.length() == 0) {
		showToast("旧密码不能为空");
		return;
		}
		if (sure_new_passward_content.length() == 0) {
		showToast("新密码不能为空");
		return;
		}
		if (!(sure_new_passward_content.equals(new_password_content))) {
		showToast("俩次密码不一致");
		return;
		}
		// Cancelable, so the user can dismiss it; the handler and doError both cancel it if it is
		// still there.
		loadprogressDialog = ProgressDialog.show(this, "加载", "正在加载中");
		loadprogressDialog.setCancelable(true);
		SharedPreferences sp =
		getSharedPreferences("info",
				Context.MODE_PRIVATE) ;
				username_content = sp.getString("phone", "0");
				teacher_id = DataSaveUtils.readUser(this, "user_id");// 老师ID
				//修改密码：updateTeacherInforPass
				new HttpThread(this, (byte) 13,
				RequestArgument.getUpdateTeacherInforPassParams(
				teacher_id, old_password_content,
				new_password_content), "c=Teacher&a=updateTeacherById",
				ModifyActivity.this);
			break;

		default:
			break;
		}
	}

	/**
	 * Created as a field, so it is bound to the looper of the thread that builds the Activity,
	 * which is the main thread. That lets handleMessage touch views and finish the Activity.
	 * Status "0" means success; any other status shows the error code from the bundle.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b;
			switch (msg.what) {
			case 0:
				b = msg.getData();
				if (b.getString("status").equals("0")) {
					showToast("修改成功");
					setResult(4);
					ModifyActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					ModifyActivity.this.finish();
				} else {
					String code = b.getString("code");
					showToast(code);
				}
				if (loadprogressDialog != null
						&& loadprogressDialog.isShowing()) {
					loadprogressDialog.cancel();
					loadprogressDialog = null;
					Log.v("nnnn", "ggggg11111");
				}
				break;
			}
		}
	};

	public void showToast(String info) {
		Toast.makeText(ModifyActivity.this, info, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void doResponse(byte command, String s) {
	Log.e("ECHO", "command = " + command + " S = " + s);
	switch (command) {
	// For a non-zero status the error array is walked, and code keeps the last entry's code; it
	// stays null when the array is empty. A reply that fails JSON parsing is dropped by the catch,
	// so no message reaches myHandler.
	case 13:
	try {
	Message mess = new Message();
	JSONObject obj = new JSONObject(s);
	String status = obj.getString("status");
	Bundle b = new Bundle();
	b.putString("status", status);
	if (!status.equals("0")) {
	JSONArray data = obj.getJSONArray("error");
	String code = null;
	for (int j = 0; j < data.length(); j++) {
	code = data.getJSONObject(j).getString("code");
	}
	b.putString("code", code);
	}
	mess.what = 0;
	mess.setData(b);
	myHandler.sendMessage(mess);
	break;
	} catch (Exception e) {
	} break;
	}
	}
	@Override
	public void initHttp()
	{
	};
	@Override
	public void doError(String s){
	showToast(s);
	if (loadprogressDialog != null) {
	loadprogressDialog.cancel();
	}
	};

}
