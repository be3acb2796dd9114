/*
 * Runs the screen where a teacher answers one locked student question. The screen shows the
 * question's text, image and recorded audio, and builds a reply from typed text, a cropped camera
 * or gallery photo, an MP3 voice note, or an answer taken from a question search. Any media is
 * first sent by uploadFile on a worker thread. Its handler message 1 then sends the answer with
 * the server's file paths through HttpThread command 117. A text-only reply goes to command 117
 * directly. Network replies come back through doResponse, keyed by the command byte, and reach the
 * UI only as Messages to myHandler. Two Timers measured from locked_time control the 60-second
 * release window and the add-time window, which opens 420 s after locking, closes at 600 s, and
 * moves later by save_add_time.
 */
package com.mirevel.mingshikuaidateacher;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.czt.mp3recorder.MP3Recorder;
import com.mirevel.mingshikuaidateacher.db.DataHelper;
import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.model.QuestionTimes;
import com.mirevel.mingshikuaidateacher.model.SearchQuestionBean;
import com.mirevel.mingshikuaidateacher.net.DealData;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.mirevel.mingshikuaidateacher.net.Response;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.mirevel.mingshikuaidateacher.ui.ActionSheetDialog;
import com.mirevel.mingshikuaidateacher.ui.ActionSheetDialog.OnSheetItemClickListener;
import com.mirevel.mingshikuaidateacher.ui.ActionSheetDialog.SheetItemColor;
import com.mirevel.mingshikuaidateacher.ui.AlertDialog;
import com.mirevel.mingshikuaidateacher.ui.AlertDialog.OnEditTextContentListener;
import com.mirevel.mingshikuaidateacher.ui.homeViewPager;
import com.mirevel.mingshikuaidateacher.ui.MoneyDialog;
import com.mirevel.mingshikuaidateacher.uil.AsyncImageLoader;
import com.mirevel.mingshikuaidateacher.uil.AsyncImageLoader.ImageDownloadedCallBack;
import com.mirevel.mingshikuaidateacher.uil.ClientseverTool;
import com.sellalin.mingshikuaidateacher.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements three interfaces: click handling for the toolbar and composer views, touch handling
 * for the text box, and HttpListener for replies to the HttpThread requests it starts.
 */
public class AnswerQuestionActivity extends Activity implements OnClickListener, OnTouchListener,HttpListener {

	private RelativeLayout least_time, head, layout_question;
	private ImageView back_answer, yuyin, media_start, fanhui, add_time,
			search;
	private GifView gif;
	private AnimationDrawable animationDrawable_student;
	private Button fasong;
	private EditText wenzi;
	private TextView second, title, grade_text, createtime_text,
			quesotion_content, time, minute, name,yuyin_title_student, record;
	private Uri cameraImageUri = null;
	/**
	 * Fixed output file for gallery picks, so each new pick overwrites the previous one. It can
	 * use code_xiangxe even though that field is declared further down, because static fields are
	 * initialized when the class loads, before any instance field.
	 */
	private Uri imageUri = Uri.fromFile(code_xiangxe);
	private ImageView camera, cameracontent,question_image,head_image,image_donghua_student;
	private MediaPlayer mPlayer = null;
	/**
	 * Working folder on external storage. It holds photos, the teacher's teacher.mp3 recording and
	 * the student's t_student.aac audio.
	 */
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/KuaiDaTeacher");
	private LinearLayout buju_yuyin, buju_biaoqian, buju_yuyin_student,
			bottom_layout;
	private String question_id, user_id, createtime, grade, s_name,
			locled_userid, head_uri, picture, words,student_audio;
	private AsyncImageLoader imageLoader;
	private static final File code_xiangxe = new File(PHOTO_DIR, "camera.jpg");
	/**
	 * Request codes for onActivityResult. A camera capture (17) is followed by a crop that returns
	 * as 19; a gallery pick returns as 18.
	 */
	private static final int CAMERA_WITH_DATA = 17;
	private static final int PHOTO_PICKED_WITH_DATA = 18;
	private static final int CAMERA_PICK_PHOTO = 19;
	/**
	 * Path of the teacher's recording. It is set the first time the record button is used, and
	 * from then on uploadFile attaches the audio whenever this is non-null.
	 */
	private String FileName = null;
	private static String imageString = "file:///sdcard/";
	private Timer timer = null;
	private TimerTask task = null;
	/**
	 * Written once a second by the recording TimerTask on the Timer thread, and read by handler
	 * message 0 on the UI thread.
	 */
	private int recordSeconds = 0;
	private MP3Recorder mRecorder = null;
	/**
	 * Local photo chosen as the attachment; null means no local picture. It is cleared after a
	 * successful submit.
	 */
	private Uri uri = null;
	/**
	 * Static, so it is shared by every instance of this screen: 1 means idle and 2 means
	 * recording. onDestroy puts it back to 1 so the next screen starts idle.
	 */
	private static int RECORDER_STATE = 1;
	private String content;
	private static final int UPDATE_SEARCH_DATA = 5;
	private static final int ANSWER_QUESTION = 6;
	private static final int LEAVE_UPDATE_TIME = 3;
	private static final int EDIT_UPDATE_TIME = 4;
	/**
	 * Minutes part of the add-time countdown shown in minute and second; seconds holds the seconds
	 * part.
	 */
	int min = 2;
	/**
	 * leave_timer drives the add-time countdown through LEAVE_UPDATE_TIME, and exit_timer drives
	 * the release window through EDIT_UPDATE_TIME. Each ticks once a second.
	 */
	private Timer leave_timer,exit_timer;
	private DataHelper helper;
	private List<QuestionTimes> timesList;
	private ProgressDialog loadprogressDialog;
	private int seconds = 59;
	// 当前减了加时之后的时间
	private int current_seconds = 0, current_else_seconds = 0,current_exit_seconds = 0,
			current_exit_else_seconds = 0;
	/**
	 * add_times is the number of time extensions, kept as a string. locked_time is the lock moment
	 * in epoch seconds, taken from the intent. grade_class_1 may be replaced later by getJSONData
	 * on its own thread.
	 */
	private String add_times,locked_time,
			teacher_id, grade_class_1;
	/**
	 * REQUEST_CODE returns from AddTimeDetailActivity; REQUEST_CODE_EDIT returns an edited search
	 * answer.
	 */
	private static final int REQUEST_CODE = 6, REQUEST_CODE_EDIT = 1;
	private String resultString;

	// 存储数据库的时长
	private int save_add_time = 0;
	public MediaPlayer mediaPlayer;
	/**
	 * tag decides how backAcitivity leaves: "1" goes to the login screen and "2" returns result 2
	 * to the caller.
	 */
	private String FileName_student= null,tag;

	/**
	 * Indicator dots, one per search result page; initRoundView rebuilds them for each new result
	 * list.
	 */
	private ImageView[] tips;
	private ViewGroup mGroup;
	Animation animation = null;
	homeViewPager pager = null;
	MyPagerAdapter pageadapter = null;
	private int position = 0;
	/**
	 * searchResultTag is true after a successful search, so the search button reopens the results
	 * instead of asking again. searchUiTag is true while the search panel covers the composer.
	 */
	private Boolean searchResultTag = false, searchUiTag = false;
	private int mCurrPage = 1;
	private ArrayList<SearchQuestionBean> lists_serch = new ArrayList<SearchQuestionBean>();
	private ScrollView content_scroll, search_problem_scroll;
	// ViewPager
	ArrayList<View> viewList = new ArrayList<View>();
	/**
	 * Answer image URL accepted from a search result. In uploadFile it takes priority over the
	 * local photo in uri.
	 */
	private String searchPath="";

	/**
	 * The handler is created on the main thread, so every case below runs on the UI thread. The
	 * Timer tasks, uploadFile and doResponse all reach the views through these messages.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Recording tick, formatted as 00:ss. For example, 7 shows "00:07" and 42 shows
			// "00:42". At 60 seconds the recording is stopped.
			case 0:
				if (recordSeconds >= 10 && recordSeconds < 60) {
					time.setText("00:" + recordSeconds);
				} else if (recordSeconds >= 60) {
					time.setText("00:00");
					recoderStop();
				} else if (recordSeconds < 10) {
					time.setText("00:0" + recordSeconds);
				}

				break;
			// Result of uploadFile. On status "0" it sends the answer request with the
			// server-returned pic and audio paths, then clears the text box and the photo
			// attachment.
			case 1:
				if (loadprogressDialog != null && loadprogressDialog.isShowing()) {
					loadprogressDialog.cancel();
					loadprogressDialog = null;
					Log.v("nnnn", "ggggg11111");
				}
				Bundle b = msg.getData();
				if (b.getString("status").equals("0")) {
					new HttpThread(AnswerQuestionActivity.this,
							(byte) 117,
							RequestArgument.getAnswerQuestionsParam(teacher_id,
									user_id, question_id, content,
									b.getString("pic"), b.getString("audio")),
									"c=Teacher&a=addAnswer",
							AnswerQuestionActivity.this);
					wenzi.setText("");
					camera.setImageResource(R.drawable.xxj);
					uri = null;

				} else {
					// errorcode holds the last code taken from the server's error array.
					String code = b.getString("errorcode");
					showToast(code);
					backAcitivity();
				}

				break;
			// Sent by doResponse after a successful delete (command 9).
			case 2:
				showToast("删除成功！");
				backAcitivity();
				break;
			// Ticks once a second. With elapsed = now minus locked_time, the first branch runs
			// inside the window from save_add_time+420 to save_add_time+600 and counts the visible
			// clock down. The second branch runs before the window and counts current_else_seconds
			// down until the window opens.
			case LEAVE_UPDATE_TIME:
				// 距离不能大于加时的时间长度，查漏补缺
				if ((System.currentTimeMillis() / 1000 - Integer
						.parseInt(locked_time)) >= (save_add_time + 420)
						&& (System.currentTimeMillis() / 1000 - Integer
								.parseInt(locked_time)) <= (save_add_time + 600)) {
					least_time.setVisibility(View.VISIBLE);
					current_else_seconds = current_else_seconds - 1;
					Log.v("current_else_seconds1", current_else_seconds + "");
					seconds = seconds - 1;

					Log.v("计时器a", minute.getText().toString()
							+ second.getText().toString());

					// The minute rolls over on the same tick that seconds reaches 0. For example,
					// 02:01 goes next to 01:59, so the ":00" frame is never shown while minutes
					// remain.
					if (min != 0 && seconds == 0) {
						min = min - 1;
						seconds = 59;
					}

					if (seconds < 10) {
						second.setText("0" + seconds);
					} else {
						second.setText(seconds + "");
					}

					if (min < 10 && min > 0) {
						minute.setText("0" + min);
					} else if (min >= 10) {
						minute.setText(min + "");
					} else if (min == 0) {
						minute.setText(min + "");
						// Reaching 0:00 ends the window. Adding time is disabled and the extension
						// count is reported with command 109, whose success in doResponse closes
						// the screen with result 2.
						if (seconds == 0) {
							leave_timer.cancel();
							leave_timer = null;
							least_time.setVisibility(View.GONE);
							add_time.setClickable(false);
							add_time.setImageResource(R.drawable.addtime_noaction);
							Log.v("add_times", add_times);
							// SAVE TIMES ADD
							new HttpThread(AnswerQuestionActivity.this,
									(byte) 109,
									RequestArgument.getflowingParams(add_times,
											question_id, grade_class_1),
											"c=Teacher&a=updateQuestionTransfer",
									AnswerQuestionActivity.this);

						}
					}
					// 距离小于加时的长度（七分钟内都不让加时）
				} else if ((System.currentTimeMillis() / 1000 - Integer
						.parseInt(locked_time)) < (save_add_time + 420)) {
					current_else_seconds = current_else_seconds - 1;
					Log.v("current_else_seconds2", current_else_seconds + "");
					Log.v("计时器", minute.getText().toString()
							+ second.getText().toString());
					if (current_else_seconds <= 0) {
						leave_timer.cancel();
						leave_timer = null;
						least_time.setVisibility(View.VISIBLE);
						add_time.setClickable(true);
						add_time.setImageResource(R.drawable.addtime_action);

						// The remaining time is recomputed from the wall clock, not from the tick
						// count, so late Timer ticks do not add up. For example, with
						// save_add_time 0 and an elapsed time of 420, 180 s remain, giving min 3
						// and seconds 0.
						current_seconds = (int) (System.currentTimeMillis()
								/ 1000 - Integer.parseInt(locked_time));
						current_else_seconds = (save_add_time + 600)
								- current_seconds;

						Log.v("current_seconds3", current_else_seconds + "");
						if ((current_else_seconds / 60) > 0) {
							min = (current_else_seconds / 60);
						} else {
							min = current_else_seconds / 60;
						}

						seconds = (current_else_seconds % 60) + 0;
						Log.v("min_second", (min + seconds) + "");

						// A full three minutes is displayed as 02:59 and not as 03:00.
						if (min == 3 && seconds == 0) {
							minute.setText("02");
							second.setText("59");
						} else {
							minute.setText("0" + min);
							second.setText(seconds + "");
						}
						leave_timer = new Timer();
						leave_timer.schedule(new timerTask(), 1, 1000);
					}
				}

				break;

			// Release-window tick. When the remaining seconds run out, the release button is
			// disabled and greyed out.
			case EDIT_UPDATE_TIME:

				current_exit_else_seconds = current_exit_else_seconds-1;
				if (current_exit_else_seconds<=0) {
					exit_timer.cancel();
					exit_timer = null;
					back_answer.setClickable(false);
					back_answer.setImageResource(R.drawable.release_noaction);
				}

				break;

			// Search reply. On success the pager's pages, including the placeholder from
			// initPagerViewer, are dropped and rebuilt with one page per entry in lists_serch.
			case UPDATE_SEARCH_DATA:
				if (loadprogressDialog != null && loadprogressDialog.isShowing()) {
					loadprogressDialog.cancel();
					loadprogressDialog = null;
					Log.v("nnnn", "ggggg11111");
				}
				if (msg.getData().getString("status").equals("0")) {
					search.setImageResource(R.drawable.search);
					Log.v("nnnn", "ggggg2");
					initRoundView();
					if (viewList.size() > 0) {

						pager.removeAllViews();
						viewList.clear();
						getLayoutInflater();
						LayoutInflater lf = LayoutInflater.from(AnswerQuestionActivity.this);
						for (int i = 0; i < lists_serch.size(); i++) {
							View view = lf.inflate(
									R.layout.viewpager_item_search_questions, null);
							TextView text = (TextView) view
									.findViewById(R.id.search_student_title);
							TextView text_answer = (TextView) view
									.findViewById(R.id.search_teacher_title);
							text.setText(lists_serch.get(i).getQuestion_words());
							text_answer.setText(lists_serch.get(i)
									.getAnswer_words());
							final ImageView fanhui_search = (ImageView) view
									.findViewById(R.id.fanhui_search);
							final ImageView image = (ImageView) view
									.findViewById(R.id.search_student_question_image);
							image.setTag(R.id.one, lists_serch.get(i)
									.getQuestion_img());
							final ImageView image_answer = (ImageView) view
									.findViewById(R.id.search_teacher_question_image);
							image_answer.setTag(R.id.one, lists_serch.get(i)
									.getAnswer_img());
							final Button editor = (Button) view
									.findViewById(R.id.editor);
							final Button accept = (Button) view
									.findViewById(R.id.accept);
							final Button search_again = (Button) view
									.findViewById(R.id.search_again);
							TextView title = (TextView) view
									.findViewById(R.id.title);
							// Only the first three pages get a title here; any later page keeps
							// the layout's own title text.
							if (i == 0) {
								title.setText("题目一");
							} else if (i == 1) {
								title.setText("题目二");
							} else if (i == 2) {
								title.setText("题目三");
							}

							search_again
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// 搜索
									showSearchDialog();
								}
							});
							// The page's index, question image, answer words and answer image are
							// stored as view tags, so the click handlers read the values of the
							// page that was clicked.
							editor.setTag(R.id.one, i);
							editor.setTag(R.id.two, lists_serch.get(i)
									.getQuestion_img());
							editor.setTag(R.id.three, lists_serch.get(i)
									.getAnswer_words());
							editor.setTag(R.id.four, lists_serch.get(i)
									.getAnswer_img());

							accept.setTag(R.id.one, lists_serch
									.get(i).getAnswer_words());
							accept.setTag(R.id.two, lists_serch
									.get(i).getAnswer_img());

							CheckBox checkbox = (CheckBox) view
									.findViewById(R.id.image_select_state);
							// The checkbox is hidden when there is no answer image. Checking it
							// clears accept's image tag, so the answer is accepted without the
							// picture; unchecking it restores the URL from image_answer's tag.
							if (accept.getTag(R.id.two).toString().equals("")) {
								checkbox.setVisibility(View.GONE);
							}
							checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(
										CompoundButton arg0, boolean arg1) {
									if (arg1) {
										accept.setTag(R.id.two, "");
									} else {
										accept.setTag(R.id.two, image_answer
												.getTag(R.id.one).toString());
									}

								}
							});

							fanhui_search.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Log.v("fffff", "fdfdfdfd");
									search_problem_scroll
									.setVisibility(View.GONE);
									bottom_layout
									.setVisibility(View.VISIBLE);
									searchUiTag = false;
								}
							});
							// Opens the editor with this page's index. The edited text comes back
							// under REQUEST_CODE_EDIT and updates this page's title and accept
							// tag.
							editor.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent();
									intent.setClass(getBaseContext(),
											EditSearchQuestionActivity.class);
									intent.putExtra("i",
											Integer.parseInt(arg0.getTag(R.id.one).toString()));
									intent.putExtra("question_img", arg0.getTag(R.id.two).toString());
									intent.putExtra("answer_words", arg0.getTag(R.id.three).toString());
									intent.putExtra("answer_img", arg0.getTag(R.id.four).toString());
									startActivityForResult(intent, REQUEST_CODE_EDIT);
								}
							});
							// Copies the chosen answer text into the composer and sets searchPath
							// to its image. An empty path hides the preview, so only the text is
							// submitted.
							accept.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									arg0.getTag(R.id.one).toString();
									search_problem_scroll.setVisibility(View.GONE);
									bottom_layout.setVisibility(View.VISIBLE);
									wenzi.setText(arg0.getTag(R.id.one).toString());
									cameracontent.setVisibility(View.VISIBLE);
									searchPath = arg0.getTag(R.id.two).toString();
									Log.v(" searchPath", searchPath);

									if (searchPath.equals("")) {
										cameracontent.setVisibility(View.GONE);
									}
									LoadImage(arg0.getTag(R.id.two).toString(), cameracontent);
									searchUiTag = false;
								}
							});

							image.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									if (!arg0.getTag(R.id.one).toString()
											.equals("")) {
										Intent intent1 = new Intent();
										intent1.setClass(AnswerQuestionActivity.this, ImageActivity.class);
										intent1.putExtra("url", arg0.getTag(R.id.one).toString());
										startActivity(intent1);
									}
								}
							});

							image_answer
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									if (!arg0.getTag(R.id.one).toString().equals("")) {
										Intent intent1 = new Intent();
										intent1.setClass(AnswerQuestionActivity.this, ImageActivity.class);
										intent1.putExtra("url", arg0.getTag(R.id.one).toString());
										startActivity(intent1);
									}
								}
							});

							LoadImage(image_answer.getTag(R.id.one)
									.toString(), image_answer);
							LoadImage(lists_serch.get(i)
									.getQuestion_img(), image);

							viewList.add(view);
						}
						// Because getItemPosition returns POSITION_NONE, this rebuilds every page
						// from the refilled viewList.
						pageadapter.notifyDataSetChanged();
						pager.setOnPageChangeListener(new MyPageChangeListener());
					}
				} else {
					showToast("亲 ，没搜素到");
					search.setImageResource(R.drawable.faile);
					searchResultTag = false;
					search_problem_scroll.setVisibility(View.GONE);
					bottom_layout.setVisibility(View.VISIBLE);
					searchUiTag = false;
				}

				break;
			// Answer reply. On success the attachments are cleared and the server's data text is
			// shown in a MoneyDialog, whose callback leaves through backAcitivity.
			case ANSWER_QUESTION:

				if (loadprogressDialog != null && loadprogressDialog.isShowing()) {
					loadprogressDialog.cancel();
					loadprogressDialog = null;
					Log.v("nnnn", "ggggg11111");
				}
				Bundle b_amswer = msg.getData();
				if (b_amswer.getString("status").equals("0")) {
					searchPath = "";
					uri = null;
					cameracontent.setVisibility(View.GONE);
					camera.setVisibility(View.VISIBLE);

					MoneyDialog myDialog = new MoneyDialog(AnswerQuestionActivity.this);
					myDialog.setContent(b_amswer.getString("data"));
					myDialog.setDialogCallback(dialogcallback);
					myDialog.setCanceledOnTouchOutside(false);
					myDialog.setCancelable(true);
					myDialog.setOnKeyListener(AnswerQuestionActivity.this, tag);
					myDialog.show();
				} else {
					String code = b_amswer.getString("code");
					showToast(code);
				}

				break;
			default:

				break;
			}
		}

	};

	/**
	 * Creates one dot per search result, with the first one highlighted, to match the page the
	 * pager opens on.
	 */
	private void initRoundView() {
		mGroup = (ViewGroup) findViewById(R.id.viewgroup);
		mGroup.removeAllViews();
		Log.v("tips",lists_serch.size()+"");
		tips = new ImageView[lists_serch.size()];
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(AnswerQuestionActivity.this);
			imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			imageView.setPadding(3, 0, 3, 0);
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setImageResource(R.drawable.dot);
			} else {
				tips[i].setImageResource(R.drawable.thumb_grey);
			}
			mGroup.addView(imageView);
		}
	}

	/**
	 * Gives the pager one placeholder page before any search, with a working close button. The
	 * adapter wraps viewList, so later searches only refill that list.
	 */
	private void initPagerViewer() {
		pager = (homeViewPager) findViewById(R.id.viewpage);
		getLayoutInflater();
		View view1 = LayoutInflater.from(AnswerQuestionActivity.this).inflate(
				R.layout.viewpager_item_search_questions, null);
		ImageView fanhui_search = (ImageView) view1.findViewById(R.id.fanhui_search);
		fanhui_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				search_problem_scroll.setVisibility(View.GONE);
				bottom_layout.setVisibility(View.VISIBLE);
				searchUiTag = false;
			}
		});
		viewList.add(view1);

		pageadapter = new MyPagerAdapter(viewList, AnswerQuestionActivity.this);
		pager.setAdapter(pageadapter);
	}

	/**
	 * Pages come straight from the list passed in, which is the activity's viewList; the Context
	 * argument is not stored.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		private boolean noScroll = false;
		List<View> list = new ArrayList<View>();

		public MyPagerAdapter(ArrayList<View> list,
				Context context) {
			this.list = list;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {// 销毁Item
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.removeView((View) object);

		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		/**
		 * Tags each page with its index before adding it to the pager, and returns the page view
		 * itself as the key checked by isViewFromObject.
		 */
		@Override
		public Object instantiateItem(View arg0, final int arg1) {// 添加当前页的组件
			ViewPager pViewPager = ((ViewPager) arg0);
			list.get(arg1).setTag(arg1);
			pViewPager.addView(list.get(arg1));
			return list.get(arg1);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	/**
	 * Only stores the latest scroll state in position; the search pager registers
	 * MyPageChangeListener instead.
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageSelected(int arg0) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			position = arg0;

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

	}

	MoneyDialog.Dialogcallback dialogcallback = new MoneyDialog.Dialogcallback() {

		@Override
		public void dialogdo(String string) {
			backAcitivity();
		}
	};

	/**
	 * The order matters: initintent must fill locked_time and save_add_time before initView runs
	 * AddTimeKind and the release window, and initPagerViewer needs the inflated layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answer_question);
		initintent();
		initView();
		initPagerViewer();

	}

	/**
	 * Reads the question details from the launching intent and restores the stored extension count
	 * for this question.
	 */
	private void initintent() {
		question_id = getIntent().getStringExtra("question_id");
		user_id = getIntent().getStringExtra("user_id");
		createtime = getIntent().getStringExtra("time");
		grade = getIntent().getStringExtra("grade");
		grade_class_1 = getIntent().getStringExtra("grade_class_1");
		words = getIntent().getStringExtra("words");
		s_name = getIntent().getStringExtra("name");
		picture = getIntent().getStringExtra("pictrue");
		locled_userid = getIntent().getStringExtra("locled_userid");
		head_uri = getIntent().getStringExtra("head_image");
		student_audio = getIntent().getStringExtra("student_audio");
		locked_time = getIntent().getStringExtra("locked_time");
		tag = getIntent().getStringExtra("tag");
		Log.v("RECORDER_STATE", RECORDER_STATE+"");

		// The teacher id comes from the saved login data and is sent with the answer and release
		// requests.
		teacher_id = DataSaveUtils
				.readUser(getBaseContext(), "user_id");
		Log.v(" teacher_id", teacher_id + "");

		// Starts an asynchronous lookup that may overwrite grade_class_1 after this method
		// returns. Requests use whichever value is set when they are sent.
		getJSONData();
		helper = new DataHelper(this);
		// The extension count is kept per question in the database, so reopening the question
		// resumes its window. A new question gets a row with "0".
		if (helper.HaveUserInfo(question_id)) {
			timesList = helper.GetUserList(false);
			QuestionTimes times = DataHelper.getUserByName(question_id, timesList);
			add_times = times.getTimes();
			save_add_time = Integer.parseInt(times.getTimes()) * 180;

		} else {
			QuestionTimes questiontimes = new QuestionTimes();
			questiontimes.setQuestion_id(question_id);
			questiontimes.setTimes("0");
			helper.SaveUserInfo(questiontimes);
			save_add_time = 0;
			add_times = "0";

		}

	}

	private void initView() {
		least_time = (RelativeLayout) findViewById(R.id.least_time);
		second = (TextView) findViewById(R.id.second);
		minute = (TextView) findViewById(R.id.minute);
		add_time = (ImageView) findViewById(R.id.add_time);
		add_time.setOnClickListener(this);
		// Stays disabled until AddTimeKind finds the add-time window open.
		add_time.setClickable(false);
		back_answer = (ImageView) findViewById(R.id.back_answer);
		back_answer.setOnClickListener(this);
		gif = (GifView) findViewById(R.id.gif);
		gif.setGifImage(R.drawable.jubao);
		gif.setOnClickListener(this);
		record = (TextView) findViewById(R.id.record);
		record.setOnClickListener(this);
		fasong = (Button) findViewById(R.id.fasong);
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(this);
		buju_biaoqian = (LinearLayout) findViewById(R.id.buju_biaoqian);
		buju_biaoqian.setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("回答问题");
		wenzi = (EditText) findViewById(R.id.wenzi);
		wenzi.setOnTouchListener(this);
		camera = (ImageView) findViewById(R.id.camera);
		camera.setOnClickListener(this);

		yuyin = (ImageView) findViewById(R.id.yuyin);
		yuyin.setOnClickListener(this);
		buju_yuyin = (LinearLayout) findViewById(R.id.buju_yuyin);
		buju_yuyin.setVisibility(View.GONE);
		fasong.setOnClickListener(this);
		media_start = (ImageView) findViewById(R.id.media_start);
		media_start.setOnClickListener(this);
		cameracontent = (ImageView) findViewById(R.id.camera_content);
		cameracontent.setOnClickListener(this);
		time = (TextView) findViewById(R.id.shijian);
		name = (TextView) findViewById(R.id.name);
		grade_text = (TextView) findViewById(R.id.grade);
		createtime_text = (TextView) findViewById(R.id.time);
		quesotion_content = (TextView) findViewById(R.id.quesotion_content);
		question_image = (ImageView) findViewById(R.id.question_image);
		question_image.setOnClickListener(this);
		head_image = (ImageView) findViewById(R.id.roundImage);

		name.setText(s_name);
		grade_text.setText(grade);
		createtime_text.setText(createtime);
		quesotion_content.setText(words);
		question_image.setTag(picture);
		head_image.setTag(head_uri);

		buju_yuyin_student = (LinearLayout) findViewById(R.id.buju_yuyin_student);
		yuyin_title_student = (TextView) findViewById(R.id.yuyin_title_student);
		image_donghua_student = (ImageView) findViewById(R.id.yuyin_donghua_student);
		buju_yuyin_student.setOnClickListener(this);
		head = (RelativeLayout) findViewById(R.id.head);

		layout_question = (RelativeLayout) findViewById(R.id.layout_question);
		layout_question.setOnClickListener(this);

		content_scroll = (ScrollView) findViewById(R.id.content_scroll);
		search_problem_scroll = (ScrollView) findViewById(R.id.search_problem_scroll);
		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		search = (ImageView) findViewById(R.id.search);
		search.setOnClickListener(this);
		Log.v("系统时间", (System.currentTimeMillis() / 1000) + "");
		// Must run after least_time, add_time, minute and second are bound, because it writes to
		// them.
		AddTimeKind();
		// 锁定后60秒内可以退答
		if (((System.currentTimeMillis() / 1000 - Integer
				.parseInt(locked_time)) < 60)) {
			current_exit_seconds = (int) (System.currentTimeMillis() / 1000 - Integer
					.parseInt(locked_time));
			current_exit_else_seconds = 60 - current_exit_seconds;
			exit_timer = new Timer();
			exit_timer.schedule(new exitTimerTask(), 1, 1000);
		}else {
			back_answer.setClickable(false);
			back_answer.setImageResource(R.drawable.release_noaction);
		}

		// 异步加载图片
		imageLoader = new AsyncImageLoader(this);
		// 异步Bitmap对象
		Bitmap cachedBitmap = null;
		// The callback sets the bitmap only if the view's tag still matches this URL, so a late
		// download cannot replace a newer image. A cached bitmap is shown at once.
		if (picture != null && !picture.equals("")) {
			cachedBitmap = imageLoader.loadImage(question_image, picture,
					new ImageDownloadedCallBack() {

				@Override
				public void onImageDownloaded(ImageView imageView,
						Bitmap bitmap) {
					if (imageView.getTag() != null
							&& imageView.getTag().equals(picture)) {
						imageView.setImageBitmap(bitmap);
					}

				}
			});
			if (cachedBitmap != null) {
				question_image.setImageBitmap(cachedBitmap);
			}
		}

		if (head_uri != null && !head_uri.equals("")) {
			cachedBitmap = imageLoader.loadImage(head_image, head_uri,
					new ImageDownloadedCallBack() {

				@Override
				public void onImageDownloaded(ImageView imageView,
						Bitmap bitmap) {
					if (imageView.getTag() != null
							&& imageView.getTag().equals(head_uri)) {
						imageView.setImageBitmap(bitmap);
					}

				}
			});
			if (cachedBitmap != null) {
				head_image.setImageBitmap(cachedBitmap);
			}
		}

		PHOTO_DIR.mkdir();

		FileName_student = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		FileName_student = FileName_student + "/KuaiDaTeacher/t_student.aac";
		// The student's audio URL and the local path t_student.aac are handed to ClientseverTool;
		// later playback reads that local file.
		if (student_audio != null && !student_audio.equals("")) {
			new ClientseverTool(student_audio, FileName_student,
					AnswerQuestionActivity.this);
			buju_yuyin_student.setVisibility(View.VISIBLE);
			yuyin_title_student.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.answer_question, menu);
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

	/**
	 * 
	 * AddTimeKind:(判断是否能加时,如果可以加时，计算加时的时间). <br/>
	 */
	public void AddTimeKind() {

		current_seconds = (int) (System.currentTimeMillis() / 1000 - Integer
				.parseInt(locked_time));
		/**
		 * 判断是否超过加时的时间长度
		 */
		if (current_seconds > (save_add_time + 600)) {
			least_time.setVisibility(View.GONE);
			add_time.setClickable(false);
			add_time.setImageResource(R.drawable.addtime_noaction);
			// SAVE TIMES ADD
			new HttpThread(AnswerQuestionActivity.this,
					(byte) 109,
					RequestArgument.getflowingParams(add_times, question_id,
							grade_class_1), "c=Teacher&a=updateQuestionTransfer",
					AnswerQuestionActivity.this);

			// 七到十分钟之间显示倒计时并允许加时
		} else if ((current_seconds >= (save_add_time + 420))
				&& (current_seconds <= (save_add_time + 600))) {

			current_else_seconds = (save_add_time + 600) - current_seconds;

			if ((current_else_seconds / 60) > 0) {
				min = (current_else_seconds / 60);
			} else {
				min = current_else_seconds / 60;
			}

			seconds = current_else_seconds % 60;
			minute.setText("0" + min);
			second.setText(seconds + "");
			add_time.setClickable(true);
			add_time.setImageResource(R.drawable.addtime_action);
			leave_timer = new Timer();
			leave_timer.schedule(new timerTask(), 1, 1000);

			// 七分钟之内先倒计时到可以加时的时刻
		} else if (current_seconds <= (save_add_time + 420)) {
			current_else_seconds = (save_add_time + 420) - current_seconds;
			Log.v("current_else_seconds0", current_else_seconds + "");
			leave_timer = new Timer();
			// In the waiting case, the first tick comes after 10 ms and the clock stays hidden
			// until the window opens.
			leave_timer.schedule(new timerTask(), 10, 1000);
		}

	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {

		case R.id.yuyin:
			// Keeps the soft keyboard from covering the voice panel; onTouch clears the flag when
			// the text box is touched.
			getWindow()
			.addFlags(
					WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			buju_yuyin.setVisibility(View.VISIBLE);
			break;

		case R.id.question_image:
			Intent intent2 = new Intent();
			intent2.setClass(AnswerQuestionActivity.this, ImageActivity.class);
			intent2.putExtra("url", picture);
			startActivity(intent2);

			break;

		case R.id.buju_yuyin_student:

			// Playback starts only when the student's clip is not already playing, so repeated
			// taps do not stack players.
			if (mediaPlayer != null && !mediaPlayer.equals("") && mediaPlayer.isPlaying()) {

			} else {
				animationDrawable_student = (AnimationDrawable) image_donghua_student
						.getBackground();
				animationDrawable_student.start();
				playWav(FileName_student);
			}
			break;

		case R.id.camera:

			// The camera option writes to a new timestamped file, which is then cropped. The
			// gallery option writes the cropped pick to imageUri.
			new ActionSheetDialog(this)
			.builder()
			.setCancelable(false)
			.setCanceledOnTouchOutside(false)
			.addSheetItem("相机", SheetItemColor.Blue,
					new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					cameraImageUri = getUri();
					Intent cameraIntent = new Intent(
							"android.media.action.IMAGE_CAPTURE");
					cameraIntent
					.putExtra(
							MediaStore.EXTRA_OUTPUT,
							cameraImageUri);
					startActivityForResult(
							cameraIntent,
							AnswerQuestionActivity.CAMERA_WITH_DATA);

				}
			})
			.addSheetItem("图库",
					SheetItemColor.Blue,
					new OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							PHOTO_DIR.mkdir();
							getPhotoPickIntent();
						}
					}).show();
			break;

		// Opens the attached image full screen, preferring the accepted search image over the
		// local photo path.
		case R.id.camera_content:
			Intent intent1 = new Intent();
			intent1.setClass(AnswerQuestionActivity.this, ImageActivity.class);
			if(!searchPath.equals("")){
				intent1.putExtra("url", searchPath);
			}else {
				intent1.putExtra("url", uri.getPath());
			}
			startActivity(intent1);
			break;

		case R.id.fasong:
			// Turns entity-like sequences into characters, removes newlines, and replaces "=" with
			// a word. Order matters: "&amplt" becomes "&lt", not "<", because &lt is replaced
			// before &amp.
			content = wenzi.getText().toString();
			content = content.replace("&nbsp", "");
			content = content.replace("&lt", "<");
			content = content.replace("&gt", ">");
			content = content.replace("&amp", "&");
			content = content.replace("&quot", "“");
			content = content.replace("&apos", "'");
			content = content.replace("&times", "x");
			content = content.replace("&divide", "÷");
			content = content.replace("\n", "");
			content = content.replace("根号下", "√");
			content = content.replace("=", "等于");

			// Something can be sent if there is text, a photo, or a recorder that has been started
			// at least once.
			if ((content != null && !content.equals(""))
					|| (uri != null && !uri.equals(""))
					|| (mRecorder != null && !mRecorder.equals(""))) {
				loadprogressDialog = ProgressDialog.show(
						AnswerQuestionActivity.this, "加载", "提交中。。");
				loadprogressDialog.setCancelable(true);
				// Stopping is refused at 5 s or less, which leaves the state at 2. In that case
				// the submit is abandoned and the recording keeps going.
				if (RECORDER_STATE == 2) {
					recoderStop();
					if (RECORDER_STATE == 2) { // 不足5秒，仍在录音，不提交
						loadprogressDialog.cancel();
						break;
					}
				}
				// When media is present, files go up first through uploadFile; its handler message
				// 1 then sends the answer. Otherwise the text goes straight to command 117.
				if ((content == null && content.equals("")
						|| (uri != null && !uri.equals(""))
						|| (mRecorder != null && !mRecorder.equals("")) || (searchPath != null && !searchPath.equals("")))) {

					new Thread(new Runnable() {

						@Override
						public void run() {
							uploadFile();
						}
					}).start();

				} else {
					new HttpThread(AnswerQuestionActivity.this,
							(byte) 117,
							RequestArgument.getAnswerQuestionsParam(
									teacher_id, user_id, question_id, content,
									"", ""), "c=Teacher&a=addAnswer",
							AnswerQuestionActivity.this);
				}

			} else {
				showToast("提交内容为空！");
			}

			break;

		case R.id.media_start:
			initMedia();
			break;

		case R.id.gif:
			// Deleting sends command 9; on success handler message 2 shows a toast and leaves the
			// screen.
			new ActionSheetDialog(this)
			.builder()
			.setTitle("删除吗？")
			.setCancelable(false)
			.setCanceledOnTouchOutside(true)
			.addSheetItem("删除", SheetItemColor.Red,
					new OnSheetItemClickListener() {
				@Override
				public void onClick(int which) {
					new HttpThread(AnswerQuestionActivity.this,
							(byte) 9,
							RequestArgument.getJuBaoParams(question_id,
									user_id, locled_userid),
									"c=Teacher&a=delQuestion",
							AnswerQuestionActivity.this);
				}
			}).show();
			break;

		case R.id.back_answer:

			// Releasing sends command 108; on success doResponse finishes with result 2.
			new AlertDialog(AnswerQuestionActivity.this)
			.builder()
			.setTitle("退答说明！")
			.setMsg(
					"悄悄的告诉你，退答次数越少的教师，获取问题越容易，得到的红包越多哦！")
					.setNegativeButton("确定", new OnClickListener() {

						@Override
						public void onClick(View v) {
							new HttpThread(
									AnswerQuestionActivity.this,
									(byte) 108,
									RequestArgument.getBackOrderParams(
											teacher_id, question_id, grade_class_1),
											"c=Teacher&a=cancelOrder",
											AnswerQuestionActivity.this);
						}
					}).show();

			break;

		case R.id.add_time:

			// AddTimeDetailActivity returns the new extension count as the "time" extra under
			// REQUEST_CODE.
			Intent intent3 = new Intent();
			intent3.putExtra("question_id", question_id);
			intent3.setClass(getApplication(), AddTimeDetailActivity.class);
			startActivityForResult(intent3, REQUEST_CODE);

			break;
		case R.id.search:
			if (searchResultTag) {
				freefall(search_problem_scroll, -800, 0);
				search_problem_scroll.setVisibility(View.VISIBLE);
				bottom_layout.setVisibility(View.GONE);
				searchUiTag = true;
			} else {
				showSearchDialog();
			}
			break;
		case R.id.fanhui:
			// An active recording longer than 5 s is stopped before leaving.
			if (RECORDER_STATE == 2) {
				recoderStop();
			}
			backAcitivity();
			break;

		default:
			break;
		}

	}

	/**
	 * The typed query arrives in back(). It slides the result panel in if it is not already
	 * showing, shows a progress dialog, and sends command 116, whose reply becomes
	 * UPDATE_SEARCH_DATA.
	 */
	private void showSearchDialog() {
		// 搜索
		new AlertDialog(this, new OnEditTextContentListener() {

			@Override
			public void back(String name) {
				if (!searchUiTag) {
					freefall(search_problem_scroll, -800, 0);
					search_problem_scroll.setVisibility(View.VISIBLE);
					bottom_layout.setVisibility(View.GONE);
					searchUiTag = true;
				}

				loadprogressDialog = ProgressDialog.show(
						AnswerQuestionActivity.this, "加载", "龙力加载中。。");
				loadprogressDialog.setCancelable(true);
				new HttpThread(AnswerQuestionActivity.this,
						(byte) 116,
						RequestArgument.getSearchQuestionsRecord(name),
						"c=Defaults&a=get_search_data",
						AnswerQuestionActivity.this);
			}
		})
		.builderedit()
		.setTitle("搜题")
		.setMsg("请输入你要查询的内容")
		.setEditPositiveButton("确认",new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		}).setNegativeButton("取消", new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		}).show();
	}

	/**
	 * Animates translationY from fromY to toY over 700 ms. The search panel is called with -800
	 * and 0, so it slides down into place.
	 */
	public void freefall(View view,int fromY,int toY){

		final View mView = view;
		ValueAnimator animator = ValueAnimator.ofFloat(fromY, toY);
		animator.setTarget(view);
		animator.setDuration(700).start();
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value =(Float)animation.getAnimatedValue();
				mView.setTranslationY(value);
			}
		});
	}

	/**
	 * Toggles recording. Starting resets the counter, writes to PHOTO_DIR/teacher.mp3, which is
	 * the same file FileName names, and schedules a tick one second later and then every second. A
	 * second tap goes through recoderStop.
	 */
	private void initMedia() {

			FileName = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			FileName = FileName + "/KuaiDaTeacher/teacher.mp3";
			if (RECORDER_STATE == 1) {
				timer = new Timer();
				recordSeconds = 0;
				task = new TimerTask() {
					public void run() {
						recordSeconds++;
						AnswerQuestionActivity.this.myHandler.sendEmptyMessage(0);
					}
				};

					media_start.setImageResource(R.drawable.record);
					mRecorder = new MP3Recorder(new File(PHOTO_DIR, "teacher.mp3"));
					try {
						mRecorder.start();
					} catch (IOException e) {
						e.printStackTrace();
					}

					timer.schedule(task, 1000, 1000);
					RECORDER_STATE = 2;

			} else if (RECORDER_STATE == 2) {
				recoderStop();
			}
	}

	/**
	 * Refuses to stop at 5 s or less and leaves the recorder and timer running. For example, 5 is
	 * refused and 6 stops. After stopping, the state is 1 and the button shows the play icon.
	 */
	private void recoderStop() {
		if (recordSeconds <= 5) {
			showToast("录音时间不能低于5秒！");
		} else {
			media_start.setImageResource(R.drawable.play);
			mRecorder.stop();
			timer.cancel();
			timer = null;
			task.cancel();
			task = null;
			RECORDER_STATE = 1;
		}

	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		wenzi.setFocusableInTouchMode(true);
		buju_yuyin.setVisibility(View.GONE);
		return false;
	}

	/**
	 * Runs on a worker thread. The body is raw sections, each marked by "*****pic=====" or
	 * "*****audio=====" and followed by the JPEG or MP3 bytes. The reply's status decides what
	 * handler message 1 carries; any exception ends in a toast.
	 */
	private void uploadFile() {
		try {
			// 得到user（客户id）
			DataSaveUtils.readUser(
					AnswerQuestionActivity.this, "user_id");
			/** boundary就是request头和上传文件内容的分隔符 **/
			String boundary = "*****";

			URL url = new URL("http://api.example/app/index.php?c=Teacher&a=addAnswerPic");

			/** 得到HttpURLConnection对象 **/
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();

			/** 设置传输数据 **/
			conn.setDoOutput(true);
			conn.setDoInput(true);

			conn.setUseCaches(false);
			/** 设置请求方式为POST **/
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Cache-Control", "no-cache");
			conn.setRequestProperty("Charset", "UTF-8");
			/** 设置提交内容的格式 **/
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;boundary=" + boundary);

			conn.connect();

			conn.setConnectTimeout(10 * 1000);
			// 一次性读取FileInputStream所能提供的最大数据
			byte[] buffer, buffer1, buffer2;
			DataInputStream in;
			ByteArrayOutputStream baos;
			OutputStream out = conn.getOutputStream();
			// The search image is downloaded and sent at quality 100 without a size limit. A local
			// photo is downsampled and recompressed to about 100 KB.
			if (!searchPath.equals("")) {

				Bitmap bitmap = imageLoader.downloadBitmap(searchPath);

				// 字节数组输出流对象
				ByteArrayOutputStream baos_search = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos_search);// (0-100)压缩文件
				ByteArrayInputStream isBm = new ByteArrayInputStream(
						baos_search.toByteArray());
				DataInputStream in_search = new DataInputStream(isBm);
				buffer1 = new byte[1024];
				out.write(("*****pic=====").getBytes());
				int readlenght1 = 0;
				while ((readlenght1 = in_search.read(buffer1)) != -1) {
					out.write(buffer1, 0, readlenght1);
					;
				}
				in_search.close();

			} else if (uri != null && !uri.equals("")) {
				Log.v("url", uri+"");
				String newuri = uri.toString().substring(7);
				Bitmap bitmap_pic = getimage(newuri);
				// 字节数组输出流对象
				baos = new ByteArrayOutputStream();
				bitmap_pic.compress(Bitmap.CompressFormat.JPEG, 100, baos);// (0-100)压缩文件
				int options = 100;
				// The limit uses integer KB, so any size below 103424 bytes passes. The first pass
				// repeats quality 100, then the loop steps down to 90, 80 and so on until the size
				// fits.
				while (baos.toByteArray().length / 1024 > 100) {
					// 重置baos即让下一次的写入覆盖之前的内容
					baos.reset();
					bitmap_pic.compress(Bitmap.CompressFormat.JPEG, options, baos);
					options = options - 10;
				}
				ByteArrayInputStream isBm = new ByteArrayInputStream(
						baos.toByteArray());
				in = new DataInputStream(isBm);
				buffer = new byte[1024];
				out.write(("*****pic=====").getBytes());
				int readlenght_pic = 0;
				while ((readlenght_pic = in.read(buffer)) != -1) {
					out.write(buffer, 0, readlenght_pic);
					;
				}
				in.close();

			}

			// The audio is appended after any picture whenever the record button has been used on
			// this screen.
			if (FileName != null && !FileName.equals("")) {
				FileInputStream fStream = new FileInputStream(FileName);

				int bufferSize = 1024;

				buffer2 = new byte[bufferSize];
				out.write(("*****audio=====").getBytes());
				int readlenght_audio = 0;
				while ((readlenght_audio = fStream.read(buffer2)) != -1) {
					out.write(buffer2, 0, readlenght_audio);
				}
				fStream.close();
				}

			out.flush();
			out.close();

			// Only a 200 reply is parsed and posted as message 1. Any other code throws after
			// disconnect, so the catch shows "上传失败".
			int code = conn.getResponseCode();

			if (code == HttpURLConnection.HTTP_OK) {
				InputStream inptStream = conn.getInputStream();
				String sResponse = dealResponseResult(inptStream);
				JSONObject obj = new JSONObject(sResponse);
				String status = obj.getString("status");
				JSONObject data_object = obj.optJSONObject("data");
				Message mess = new Message();
				Bundle bundle = new Bundle();
				if (status.equals("0")) {

					bundle.putString("status", "0");
					bundle.putString("errorcode", "上传成功");
					bundle.putString("pic", data_object.getString("pic"));
					bundle.putString("audio", data_object.getString("audio"));
				} else if (status.equals("1")) {

					bundle.putString("status", "1");
					JSONArray data = obj.getJSONArray("error");
					for (int i = 0; i < data.length(); i++) {
						JSONObject mJson = data.getJSONObject(i);
						String errorcode = mJson.getString("code");
						bundle.putString("errorcode", errorcode);
					}
				}
				mess.setData(bundle);
				mess.what = 1;
				myHandler.sendMessage(mess);

			}
			Log.v("code", code+"");
			conn.disconnect();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}

		} catch (Exception e) {
			System.out.println("发送文件出现异常" + e);
			e.printStackTrace();
			if (loadprogressDialog != null && loadprogressDialog.isShowing()) {
				loadprogressDialog.cancel();
				loadprogressDialog = null;
				Log.v("nnnn", "ggggg11111");
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showToast("上传失败");
				}
			});
		}
	}

	/**
	 * Decodes twice: first only the bounds, then with an integer inSampleSize. For example,
	 * 3264x2448 gives 3264/480 = 6, so it decodes at 544x408, and 1080x1920 gives 1920/800 = 2, so
	 * 540x960. A square image keeps a factor of 1.
	 */
	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		// 现在主流手机比较多是800*480分辨率，所以高和宽我们设置为
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;
	}

	/**
	 * File names have one-second resolution (yyyyMMddHHmmss.jpg), so two captures in the same
	 * second share a name.
	 */
	private Uri getUri() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		PHOTO_DIR.mkdir();
		File temp = new File(PHOTO_DIR, dateFormat.format(date) + ".jpg");
		return (Uri.fromFile(temp));
	}

	/**
	 * Asks the crop activity to write the result back over the same file. The result returns as
	 * CAMERA_PICK_PHOTO, which then uses cameraImageUri as the attachment.
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, CAMERA_PICK_PHOTO);
	}

	/**
	 * Opens the gallery with crop extras; the picked image is expected in imageUri when
	 * PHOTO_PICKED_WITH_DATA returns.
	 */
	public void getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so an earlier attachment stays as it was.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 如果是直接从相册获取
			case PHOTO_PICKED_WITH_DATA:
				// The image is read from the fixed imageUri file, not from the returned intent's
				// data.
				if (imageUri != null) {
					Intent intent = new Intent();
					intent.setData(imageUri);
					uri = imageUri;
					camera.setVisibility(View.INVISIBLE);
					cameracontent.setImageURI(uri);
					cameracontent.setVisibility(View.VISIBLE);
				}

				break;
			// 如果是调用相机拍照时
			case CAMERA_WITH_DATA:
				cropImageUri(cameraImageUri, 480, 480, CAMERA_PICK_PHOTO);
				break;

			case CAMERA_PICK_PHOTO:
				if (cameraImageUri != null) {
					Intent intent = new Intent();
					intent.setData(cameraImageUri);
					uri = cameraImageUri;
					Log.v("url--.", uri+"");
					camera.setVisibility(View.INVISIBLE);
					cameracontent.setImageURI(uri);
					cameracontent.setVisibility(View.VISIBLE);
				}

				break;

			// A count from 1 to 5 adds 180 s, raises save_add_time and hides the clock.
			// AddTimeKind then recomputes from the wall clock. For example, elapsed 560 with one
			// extension moves the window to 600–780, so it waits 40 s before reopening. A count of
			// 0 or above 5 only updates add_times.
			case REQUEST_CODE:
				if ((Integer.parseInt(data.getStringExtra("time")) > 0)
						&& Integer.parseInt(data.getStringExtra("time")) <= 5) {
					Log.v("current_else_seconds4", current_else_seconds + "");
					add_times = data.getStringExtra("time");

					current_else_seconds = current_else_seconds + 180;
					Log.v("REQUEST_CODE_current_else_seconds4",
							current_else_seconds + "");

					// For example, 40 s left plus 180 makes 220, which gives min 220/60-1 = 2 and
					// seconds 40.
					if (current_else_seconds > 180) {
						min = (current_else_seconds / 60) - 1;
						seconds = (current_else_seconds % 60);

					} else if (current_else_seconds <= 180) {
						if ((current_else_seconds / 60) > 0) {
							min = (current_else_seconds / 60) - 1;
						} else {
							min = current_else_seconds / 60;
						}

						seconds = (current_else_seconds % 60);

					}

					if (seconds == 0) {
						minute.setText("0" + min);
						second.setText("59");
					} else {
						minute.setText("0" + min);
						second.setText(seconds + "");
					}

					Log.v("计时器", minute.getText().toString()
							+ second.getText().toString());

					save_add_time = save_add_time + 180;
					add_time.setClickable(false);
					add_time.setImageResource(R.drawable.addtime_noaction);
					leave_timer.cancel();
					leave_timer = null;
					least_time.setVisibility(View.GONE);
					AddTimeKind();
				} else if (Integer.parseInt(data.getStringExtra("time")) == 0) {
					add_times = "0";
				} else if (Integer.parseInt(data.getStringExtra("time")) > 5) {
					add_times = "5";
				}
				break;

			// Updates the edited page's answer text and accept tag, so accepting afterwards
			// submits the edited wording.
			case REQUEST_CODE_EDIT:
				if (resultCode == Activity.RESULT_OK) {
					((TextView) viewList.get(data.getIntExtra("i", 0))
							.findViewById(R.id.search_teacher_title))
							.setText(data.getStringExtra("editcontent"));
					((Button) viewList.get(data.getIntExtra("i", 0))
							.findViewById(R.id.accept))
							.setTag(R.id.one, data.getStringExtra("editcontent"));
				}
				break;

			default:
				break;

			}
		}

	}

	/**
	 * Reads the whole stream into memory and decodes it with the platform default charset. A read
	 * error keeps whatever was read before it.
	 */
	public static String dealResponseResult(InputStream inputStream) {
		String resultData = null; // 存储处理结果
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int len = 0;
		try {
			while ((len = inputStream.read(data)) != -1) {
				byteArrayOutputStream.write(data, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		resultData = new String(byteArrayOutputStream.toByteArray());
		try {
			byteArrayOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.v("resultData", resultData);
		return resultData;
	}

	/**
	 * Stops the recorder and the player and cancels both timers, so no more ticks post to a
	 * finished screen. The shared static recorder state is reset as well.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		RECORDER_STATE = 1;
		if (mRecorder != null && mRecorder.isRecording()) {
			mRecorder.stop();

		}
		if (mediaPlayer != null && !mediaPlayer.equals("")) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		}
		if (leave_timer !=null) {
			leave_timer.cancel();
			leave_timer = null;
		}
		if (exit_timer != null) {
			exit_timer.cancel();
			exit_timer = null;
		}

	}

	/**
	 * Runs on the Timer's own thread and only posts to myHandler, so the views are touched on the
	 * UI thread.
	 */
	class timerTask extends TimerTask {
		@Override
		public void run() {
			AnswerQuestionActivity.this.myHandler
			.sendEmptyMessage(LEAVE_UPDATE_TIME);
		}
	}

	class exitTimerTask extends TimerTask {
		@Override
		public void run() {
			AnswerQuestionActivity.this.myHandler
			.sendEmptyMessage(EDIT_UPDATE_TIME);
		}
	}

	@Override
	public void doResponse( byte command, String s) {
		Log.e("ECHO","command = "+command+" S = "+s);
		String status = "";
		try {
			switch (command) {
			case 9:
				JSONObject obj = new JSONObject(s);
				status = obj.getString("status");
				if (status.equals("0")) {
					myHandler.sendEmptyMessage(2);
				} else {
					// Only the last code in the error array is shown.
					JSONArray data = obj.getJSONArray("error");
					String code =null;
					for (int i = 0; i < data.length(); i++) {
						JSONObject mJson = data.getJSONObject(i);
						code = mJson.getString("code");
					}
					showToast(code);
				}
				break;

			case 108:
				JSONObject obj_back = new JSONObject(s);
				status = obj_back.getString("status");
				if (status.equals("0")) {

					setResult(2);
					finish();
				} else {
					JSONArray data = obj_back.getJSONArray("error");
					String code =null;
					for (int i = 0; i < data.length(); i++) {
						JSONObject mJson = data.getJSONObject(i);
						code = mJson.getString("code");
					}
					showToast(code);
				}

				break;

			case 109:
				JSONObject obj1 = new JSONObject(s);
				status = obj1.getString("status");
				if (status.equals("0")) {
					// After the report succeeds, the stored count for this question goes back to
					// "0" before the screen closes.
					helper.UpdateUserInfo("0", null, question_id);
					setResult(2);
					finish();
				}
				break;
			case 116:
				Message mess_s = new Message();
				Bundle bundle_s = new Bundle();
				JSONObject obj_search = new JSONObject(s);
				if (obj_search.getString("status").equals("0")) {
					bundle_s.putString("status", "0");
					JSONArray data = obj_search.getJSONArray("data");
					ArrayList<SearchQuestionBean> list = Response
							.getSearchQuestions(data);
					// Replaces the result list; handler message UPDATE_SEARCH_DATA then rebuilds
					// the pages from it.
					lists_serch = DealData.getSearchQuestions(
                            this, list, mCurrPage);
					searchResultTag = true;

				} else {
					bundle_s.putString("status", "1");
					searchResultTag = false;
				}
				mess_s.setData(bundle_s);
				mess_s.what = UPDATE_SEARCH_DATA;
				myHandler.sendMessage(mess_s);
				break;
			case 117:
                Message mess = new Message();
                Bundle bundle = new Bundle();
                JSONObject obj_answer = new JSONObject(s);
                String status_answer = obj_answer.getString("status");
                if (!status_answer.equals("0")) {
                    JSONArray data = obj_answer.getJSONArray("error");
                    String code = null;
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject mJson = data.getJSONObject(i);
                        code = mJson.getString("code");
                    }
                    bundle.putString("status", "1");
                    bundle.putString("code", code);

                } else {
                    bundle.putString("status", "0");
                    bundle.putString("data", obj_answer.getString("data"));
                }
                mess.setData(bundle);
                mess.what = ANSWER_QUESTION;
                myHandler.sendMessage(mess);
                break;
			default:
				break;
			}
		}catch (Exception e)
		{
			e.printStackTrace();
			// A search reply that fails to parse is still reported as a failed search, so its
			// progress dialog closes.
			if (command == 116 ) {
				Message mess = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("status", "1");
				searchResultTag = false;
				mess.setData(bundle);
				mess.what = UPDATE_SEARCH_DATA;
				myHandler.sendMessage(mess);
			}
		}
	}

	@Override
	public void initHttp() {

	}

	@Override
	public void doError(String s) {
		Message mess = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("status", "1");
		searchResultTag = false;
		mess.setData(bundle);
		mess.what = UPDATE_SEARCH_DATA;
		myHandler.sendMessage(mess);
	}

	/**
	 * Creates a new player on each call and plays the local file straight away. On completion the
	 * speaker animation stops on frame 2.
	 */
	public void playWav(String FileName){
		try {
			mediaPlayer = new MediaPlayer();
			FileInputStream fis = new FileInputStream(FileName);
			
			mediaPlayer.setDataSource(fis.getFD());
			mediaPlayer.prepare();

			mediaPlayer.start();

			// 监听播放是否完成
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer arg0) {
					Log.d("tag", "播放完毕");
					if (animationDrawable_student != null && animationDrawable_student.isRunning()) {
						animationDrawable_student.stop();
						animationDrawable_student.selectDrawable(2);
					}
				}

			});
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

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

	/**
	 * Back is routed through backAcitivity and the event is consumed; other keys keep their
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backAcitivity();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * For tag "2", an open search panel is closed and the screen finishes without setting result
	 * 2; otherwise result 2 is set. Other tag values do nothing.
	 */
	private void backAcitivity() {

		if (tag.equals("1")) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("xg", "1");
			DataSaveUtils.savefg(this, "fg", "1");
			startActivity(intent);
			finish();
		} else if (tag.equals("2")) {
			if (searchUiTag) {
				search_problem_scroll.setVisibility(View.GONE);
				bottom_layout.setVisibility(View.VISIBLE);
				searchUiTag = false;
			} else {
				setResult(2);
			}
			finish();
		}
	}
	
	/**
	 * Reads the bundled grade.json as GB2312 and looks up the class code for grade. Any failure is
	 * ignored, which keeps the intent's grade_class_1.
	 */
	public void getJSONData() {
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream inputStream = AnswerQuestionActivity.this.getResources()
							.getAssets().open("grade.json");
					// 定义缓冲区
					byte[] buffer = new byte[inputStream.available()];
					inputStream.read(buffer);
					resultString = new String(buffer, "GB2312");
					JSONObject grades;
					grades = new JSONObject(resultString);
					grade_class_1 = grades.getString(grade);
					Log.v("grade", grade_class_1);
				} catch (Exception e) {

				}
			}
		}.start();
	}
	
	/**
	 * A cached bitmap is shown at once; otherwise the background is cleared and the download
	 * callback sets the image later. An empty URL shows the camera placeholder only for the
	 * attachment preview.
	 */
	private void LoadImage(String uri,ImageView image) {
		Bitmap bitmap = null;
		Log.v("touxianguri", uri);
		if (uri != null && !uri.equals("")) {
			bitmap = imageLoader.loadImage(image, uri,
					new ImageDownloadedCallBack() {
				@Override
				public void onImageDownloaded(ImageView imageView,
						Bitmap bitmap) {
					imageView.setImageBitmap(bitmap);
				}
			});
			if (bitmap != null) {
				image.setImageDrawable(new BitmapDrawable(bitmap));
			} else {
				image.setBackgroundDrawable(null);
			}
		} else {
			if (image == cameracontent) {
				image.setImageResource(R.drawable.xxj);
			} else {
				image.setBackgroundDrawable(null);
			}
		}
	}

	private class MyPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		/**
		 * state滑动中的状态 有三种状态（0，1，2） 1：正在滑动 2：滑动完毕 0：什么都没做［停留在page index］
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		// 根据滑动的状态 更换 底部小圆点的图片
		@Override
		public void onPageSelected(int position) {

			// Highlights the dot for the selected page and greys out the others; the modulo keeps
			// the index within tips.
			int currentItem = position % tips.length;
			oldPosition = position;
			for (int i = 0; i < tips.length; i++) {
				if (i == currentItem) {
					tips[i].setImageResource(R.drawable.dot);
				} else {
					tips[i].setImageResource(R.drawable.thumb_grey);
				}
			}
		}
	}

	/**
	 * Shows a short toast; callers pass either fixed messages or server error codes.
	 */
	public void showToast(String info){
		Toast.makeText(AnswerQuestionActivity.this, info ,Toast.LENGTH_SHORT).show();
	}
}
