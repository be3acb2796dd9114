/*
 * Runs the password-reset screen: the user asks for an SMS code by phone number, then sends the
 * phone number, that code and a new password. A Timer thread posts a message each second to the
 * handler, which counts down on the code button and blocks repeat code requests until the
 * countdown ends. Server replies for the reset (command 12) are parsed in doResponse and passed to
 * the same handler as message 0, which shows the result and closes the screen on success.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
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
import com.sellalin.mingshikuaidateacher.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindKeyActivity extends Activity implements HttpListener,
		View.OnClickListener {

	private TextView xieyi; // 跳转用户协议
	private ImageView password_visible; // 输入的密码是否可见

	private Button jihuo; // 验证码激活按钮

	private Button findKey; // 找回密码按钮

	// 获取EditText
	private EditText username; // 输入用户名

	private EditText password; // 输入密码

	private EditText code; // 输入激活码

	private LinearLayout bujubiaoqian; // Activity总布局

	// 获取，布置title
	private TextView title; // 标题

	private ImageView fanhui; // 返回按钮

	// 用户名，密码，激活码
	private String username_content;

	private String password_content;

	private String code_content;

	/**
	 * Countdown value shown on the code button; it is reset to 60 when the countdown ends.
	 */
	private int secondsLeft = 60; // 激活码有效时间设定为60秒

	/**
	 * Cleared when a code request starts and set again only by the handler at the end of the
	 * countdown, so a second click meanwhile does nothing.
	 */
	private Boolean canRequestCode = true; // 设定激活按钮，同一时间只能点一次

	private Boolean tagmima = true; // 设定密码是否可见模式，明文，暗文自动调换

	private Timer timer; // 计时器

	private MyTimerTask task; // 计时器任务

	// 监听，需要执行一段时间，需要使用handle

	Handler handler = new Handler() {
		// This Handler is created with the activity on the main thread, so messages posted from
		// the Timer thread or from doResponse are handled there and can touch views.
		public void handleMessage(Message Msg) {
			switch (Msg.what) {
				case 0:
					String code = Msg.getData().getString("code");
					showToast(code);
					// The screen closes only when the text equals the success string that
					// doResponse puts in for status "0"; error codes are only toasted.
					if (code.equals("找回成功")) {
						finish();
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}
					break;
				case 1:

					// Each tick shows the current value and then decrements, so the button reads
					// (60) down to (1); the next tick finds 0, stops the timer, resets to 60 and
					// allows another request, about 61 ticks in all.
					if (secondsLeft == 0) {
						jihuo.setText("重新发送");
						if (timer != null) {
							timer.cancel();
							if (task != null) {
								task.cancel();
							}
							timer = null;
							task = null;
							canRequestCode = true;
							secondsLeft = 60;
						}
					} else {
						jihuo.setText("(" + Integer.toString(secondsLeft--) + ")秒");

					}
					break;
				default:
					break;
			}
			super.handleMessage(Msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_key);
		intView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

	// 初始化布局
	private void intView() {
		bujubiaoqian = (LinearLayout) findViewById(R.id.buju_biaoqian);
		bujubiaoqian.setVisibility(View.GONE);

		// 标题栏设置为可见，标题为“找回密码”
		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("找回密码");
		username = (EditText) findViewById(R.id.name_edit);
		jihuo = (Button) findViewById(R.id.jihuo);
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(this);

		jihuo.setOnClickListener(this);

		password = (EditText) findViewById(R.id.passward_edit);
		code = (EditText) findViewById(R.id.code_edit);

		findKey = (Button) findViewById(R.id.button_findkey);
		findKey.setOnClickListener(this);
		// 标题设置
		title = (TextView) findViewById(R.id.title);
		xieyi = (TextView) findViewById(R.id.xieyi);

		title.setText("找回密码");

		xieyi.setOnClickListener(this);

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

	public void onClick(View arg0) {

		switch (arg0.getId()) {
			case R.id.jihuo:
				if (canRequestCode) {

					username_content = username.getText().toString().trim();
					// An empty phone number returns before the timer starts, so the button stays
					// usable.
					if (username_content.length() == 0) {
						showToast("手机号为空");
						return;
					} else {

						new HttpThread(this, (byte) 2,
								RequestArgument.getCodeParams(username_content),
								"c=Code&a=getPhoneCode", this);

					}
					// First tick after 10 ms, then one every 1000 ms; the countdown starts right
					// after the request is sent, whatever its reply.
					timer = new Timer();
					task = new MyTimerTask(); // 开启一个任务，每秒钟执行一次(启动后启动间隔1000ms)
					timer.schedule(task, 10, 1000);
					canRequestCode = false; // 只有当时间停止后，激活按钮才容易点
				}

				break;

			case R.id.button_findkey:
				/**
				 * 用户名，密码，激活码非空校验
				 */
				username_content = username.getText().toString().trim();
				password_content = password.getText().toString().trim();
				code_content = code.getText().toString().trim();

				// Checks run in order: phone number, code, password presence, password length,
				// allowed characters, first character; the first failure shows a toast and stops.
				if (username_content.length() == 0) {
					showToast("手机号为空");
					return;
				} else if (username_content.length() > 14) {
					showToast("锟矫伙拷锟斤拷应小锟斤拷14锟街凤拷");
					return;
				}
				if (code_content.length() == 0) {
					showToast("验证码为空");
					return;
				}
				if (password_content.length() == 0) {
					showToast("密码为空");
					return;
				}
				// Lengths of 5 or fewer are rejected, so at least 6 characters are needed after
				// trimming.
				if (password_content.length() <= 5) {
					showToast("密码大于6位");
					return;
				}

                // matches() must cover the whole string, so any character other than ASCII letters
                // or digits fails.
                Pattern p = Pattern.compile("[a-zA-Z0-9]*");
                Matcher m = p.matcher(password_content);
                if (!m.matches()) {
                    Toast.makeText(this, "密码只能是数字和字母", Toast.LENGTH_SHORT).show();
                    return;
                }

				// A one-character string is built from the character code of '0', so a password
				// starting with the digit zero is refused with a toast and nothing is sent.
				int asciiCode = 0;
				asciiCode = "0".charAt(0);
				byte[] asciiCodeByte = new byte[1];
				asciiCodeByte[0] = (byte) asciiCode;
				String asciiCodeString = new String(asciiCodeByte);
				if (password_content.startsWith(asciiCodeString, 0)) {
					Toast.makeText(this, "密码首字符不能为0", Toast.LENGTH_SHORT).show();
				} else {
					// Byte 12 tags this request so doResponse can pick its branch.
					new HttpThread(
							this,
							(byte) 12,
							RequestArgument.getForgetPasswordParams(
									username_content, code_content,
									password_content),
							"c=MobileUser&a=forgetUserPass", this);
				}

				break;
			case R.id.xieyi:

				changeCommonContentActivity(
						"用户协议",
						null,
						"http://agreement.example/news/show.php?itemid=13#");
				break;

			case R.id.fanhui:
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				break;

		}

	}

	// 更改view界面以方协议更新
	void changeCommonContentActivity(String title, String content, String url) {
		// Null content or url is sent as an empty string, so the opened activity always gets both
		// extras.
		Intent intent = new Intent(this, CommonContentActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("content", content == null ? "" : content);
		intent.putExtra("url", url == null ? "" : url);
		startActivity(intent);
	}

	public void showToast(String info) {

		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void doResponse(byte command, String S) {
		Log.e("ECHO", "command = " + command + " S = " + S);
		switch (command) {

			case 12:
				try {
					Message mess = new Message();
					JSONObject obj = new JSONObject(S);

					String status = obj.getString("status");
					JSONArray data;
					String code = null;
					Bundle b = new Bundle();
					b.putString("status", status);
					// Any status but "0" takes the code of the last entry in the "error" array;
					// the handler gets it as message 0 either way.
					if (!status.equals("0")) {

						data = obj.getJSONArray("error");
						for (int i = 0; i < data.length(); i++) {
							code = data.getJSONObject(i).getString("code");
						}
						b.putString("code", code);

					} else {
						b.putString("code", "找回成功");
					}

					mess.what = 0;
					mess.setData(b);
					handler.sendMessage(mess);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

		}
	}

	@Override
	public void initHttp() {

	}

	@Override
	public void doError(String message) {
		// Network errors are only toasted; the countdown keeps running.
		showToast(message);
	}

	/**
	 * timer TimerTask类是一个实现了Runnable接口的抽象类，我们需要去定义一个类继承它，
	 * 并且实现run方法，另外如果只要按时间点运行一次， 在定义一个Timer就可以了。
	 */
	class MyTimerTask extends TimerTask {

		/**
		 * Runs on the Timer's own thread, so it only posts message 1 and leaves view changes to
		 * the handler.
		 */
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);

		}

	}
}
