/*
 * Shows a pushed student question with a countdown from 14:59 and lets the teacher claim it. The
 * question id from the "xg" or "id" extra is fetched with command 16. doResponse turns the JSON
 * reply into a Bundle and posts HANDLE_PUSH_QUESTION to myHandler, which stores the fields, fills
 * the views, passes the audio to ClientseverTool and loads the picture. Tapping fast answer sends
 * command 17 with a lock time. On success HANDLE_CLOSE_QUESTION forwards every stored field to
 * AnswerQuestionActivity; otherwise it returns to LoginActivity. A Timer posts UPDATE_TIME each
 * second to drive the labels, and onDestroy cancels it.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.mirevel.mingshikuaidateacher.net.Response;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.mirevel.mingshikuaidateacher.ui.RoundProcessDialog;
import com.mirevel.mingshikuaidateacher.uil.AsyncImageLoader;
import com.mirevel.mingshikuaidateacher.uil.ClientseverTool;
import com.mirevel.mingshikuaidateacher.uil.MediaPlayerUtil;
import com.sellalin.mingshikuaidateacher.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class FastAnswerHomeActivity extends Activity implements View.OnClickListener,
		HttpListener {
	private TextView close;
	private TextView second;
	private TextView minute;
	private TextView content;
	private ImageView pic;
	private TextView fastAsnswer;
	private LinearLayout audio;
	private TextView yuyin_title;
	private ImageView imagedonghua;
	private AnimationDrawable animationDrawable, animationDrawable_student;
	private AsyncImageLoader imageLoader;
	private RoundProcessDialog RoundProcess;
	/**
	 * Countdown state, starting at 14:59 and changed only by UPDATE_TIME in myHandler on the main
	 * thread.
	 */
	int min = 14;
	private int seconds = 59;
	private Timer timer;
	/**
	 * Message codes for myHandler: UPDATE_TIME comes from the timer, and the other two come from
	 * doResponse for commands 16 and 17.
	 */
	private final int UPDATE_TIME = 1;
	private final int HANDLE_PUSH_QUESTION = 2;
	private final int HANDLE_CLOSE_QUESTION = 3;
	// 应用文件保存目录
	private final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/KuaiDaTeacher");

	private String id, url, time, lock_time;
	private String student_q_pic, student_q_audio, words, grade_class,
			create_time, student_id, student_u_nickname, question_id,
			student_user_pic;
	private String teacher_id;
	/**
	 * Set by LoadAudio to a fixed path under external storage. The voice click plays it only when
	 * it is non-empty.
	 */
	private String FileName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fast_answer_home);
		RoundProcess = new RoundProcessDialog(this);
		// initItent runs before initview, so initcontent can fire up to three times in onCreate
		// (for "xg", for "id", and again from initview), each a separate request with the current
		// id.
		initItent();
		initview();
		timer = new Timer();
		// The first tick comes after one second and then every second. The tick runs on the
		// timer's thread, so it only posts a message and leaves the views to myHandler.
		timer.schedule(new timerTask(), 1000, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

	// 读取传入的问题id
	private void initItent() {
		// A non-empty "xg" extra sets id first. An "id" extra, if present, overrides it and
		// triggers another fetch.
		if (getIntent().hasExtra("xg")) {
			String xg = getIntent().getStringExtra("xg");
			if (xg != null && !xg.equals("")) {
				id = xg;
				initcontent();
			}
		}
		if (getIntent().hasExtra("id")) {
			id = getIntent().getStringExtra("id");
			initcontent();
		}

	}

	private void initview() {
		second = (TextView) findViewById(R.id.second);
		minute = (TextView) findViewById(R.id.minute);
		content = (TextView) findViewById(R.id.content);
		audio = (LinearLayout) findViewById(R.id.yuyin);
		imagedonghua = (ImageView) findViewById(R.id.yuyin_donghua_student);
		fastAsnswer = (TextView) findViewById(R.id.fast_answer);
		pic = (ImageView) findViewById(R.id.picture);
		close = (TextView) findViewById(R.id.closed);
		yuyin_title = (TextView) findViewById(R.id.yuyin_title);
		audio.setOnClickListener(this);
		fastAsnswer.setOnClickListener(this);
		pic.setOnClickListener(this);
		close.setOnClickListener(this);
		imageLoader = new AsyncImageLoader(this);
		teacher_id = DataSaveUtils.readUser(this, "user_id");
		initcontent();
	}

	/**
	 * 拉取消息数据详情
	 */
	private void initcontent() {
		// Command 16 tags this request so doResponse can parse it as question content. The reply
		// ends in HANDLE_PUSH_QUESTION.
		new HttpThread(FastAnswerHomeActivity.this, (byte) 16,
				RequestArgument.getPushQuestionContent(id),
				"c=Question&a=getQuestionById", this);

	}

	// 申明计时器任务类
	class timerTask extends TimerTask {

		@Override
		public void run() {
			// 需要做的事:发送消息
			myHandler.sendEmptyMessage(UPDATE_TIME);

		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fast_answer_home, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.picture:
			if (student_q_pic != null && !student_q_pic.equals("")) {
				Intent intent = new Intent();
				intent.setClass(FastAnswerHomeActivity.this,
						ImageActivity.class);
				intent.putExtra("url", student_q_pic);
				startActivity(intent);
			}

			break;
		case R.id.yuyin:// 学生语音的播放
			if (FileName != null && !FileName.equals("")) {
				animationDrawable = (AnimationDrawable) imagedonghua
						.getBackground();
				// The voice icon's background AnimationDrawable is handed to the shared player
				// together with the local file path.
				MediaPlayerUtil.getInstance().Init(FileName, animationDrawable);
			}
			break;
		case R.id.fast_answer:
			// Lock time is in seconds: 12345678 ms becomes "12345". It is kept in the field so the
			// success path forwards the same value as "locked_time".
			lock_time = String
					.valueOf(System.currentTimeMillis() / 1000);
			new HttpThread(FastAnswerHomeActivity.this,
					(byte) 17,
					RequestArgument.getLockQuestion(question_id, teacher_id,
							lock_time), "c=Question&a=closeQuestion", this);
			break;
		case R.id.closed:
			// Closing returns to LoginActivity with "xg" set to "1" and saves "fg" as "1" before
			// finishing. The failed-claim path does the same.
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("xg", "1");
			DataSaveUtils.savefg(FastAnswerHomeActivity.this, "fg", "1");
			startActivity(intent);
			this.finish();
			break;
		}
	}

	@Override
	public void doResponse(byte command, String s) {
		Log.e("ECHO", "command = " + command + " S = " + s);
		try {
			switch (command) {
			// A reply without "data" becomes status "2", and the handler finishes the activity.
			// With "data", status "0" builds the Bundle from it, and any other status reports an
			// error code. The "data" array is read before the status check, so an error reply must
			// still carry "data".
			case 16:// 拉取推送列表
				Message mess = new Message();
				JSONObject obj = new JSONObject(s);
				String status = obj.getString("status");

				Bundle b = new Bundle();
				if (obj.has("data")) {
					JSONArray data = obj.getJSONArray("data");
					if (!status.equals("0")) {
						JSONArray data1 = obj.getJSONArray("error");
						String code = null;
						// Each pass overwrites code, so only the last error's code is kept. An
						// empty array leaves it null.
						for (int i = 0; i < data1.length(); i++) {
							JSONObject c = data1.getJSONObject(i);
							code = c.getString("code");
						}
						b.putString("code", code);
						b.putString("status", "1");
					} else {
						b = Response.getPushQuestionContent(data);
						b.putString("status", "0");
						Log.v("id", b.getString("id", "vv"));
					}
					mess.what = HANDLE_PUSH_QUESTION;
					mess.setData(b);
					myHandler.sendMessage(mess);
				} else {
					b.putString("status", "2");
					mess.what = HANDLE_PUSH_QUESTION;
					mess.setData(b);
					myHandler.sendMessage(mess);

				}
				break;
			case 17:
				Message mess_close = new Message();
				JSONObject obj_close = new JSONObject(s);
				String status_close = obj_close.getString("status");
				Bundle b_close = new Bundle();
				// Same error shape as command 16. On success only the status and the saved
				// lock_time travel to the handler, which already holds the question fields.
				if (!status_close.equals("0")) {
					JSONArray data1 = obj_close.getJSONArray("error");
					String code = null;
					for (int i = 0; i < data1.length(); i++) {
						JSONObject c = data1.getJSONObject(i);
						code = c.getString("code");
					}
					b_close.putString("code", code);
					b_close.putString("status", "1");
				} else {
					b_close.putString("status", "0");
					b_close.putString("locked_time", lock_time);
				}
				mess_close.what = HANDLE_CLOSE_QUESTION;
				mess_close.setData(b_close);
				myHandler.sendMessage(mess_close);
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Parsing errors skip myHandler, so the dialog is closed and the toast shown through
			// runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					RoundProcess.closeDialog();
					showToast("数据错误");
				}
			});
		}
	}

	@Override
	public void doError(String s) {

	}

	@Override
	public void initHttp() {
		// The round dialog shown here is closed by LoadAudio, LoadPic or the error paths.
		RoundProcess.showRoundProcessDialog();
	}

	// 接受子线程消息
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_TIME:
				// Seconds always drop first. While min is non-zero, reaching 0 rolls straight to
				// 59 with min reduced, so 14:01 is followed by 13:59. Once min is 0, seconds run
				// down to 0 and the timer is cancelled and nulled, which onDestroy checks for.
				seconds = seconds - 1;
				if (min != 0) {
					if (seconds == 0) {
						min = min - 1;
						seconds = 59;
					}
				}
				if (seconds < 10) {
					second.setText("0" + seconds);
				} else {
					second.setText(seconds + "");
				}
				// Minutes between 1 and 9 get a leading zero, while zero shows as a single "0".
				if (min < 10 && min > 0) {
					minute.setText("0" + min);
				} else if (min >= 10) {
					minute.setText(min + "");
				} else if (min == 0) {
					minute.setText(min + "");
					if (seconds == 0) {
						timer.cancel();
						timer = null;
					}
				}
				break;
			case HANDLE_PUSH_QUESTION:// 接收拉取推送
				Bundle b = msg.getData();
				// The fields are stored here because the claim path later forwards them to
				// AnswerQuestionActivity.
				if (b.getString("status").equals("0")) {
					question_id = b.getString("id");
					student_q_pic = b.getString("pic");
					student_user_pic = b.getString("student_user_pic");
					student_q_audio = b.getString("audio");
					words = b.getString("words");
					grade_class = b.getString("grade_class");
					create_time = b.getString("create_time");
					student_u_nickname = b.getString("student_u_nickname");
					student_id = b.getString("student_id");
					content.setText(b.getString("words"));// 问题文字
					LoadAudio(b.getString("audio"));// 语音
					LoadPic(b.getString("pic"));// 图片
					// The picture view is hidden only for an empty string. LoadPic has already
					// shown a placeholder in that case.
					if (student_q_pic.equals("")) {
						pic.setVisibility(View.GONE);
					}
					if (student_q_audio == null || student_q_audio.equals("")) {
						audio.setVisibility(View.GONE);
						yuyin_title.setVisibility(View.GONE);
					}
				} else if (b.getString("status").equals("2")) {
					FastAnswerHomeActivity.this.finish();
				} else {
					String code = b.getString("code");
					showToast(code);
					RoundProcess.closeDialog();
				}
				break;
			case HANDLE_CLOSE_QUESTION:
				Bundle b_close = msg.getData();
				if (b_close.getString("status").equals("0")) {
					Intent intent = new Intent();
					intent.setClass(FastAnswerHomeActivity.this,
							AnswerQuestionActivity.class);
					intent.putExtra("user_id", student_id);// 学生id
					intent.putExtra("question_id", question_id);// 问题id
					intent.putExtra("time", create_time);// 发布时间
					intent.putExtra("grade", grade_class);// 年级
					intent.putExtra("words", words);// 内容
					intent.putExtra("name", student_u_nickname);// 姓名
					intent.putExtra("pictrue", student_q_pic);// 图片的路径
					intent.putExtra("locled_userid", teacher_id);
					intent.putExtra("head_image", student_user_pic);
					intent.putExtra("student_audio", student_q_audio);
					intent.putExtra("tag", "1");// 存在
					intent.putExtra("locked_time", lock_time);
					// 清除目标页面之上的页面
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					RoundProcess.closeDialog();
					FastAnswerHomeActivity.this.startActivity(intent);
					FastAnswerHomeActivity.this.finish();
				} else {
					String code = b_close.getString("code");
					showToast(code);
					RoundProcess.closeDialog();
					Intent intent = new Intent(FastAnswerHomeActivity.this,
							LoginActivity.class);
					intent.putExtra("xg", "1");
					DataSaveUtils.savefg(FastAnswerHomeActivity.this, "fg", "1");
					FastAnswerHomeActivity.this.startActivity(intent);
					FastAnswerHomeActivity.this.finish();
				}
				break;
			}
		}
	};
	
	public void showToast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 加载语音文本
	 * 
	 * @param audio
	 */
	private void LoadAudio(String audio) {
		// mkdir creates only the last directory level. Every question writes to the same
		// qiangda.mp3 path, so a new one replaces the previous file.
		PHOTO_DIR.mkdir();
		FileName = Environment.getExternalStorageDirectory().getAbsolutePath();
		FileName += "/KuaiDaTeacher/qiangda.mp3";

		if (audio != null && !audio.equals("")) {
			Log.v("tag0", FileName);
			// The remote audio URL and the local target path are passed to ClientseverTool; with
			// no audio URL, nothing is passed.
			new ClientseverTool(audio, FileName, this);
		}
		// 关闭提示
		RoundProcess.closeDialog();

	}

	/**
	 * 加载图片文本
	 * 
	 * @param uri
	 */
	private void LoadPic(String uri) {
		if (uri == null || uri.equals("")) {
			pic.setImageResource(R.drawable.xsbg);
		} else {
			// A bitmap returned at once is used directly. On null the placeholder is shown, and
			// the callback puts the bitmap on the same view when the loader calls it.
			Bitmap photo = imageLoader.loadImage(pic, uri,
					new AsyncImageLoader.ImageDownloadedCallBack() {
						public void onImageDownloaded(ImageView imageView,
								Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
						}
					});

			if (photo != null) {
				pic.setImageBitmap(photo);
			} else
				pic.setImageResource(R.drawable.xsbg);

		}
		RoundProcess.closeDialog();

	}
}
