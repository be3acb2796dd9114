/*
 * Shows one question thread to a teacher and lets the answering teacher post a follow-up reply as
 * text, or as text plus a recorded MP3. onCreate binds the views and sends command 6, whose
 * response doResponse parses into list, list_cjp and List_qc before myHandler fills the screen on
 * message 0. A text-only reply goes straight out as command 123, while a recorded reply is first
 * uploaded by uploadFile and then sent as command 123 from the UPLOAD_TIME branch. Each successful
 * reply ends in UPLOAD_AUDIO_WORDS, which calls intcontent again so the thread reloads. The apply
 * button sends a command 110 request for one of six fixed amounts.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.czt.mp3recorder.MP3Recorder;
import com.mirevel.mingshikuaidateacher.adapter.ZhunWenAdapter;
import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.model.QuestionContentStandardData;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.mirevel.mingshikuaidateacher.net.Response;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.mirevel.mingshikuaidateacher.ui.ActionSheetDialog;
import com.mirevel.mingshikuaidateacher.ui.ActionSheetDialog.OnSheetItemClickListener;
import com.mirevel.mingshikuaidateacher.ui.ActionSheetDialog.SheetItemColor;
import com.mirevel.mingshikuaidateacher.ui.UtilityTeacher;
import com.mirevel.mingshikuaidateacher.uil.AsyncImageLoader;
import com.mirevel.mingshikuaidateacher.uil.ClientseverTool;
import com.mirevel.mingshikuaidateacher.uil.UploadFile;
import com.sellalin.mingshikuaidateacher.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as its own HttpListener, click and touch listener, so every network reply and tap is
 * routed through doResponse, onClick and onTouch by command byte or view id.
 */
public class QuestionContentActivity extends Activity implements OnClickListener, HttpListener, OnTouchListener {
	/**
	 * Parsed thread. Index 0 fills the asker views (name, grade, question) and index 1 fills the
	 * teacher-answer views; entries from index 2 on are copied into List_qc.
	 */
	private ArrayList<QuestionContentStandardData> list = null;
	/**
	 * Second thread shown in the cjp layouts, read at indices 0 and 1 only when non-empty.
	 */
	private ArrayList<QuestionContentStandardData> list_cjp = null;
	private AsyncImageLoader imageLoader;
	private String actiontype;
	/**
	 * Compared against "1" in datainit; on that value the reply bar is hidden.
	 */
	private String ISCjp;
	private ImageView fanhui;
	private ImageView applyButton;
	private TextView title;
	private View line;

	private LinearLayout buju_biaoqian;

	private TextView name;
	private TextView grade;
	private TextView user_time;
	private ImageView head_image;
	private ImageView secondroundImage;
	private TextView secondname;
	private TextView quesotion_content;
	ImageView question_image;
	private TextView teachertime;
	private TextView teacheranswer_content;
	ImageView teacheranswer_image;;

	private LinearLayout buju_yuyin;
	private LinearLayout buju_yuyin_student;
	private TextView yuyin_title;
	private TextView yuyin_title_student;
	private View line_student;
	private ImageView image_donghua;
	private ImageView image_donghua_student;

	// 承接派文字布局

	private LinearLayout layout_cjp_s;
	private LinearLayout layout_cjp_t;
	private TextView title_cjp;
	private TextView cjp_name;

	private TextView cjp_grade;
	private TextView cjp_time;
	private TextView cjp_quesotion_content;

	private TextView cjp_teachertime;
	private TextView cjp_teacheranswer_content;
	ImageView cjp_question_image;;
	ImageView cjp_teacheranswer_image;

	private TextView cjp_result;
	private ImageView cjp_roundImage;

	private LinearLayout buju_luyin;

	private ImageView yuyin;// 语音图标
	// 填写提问内容布局
	private EditText wenzi;
	private Button fasong;// 发送按钮
	private ImageView media_start;// 录音的开始暂停按钮
	/** 播放Wav音频对象 */
	public MediaPlayer mediaPlayer;
	private AnimationDrawable animationDrawable;
	private AnimationDrawable animationDrawable_student;

	/**
	 * Message codes for myHandler. Code 0 (unnamed) means the thread data arrived; UPLOAD_TIME
	 * carries the file-upload result, UpDATE_TIME a recording tick, UPLOAD_AUDIO_WORDS the result
	 * of the addReplied request.
	 */
	private static final int UPLOAD_TIME = 1;
	private static final int UpDATE_TIME = 2;
	private static final int UPLOAD_AUDIO_WORDS = 3;
	private TextView time;// 录音的时间

	private ListView listview;

	private ZhunWenAdapter adapter;

	private LinearLayout layout_zw;

	private LinearLayout bottom;

	private ProgressDialog loadprogressDialog;
	// 个人信息

	private LinearLayout layout_c;
	private LinearLayout layout_zan;
	private LinearLayout layout_cai;

	private TextView text_c;
	private TextView text_zan;
	private TextView text_cai;
	private String question_id;
	private String content_user_id;
	private String nickname;

	private String content;
	/**
	 * Folder that holds the downloaded playback files and the recording; its path matches the
	 * prefix used for FileName, FileName_student and FileName_luyin.
	 */
	private final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/KuaiDaTeacher");
	/**
	 * 1 means idle and 2 means recording; initMedia flips it, recoderStop resets it to 1.
	 */
	private int RECORDER_STATE = 1;
	private String FileName = null;
	private String FileName_student = null;
	/**
	 * Non-null after the record button has been pressed at least once, which makes the send button
	 * take the upload path; cleared only after a successful upload.
	 */
	private String FileName_luyin = null;
	private Timer timer = null;
	private TimerTask task = null;
	/**
	 * Counted up once per second by the timer task and read by the UpDATE_TIME branch.
	 */
	private int recordSeconds;
	/**
	 * Follow-up entries (list index 2 and up) shown in listview; the adapter is built on this same
	 * instance, so it is cleared and refilled in place rather than replaced.
	 */
	private ArrayList<QuestionContentStandardData> List_qc = new ArrayList<QuestionContentStandardData>();
	private int yuyin_tag = 1;// 1表示隐藏语音布局 2表示显示显示语音布局
	private MP3Recorder mRecorder = null;
	private int progress;

	private String user_id;
	private RelativeLayout mystaticpage;
	/**
	 * Read from the launching Intent on every resume; 1 shows the apply button, anything else
	 * hides it. showedit does the same for the reply area re.
	 */
	private int isshow = 0;
	private int showedit = 0;
	private String answer_id;
	private RelativeLayout re;
	private String type;

	/**
	 * Views must be bound before intcontent sends the request, because the response path writes
	 * into them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_content);
		initView();
		intcontent();
		imageLoader = new AsyncImageLoader(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Missing extras default to 0, so both the apply button and the reply area stay hidden
		// unless the caller passes 1.
		isshow = getIntent().getIntExtra("isshow", 0);
		if (isshow == 1) {
			applyButton.setVisibility(View.VISIBLE);
		} else {
			applyButton.setVisibility(View.GONE);
		}
		showedit = getIntent().getIntExtra("showedit", 0);
		if (showedit == 1) {
			re.setVisibility(View.VISIBLE);
		} else {
			re.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the question id from the Intent and the stored user id, then requests the thread as
	 * command 6; also used to reload after a reply is sent.
	 */
	private void intcontent() {
		question_id = getIntent().getStringExtra("question_id");

		user_id = DataSaveUtils.readUser(getApplicationContext(), "user_id");
		Log.v("useriddddd", user_id);
		new HttpThread(this, (byte) 6,
				RequestArgument.getQustionrContentParams(question_id, user_id),
				"c=Question&a=getQuestionedAnswerByQid", this);
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		mystaticpage = (RelativeLayout) findViewById(R.id.mystaticpage);
		re = (RelativeLayout) findViewById(R.id.re);
		// 申请
		applyButton = (ImageView) findViewById(R.id.question_apply);
		applyButton.setOnClickListener(this);

		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(this);

		buju_biaoqian = (LinearLayout) findViewById(R.id.buju_biaoqian);
		buju_biaoqian.setVisibility(View.GONE);
		buju_yuyin = (LinearLayout) findViewById(R.id.buju_yuyin);
		yuyin_title = (TextView) findViewById(R.id.yuyin_title);
		image_donghua = (ImageView) findViewById(R.id.yuyin_donghua);
		buju_yuyin_student = (LinearLayout) findViewById(R.id.buju_yuyin_student);
		yuyin_title_student = (TextView) findViewById(R.id.yuyin_title_student);
		image_donghua_student = (ImageView) findViewById(R.id.yuyin_donghua_student);
		line_student = findViewById(R.id.line_student);
		buju_yuyin_student.setOnClickListener(this);
		buju_yuyin.setOnClickListener(this);
		line = findViewById(R.id.line);
		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("问题详情");
		name = (TextView) findViewById(R.id.name);
		grade = (TextView) findViewById(R.id.grade);
		user_time = (TextView) findViewById(R.id.time);
		head_image = (ImageView) findViewById(R.id.roundImage);
		secondroundImage = (ImageView) findViewById(R.id.secondroundImage);
		secondname = (TextView) findViewById(R.id.secondname);
		quesotion_content = (TextView) findViewById(R.id.quesotion_content);
		question_image = (ImageView) findViewById(R.id.question_image);
		question_image.setOnClickListener(this);
		teachertime = (TextView) findViewById(R.id.teachertime);
		teacheranswer_content = (TextView) findViewById(R.id.teacheranswer_content);
		teacheranswer_image = (ImageView) findViewById(R.id.teacheranswer_image);
		teacheranswer_image.setOnClickListener(this);

		// 承接派布局
		layout_cjp_s = (LinearLayout) findViewById(R.id.layout_cjp_s);
		layout_cjp_t = (LinearLayout) findViewById(R.id.layout_cjp_t);
		title_cjp = (TextView) findViewById(R.id.title_cjp);
		cjp_name = (TextView) findViewById(R.id.cjp_name);

		cjp_grade = (TextView) findViewById(R.id.cjp_grade);
		cjp_time = (TextView) findViewById(R.id.cjp_time);
		cjp_quesotion_content = (TextView) findViewById(R.id.cjp_quesotion_content);

		cjp_teachertime = (TextView) findViewById(R.id.cjp_teachertime);
		cjp_teacheranswer_content = (TextView) findViewById(R.id.cjp_teacheranswer_content);
		cjp_question_image = (ImageView) findViewById(R.id.cjp_question_image);
		cjp_question_image.setOnClickListener(this);
		cjp_teacheranswer_image = (ImageView) findViewById(R.id.cjp_teacheranswer_image);
		cjp_roundImage = (ImageView) findViewById(R.id.cjp_roundImage);

		buju_luyin = (LinearLayout) findViewById(R.id.buju_luyin);
		buju_luyin.setVisibility(View.GONE);
		yuyin = (ImageView) findViewById(R.id.yuyin);
		yuyin.setOnClickListener(this);
		wenzi = (EditText) findViewById(R.id.wenzi);
		wenzi.setOnTouchListener(this);
		fasong = (Button) findViewById(R.id.fasong);
		fasong.setOnClickListener(this);
		media_start = (ImageView) findViewById(R.id.media_start);
		media_start.setOnClickListener(this);
		time = (TextView) findViewById(R.id.shijian);
		listview = (ListView) findViewById(R.id.listview);
		// The adapter is handed List_qc once; later refreshes call setData with the same list and
		// notifyDataSetChanged.
		adapter = new ZhunWenAdapter(List_qc, this);
		listview.setAdapter(adapter);
		layout_zw = (LinearLayout) findViewById(R.id.layout_zw);

		bottom = (LinearLayout) findViewById(R.id.bottom);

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

	/**
	 * Dispatches by view id; image taps open ImageView-based previews, voice taps play the
	 * downloaded files, fasong sends a reply, media_start toggles recording.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.yuyin:
			// FLAG_ALT_FOCUSABLE_IM keeps the soft keyboard from covering the recording panel;
			// onTouch clears it again when the text field is touched.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			if (yuyin_tag == 1) {
				buju_luyin.setVisibility(View.VISIBLE);
				yuyin_tag = 2;
			} else if (yuyin_tag == 2) {
				buju_luyin.setVisibility(View.GONE);
				yuyin_tag = 1;
			}
			break;
		case R.id.question_image:
			Intent intent1 = new Intent();
			intent1.setClass(this, ImageActivity.class);
			// Index 0 is the asker's entry, so this opens the question picture; index 1 below
			// opens the teacher's answer picture.
			intent1.putExtra("url", list.get(0).getQuestionimage());
			startActivity(intent1);
			break;
		case R.id.buju_yuyin_student:
			// A tap while something is already playing is ignored, so the animation and player are
			// not restarted mid-clip.
			if (mediaPlayer != null && !mediaPlayer.equals("")
					&& mediaPlayer.isPlaying() == true) {
				break;
			}
			animationDrawable_student = (AnimationDrawable) image_donghua_student
					.getBackground();
			animationDrawable_student.start();
			playWav(FileName_student);
			break;
		case R.id.teacheranswer_image:
			Intent intent2 = new Intent();
			intent2.setClass(this, ImageActivity.class);
			intent2.putExtra("url", list.get(1).getQuestionimage());
			startActivity(intent2);
			break;
		case R.id.buju_yuyin:
	
			if (mediaPlayer != null && !mediaPlayer.equals("")
					&& mediaPlayer.isPlaying() == true) {
				break;
			}
			animationDrawable = (AnimationDrawable) image_donghua
					.getBackground();
			animationDrawable.start();
			playWav(FileName);
			break;
		case R.id.cjp_question_image:
			Intent intent3 = new Intent();
			intent3.setClass(this, ImageActivity.class);
			intent3.putExtra("url", list_cjp.get(0).getQuestionimage());
			startActivity(intent3);
			break;
		case R.id.cjp_teacheranswer_image:
			Intent intent4 = new Intent();
			intent4.setClass(this, ImageActivity.class);
			startActivity(intent4);
			break;
		case R.id.fasong:
			content = wenzi.getText().toString();
			if (content == null || content.equals("")) {
				showToast("提交内容为空！");
				break;
			} else {
				// The dialog is cancelable and is closed later by either the UPLOAD_TIME or
				// UPLOAD_AUDIO_WORDS branch.
				loadprogressDialog = ProgressDialog.show(this, "加载", "提交中。。");
				loadprogressDialog.setCancelable(true);
				// Stops a recording in progress first so the MP3 file is finished before it is
				// uploaded.
				if (RECORDER_STATE == 2) {
					recoderStop();
				}
				// Text is required in both paths; the audio path is chosen only when a recording
				// file name has been set by initMedia.
				if (!content.equals("")
						&& (FileName_luyin == null || FileName_luyin.equals(""))) {
					String askeid;
					// Picks the last even-indexed entry as the thread to reply to: with 4 entries
					// it reads index 2, with 5 entries index 4. The same rule appears in the
					// UPLOAD_TIME branch and in uploadFile.
					if (list.size() % 2 == 0) {
						askeid = list.get(list.size() - 2).getAskeid();
					} else {
						askeid = list.get(list.size() - 1).getAskeid();
					}
					new HttpThread(
							this,
							(byte) 123,
							RequestArgument.getUpZhunWenParams(askeid,
									question_id, content, "", ""),
							"c=Question&a=addReplied", this);
				} else {
				// The upload runs off the UI thread; its result comes back as a Message to
				// myHandler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						uploadFile();
					}
				}).start();
				}
			}
			break;
		case R.id.media_start:
			initMedia();
			break;
		case R.id.fanhui:
			// Result code 2 is returned to the caller before closing.
			setResult(2);
			finish();
			break;
		case R.id.question_apply:
			// Each sheet item sends command 110 with its own amount string from 0.1 to 0.6.
			new ActionSheetDialog(QuestionContentActivity.this).builder()
			.setCancelable(false).setCanceledOnTouchOutside(true)
			.setTitle("请选择金额").addSheetItem("0.1元", ActionSheetDialog.SheetItemColor.Blue,
					new OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							// Only this first item re-reads user_id from storage before sending;
							// the other five send the value loaded in intcontent.
							user_id = DataSaveUtils.readUser(getApplicationContext(),
									"user_id");
							new HttpThread(QuestionContentActivity.this,
									(byte) 110, RequestArgument.forApplyMoney(question_id,
											user_id,"0.1"), "c=Teacher&a=SubsidyMoney",
											QuestionContentActivity.this);
						}
					}).addSheetItem("0.2元", SheetItemColor.Blue,
							new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									new HttpThread(QuestionContentActivity.this,
											(byte) 110, RequestArgument.forApplyMoney(question_id,
													user_id,"0.2"), "c=Teacher&a=SubsidyMoney",
													QuestionContentActivity.this);
								}
					}).addSheetItem("0.3元", SheetItemColor.Blue,
							new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									new HttpThread(QuestionContentActivity.this,
											(byte) 110, RequestArgument.forApplyMoney(question_id,
													user_id,"0.3"), "c=Teacher&a=SubsidyMoney",
													QuestionContentActivity.this);
								}
					}).addSheetItem("0.4元", SheetItemColor.Blue,
							new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									new HttpThread(QuestionContentActivity.this,
											(byte) 110, RequestArgument.forApplyMoney(question_id,
													user_id,"0.4"), "c=Teacher&a=SubsidyMoney",
													QuestionContentActivity.this);
								}
					}).addSheetItem("0.5元", SheetItemColor.Blue,
							new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									new HttpThread(QuestionContentActivity.this,
											(byte) 110, RequestArgument.forApplyMoney(question_id,
													user_id,"0.5"), "c=Teacher&a=SubsidyMoney",
													QuestionContentActivity.this);
								}
					}).addSheetItem("0.6元", SheetItemColor.Blue,
							new OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									new HttpThread(QuestionContentActivity.this,
											(byte) 110, RequestArgument.forApplyMoney(question_id,
													user_id,"0.6"), "c=Teacher&a=SubsidyMoney",
													QuestionContentActivity.this);
								}
					}).show();
			break;
		default:
			break;
		}

	}

	/**
	 * Every response is parsed as JSON with a status field, where "0" means success; failures
	 * carry an error array whose codes are shown as toasts.
	 */
	@Override
	public void doResponse(byte command, String s) {
		Log.e("ECHO", "command = " + command + " S = " + s);
		try {
			Message mess = new Message();
			JSONObject obj = new JSONObject(s);
			String status = obj.getString("status");
			
			switch (command) {
			
			// Command 110 is the amount request from the action sheet; it only reports the
			// outcome.
			case 110:
				if (status.equals("0")) {
					showToast("已经申请成功啦");
				} else {
					JSONArray data = obj.getJSONArray("error");                              
					for (int i = 0; i < data.length(); i++) {
						JSONObject obj_st = data.getJSONObject(i);
						String code = obj_st.getString("code");
						showToast(code);

					}
				}
				break;
			// Command 6 is the thread load: old data is cleared, both threads are parsed,
			// follow-ups are split off, and message 0 is posted so myHandler updates the views.
			case 6:
				if (status.equals("0")) {
					if (list != null && list.size() != 0) {
						list.clear();
					}

					if (list_cjp != null && list_cjp.size() != 0) {
						list_cjp.clear();
					}

					if (List_qc != null && List_qc.size() != 0) {
						List_qc.clear();
					}
					JSONObject data = obj.getJSONObject("data");
					list = Response.getQuestionContentStandardDataList(data);
					actiontype = data.getString("Actiontype");
					ISCjp = data.getString("ISCjp");
					list_cjp = Response.getQuestionContentStandardDataCJPList(data);
					// Copies entries from index 2 on; for example 5 entries give List_qc indices
					// 2, 3 and 4, while 2 or fewer give none.
					if (list.size() > 2) {
						for (int i = 2; i < list.size(); i++) {
							List_qc.add(list.get(i));
						}
					}
					

					mess.what = 0;
					mess.obj = list.get(0).getGrade();
					// Saves the asker's grade (index 0) under "studentgrade" for later reads.
					DataSaveUtils.saveStudentGrade(getApplicationContext(), "studentgrade", list.get(0).getGrade());
					myHandler.sendMessage(mess);

				} else {
					// On a failed load the activity closes after showing the error.
					JSONArray data = obj.getJSONArray("error");
					for (int i = 0; i < data.length(); i++) {
						JSONObject obj_st = data.getJSONObject(i);
						String code = obj_st.getString("code");
						showToast(code);
						finish();
					}
				}
				break;

			// Command 123 is the addReplied request; its result goes to UPLOAD_AUDIO_WORDS with
			// "0" for success and "1" for failure.
			case 123:
				if (status.equals("0")) {
					mess.what = UPLOAD_AUDIO_WORDS;
					mess.obj = "0";
				} else {
					JSONArray data = obj.getJSONArray("error");
					for (int i = 0; i < data.length(); i++) {
						JSONObject obj_st = data.getJSONObject(i);
						String code = obj_st.getString("code");
						showToast(code);
						mess.what = UPLOAD_AUDIO_WORDS;
						mess.obj = "1";
					}
				}
				myHandler.sendMessage(mess);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			showToast(command == 6 ? "刷新数据失败" : "提交失败");
			if (command == 6) {
				finish();
			} else if (command == 123) {
				myHandler.sendMessage(myHandler.obtainMessage(UPLOAD_AUDIO_WORDS, "1"));
			}
		}
	}

	/**
	 * Plays a local file, releasing any previous player first so only one MediaPlayer is held at a
	 * time.
	 */
	public void playWav(String FileName) {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			// The stream is closed in finally so it is released even when setDataSource throws;
			// the player is prepared synchronously afterwards.
			FileInputStream fis = new FileInputStream(FileName);
			try {
				mediaPlayer.setDataSource(fis.getFD());
			} finally {
				fis.close();
			}
			mediaPlayer.prepare();
			mediaPlayer.start();
			// On completion both voice animations are stopped and reset to frame 0, whichever one
			// was started.
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer arg0) {
							Log.d("tag", "播放完毕");
							if (animationDrawable != null
									&& animationDrawable.isRunning()) {
								animationDrawable.stop();
								animationDrawable.selectDrawable(0);
							}
							if (animationDrawable_student != null
									&& animationDrawable_student.isRunning()) {
								animationDrawable_student.stop();
								animationDrawable_student.selectDrawable(0);
							}
						}
					});
			mediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer arg0) {

						}
					});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doError(String s) {

	}

	@Override
	public void initHttp() {

	}

	/**
	 * Runs all view updates posted from doResponse, the recording timer and the upload thread.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 fills the main thread views through datainit, then the cjp thread and the
			// follow-up list, and finally hides the mystaticpage overlay.
			case 0:
				Bundle b = msg.getData();
				datainit();
				if (list_cjp != null && list_cjp.size() != 0) {
					title_cjp.setVisibility(View.VISIBLE);
					layout_cjp_s.setVisibility(View.VISIBLE);
					layout_cjp_t.setVisibility(View.VISIBLE);
					cjp_name.setText(list_cjp.get(0).getNickname());
					cjp_time.setText(list_cjp.get(0).getTime());
					cjp_quesotion_content.setText(list_cjp.get(0).getQuestiondescribe());

					// The cjp block reads indices 0 and 1, so a non-empty list_cjp is expected to
					// hold at least two entries.
					cjp_teachertime.setText(list_cjp.get(1).getTime());
					cjp_teacheranswer_content.setText(list_cjp.get(1).getQuestiondescribe());
					if (list_cjp.get(0).getQuestionimage() != null && !list_cjp.get(0).getQuestionimage().equals("")) {
						cjp_question_image.setVisibility(View.VISIBLE);
						Bitmap bitmap = imageLoader.loadImage(cjp_question_image, list_cjp.get(0).getQuestionimage(),
								new AsyncImageLoader.ImageDownloadedCallBack() {
									@Override
									public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
										imageView.setImageBitmap(bitmap);
									}
								});
						if (bitmap != null) {
							cjp_question_image.setImageBitmap(bitmap);
						}
					} else {
						cjp_question_image.setImageBitmap(null);
						cjp_question_image.setVisibility(View.GONE);
					}
				}
				// After the list is filled, its height is set to fit all rows and it scrolls to
				// the last follow-up.
				if (List_qc.size() > 0) {
					layout_zw.setVisibility(View.VISIBLE);
					adapter.setData(List_qc);
					adapter.notifyDataSetChanged();
					UtilityTeacher.setListViewHeightBasedOnChildren(listview);
					listview.setSelection(adapter.getCount() - 1);
				}
				mystaticpage.setVisibility(View.GONE);
				break;
			// Result of uploadFile. Success (status "0") clears FileName_luyin and sends
			// addReplied with the server's audio value from the bundle; failure shows errorcode
			// and clears the text.
			case UPLOAD_TIME:
				if (loadprogressDialog != null && loadprogressDialog.isShowing()) {
					loadprogressDialog.cancel();
					loadprogressDialog = null;
				}
				Bundle b1 = msg.getData();
				if (b1.getString("status").equals("0")) {
					FileName_luyin = null;
					String askeid;
					// Same reply-target rule as in onClick, for example index 2 for a 4-entry
					// list.
					if (list.size() % 2 == 0) {
						askeid = list.get(list.size() - 2).getAskeid();
					} else {
						askeid = list.get(list.size() - 1).getAskeid();
					}
					new HttpThread(
							QuestionContentActivity.this,
							(byte) 123,
							RequestArgument.getUpZhunWenParams(askeid,
									question_id, content, "",
									b1.getString("audio")),
							"c=Question&a=addReplied", QuestionContentActivity.this);
				} else {
					String code = b1.getString("errorcode");
					wenzi.setText("");
					showToast(code);
				}
				break;
			// Formats the elapsed seconds as mm:ss for values under a minute, so 7 shows "00:07"
			// and 42 shows "00:42".
			case UpDATE_TIME:// 更新录音时间的Message
				if (recordSeconds >= 10 && recordSeconds < 60) {
					time.setText("00:" + recordSeconds);
				} else if (recordSeconds >= 60) {
					time.setText("00:00");
					recoderStop();
				} else if (recordSeconds < 10) {
					time.setText("00:0" + recordSeconds);
				}
				break;
			// Final step of both reply paths; success hides the recording panel, resets yuyin_tag
			// and reloads the thread through intcontent.
			case UPLOAD_AUDIO_WORDS:
				if (loadprogressDialog != null && loadprogressDialog.isShowing()) {
					loadprogressDialog.cancel();
					loadprogressDialog = null;
					Log.v("nnnn", "ggggg11111");
				}
				if (msg.obj.equals("0")) {
					wenzi.setText("");
					showToast("上传成功！");
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					buju_luyin.setVisibility(View.GONE);
					yuyin_tag = 1;
					intcontent();
				} else {
					wenzi.setText("");
				}
				break;
			}
		}

		// Fills the asker and teacher views from list indices 0 and 1, so the response must
		// contain at least two entries.
		private void datainit() {
			name.setText(list.get(0).getNickname());
			grade.setText(list.get(0).getGrade());
			user_time.setText(list.get(0).getTime());
			quesotion_content.setText(list.get(0).getQuestiondescribe());

			teachertime.setText(list.get(1).getTime());
			teacheranswer_content.setText(list.get(1).getQuestiondescribe());
			secondname.setText(list.get(1).getNickname());
			// Either rule below hides the reply bar; it is never made visible again here.
			if (ISCjp.equals("1")) {
				bottom.setVisibility(View.GONE);
			}

			// only the answering teacher may reply
			if (!user_id.equals(list.get(1).getUser_id())) {
				bottom.setVisibility(View.GONE);
			}
			// 音频获取
			PHOTO_DIR.mkdir();
			// Both audio files use fixed names, so each reload overwrites the previous download;
			// the playback layout is shown only when the entry has an audio value.
			FileName = Environment.getExternalStorageDirectory().getAbsolutePath();
			FileName += "/KuaiDaTeacher/t_teacher.aac";
			if (list.get(1).getAudio() != null && !list.get(1).getAudio().equals("")) {
				new ClientseverTool(list.get(1).getAudio(), FileName, QuestionContentActivity.this);
				buju_yuyin.setVisibility(View.VISIBLE);
				yuyin_title.setVisibility(View.VISIBLE);
			}

			FileName_student = Environment.getExternalStorageDirectory().getAbsolutePath();
			FileName_student += "/KuaiDaTeacher/t_student.aac";
			if (list.get(0).getAudio() != null && !list.get(0).getAudio().equals("")) {
				new ClientseverTool(list.get(0).getAudio(), FileName_student, QuestionContentActivity.this);
				buju_yuyin_student.setVisibility(View.VISIBLE);
				yuyin_title_student.setVisibility(View.VISIBLE);
				line_student.setVisibility(View.VISIBLE);
			}
			// 头像
			if (list.get(0).getHeadImage() != null && !list.get(0).getHeadImage().equals("")) {
				Bitmap bitmap = imageLoader.loadImage(head_image, list.get(0).getHeadImage(),
						new AsyncImageLoader.ImageDownloadedCallBack() {
							@Override
							public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
								imageView.setImageBitmap(bitmap);
							}
						});
				if (bitmap != null) {
					head_image.setImageBitmap(bitmap);
				}
			} else {
				head_image.setImageResource(R.drawable.xsbg);
			}
			if (list.get(0).getQuestionimage() != null && !list.get(0).getQuestionimage().equals("")) {
				question_image.setVisibility(View.VISIBLE);
				Bitmap bitmap = imageLoader.loadImage(question_image, list.get(0).getQuestionimage(),
						new AsyncImageLoader.ImageDownloadedCallBack() {
							@Override
							public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
								imageView.setImageBitmap(bitmap);
							}
						});
				if (bitmap != null) {
					question_image.setImageBitmap(bitmap);
				}
			} else {
				question_image.setImageBitmap(null);
				question_image.setVisibility(View.GONE);
			}

			// When the answering teacher is the current user and the stored picture check state is
			// "2", the teacher's own saved picture is shown. The view's tag is set to that URL and
			// the callback applies the bitmap only while the tag still matches.
			if (list.get(1).getUser_id() != null 
					&& list.get(1).getUser_id().equals(DataSaveUtils.readUser(QuestionContentActivity.this, "user_id")) 
					&& DataSaveUtils.readPicCheckStateNumber(QuestionContentActivity.this, "statenumber").equals("2")) {
				secondroundImage.setTag(DataSaveUtils.readUser(QuestionContentActivity.this, "user_pic"));
				Bitmap bitmap= imageLoader.loadImage(secondroundImage,
						DataSaveUtils.readUser(QuestionContentActivity.this, "user_pic"), new AsyncImageLoader.ImageDownloadedCallBack() {
					@Override
					public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
						if (imageView.getTag() != null && imageView.getTag().equals(DataSaveUtils.readUser(QuestionContentActivity.this, "user_pic"))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
				if (bitmap!=null) {
					secondroundImage.setImageBitmap(bitmap);
				}else{
					secondroundImage.setImageResource(R.drawable.xsbg);
				}
			} else if ( list.get(1).getHeadImage() != null && !list.get(1).getHeadImage().equals("")) {
				Bitmap bitmap1 = imageLoader.loadImage(secondroundImage, list.get(1).getHeadImage(),
						new AsyncImageLoader.ImageDownloadedCallBack() {
							@Override
							public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
								imageView.setImageBitmap(bitmap);
							}
						});
				if (bitmap1 != null) {
					secondroundImage.setImageBitmap(bitmap1);
				}
			} else {
				secondroundImage.setImageResource(R.drawable.tubiao);
			}
			// The answer picture is shown only when present; otherwise its bitmap is cleared and
			// the view is removed from layout.
			if (list.get(1).getQuestionimage() != null && !list.get(1).getQuestionimage().equals("")) {
				teacheranswer_image.setVisibility(View.VISIBLE);
				Bitmap bitmap = imageLoader.loadImage(teacheranswer_image, list.get(1).getQuestionimage(),
						new AsyncImageLoader.ImageDownloadedCallBack() {
							@Override
							public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
								imageView.setImageBitmap(bitmap);
							}
						});
				if (bitmap != null) {
					teacheranswer_image.setImageBitmap(bitmap);
				}
			} else {
				teacheranswer_image.setImageBitmap(null);
				teacheranswer_image.setVisibility(View.GONE);
			}
		
		}
	};

	public void showToast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Stops and releases the player and ends any recording in progress so the recorder and timer
	 * do not outlive the screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null && !mediaPlayer.equals("")) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		}
		if (RECORDER_STATE == 2) {
			recoderStop();
		}
		this.imageLoader = null;
		secondroundImage.setImageBitmap(null);
	}

	/**
	 * Touching the text field restores normal keyboard behaviour, closes the recording panel, and
	 * returns false so the EditText still gets the touch.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		wenzi.setFocusableInTouchMode(true);

		buju_luyin.setVisibility(View.GONE);
		yuyin_tag = 1;
		return false;
	}

	/**
	 * Toggles recording. From idle it records to secondAsk.mp3 and starts a one-second timer;
	 * while recording it stops.
	 */
	private void initMedia() {
		FileName_luyin = Environment.getExternalStorageDirectory().getAbsolutePath();
		FileName_luyin += "/KuaiDaTeacher/secondAsk.mp3";
		if (RECORDER_STATE == 1) {
			timer = new Timer();
			recordSeconds = 0;
			task = new TimerTask() {
				public void run() {
					recordSeconds++;
					myHandler.sendEmptyMessage(UpDATE_TIME);
				}
			};
			media_start.setImageResource(R.drawable.record);
			// The recorder writes to the same path that FileName_luyin names, which is the file
			// uploadFile sends.
			mRecorder = new MP3Recorder(new File(PHOTO_DIR, "secondAsk.mp3"));
			try {
				mRecorder.start();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// First tick after one second and then every second; each tick increments
			// recordSeconds and posts UpDATE_TIME.
			timer.schedule(task, 1000, 1000);
			RECORDER_STATE = 2;
		} else if (RECORDER_STATE == 2) {// 点击的时候是暂停按钮先停止录音再播放按钮，更换录音按钮图片
			recoderStop();
		}
	}

	/**
	 * Expects mRecorder, timer and task to be set, which initMedia does together before the state
	 * becomes 2; every caller checks that state first except the 60-second stop, which only
	 * follows a running timer.
	 */
	private void recoderStop() {
		media_start.setImageResource(R.drawable.play);
		mRecorder.stop();

		timer.cancel();
		timer = null;
		task.cancel();
		task = null;
		RECORDER_STATE = 1;
	}

	/**
	 * Runs on a worker thread. It builds the delimited parameter string with the reply target,
	 * question id and optional text, and passes it to UploadFile along with the recorded file.
	 */
	private void uploadFile() {
		UploadFile upfile = new UploadFile(this);
		String askeid;
		if (list.size() % 2 == 0) {
			askeid = list.get(list.size() - 2).getAskeid();
		} else {
			askeid = list.get(list.size() - 1).getAskeid();
		}
		// Fields use "=====" between key and value and "*****" between pairs, for example
		// ask_id=====12*****question_id=====34*****words=====text.
		String canshu = "ask_id=====" + askeid + "*****question_id=====" + question_id;
		Log.v("canshu--->", canshu);
		if (content != null && !content.equals("")) {
			canshu += "*****words=====" + content;
		}

		// The Message returned by UploadFile is posted to myHandler unchanged; its what selects
		// the branch, and the UPLOAD_TIME branch reads status, audio and errorcode from its
		// bundle.
		Message message = upfile.initHttpRequestParams("c=Question&a=addRepliedPic", canshu, null, "*****audio=====", null,
				FileName_luyin);
		myHandler.sendMessage(message);
	}

}
