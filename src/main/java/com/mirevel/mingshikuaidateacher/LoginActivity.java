/*
 * Signs a teacher in and routes the user into the main screens. On resume, a tapped push
 * notification takes priority: its `noticetype` decides which activity opens and which tab flags
 * are saved. Without one, a saved login skips the form. Otherwise the form is checked and `login`
 * sends request command 1 through `HttpThread`. `doResponse` parses the reply, saves the profile,
 * and posts a Bundle to `myHandler`, which shows the result, opens `MainActivity` and registers
 * for push. The "fg" and "qd" values saved here are read back by `MainActivity` to pick the tab it
 * first shows.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener,
		HttpListener {

	private TextView title, zhuce, forgetkey;
	private LinearLayout bujubiaoqian;
	private ImageView fanhui, password_visible, remember, modify;
	private EditText username, password;
	private Button denglu;
	private String username_content, password_content;

	private Boolean tag = true, tagmima = true;

	/**
	 * Created when a login request starts. Only the handler cancels it and sets it back to null,
	 * so each new attempt creates a fresh dialog.
	 */
	private ProgressDialog loadprogressDialog;

	// 主线程
	Handler myHandler = new Handler() {
		// Runs on the thread that created the Handler, the main thread here, so the UI work
		// happens there. Only `what` 0 is handled; its Bundle comes from `doResponse`.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0: {
				Bundle b = msg.getData();
				// A status of "0" is the success value in the reply; any other status carries an
				// error code instead of profile fields.
				if (b.getString("status").equals("0")) {
					LoginActivity.this.showToast("登录成功");
					Intent intent = new Intent();
					intent.putExtra("name", b.getString("nickname"));
					intent.putExtra("sex", b.getString("sex"));
					intent.putExtra("school", b.getString("school"));
					intent.putExtra("xg", "1");
					// A value of "1" makes `MainActivity.fragmentstate` open the home tab.
					DataSaveUtils.savefg(LoginActivity.this, "fg", "1");
					DataSaveUtils.saveQuickAnswerAreaState(LoginActivity.this,
							"qd", "1");
					intent.setClass(getBaseContext(), MainActivity.class);
					startActivity(intent);
					// 账号注册到信鸽推送
					XGPushManager.registerPush(LoginActivity.this,
							DataSaveUtils.readUser(getApplicationContext(),
									"phone"));

					// The phone used for push registration was saved by `doResponse` before the
					// message was posted, so `readUser` already finds it here.
					LoginActivity.this.finish();
				} else {
					// This is the code from the last entry of the reply's error array.
					String code = b.getString("code");
					LoginActivity.this.showToast(code);
				}

				// The dialog is cancelable, so the user may already have dismissed it; `isShowing`
				// guards against cancelling it twice.
				if (loadprogressDialog != null && loadprogressDialog.isShowing()) {
					loadprogressDialog.cancel();
					loadprogressDialog = null;
					Log.v("nnnn", "ggggg11111");
				}

			}
				break;

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// `onResume` runs after this and may leave the activity before the form is ever used.
		initView();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the activity has no menu items.
		return true;
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume. A notification click is checked before the saved login state, so a
		// notification always wins.
		super.onResume();
		
		// 在onActivityStarted中得到信鸽消息
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		Log.d("TPush", "onResumeXGPushClickedResult:" + click);
		//并设置intent数据
		if (click != null) {
			
			// If a click arrives with empty custom content, nothing happens: the saved login check
			// is skipped and the login form stays on screen.
			String customContent = click.getCustomContent();
			if (customContent != null && customContent.length() != 0) {
				try {
					JSONObject object = new JSONObject(customContent);
					// A missing `noticetype` key throws a `JSONException`, which the catch below
					// prints, and the activity stays put.
					String xg = object.getString("noticetype");
					
					// 如果是t1信鸽消息，那么intent键值对 xg=1，'fg'=1(设置默认显示fragment)
					if (xg.equals("t1")) {
						Intent intent = new Intent();
						intent.setClass(getBaseContext(), MainActivity.class);
						// `CLEAR_TOP` reuses an existing `MainActivity` in the task and closes
						// anything above it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("xg", "1");
						startActivity(intent);
						DataSaveUtils.savefg(LoginActivity.this, "fg", "1");
						DataSaveUtils.saveQuickAnswerAreaState(
								LoginActivity.this, "qd", "1");
						finish();
					}
					// 如果是t2信鸽消息，那么intent键值对 xg=1，'fg'=1，'qd'=3，'qd_data'=1
					if (xg.equals("t2")) {
						Intent intent = new Intent();
						intent.setClass(getBaseContext(), MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("xg", "1");
						startActivity(intent);
						DataSaveUtils.savefg(LoginActivity.this, "fg", "1");
						DataSaveUtils.saveQuickAnswerAreaState(
								LoginActivity.this, "qd", "3");
						DataSaveUtils.saveQuickAnswerAreaDataState(
								LoginActivity.this, "qd_data", "1");
						finish();
					}
					// 如果是t6信鸽消息，那么intent键值对 xg=3，'fg'=3
					if (xg.equals("t6")) {
						Intent intent = new Intent();
						intent.setClass(getBaseContext(), MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("xg", "3");
						startActivity(intent);
						DataSaveUtils.savefg(LoginActivity.this, "fg", "3");
						finish();
					}
					// 如果是t7信鸽消息，那么intent键值对 xg=4，'fg'=4
					if (xg.equals("t7")) {
						Intent intent = new Intent();
						intent.setClass(getBaseContext(), MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("xg", "4");
						startActivity(intent);
						DataSaveUtils.savefg(LoginActivity.this, "fg", "4");
						finish();
					}

					// 不是t1~t10的信鸽消息，跳转到抢答界面，intent键值对 xg=消息类型的值
					if (!xg.equals("t1") && !xg.equals("t2")
							&& !xg.equals("t3") && !xg.equals("t4")
							&& !xg.equals("t5") && !xg.equals("t6")
							&& !xg.equals("t7") && !xg.equals("t8")
							&& !xg.equals("t9") && !xg.equals("t10")) {
						// Types "t3" to "t5" and "t8" to "t10" match no branch, so tapping them
						// leaves the login screen open. Any other value, for example "abc", opens
						// `FastAnswerHomeActivity` with the raw type as `xg`.
						Intent intent = new Intent();
						intent.setClass(getBaseContext(), FastAnswerHomeActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intent.putExtra("xg", xg);
						startActivity(intent);
						DataSaveUtils.savefg(LoginActivity.this, "fg", "1");
						DataSaveUtils.saveQuickAnswerAreaState(
								LoginActivity.this, "qd", "1");
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			// 判断是否有已经存在的登录信息，如果有直接到主界面
			boolean flag = DataSaveUtils.getUserLoginState(LoginActivity.this);
			// 如果存在上次登录的信息
			if (flag) {
				// A saved login skips the form and opens the home tab directly.
				Intent intent = new Intent();
				intent.setClass(getBaseContext(), MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("xg", "1");
				DataSaveUtils.savefg(LoginActivity.this, "fg", "1");
				DataSaveUtils.saveQuickAnswerAreaState(LoginActivity.this,
						"qd", "1");
				startActivity(intent);
				finish();
			} else {
				// Binds the views a second time; this only rebinds references and listeners.
				initView();
			}
		}
	}

	/**
	 * Finds the form views and attaches this activity as click listener to back, register,
	 * forgot-password and login.
	 */
	private void initView() {
		bujubiaoqian = (LinearLayout) findViewById(R.id.buju_biaoqian);
		bujubiaoqian.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("登录");
		username = (EditText) findViewById(R.id.name_edit);
		password = (EditText) findViewById(R.id.passward_edit);
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(this);

		zhuce = (TextView) findViewById(R.id.zhuce);
		zhuce.setOnClickListener(this);
		forgetkey = (TextView) findViewById(R.id.forgetkey);
		forgetkey.setOnClickListener(this);
		denglu = (Button) findViewById(R.id.denglu);
		denglu.setOnClickListener(this);
		fanhui.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		// 单击返回按钮
		case R.id.fanhui: {
			// Result code 6 tells the caller that the user backed out without logging in.
			setResult(6);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}
			break;
		// 单击登录按钮，判断数据是否为空
		case R.id.denglu: {
			try {
				// The text is encoded with the platform default charset and decoded as UTF-8. On
				// Android the default is UTF-8, so the text comes back unchanged.
				username_content = new String(username.getText().toString()
						.getBytes(), "UTF-8");
				password_content = new String(password.getText().toString()
						.getBytes(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// 判断用户名和密码是否为空
			if (username_content.length() == 0) {
				showToast("用户名不能为空");
			} else if (password_content.length() == 0) {
				showToast("密码不能为空");
			} else if (password_content.length() < 5) {
				showToast("密码大于5位");
			} else {
				// Because the dialog is cancelable, the user can dismiss it while the request is
				// in flight; the reply is still processed when it arrives.
				loadprogressDialog = ProgressDialog.show(this, "加载", "正在加载中");
				loadprogressDialog.setCancelable(true);

				// 登录
				login();
			}
		}
			break;

		// 单击忘记密码，跳转到忘记密码界面
		case R.id.forgetkey: {
			Intent forgetIntent = new Intent(this, FindKeyActivity.class);
			startActivity(forgetIntent);
		}
			break;
		// 单击注册，跳转到注册界面
		case R.id.zhuce: {
			Intent registerIntent = new Intent(this, RegisterActivity.class);
			startActivity(registerIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
			break;
		}

	}

	// 登录方法
	private void login() {

		// Byte 1 is the command echoed back to `doResponse` and selects its login case.
		new HttpThread(this, (byte) 1,
				RequestArgument.getTeacherLoginParams(username_content,
						password_content),
				"c=MobileUser&a=loginUser", this,
				true);
	}

	public void showToast(String info) {
		Toast.makeText(LoginActivity.this, info, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void doResponse(byte command, String s) {
		// Only command 1 is handled. Any exception, including a missing JSON field, is swallowed:
		// no message is posted and the progress dialog stays until the user cancels it.
		Log.e("ECHO", "command = " + command + " S = " + s);
		switch (command) {
		case 1: {
			try {
				Message mess = new Message();
				JSONObject obj = new JSONObject(s);
				String status = obj.getString("status");
				Bundle b = new Bundle();
				b.putString("status", status);
				// On success, the profile fields come from the first element of `data`, except the
				// Bundle's phone. The loop leaves the phone of the last element, so with two
				// entries the Bundle holds the second phone while the saved "phone" is the first.
				if (status.equals("0")) {
					JSONArray data = obj.getJSONArray("data");
					String login_xi = data.getJSONObject(0).toString();
					String phone = null;
					for (int i = 0; i < data.length(); i++) {
						JSONObject user = data.getJSONObject(i);
						phone = user.getString("phone");
					}
					b.putString("phone", phone);
					b.putString("nickname", data.getJSONObject(0)
							.getString("u_nickname"));

					// A sex of "1" maps to 男 and "2" maps to 女; any other value leaves it null in
					// both the Bundle and the saved profile.
					String sex_chage = null;
					if (data.getJSONObject(0).getString("sex").equals("1")) {
						sex_chage = "男";

					} else if (data.getJSONObject(0).getString("sex")
							.equals("2")) {
						sex_chage = "女";

					}
					b.putString("sex", sex_chage);
					b.putString("school",
							data.getJSONObject(0).getString("school"));

					// 保存登录基本信息
					DataSaveUtils.saveUser(getApplicationContext(), "phone",
							data.getJSONObject(0).getString("phone"));
					DataSaveUtils.saveUser(getApplicationContext(), "user_id",
							data.getJSONObject(0).getString("id"));
					DataSaveUtils.saveUser(getApplicationContext(), "nickname",
							data.getJSONObject(0).getString("u_nickname"));
					DataSaveUtils.saveUser(getApplicationContext(), "sex",
							sex_chage);
					DataSaveUtils.saveUser(getApplicationContext(), "user_pic",
							data.getJSONObject(0).getString("user_pic"));
					DataSaveUtils.saveUser(getApplicationContext(),
							"good_subject",
							data.getJSONObject(0).getString("good_subject"));
					// 如果解析成功保存一份登录信息
					DataSaveUtils.saveUserLogin(getApplicationContext(),
							"login", login_xi, true);

					// 将登录状态改为在线
					DataSaveUtils.saveUserOnlineState(LoginActivity.this, true);

				} else {
					JSONArray data = obj.getJSONArray("error");
					String code = null;
					for (int i = 0; i < data.length(); i++) {
						JSONObject error = data.getJSONObject(i);
						code = error.getString("code");

					}
					b.putString("code", code);
				}
				// `what` 0 matches the only case in `myHandler`.
				mess.what = 0;
				mess.setData(b);
				myHandler.sendMessage(mess);

			} catch (Exception e) {
			}

		}
			break;
		}
	}

	@Override
	public void initHttp() {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with `onActivityStarted` in `onResume` for the push client's activity tracking.
		XGPushManager.onActivityStoped(this);
	}

	/**
	 * Network errors are ignored, so the progress dialog stays until the user cancels it.
	 */
	@Override
	public void doError(String s) {

	}

}
