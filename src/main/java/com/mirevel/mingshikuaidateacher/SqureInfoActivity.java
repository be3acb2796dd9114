/*
 * Shows one question, its answer and any follow-up entries fetched from the server, and lets the
 * logged-in viewer reply with text plus an optional recorded MP3, play downloaded voice clips,
 * cast a zan or cai vote and open the cjp request screen. onCreate checks the login state and,
 * through intcontent or onActivityResult, starts an HttpThread with command 6. doResponse parses
 * that reply into list, list_cjp and List_qc, then posts DOAD_DATA so that myHandler calls
 * datainit and fills the views on the UI thread. Votes go out as command 105 and come back as
 * ZAN_CAI, and replies are uploaded on a worker thread whose Message is posted back to myHandler.
 * Recording is tracked by RECORDER_STATE, and a Timer ticks UpDATE_TIME once a second while a
 * recording runs.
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
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.mirevel.mingshikuaidateacher.ui.RoundProcessDialog;
import com.mirevel.mingshikuaidateacher.ui.UtilityTeacher;
import com.mirevel.mingshikuaidateacher.uil.AsyncImageLoader;
import com.mirevel.mingshikuaidateacher.uil.ClientseverTool;
import com.mirevel.mingshikuaidateacher.uil.NetworkDetector;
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

public class SqureInfoActivity extends Activity implements View.OnClickListener, HttpListener,
        View.OnTouchListener {
    /**
     * Values of Message.what that myHandler switches on; each one marks which background result or
     * dialog step a message carries.
     */
    private static final int UPLOAD_TIME = 1;
    private static final int UpDATE_TIME = 2;
    private static final int ZAN_CAI = 3;
    private static final int DOAD_DATA = 0;
    private static final int UPDATE_LIST = 4;
    private static final int OPTEN_DIALOG = 5;
    private static final int CLOSED_DIALOG = 6;
    /**
     * Recording state: 1 means idle and 2 means recording. initMedia moves it from 1 to 2, and
     * recoderStop sets it back to 1. The send button and onDestroy check for 2 so that an open
     * recording is stopped first.
     */
    private int RECORDER_STATE = 1;

    private ImageView fanhui, yuyin;
    private TextView title;
    private LinearLayout buju_biaoqian, bujubiaoqian;
    private TextView text_reward, text_c, text_zan, text_cai, name, grade, time_user, time,
            teachertime, teacheranswer_content, quesotion_content, yuyin_title, secondname,
            yuyin_title_student, title_cjp, cjp_name, cjp_grade, cjp_time, cjp_quesotion_content,
            cjp_teachertime, cjp_teacheranswer_content,question_closely;
    private LinearLayout buju_yuyin, buju_luyin, layout_reward, layout_zan, layout_cai, layout_c,
            layout_zw, bottom, layout_cjp_s,layout_cjp_t;
    private LinearLayout buju_yuyin_student;
    ImageView question_image, teacheranswer_image, head_image, cjp_question_image,
            cjp_teacheranswer_image, image_donghua, image_donghua_student, sex, cjp_roundImage;
    private ImageView secondroundImage;
    private AnimationDrawable animationDrawable, animationDrawable_student;
    private AsyncImageLoader imageLoader;
    private Button fasong;
    private ProgressDialog loadprogressDialog;
    private EditText wenzi;
    private ImageView zan, cai, reward, cjp, media_start;
    private View line_student;
    /**
     * actiontype holds the viewer's current vote as the server or the last successful vote reports
     * it: "0" none, "1" zan, "2" cai. content_user_id comes from the launching Intent and is
     * compared with user_id before the cjp request is allowed.
     */
    private String type, user_id, question_id, teacher_id, content, nickname, actiontype,answer_id,content_user_id;
    private ZhunWenAdapter adapter;
    private ListView listview;
    private RoundProcessDialog RoundProcess;
    /**
     * Entries parsed from the command 6 reply: index 0 is the question and index 1 is the answer.
     * It stays null until the first reply arrives, and datainit, onClick, judge and uploadFile all
     * index into it.
     */
    private ArrayList<QuestionContentStandardData> list = null;
    /**
     * Second question and answer pair for the cjp section; its indexes 0 and 1 are shown only when
     * it holds at least two entries.
     */
    private ArrayList<QuestionContentStandardData> list_cjp = null;
    /**
     * KuaiDa folder on external storage. datainit creates it, the downloaded teacher.mp3 and
     * student.mp3 files go there, and the recorder writes secondAsk.mp3 into it.
     */
    private final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/KuaiDa");
    /**
     * FileName and FileName_student are the local paths of the downloaded answer and question
     * audio. FileName_luyin is the recording path that initMedia sets and a successful upload
     * clears to null, so a later send carries no audio unless a new recording is made.
     */
    private String FileName = null, FileName_student = null, FileName_luyin = null, ISCjp;
    /**
     * Follow-up entries (list index 2 onward). The same instance is handed to the adapter in
     * initView, so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<QuestionContentStandardData> List_qc = new ArrayList<QuestionContentStandardData>();
    private MP3Recorder mRecorder = null;
    /**
     * Both timer and task are created fresh at each recording start and cancelled and set to null
     * in recoderStop, because a cancelled Timer cannot be scheduled again.
     */
    private Timer timer = null;
    private TimerTask task = null;
    private RelativeLayout mystaticpage;
    /**
     * Elapsed recording seconds, incremented on the Timer thread and formatted on the UI thread in
     * the UpDATE_TIME case.
     */
    private int recordSeconds = 0;
    /**
     * Tracks whether the recording panel buju_luyin is shown: 1 hidden, 2 visible. It matches the
     * GONE state set in initView, and onTouch resets it to 1.
     */
    private int yuyin_tag = 1;

    /**
     * Created on the main thread, so handleMessage runs on the UI thread. HttpThread callbacks,
     * the upload thread and the Timer post here instead of touching views directly.
     */
    Handler myHandler = new Handler() {
        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fill order: close the progress dialog, fill the main question and answer views,
                // then the cjp section, then the follow-up list, and finally hide the mystaticpage
                // overlay.
                case DOAD_DATA:
                    RoundProcess.closeDialog();
                    datainit();
                    // The empty branch leaves the cjp section hidden. The whole condition comes
                    // down to "fewer than two entries", and the null test runs first so size() is
                    // never called on null.
                    if (list_cjp == null || list_cjp.size() == 0||list_cjp.size()<=1) {

                    }else{
                        layout_cjp_s.setVisibility(View.VISIBLE);
                        layout_cjp_t.setVisibility(View.VISIBLE);
                        title_cjp.setVisibility(View.VISIBLE);
                        cjp_name.setText(list_cjp.get(0).getNickname());
                        cjp_grade.setText(list.get(0).getGrade());
                        cjp_time.setText(list_cjp.get(0).getTime());
                        cjp_quesotion_content.setText(list_cjp.get(0).getQuestiondescribe());
                        cjp_teachertime.setText(list_cjp.get(1).getTime());
                        cjp_teacheranswer_content.setText(list_cjp.get(1).getQuestiondescribe());

                        // A missing or empty image URL hides the view. Otherwise the thumbnail is
                        // requested by adding ".thumb.jpg" to the stored URL.
                        if (list_cjp.get(0).getQuestionimage() == null
                                || list_cjp.get(0).getQuestionimage().equals("")) {
                            cjp_question_image.setImageBitmap(null);
                            cjp_question_image.setVisibility(View.GONE);
                        } else {
                            cjp_question_image.setVisibility(View.VISIBLE);
                            // loadImage's return value is applied at once when it is not null;
                            // otherwise the image is set later from the callback.
                            AsyncImageLoader asyncImageLoader = new AsyncImageLoader(
                                    SqureInfoActivity.this);
                            Bitmap bitmap = asyncImageLoader
                                    .loadImage(
                                            cjp_question_image,
                                            list_cjp.get(0).getQuestionimage() + ".thumb.jpg",
                                            new AsyncImageLoader.ImageDownloadedCallBack() {
                                                @Override
                                                public void onImageDownloaded(ImageView imageView,
                                                                              Bitmap bitmap) {
                                                    imageView.setImageBitmap(bitmap);
                                                }
                                            });
                            // Use the cached image right away if available
                            if (bitmap != null) {
                                cjp_question_image.setImageBitmap(bitmap);
                            }
                        }


                    }
                    // The follow-up section appears only when List_qc has entries. The list height
                    // is recalculated after notifyDataSetChanged so that the new rows are
                    // measured.
                    if (List_qc.size() > 0) {
                        layout_zw.setVisibility(View.VISIBLE);
                        adapter.setData(List_qc);
                        adapter.notifyDataSetChanged();
                        UtilityTeacher.setListViewHeightBasedOnChildren(listview);
                    }
                    mystaticpage.setVisibility(View.GONE);
                    break;
                // Result of the worker-thread upload. The progress dialog is dismissed first, and
                // a status of "0" clears the text box, drops the recording path and reloads the
                // page through intcontent. Any other status shows the errorcode string from the
                // bundle.
                case UPLOAD_TIME:
                    if (loadprogressDialog != null && loadprogressDialog.isShowing()) {
                        loadprogressDialog.cancel();
                        loadprogressDialog = null;
                        Log.v("nnnn", "ggggg11111");
                    }
                    Bundle b1 = msg.getData();
                    if (b1.getString("status").equals("0")) {
                        wenzi.setText("");
                        FileName_luyin = null;
                        showToast("上传成功！");
                        intcontent();
                    } else {
                        String code = b1.getString("errorcode");
                        showToast(code);

                    }
                    break;
                case UpDATE_TIME:
                    // Builds the mm:ss label from recordSeconds: 7 gives "00:07" and 42 gives
                    // "00:42". When the count reaches 60 the label resets to "00:00" and recording
                    // stops, so a clip runs about one minute at most.
                    if (recordSeconds >= 10 && recordSeconds < 60) {
                        time.setText("00:" + recordSeconds);
                    } else if (recordSeconds >= 60) {
                        time.setText("00:00");
                        recoderStop();
                    } else if (recordSeconds < 10) {
                        time.setText("00:0" + recordSeconds);
                    }
                    break;
                // Vote result. On status "0" the cai_zan value that judge saved before sending is
                // copied into actiontype, so later taps see the new vote, and the zan and cai
                // labels are recoloured. Otherwise the server's error code is shown.
                case ZAN_CAI:
                    RoundProcess.closeDialog();
                    Bundle b_caizan = msg.getData();
                    if (b_caizan.getString("status").equals("0")) {
                        actiontype = DataSaveUtils.readCai_zan_state(SqureInfoActivity.this, "cai_zan");
                        if (DataSaveUtils.readCai_zan_state(SqureInfoActivity.this, "cai_zan").equals("1")) {
                            text_zan.setTextColor(getResources().getColor(R.color.main_color));
                            text_cai.setTextColor(getResources().getColor(R.color.gray_color));
                            showToast("赞");

                        } else if (DataSaveUtils.readCai_zan_state(SqureInfoActivity.this, "cai_zan").equals("2")) {
                            showToast("踩");
                            text_zan.setTextColor(getResources().getColor(R.color.gray_color));
                            text_cai.setTextColor(getResources().getColor(R.color.main_color));
                        }
                    } else {
                        String code = b_caizan.getString("code");
                        showToast(code);
                    }
                    break;

                case UPDATE_LIST:
                    break;
                // OPTEN_DIALOG and CLOSED_DIALOG are posted from initHttp and from the doResponse
                // error paths, so the round progress dialog is only shown or hidden on the UI
                // thread.
                case OPTEN_DIALOG:
                    RoundProcess.showRoundProcessDialog();
                    break;

                case CLOSED_DIALOG:
                    RoundProcess.closeDialog();
                    break;

            }
        }

        ;
    };

    /**
     * initView must run before any response can reach myHandler, because the DOAD_DATA case writes
     * to the views it binds. A user who is not logged in is sent to LoginActivity with request
     * code 4, and onActivityResult resumes loading from there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squreinfo);
        initView();
        RoundProcess = new RoundProcessDialog(this);
        if (DataSaveUtils.getUserLoginState(this)) {
            user_id = DataSaveUtils.readUser(this, "user_id");
            intcontent();

        } else {
            question_id = getIntent().getStringExtra("question_id");
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivityForResult(intent, 4);
        }
    }

    /**
     * Reads question_id, the author's user_id and the name from the launching Intent each time it
     * is called, then requests the question with command 6. The reply arrives in doResponse.
     */
    private void intcontent() {
        question_id = getIntent().getStringExtra("question_id");
        content_user_id = getIntent().getStringExtra("user_id");
        nickname = getIntent().getStringExtra("name");
        new HttpThread(this, (byte) 6,
                RequestArgument.getQestionSquareInfoParams(question_id, user_id),
                "c=Question&a=getQuestionedAnswerByQid", this);
    }

    /**
     * Binds every view and click listener and connects the adapter to List_qc. The label bar and
     * the recording panel start hidden.
     */
    private void initView() {
        bujubiaoqian = (LinearLayout) findViewById(R.id.buju_biaoqian);
        mystaticpage = (RelativeLayout) findViewById(R.id.mystaticpage);
        bujubiaoqian.setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("问题详情");
        fanhui = (ImageView) findViewById(R.id.fanhui);
        fanhui.setVisibility(View.VISIBLE);
        fanhui.setOnClickListener(this);
        buju_yuyin = (LinearLayout) findViewById(R.id.buju_yuyin);
        yuyin_title = (TextView) findViewById(R.id.yuyin_title);
        image_donghua = (ImageView) findViewById(R.id.yuyin_donghua);
        buju_yuyin_student = (LinearLayout) findViewById(R.id.buju_yuyin_student);
        yuyin_title_student = (TextView) findViewById(R.id.yuyin_title_student);
        image_donghua_student = (ImageView) findViewById(R.id.yuyin_donghua_student);
        line_student = findViewById(R.id.line_student);
        buju_yuyin.setOnClickListener(this);
        buju_yuyin_student.setOnClickListener(this);
        fanhui = (ImageView) findViewById(R.id.fanhui);
        reward = (ImageView) findViewById(R.id.image_reward);
        zan = (ImageView) findViewById(R.id.image_zan);
        cai = (ImageView) findViewById(R.id.image_cai);
        cjp = (ImageView) findViewById(R.id.image_c);
        fanhui.setVisibility(View.VISIBLE);
        fanhui.setVisibility(View.VISIBLE);
        fanhui.setOnClickListener(this);
        layout_reward = (LinearLayout) findViewById(R.id.layout_reward);
        layout_zan = (LinearLayout) findViewById(R.id.layout_zan);
        layout_cai = (LinearLayout) findViewById(R.id.layout_cai);
        layout_c = (LinearLayout) findViewById(R.id.layout_c);
        // 设置监听
        layout_reward.setOnClickListener(this);
        layout_zan.setOnClickListener(this);
        layout_cai.setOnClickListener(this);
        layout_c.setOnClickListener(this);
        text_reward = (TextView) findViewById(R.id.text_reward);
        text_c = (TextView) findViewById(R.id.text_c);
        text_zan = (TextView) findViewById(R.id.text_zan);
        text_cai = (TextView) findViewById(R.id.text_cai);
        title = (TextView) findViewById(R.id.title);
        title.setText("问题详情");
        name = (TextView) findViewById(R.id.name);
        grade = (TextView) findViewById(R.id.grade);
        time_user = (TextView) findViewById(R.id.time);
        quesotion_content = (TextView) findViewById(R.id.quesotion_content);
        question_closely = (TextView) findViewById(R.id.question_closely);
        question_closely.setOnClickListener(this);

        question_image = (ImageView) findViewById(R.id.question_image);
        question_image.setOnClickListener(this);

        teachertime = (TextView) findViewById(R.id.teachertime);
        teacheranswer_content = (TextView) findViewById(R.id.teacheranswer_content);
        teacheranswer_image = (ImageView) findViewById(R.id.teacheranswer_image);
        teacheranswer_image.setOnClickListener(this);
        layout_cjp_s=(LinearLayout) findViewById(R.id.layout_cjp_s);
        layout_cjp_t=(LinearLayout) findViewById(R.id.layout_cjp_t);
        title_cjp=(TextView) findViewById(R.id.title_cjp);
        cjp_name=(TextView) findViewById(R.id.cjp_name);
        cjp_grade=(TextView) findViewById(R.id.cjp_grade);
        cjp_time=(TextView) findViewById(R.id.cjp_time);
        cjp_quesotion_content=(TextView) findViewById(R.id.cjp_quesotion_content);
        cjp_teachertime=(TextView) findViewById(R.id.cjp_teachertime);
        cjp_teacheranswer_content=(TextView) findViewById(R.id.cjp_teacheranswer_content);

        cjp_question_image=(ImageView) findViewById(R.id.cjp_question_image);
        cjp_question_image.setOnClickListener(this);
        cjp_teacheranswer_image = (ImageView) findViewById(R.id.cjp_teacheranswer_image);



        head_image = (ImageView) findViewById(R.id.roundImage);
        secondroundImage = (ImageView) findViewById(R.id.secondroundImage);
        cjp_roundImage = (ImageView) findViewById(R.id.cjp_roundImage);
        secondname = (TextView) findViewById(R.id.secondname);
        sex = (ImageView) findViewById(R.id.sex);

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
        // The adapter gets the same List_qc instance that doResponse refills, so setData and
        // notifyDataSetChanged in the handler act on shared data.
        adapter = new ZhunWenAdapter(List_qc, this);
        listview.setAdapter(adapter);
        layout_zw = (LinearLayout) findViewById(R.id.layout_zw);
        bottom = (LinearLayout) findViewById(R.id.bottom);
    }

    /**
     * The settings item is consumed without further action; all other items go to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Click dispatcher for every view registered in initView.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.yuyin:

                // FLAG_ALT_FOCUSABLE_IM keeps the soft keyboard from working with this window
                // while the recording panel is toggled; onTouch on the text field clears the flag
                // again.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

                if (yuyin_tag == 1) {
                    buju_luyin.setVisibility(View.VISIBLE);
                    yuyin_tag = 2;
                } else if (yuyin_tag == 2) {
                    buju_luyin.setVisibility(View.GONE);
                    yuyin_tag = 1;
                }
                break;
            // The full-size URL (without the ".thumb.jpg" suffix used for the thumbnail) is passed
            // to ImageActivity.
            case R.id.question_image:
                Intent intent1 = new Intent();
                intent1.setClass(SqureInfoActivity.this, ImageActivity.class);
                intent1.putExtra("url", list.get(0).getQuestionimage());
                startActivity(intent1);
                break;
            // A tap while a clip is playing does nothing. Otherwise the speaker animation starts
            // and the downloaded student.mp3 is played; the completion listener in playWav stops
            // the animation.
            case R.id.buju_yuyin_student:
                if (mediaPlayer != null && !mediaPlayer.equals("") && mediaPlayer.isPlaying()) {
                } else {
                    animationDrawable_student = (AnimationDrawable) image_donghua_student.getBackground();
                    animationDrawable_student.start();
                    playWav(FileName_student);
                }
                break;
            case R.id.teacheranswer_image:
                Intent intent2 = new Intent();
                intent2.setClass(SqureInfoActivity.this, ImageActivity.class);
                intent2.putExtra("url", list.get(1).getQuestionimage());
                startActivity(intent2);
                break;
            case R.id.buju_yuyin:
                if (mediaPlayer != null && !mediaPlayer.equals("") && mediaPlayer.isPlaying()) {
                } else {
                    animationDrawable = (AnimationDrawable) image_donghua.getBackground();
                    animationDrawable.start();
                    playWav(FileName);
                }
                break;
            // Plays a shake animation, then judge decides from actiontype whether a "1" vote is
            // sent or only a toast is shown; layout_cai does the same with "2".
            case R.id.layout_zan:
                Animation animation_zan = AnimationUtils.loadAnimation(SqureInfoActivity.this,
                        R.anim.button_shake);
                animation_zan.reset();
                animation_zan.setFillAfter(false);
                zan.startAnimation(animation_zan);
                judge(actiontype, "1");
                break;
            case R.id.layout_cai:
                Animation animation_cai = AnimationUtils.loadAnimation(SqureInfoActivity.this,
                        R.anim.button_shake);
                animation_cai.reset();
                animation_cai.setFillAfter(false);
                cai.startAnimation(animation_cai);
                judge(actiontype, "2");
                break;
            // Allowed only when the author id from the Intent equals the logged-in user id, and
            // only while the answer's isdoubt is "0". ApplyCjpActivity is started with request
            // code 2, and a result code of 6 reloads this page in onActivityResult.
            case R.id.layout_c:
                if (content_user_id.equals(user_id)) {
                    if (!list.get(1).getIsdoubt().equals("0")) {
                        showToast("已经错就赔了");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("ques_id", list.get(0).getQuestion_id());
                        intent.putExtra("teacher_id", list.get(1).getUser_id());
                        intent.putExtra("answerid", list.get(0).getAnswer_id());
                        intent.setClass(SqureInfoActivity.this, ApplyCjpActivity.class);
                        startActivityForResult(intent, 2);
                    }
                } else {
                    showToast("只有本用户才能错就赔");
                }
                break;
            case R.id.cjp_question_image:
                Intent intent3 = new Intent();
                intent3.setClass(SqureInfoActivity.this, ImageActivity.class);
                intent3.putExtra("url", list_cjp.get(0).getQuestionimage());
                startActivity(intent3);
                break;
            // Text is required even when a recording exists. An open recording is stopped before
            // the upload so the MP3 file is complete, and the upload runs on a new thread because
            // it does network I/O.
            case R.id.fasong:
                content = wenzi.getText().toString();
                if (content == null || content.equals("")) {
                    showToast("提交内容为空！");
                } else {
                    loadprogressDialog = ProgressDialog.show(this, "加载", "提交中。。");
                    loadprogressDialog.setCancelable(true);
                    if (RECORDER_STATE == 2) {
                        recoderStop();
                    }
                    // 以下为上传语音，信息数据
                    new Thread(new Runnable() {
                        public void run() {
                            uploadFile();
                        }
                    }).start();

                }
                break;
            // Each tap toggles between starting and stopping a recording, depending on
            // RECORDER_STATE.
            case R.id.media_start:
                initMedia();
                break;
            case R.id.fanhui:
                SqureInfoActivity.this.finish();
                SqureInfoActivity.this.overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;

            default:
                break;
        }

    }

    /**
     * FileName_luyin is built to the same path as the File given to MP3Recorder (PHOTO_DIR plus
     * secondAsk.mp3), so the upload sends the file just recorded.
     */
    private void initMedia() {
        // 获得录音文件的路径
        FileName_luyin = Environment.getExternalStorageDirectory().getAbsolutePath();
        FileName_luyin = FileName_luyin + "/KuaiDa/secondAsk.mp3";
        // The Timer first fires after 1000 ms and then every 1000 ms. Each tick increments
        // recordSeconds off the UI thread and posts UpDATE_TIME so the label is updated on the UI
        // thread.
        if (RECORDER_STATE == 1) {
            timer = new Timer();
            recordSeconds = 0;
            task = new TimerTask() {
                @Override
                public void run() {
                    recordSeconds++;
                    myHandler.sendEmptyMessage(UpDATE_TIME);
                }
            };
            media_start.setImageResource(R.drawable.record);
            mRecorder = new MP3Recorder(new File(PHOTO_DIR, "secondAsk.mp3"));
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
     * Dereferences mRecorder, timer and task, so it must only be called while RECORDER_STATE is 2;
     * each caller checks that, or is reached from the Timer while recording. It restores the play
     * icon and sets the state back to 1.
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
     * Runs on the worker thread started by the send button. Fields are joined as key=====value
     * pairs separated by *****; for example, user 12, teacher 34 and question 56 give
     * "ask_user_id=====12*****to_user_id=====34*****question_id=====56". Then "*****words====="
     * and the text are appended.
     */
    private void uploadFile() {
        UploadFile upfile = new UploadFile(this);
        Log.v("ffffffffff", list.get(1).getUser_id());
        String canshu = "ask_user_id" + "=====" + user_id + "*****" + "to_user_id"
                + "=====" + list.get(1).getUser_id() + "*****" + "question_id"
                + "=====" + question_id;
        Log.v("canshu--->", canshu);
        if (content == null || content.equals("")) {

        } else {
            canshu = canshu + "*****" + "words" + "=====" + content;
        }
        // No picture path is passed (null), and the audio path is FileName_luyin, which may be
        // null. UploadFile builds the Message that comes back, and myHandler dispatches it by its
        // what code.
        Message message = upfile
                .initHttpRequestParams("c=Question&a=AskQuestioned", canshu,
                        "*****pic=====", "*****audio=====", null, FileName_luyin);
        myHandler.sendMessage(message);
    }

    /**
     * Callback for HttpThread requests. Command 6 is the question reply and command 105 is the
     * vote reply; each one is turned into a Message for myHandler so that view work happens on the
     * UI thread.
     */
    @Override
    public void doResponse(byte command, String s) {
        Log.e("ECHO", "command = " + command + " S = " + s);
        switch (command) {
            case 6:
                try {
                    Message mess = new Message();
                    JSONObject obj = new JSONObject(s);
                    // Old contents are cleared before list and list_cjp are replaced by the newly
                    // parsed lists below.
                    if (list != null && list.size() != 0) {
                        list.clear();
                    }
                    if (list_cjp != null && list_cjp.size() != 0) {
                        list_cjp.clear();
                    }
                    JSONObject data = obj.getJSONObject("data");
                    list = Response.getQuestionContentStandardDataList(data);
                    // Actiontype and ISCjp are read as strings; datainit and judge compare them
                    // with "0", "1" and "2", and with "1" respectively.
                    actiontype = data.getString("Actiontype");

                    ISCjp= data.getString("ISCjp");
                    list_cjp= Response.getQuestionContentStandardDataCJPList(data);

                    // Entries after the question and answer become the follow-up list. When the
                    // reply holds two or fewer entries, List_qc keeps whatever it held before.
                    if (list.size() > 2) {
                        List_qc.clear();
                        for (int i = 2; i < list.size(); i++) {
                            List_qc.add(list.get(i));
                        }
                    }

                    mess.what = DOAD_DATA;
                    // The question's grade is also stored under "studentgrade" through
                    // DataSaveUtils before DOAD_DATA is posted.
                    mess.obj = list.get(0).getGrade();
                    DataSaveUtils.saveStudentGrade(getApplicationContext(), "studentgrade", list.get(0).getGrade());
                    myHandler.sendMessage(mess);

                } catch (Exception e) {
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(CLOSED_DIALOG);
                    showToast("刷新数据失败");
                    finish();
                }
                break;
            case 105:
                try {
                    Message mess_caizan = new Message();
                    JSONObject obj_caizan = new JSONObject(s);
                    String status_caizan = obj_caizan.getString("status");
                    Bundle b_caizan = new Bundle();
                    b_caizan.putString("status", status_caizan);
                    // On a non-zero status every entry of the error array is read and the last
                    // code wins; with two errors, the second one's code is shown.
                    if (!status_caizan.equals("0")) {
                        JSONArray data_error = obj_caizan.getJSONArray("error");
                        String code = null;
                        for (int i = 0; i < data_error.length(); i++) {
                            code = data_error.getJSONObject(i).getString("code");
                        }
                        b_caizan.putString("code", code);
                    }

                    mess_caizan.what = ZAN_CAI;
                    mess_caizan.setData(b_caizan);
                    myHandler.sendMessage(mess_caizan);
                } catch (Exception e) {
                    e.printStackTrace();
                    myHandler.sendEmptyMessage(CLOSED_DIALOG);
                    showToast("提交失败");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void doError(String s) {

    }

    /**
     * Checks connectivity: with no network it shows a toast and closes the dialog, and otherwise
     * it shows the progress dialog through myHandler.
     */
    @Override
    public void initHttp() {
        boolean networkState = NetworkDetector.detect(SqureInfoActivity.this);
        if (!networkState) {
            showToast("当前无网络连接！");
            myHandler.sendEmptyMessage(CLOSED_DIALOG);
        } else {
            myHandler.sendEmptyMessage(OPTEN_DIALOG);
        }

    }

    /**
     * Sends a vote only when no vote exists yet (actiontype "0"). It saves the intended vote under
     * "cai_zan" right after starting the request, and the ZAN_CAI case reads that value on
     * success. Any other pairing only shows a toast, and an unrecognised actiontype does nothing.
     */
    private void judge(String actiontype, String param) {
        String login_user_id = DataSaveUtils.readUser(getBaseContext(), "user_id");
        if (actiontype.equals("0") && param.equals("1")) {
            // The vote targets the answer entry: its answer_id field and its author's user id,
            // together with the viewer's id read from DataSaveUtils.
            new HttpThread(this, (byte) 105, RequestArgument.getCaiZanParams(
                    question_id, list.get(1).answer_id, list.get(1).getUser_id(), login_user_id, param),
                    "c=Question&a=updateAnsTopsOrSteps", SqureInfoActivity.this);
            DataSaveUtils.saveCai_zan_state(getApplicationContext(), "cai_zan", "1");

        } else if (actiontype.equals("0") && param.equals("2")) {
            new HttpThread(this, (byte) 105, RequestArgument.getCaiZanParams(
                    question_id, list.get(1).answer_id, list.get(1).getUser_id(), login_user_id, param),
                    "c=Question&a=updateAnsTopsOrSteps", SqureInfoActivity.this);
            DataSaveUtils.saveCai_zan_state(getApplicationContext(), "cai_zan", "2");

        } else if (actiontype.equals("1") && param.equals("1")) {
            showToast("已经赞");

        } else if (actiontype.equals("2") && param.equals("2")) {
            showToast("已经踩");

        } else if (actiontype.equals("1") && param.equals("2")) {
            showToast("已经赞，不能踩");

        } else if (actiontype.equals("2") && param.equals("1")) {
            showToast("已经踩，不能赞");
        }
    }

    public void showToast(String info) {
        Toast.makeText(SqureInfoActivity.this, info, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the main views from list index 0 (question) and index 1 (answer). It must run after
     * doResponse has set list, actiontype and ISCjp, because all of them are dereferenced here.
     */
    @SuppressWarnings("deprecation")
    public void datainit() {
        name.setText(list.get(0).getNickname());
        grade.setText(list.get(0).getGrade());
        time_user.setText(list.get(0).getTime());
        quesotion_content.setText(list.get(0).getQuestiondescribe());

        teachertime.setText(list.get(1).getTime());
        teacheranswer_content.setText(list.get(1).getQuestiondescribe());
        secondname.setText(list.get(1).getNickname());
        // The bottom reply bar is hidden when ISCjp is "1" or when the viewer is not the
        // question's author; either condition is enough.
        if(ISCjp.equals("1")){
            bottom.setVisibility(View.GONE);
        }
        if (!user_id.equals(list.get(0).getUser_id())) {
            bottom.setVisibility(View.GONE);
        }
        // An answer author sex of "1" or "2" picks the icon; any other value keeps the layout's
        // default.
        if (list.get(1).getSex().equals("1")) {
            sex.setImageResource(R.drawable.teacher_male);
        } else if (list.get(1).getSex().equals("2")) {
            sex.setImageResource(R.drawable.teacher_female);
        }
        if (actiontype.equals("0")) {
            text_zan.setTextColor(getResources().getColor(R.color.gray_color));
            text_cai.setTextColor(getResources().getColor(R.color.gray_color));

        } else if (actiontype.equals("1")) {

            text_zan.setTextColor(getResources().getColor(R.color.main_color));
            text_cai.setTextColor(getResources().getColor(R.color.gray_color));
        } else if (actiontype.equals("2")) {

            text_zan.setTextColor(getResources().getColor(R.color.gray_color));
            text_cai.setTextColor(getResources().getColor(R.color.main_color));
        }
        // An isdoubt of "1" on the question entry highlights the cjp label.
        if (list.get(0).getIsdoubt().equals("1")) {
            text_c.setTextColor(getResources().getColor(R.color.main_color));
        }
        // ClientseverTool receives the remote audio URL and the fixed local path, and playWav
        // later opens that same path. The voice row is shown only when an audio URL exists.
        PHOTO_DIR.mkdir();
        FileName = Environment.getExternalStorageDirectory().getAbsolutePath();
        FileName = FileName + "/KuaiDa/teacher.mp3";
        if (list.get(1).getAudio() == null || list.get(1).getAudio().equals("")) {
        } else {
            new ClientseverTool(list.get(1).getAudio(), FileName, this);
            buju_yuyin.setVisibility(View.VISIBLE);
            yuyin_title.setVisibility(View.VISIBLE);
        }

        FileName_student = Environment.getExternalStorageDirectory().getAbsolutePath();
        FileName_student = FileName_student + "/KuaiDa/student.mp3";
        if (list.get(0).getAudio() == null || list.get(0).getAudio().equals("")) {
        } else {
            new ClientseverTool(list.get(0).getAudio(), FileName_student, this);
            buju_yuyin_student.setVisibility(View.VISIBLE);
            yuyin_title_student.setVisibility(View.VISIBLE);
            line_student.setVisibility(View.VISIBLE);
        }
        // When the question belongs to the logged-in user and the stored pic check state is "2",
        // the locally saved user_pic URL is used for both head images; otherwise the server's head
        // image is used.
        if (list.get(0).getUser_id().equals(DataSaveUtils.readUser(this, "user_id"))&& DataSaveUtils.readPicCheckStateNumber(this, "statenumber").equals("2")) {

            AsyncImageLoader asyncImageLoader = new AsyncImageLoader(SqureInfoActivity.this);
            Bitmap bitmap = asyncImageLoader.loadImage(head_image, DataSaveUtils.readUser(this, "user_pic"),
                    new AsyncImageLoader.ImageDownloadedCallBack() {
                        @Override
                        public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
                            // The downloaded bitmap is applied only when the view's tag equals the
                            // saved user_pic URL; an untagged view is left as it is.
                            if (imageView.getTag() == null) {
                            } else if (imageView.getTag().equals(DataSaveUtils.readUser(SqureInfoActivity.this, "user_pic"))) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
            // Use the cached image right away if available
            if (bitmap != null) {
                head_image.setImageBitmap(bitmap);
                cjp_roundImage.setImageBitmap(bitmap);
            } else {

                // Without an immediate bitmap both head images fall back to the default drawable
                // until the callback replaces them.
                head_image.setImageResource(R.drawable.xsbg);

                cjp_roundImage.setImageResource(R.drawable.xsbg);
            }
        } else {

            if (list.get(0).getHeadImage() == null || list.get(0).getHeadImage().equals("")) {
                // 显示默认头像
                head_image.setImageResource(R.drawable.xsbg);

                cjp_roundImage.setImageResource(R.drawable.xsbg);
            } else {
                AsyncImageLoader asyncImageLoader = new AsyncImageLoader(SqureInfoActivity.this);
                Bitmap bitmap = asyncImageLoader.loadImage(head_image, list.get(0).getHeadImage()
                        + ".thumb.jpg", new AsyncImageLoader.ImageDownloadedCallBack() {

                    @Override
                    public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
                        head_image.setImageBitmap(bitmap);
                        cjp_roundImage.setImageBitmap(bitmap);
                    }
                });
                if (bitmap != null) {
                    head_image.setImageBitmap(bitmap);
                    cjp_roundImage.setImageBitmap(bitmap);
                }
            }
        }
        if (list.get(0).getQuestionimage() == null || list.get(0).getQuestionimage().equals("")) {

            question_image.setImageBitmap(null);
            question_image.setVisibility(View.GONE);
        } else {
            question_image.setVisibility(View.VISIBLE);
            AsyncImageLoader asyncImageLoader2 = new AsyncImageLoader(SqureInfoActivity.this);
            Bitmap bitmap2 = asyncImageLoader2.loadImage(question_image, list.get(0).getQuestionimage() + ".thumb.jpg",
                    new AsyncImageLoader.ImageDownloadedCallBack() {

                        @Override
                        public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
            if (bitmap2 != null) {
                question_image.setImageBitmap(bitmap2);
            }
        }


        if (list.get(1).getQuestionimage() == null || list.get(1).getQuestionimage().equals("")) {

            teacheranswer_image.setImageBitmap(null);
            teacheranswer_image.setVisibility(View.GONE);
        } else {
            teacheranswer_image.setVisibility(View.VISIBLE);
            AsyncImageLoader asyncImageLoader1 = new AsyncImageLoader(SqureInfoActivity.this);
            Bitmap bitmap1 = asyncImageLoader1.loadImage(teacheranswer_image, list.get(1).getQuestionimage() + ".thumb.jpg",
                    new AsyncImageLoader.ImageDownloadedCallBack() {

                        @Override
                        public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
            if (bitmap1 != null) {
                teacheranswer_image.setImageBitmap(bitmap1);
            }
        }


        // With no teacher head image URL the default tubiao icon is shown.
        if (list.get(1).getHeadImage() == null || list.get(1).getHeadImage().equals("")) {
            secondroundImage.setImageResource(R.drawable.tubiao);
        } else {
            AsyncImageLoader asyncImageLoader1 = new AsyncImageLoader(SqureInfoActivity.this);
            Bitmap bitmap1 = asyncImageLoader1.loadImage(secondroundImage, list.get(1).getHeadImage() + ".thumb.jpg",
                    new AsyncImageLoader.ImageDownloadedCallBack() {

                        @Override
                        public void onImageDownloaded(ImageView imageView, Bitmap bitmap) {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
            if (bitmap1 != null) {
                secondroundImage.setImageBitmap(bitmap1);
            }
        }


    }

    /**
     * Request 4 returns from login: if the user is now logged in the question is fetched,
     * otherwise the activity closes. Request 2 with result 6 returns from ApplyCjpActivity and
     * reloads the question so its new state is shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4) {
            if (DataSaveUtils.getUserLoginState(this)) {
                user_id = DataSaveUtils.readUser(this, "user_id");
                question_id = getIntent().getStringExtra("question_id");
                content_user_id = getIntent().getStringExtra("user_id");
                nickname = getIntent().getStringExtra("name");
                new HttpThread(this, (byte) 6,
                        RequestArgument.getQestionContentParams(question_id, user_id),
                        "c=Question&a=getQuestionedAnswerByQid", this);
            } else {
                finish();
            }
        }
        if (requestCode == 2 && resultCode == 6) {
            if (DataSaveUtils.getUserLoginState(this)) {
                user_id = DataSaveUtils.readUser(this, "user_id");
                question_id = getIntent().getStringExtra("question_id");
                new HttpThread(this, (byte) 6,
                        RequestArgument.getQestionContentParams(question_id, user_id),
                        "c=Question&a=getQuestionedAnswerByQid", this);
            } else {
                finish();
            }
        }
    }

    /**
     * The single player shared by both voice rows; playWav releases it before creating a new one.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Releases the player and, if recording is still running, stops the recorder and cancels the
     * Timer so none of them outlive the activity.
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
    }

    /**
     * Touching the text field restores normal keyboard behaviour and hides the recording panel.
     * Returning false lets the EditText handle the touch itself (focus, cursor).
     */
    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        wenzi.setFocusableInTouchMode(true);
        buju_luyin.setVisibility(View.GONE);
        yuyin_tag=1;
        return false;
    }

    /**
     * Releases any previous player, opens the local file and prepares synchronously before
     * starting. The stream can be closed right after setDataSource because MediaPlayer allows the
     * caller to close the descriptor once that call returns.
     */
    public void playWav(String FileName) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            FileInputStream fis = new FileInputStream(FileName);
            try {
                mediaPlayer.setDataSource(fis.getFD());
            } finally {
                fis.close();
            }
            mediaPlayer.prepare();
            mediaPlayer.start();
            // On completion the listener stops whichever speaker animation is running and resets
            // it to its first frame; both are checked because either row may have started
            // playback.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer arg0) {
                    Log.d("tag", "播放完毕");
                    if (animationDrawable != null && animationDrawable.isRunning()) {
                        animationDrawable.stop();
                        animationDrawable.selectDrawable(0);
                    }
                    if (animationDrawable_student != null && animationDrawable_student.isRunning()) {
                        animationDrawable_student.stop();
                        animationDrawable_student.selectDrawable(0);
                    }

                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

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
}
