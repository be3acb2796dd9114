/*
 * Registers a teacher account from a phone number, an SMS code and a password. The code button
 * sends a code request with command 2 and starts a one-second Timer whose ticks drive a 60-second
 * countdown on the button. Further code requests are blocked until the countdown ends. The
 * register button checks the fields locally and sends command 3. doResponse maps that reply to
 * handler message 0, which finishes on success; a failed code request becomes message 2, and a
 * successful one is dropped.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.sellalin.mingshikuaidateacher.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 注册：手机号、验证码、密码，注册成功后回到登录界面
 */
public class RegisterActivity extends Activity implements HttpListener,
		View.OnClickListener {

	private TextView title;
	private ImageView fanhui;
	private EditText username, code, password;
	private Button jihuo, register;

	private String username_content, code_content, password_content;

	private int secondsLeft = 60; // 验证码倒计时60秒
	private Boolean canRequestCode = true; // 倒计时结束前不能再获取验证码
	private Timer timer;
	private MyTimerTask task;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				Bundle b = msg.getData();
				if (b.getString("status").equals("0")) {
					showToast("注册成功");
					// 回到登录界面
					finish();
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
				} else {
					showToast(b.getString("code"));
				}
			}
				break;
			case 1:
				// The label shows the value before it is decremented, so the first tick shows
				// (60)秒 and the 61st tick, about a minute later, finds 0, shows the resend text,
				// stops the timer and resets the state for another request.
				if (secondsLeft == 0) {
					jihuo.setText("重新发送");
					if (timer != null) {
						timer.cancel();
						task.cancel();
						timer = null;
						task = null;
						canRequestCode = true;
						secondsLeft = 60;
					}
				} else {
					jihuo.setText("(" + Integer.toString(secondsLeft--) + ")秒");
				}
				break;
			case 2:
				showToast(msg.getData().getString("code"));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		title = (TextView) findViewById(R.id.title);
		title.setText("注册");
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(this);
		username = (EditText) findViewById(R.id.name_edit);
		code = (EditText) findViewById(R.id.code_edit);
		password = (EditText) findViewById(R.id.passward_edit);
		jihuo = (Button) findViewById(R.id.jihuo);
		jihuo.setOnClickListener(this);
		register = (Button) findViewById(R.id.button_register);
		register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jihuo:
			if (canRequestCode) {
				username_content = username.getText().toString().trim();
				if (username_content.length() == 0) {
					showToast("手机号为空");
					return;
				}
				new HttpThread(this, (byte) 2,
						RequestArgument.getCodeParams(username_content),
						"c=Code&a=getPhoneCode", this);
				timer = new Timer();
				task = new MyTimerTask();
				// First tick after 10 ms, then every 1000 ms; the countdown starts right away,
				// independent of whether the code request succeeds.
				timer.schedule(task, 10, 1000);
				canRequestCode = false;
			}
			break;
		case R.id.button_register:
			username_content = username.getText().toString().trim();
			code_content = code.getText().toString().trim();
			password_content = password.getText().toString().trim();
			if (username_content.length() == 0) {
				showToast("手机号为空");
				return;
			}
			if (code_content.length() == 0) {
				showToast("验证码为空");
				return;
			}
			// Checks run in order and stop at the first failure: at least 6 characters, only ASCII
			// letters and digits, and no leading 0; e.g. "0abc123" passes the first two and is
			// refused by the third.
			if (password_content.length() < 6) {
				showToast("密码不能少于6位");
				return;
			}
			if (!Pattern.matches("[a-zA-Z0-9]*", password_content)) {
				showToast("密码只能是数字和字母");
				return;
			}
			if (password_content.startsWith("0")) {
				showToast("密码首字符不能为0");
				return;
			}
			new HttpThread(this, (byte) 3,
					RequestArgument.getTeacherRegisterParams(username_content,
							code_content, password_content),
					"c=MobileUser&a=registerUser", this);
			break;
		case R.id.fanhui:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}

	public void showToast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void doResponse(byte command, String s) {
		Log.e("ECHO", "command = " + command + " S = " + s);
		try {
			JSONObject obj = new JSONObject(s);
			String status = obj.getString("status");
			Bundle b = new Bundle();
			b.putString("status", status);
			// A failure keeps the last entry's code, null for an empty list; unparseable replies
			// are only logged.
			if (!status.equals("0")) {
				JSONArray data = obj.getJSONArray("error");
				String code = null;
				for (int j = 0; j < data.length(); j++) {
					code = data.getJSONObject(j).getString("code");
				}
				b.putString("code", code);
			} else if (command == 2) {
				// 验证码已发送
				return;
			}
			Message mess = new Message();
			// Command 3 (register) goes to message 0; anything else reaching here is a failed code
			// request and goes to message 2, which only shows the code.
			mess.what = command == 3 ? 0 : 2;
			mess.setData(b);
			handler.sendMessage(mess);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initHttp() {

	}

	@Override
	public void doError(String message) {
		showToast(message);
	}

	/**
	 * Does no UI work itself: it only posts message 1, and the handler updates the button on the
	 * main thread.
	 */
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			handler.sendEmptyMessage(1);
		}
	}
}
