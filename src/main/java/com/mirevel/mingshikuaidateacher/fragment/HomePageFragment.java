/*
 * Runs a teacher's question area as five tabs, each a pull-to-refresh XListView page inside a
 * ViewPager, with five text labels and a sliding cursor image marking the selected tab. The chosen
 * tab is stored under key "qd" as "1" to "5": onCreate uses it to send the first request and
 * initPagerViewer uses it to open the matching page, while the field tag (page index plus one)
 * tracks the tab on screen. Requests go out through HttpThread with a command byte. doResponse
 * dispatches on that byte, parses the JSON reply, fills the tab's list on the main looper and
 * sends REFRESH_LIST, STOP_REFRESH_ACTION and REFRESH_FOOTVIEW_STATE to myHandler, whose
 * refreshList updates only the current tab's adapter. On the unanswered tab, refreshList also
 * compares each locally recorded question's lock time with its allowance and reports overdue ones
 * with command 111, and while the fragment is resumed a broadcast receiver turns push notices into
 * a jump to FastAnswerHomeActivity.
 */
package com.mirevel.mingshikuaidateacher.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevel.mingshikuaidateacher.AnswerQuestionActivity;
import com.mirevel.mingshikuaidateacher.FastAnswerHomeActivity;
import com.mirevel.mingshikuaidateacher.QuestionContentActivity;
import com.mirevel.mingshikuaidateacher.adapter.AddTimeAdapter;
import com.mirevel.mingshikuaidateacher.adapter.BackListAdapter;
import com.mirevel.mingshikuaidateacher.adapter.ClosedQuestionListAdapter;
import com.mirevel.mingshikuaidateacher.adapter.QuestionListAdapter;
import com.mirevel.mingshikuaidateacher.adapter.answeredQuestionAdapter;
import com.mirevel.mingshikuaidateacher.db.DataHelper;
import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.model.AddTimeBean;
import com.mirevel.mingshikuaidateacher.model.CloseQuestionBean;
import com.mirevel.mingshikuaidateacher.model.QestionBean;
import com.mirevel.mingshikuaidateacher.model.QuestionTimes;
import com.mirevel.mingshikuaidateacher.model.XListView;
import com.mirevel.mingshikuaidateacher.model.XListView.IXListViewListener;
import com.mirevel.mingshikuaidateacher.model.backanswerBean;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.mirevel.mingshikuaidateacher.net.Response;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.mirevel.mingshikuaidateacher.ui.homeViewPager;
import com.sellalin.mingshikuaidateacher.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageFragment extends Fragment implements OnItemClickListener,
		HttpListener, IXListViewListener {
	/**
	 * Static, so every instance of this fragment shares it; onPageSelected sets it to the selected
	 * page index, 0 to 4.
	 */
	private static int view_tag = 0;
	/**
	 * Message codes for myHandler. The handler also switches on the literal values 3, 4 and 5, so
	 * a new code must not reuse any value from 0 to 8.
	 */
	private final int REFRESH_LIST = 0; // 刷新列表
	private final int STOP_REFRESH_ACTION = 1; // 刷新动作结束
	private final int REFRESH_FOOTVIEW_STATE = 2; // 刷新脚布局状态
	private final int Handle_COLSED_QUESTION = 6;
	private final int Handle_ADD_TIME_QUESTION = 7;
	private final int Handle_BACK_ANSWER_QUESTION = 8;
	/**
	 * Each busy flag guards one list against overlapping pull requests. It is set when a refresh
	 * or load-more starts and cleared in onActionFinished when any reply sends
	 * STOP_REFRESH_ACTION.
	 */
	boolean isRefrashing = false; // 界面刷新中
	boolean isRefrashing_yes = false; // 已回答列表刷新
	boolean isRefrashing_add_time = false; // 欠费问题列表刷新
	boolean isRefrashing_backanswer = false; // 反馈列表刷新
	/**
	 * Set to false when a reply reports CurrentPageID >= numPages, set back to true on pull-down
	 * refresh, and read by setListViewState to pick between the STATE_MORE and STATE_NO_MORE
	 * footers.
	 */
	boolean needGetNextPage = true; // 是否需要读取已回答问题下一页
	boolean needGetNextPage_add_time = true; // 欠费列表是否读取下一页
	boolean needGetNextPage_backanswer = true; // 反馈列表是否读取下一页
	private int mCurrPage = 1; // 加载未回答当前页
	/**
	 * Page counters start at 1. getMoreAnswered, getMoreAddTimeList and getBackanswer add one
	 * before the request when asked for more, and refreshes and tab clicks reset them to 1. A
	 * reply that arrives while the counter is 1 clears the list before appending, so page 1
	 * replaces the list and later pages extend it.
	 */
	private int mCurrPage_answered = 1; // 加载已回答当前页
	private int mCurrPage_add_time = 1; // 加载欠费问题当前页
	private int mCurrPage_backanswer = 1; // 加载回答后反馈问题当前页
	/**
	 * A paged list with fewer rows than this always gets the STATE_LESS_THAN_PAGE footer, whatever
	 * its next-page flag says.
	 */
	private final int PAGE_COUNT = 10; // 默认分页加载条数

	// 请求码
	private int requestCode_no_answer = 1;
	/**
	 * Each adapter is built in initPagerViewer over the list field of the same kind and gets that
	 * list again through setData in refreshList.
	 */
	private QuestionListAdapter questionlistadapter = null;
	private answeredQuestionAdapter answeredquestionadapter = null;
	private AddTimeAdapter addTimeAdapter = null;
	private BackListAdapter backanswerAdapter = null;
	private ClosedQuestionListAdapter closedquestionadapter = null;
	/**
	 * Per-tab row data. Successful replies clear or append to these lists inside Runnables posted
	 * to the main looper, and myHandler clears them when a reply is empty or an error.
	 */
	private ArrayList<QestionBean> lists = new ArrayList<QestionBean>();
	private ArrayList<QestionBean> lists_yes = new ArrayList<QestionBean>();
	private ArrayList<AddTimeBean> lists_add_time = new ArrayList<AddTimeBean>();
	private ArrayList<backanswerBean> lists_backanswer = new ArrayList<backanswerBean>();
	private ArrayList<CloseQuestionBean> lists_closed = new ArrayList<CloseQuestionBean>();
	private XListView list_quick_answer = null;
	private XListView list_yes = null;
	private XListView list_closed;
	private XListView list_backanswer;
	/**
	 * Tab labels in page order: t1 is page 0 and t5 is page 4. The selected label is drawn in
	 * main_color and the other four in black.
	 */
	TextView t1, t2, t3, t4, t5;
	TextView over;
	private XListView list_add_time;
	private String activityname = "HomePageFragment";
	/**
	 * The current tab, 1 to 5, equal to the page index plus one. refreshList updates only the
	 * adapter for this value, and myHandler shows the empty notice only for it. Tab clicks and
	 * initPagerViewer set it, and onCreateView can force it to 3.
	 */
	int tag = 1;
	private MsgReceiver msgReceiver;
	private IntentFilter filter;
	private String userid;
	private Timer timer = null;
	/**
	 * The last cursor animation built. onPageSelected starts this object again when none of its
	 * branches builds a new one.
	 */
	Animation animation = null;
	/**
	 * Left margin that centres the cursor bitmap in the first fifth of the screen width; computed
	 * in InitImageView.
	 */
	private int offset = 0;
	private ImageView cursor;
	/**
	 * Index of the page shown before the current selection. onPageSelected reads it to choose
	 * where the cursor animation starts, then overwrites it.
	 */
	private int currIndex = 0;
	/**
	 * Width in pixels of the line_move drawable used as the cursor.
	 */
	private int bmpW;
	private TextView title;
	homeViewPager pager = null;
	/**
	 * Notice shared by all five tabs. myHandler shows it when the current tab's reply is empty,
	 * and refreshList hides it once the current tab has rows.
	 */
	private TextView value_no;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Lifecycle trace only.
		Log.v(activityname, "onAttach");
	}

	
	
	/**
	 * Does its work only for a logged-in user. It starts loading grade.json in the background,
	 * reads the user id and sends the one request that matches the saved tab: "1" unanswered, "2"
	 * answered, "3" closed, "4" feedback, "5" add-time. A saved value outside "1" to "5" sends no
	 * request. The DataHelper used by refreshList and by the command-111 reply is created only on
	 * this path.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (DataSaveUtils.getUserLoginState(getActivity())) {
			getJSONData();
			userid = DataSaveUtils.readUser(getActivity(), "user_id");
			if (DataSaveUtils.readQuickAnswerAreaState(getActivity(), "qd")
					.equals("1")) {
				getMoreNoAnswer();// 获取未回答列表
			} else if (DataSaveUtils
					.readQuickAnswerAreaState(getActivity(), "qd").equals("2")) {
				getMoreAnswered(false);// 获取已回答列表
			} else if (DataSaveUtils
					.readQuickAnswerAreaState(getActivity(), "qd").equals("3")) {
				getQuestionClosely();
			} else if (DataSaveUtils
					.readQuickAnswerAreaState(getActivity(), "qd").equals("4")) {
				getBackanswer(false);
			} else if (DataSaveUtils
					.readQuickAnswerAreaState(getActivity(), "qd").equals("5")) {
				getMoreAddTimeList(false);
			}
			Log.v(activityname, "onCreate");
			helper = new DataHelper(getActivity());
		}

	}

	/**
	 * Command 19. The request carries no page number, so the reply replaces lists_closed as a
	 * whole.
	 */
	private void getQuestionClosely() { // 请求关闭临时锁定（关闭列表）
		new HttpThread(getActivity(), (byte) 19,
				RequestArgument.getLockNoQuestion(userid),
				"c=Question&a=getAskByTeacherId", this);
	}

	/**
	 * Command 4. Not paged: every reply replaces lists in full.
	 */
	private void getMoreNoAnswer() { // 获取未回答列表
		new HttpThread(getActivity(), (byte) 4,
				RequestArgument.getTeacherNotAnswerParams(userid),
				"c=Teacher&a=getCloseByTeacherId", this);
	}

	/**
	 * Command 107. Its parameters are built by getAddTimeListParams with the feedback page
	 * counter; for example, with more set and the counter at 1, page 2 is requested.
	 */
	private void getBackanswer(boolean more) { // 获取反馈问题列表
		if (more)
			mCurrPage_backanswer++;
		new HttpThread(getActivity(), (byte) 107,
				RequestArgument.getAddTimeListParams(userid, ""
						+ mCurrPage_backanswer),
				"c=Teacher&a=getCancelOrderByTeacherId", this);
	}

	/**
	 * Reads the asset grade.json on a new thread into resultString, decoding the bytes as GB2312.
	 * refreshList later parses resultString as a JSON object to map a question's grade_class to
	 * grade_class_1. Any exception is swallowed, which leaves resultString unset.
	 */
	public void getJSONData() {
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream is = getResources().getAssets().open(
							"grade.json");
					// The buffer is sized by available() and filled by a single read call.
					int size = is.available();
					byte[] buffer = new byte[size];
					is.read(buffer);
					is.close();
					resultString = new String(buffer, "GB2312");
				} catch (Exception e) {
				}
			}
		}.start();
	}

	/**
	 * Command 5. Paged with mCurrPage_answered, which is incremented before sending when more is
	 * true.
	 */
	private void getMoreAnswered(boolean more) { // 获取已回答问题列表
		if (more)
			mCurrPage_answered++;
		new HttpThread(getActivity(), (byte) 5,
				RequestArgument.getTeacherYesAnswerParams(userid, ""
						+ mCurrPage_answered),
				"c=Teacher&a=getQuestionedByTeacherId", this);
	}

	/**
	 * Command 106. Paged with mCurrPage_add_time in the same way as the answered list.
	 */
	private void getMoreAddTimeList(boolean more) { // 获取欠费问题列表
		if (more)
			mCurrPage_add_time++;
		new HttpThread(getActivity(), (byte) 106,
				RequestArgument.getAddTimeListParams(userid, ""
						+ mCurrPage_add_time),
				"c=Teacher&a=getSubsidyOrderByTeacherId", this);
	}

	/**
	 * The user id is read again here because onCreate reads it only for a logged-in user.
	 * InitImageView must run before initPagerViewer, because initPagerViewer animates the cursor
	 * using one to four, and initTextView must run first too, because it colours t1 to t5.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		Log.v(activityname, "onCreateView");
		final View view = inflater.inflate(R.layout.fragment_homepage,
				container, false);
		userid = DataSaveUtils.readUser(getActivity(), "user_id");
		title = (TextView) view.findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("抢答区");
		value_no = (TextView) view.findViewById(R.id.value_no);
		InitImageView(view);
		initTextView(view);
		initPagerViewer(view);
		// A stored fg_close of "3" forces tag to 3 and is reset to "0" at once, so it takes effect
		// a single time. Because this runs after initPagerViewer, it overrides the tag set there.
		if (DataSaveUtils.readfg_close(getActivity(), "fg_close")
				.equals("3")) {
			tag = 3;
			DataSaveUtils.savefg_close(getActivity(), "fg_close", "0");
		}
		return view;
	}

	/**
	 * Worked example: with a screen 1080 px wide and a 100 px bitmap, offset = (216 - 100) / 2 =
	 * 58 and one = 58 * 2 + 100 = 216, exactly one fifth of the width. That gives two = 432, three
	 * = 648 and four = 864. Integer division may drop a pixel on other widths.
	 */
	private void InitImageView(View view) {
		cursor = (ImageView) view.findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.line_move).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		offset = (screenW / 5 - bmpW) / 2;
		Matrix matrix = new Matrix();
		// The cursor's resting place is set by its image matrix. The TranslateAnimations used
		// later move it relative to this spot, so 0 means the first tab.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
		one = offset * 2 + bmpW;
		two = one * 2;
		three = one * 3;
		four = one * 4;
	}

	/**
	 * Each label gets a click listener carrying its page index, 0 to 4, which must match the page
	 * order in initPagerViewer.
	 */
	private void initTextView(View view) {
		t1 = (TextView) view.findViewById(R.id.text1);
		t2 = (TextView) view.findViewById(R.id.text2);
		t3 = (TextView) view.findViewById(R.id.text3);
		t4 = (TextView) view.findViewById(R.id.text4);
		t5 = (TextView) view.findViewById(R.id.text5);
		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
		t3.setOnClickListener(new MyOnClickListener(2));
		t4.setOnClickListener(new MyOnClickListener(3));
		t5.setOnClickListener(new MyOnClickListener(4));
	}

	/**
	 * Inflates the five page layouts and binds their XListViews. The order added to viewList fixes
	 * the page indices used by MyOnClickListener, onPageSelected, onActivityResult and tag minus
	 * one.
	 */
	private void initPagerViewer(View view) {
		pager = (homeViewPager) view.findViewById(R.id.viewpage);
		getActivity().getLayoutInflater();
		LayoutInflater lf = LayoutInflater.from(getActivity());
		View view1 = lf.inflate(R.layout.listview_viewpager_quick_answer, null);
		View view2 = lf.inflate(R.layout.listview_viewpager_yes_answer, null);
		View view3 = lf.inflate(R.layout.listview_viewpager_close, null);
		View view4 = lf.inflate(R.layout.listview_viewpager_backanswer, null);
		View view5 = lf.inflate(R.layout.listview_viewpager_add_time, null);
		list_quick_answer = (XListView) view1
				.findViewById(R.id.list_quick_answer);
		list_yes = (XListView) view2.findViewById(R.id.list_yes);
		list_closed = (XListView) view3.findViewById(R.id.list_close);
		list_backanswer = (XListView) view4.findViewById(R.id.list_backanswer);
		list_add_time = (XListView) view5.findViewById(R.id.list_add_time);
		ArrayList<View> viewList = new ArrayList<View>();
		viewList.add(view1);
		viewList.add(view2);
		viewList.add(view3);
		viewList.add(view4);
		viewList.add(view5);
		/* 给自定义的ListView设置Adapter */
		questionlistadapter = new QuestionListAdapter(getActivity(), lists);
		answeredquestionadapter = new answeredQuestionAdapter(getActivity(),
				lists_yes);
		closedquestionadapter = new ClosedQuestionListAdapter(getActivity(),
				lists_closed);
		addTimeAdapter = new AddTimeAdapter(getActivity(), lists_add_time);
		backanswerAdapter = new BackListAdapter(getActivity(), lists_backanswer);
		// The unanswered list uses iXListViewListener, the answered list uses this fragment's own
		// onRefresh and onLoadMore, and the add-time and feedback lists use their own listener
		// classes. The closed list gets no pull listener and has pull-refresh turned off.
		list_quick_answer.setAdapter(questionlistadapter);
		list_quick_answer.setOnItemClickListener(this);
		list_quick_answer.setXListViewListener(new iXListViewListener());
		list_closed.setAdapter(closedquestionadapter);
		list_closed.setOnItemClickListener(this);
		list_yes.setAdapter(answeredquestionadapter);
		list_yes.setXListViewListener(this);
		list_yes.setOnItemClickListener(this);
		// The unanswered and closed requests carry no page number, so these two footers are fixed
		// at STATE_LESS_THAN_PAGE.
		list_quick_answer.setPullLoadState(XListView.STATE_LESS_THAN_PAGE);
		list_closed.setPullLoadState(XListView.STATE_LESS_THAN_PAGE);
		list_closed.setPullRefreshEnable(false);
		list_add_time.setAdapter(addTimeAdapter);
		list_add_time.setXListViewListener(new addTimeListViewListener());
		list_add_time.setOnItemClickListener(this);
		list_backanswer.setAdapter(backanswerAdapter);
		list_backanswer.setXListViewListener(new backAnswerListViewListener());
		list_backanswer.setOnItemClickListener(this);
		pager.setAdapter(new MyPagerAdapter(viewList, getActivity()));
		// Opens the saved tab. For "1" the cursor is already at offset and is not animated. For
		// the others a 300 ms TranslateAnimation from 0 to one, two, three or four moves it, and
		// fill-after keeps it there; with the example numbers, "3" slides it 432 px.
		if (DataSaveUtils
				.readQuickAnswerAreaState(getActivity(), "qd").equals("1")) {
			pager.setCurrentItem(0);
			tag = 1;
			t1.setTextColor(getResources().getColor(R.color.main_color));
			t2.setTextColor(getResources().getColor(R.color.black));
			t3.setTextColor(getResources().getColor(R.color.black));
			t4.setTextColor(getResources().getColor(R.color.black));
			t5.setTextColor(getResources().getColor(R.color.black));
			// If the list has no rows yet, the empty notice is shown; refreshList hides it once
			// rows arrive.
			if (lists.size()==0)
				value_no.setVisibility(View.VISIBLE);
			else
				value_no.setVisibility(View.GONE);
		} else if (DataSaveUtils
				.readQuickAnswerAreaState(getActivity(), "qd").equals("2")) {
			tag = 2;
			pager.setCurrentItem(1);
			animation = new TranslateAnimation(0, one, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			t2.setTextColor(getResources().getColor(R.color.main_color));
			t1.setTextColor(getResources().getColor(R.color.black));
			t3.setTextColor(getResources().getColor(R.color.black));
			t4.setTextColor(getResources().getColor(R.color.black));
			t5.setTextColor(getResources().getColor(R.color.black));
			if (lists_yes.size()==0)
				value_no.setVisibility(View.VISIBLE);
			else
				value_no.setVisibility(View.GONE);
		} else if (DataSaveUtils
				.readQuickAnswerAreaState(getActivity(), "qd").equals("3")) {
			tag = 3;
			t3.setTextColor(getResources().getColor(R.color.main_color));
			t1.setTextColor(getResources().getColor(R.color.black));
			t2.setTextColor(getResources().getColor(R.color.black));
			t4.setTextColor(getResources().getColor(R.color.black));
			t5.setTextColor(getResources().getColor(R.color.black));
			pager.setCurrentItem(2);
			animation = new TranslateAnimation(0, two, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			if (lists_closed.size()==0)
				value_no.setVisibility(View.VISIBLE);
			else
				value_no.setVisibility(View.GONE);
		} else if (DataSaveUtils
				.readQuickAnswerAreaState(getActivity(), "qd").equals("4")) {
			tag = 4;
			pager.setCurrentItem(3);
			t4.setTextColor(getResources().getColor(R.color.main_color));
			t1.setTextColor(getResources().getColor(R.color.black));
			t2.setTextColor(getResources().getColor(R.color.black));
			t3.setTextColor(getResources().getColor(R.color.black));
			t5.setTextColor(getResources().getColor(R.color.black));
			animation = new TranslateAnimation(0, three, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			if (lists_backanswer.size()==0)
				value_no.setVisibility(View.VISIBLE);
			else
				value_no.setVisibility(View.GONE);
		} else if (DataSaveUtils
				.readQuickAnswerAreaState(getActivity(), "qd").equals("5")) {
			tag = 5;
			pager.setCurrentItem(4);
			animation = new TranslateAnimation(0, four, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
			t5.setTextColor(getResources().getColor(R.color.main_color));
			t1.setTextColor(getResources().getColor(R.color.black));
			t2.setTextColor(getResources().getColor(R.color.black));
			t3.setTextColor(getResources().getColor(R.color.black));
			t4.setTextColor(getResources().getColor(R.color.black));
			if (lists_add_time.size()==0)
				value_no.setVisibility(View.VISIBLE);
			else
				value_no.setVisibility(View.GONE);
		}
		
		
		pager.setNoScroll(true);
		// The listener is attached after the setCurrentItem calls above, so the opening page does
		// not go through onPageSelected and currIndex stays 0.
		pager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Sets the footer states once for the lists as they are now; replies send this message
		// again.
		myHandler.sendEmptyMessage(REFRESH_FOOTVIEW_STATE);
	}

	/**
	 * Sends the unanswered request (command 4, using a different endpoint from getMoreNoAnswer)
	 * and the closed request (command 19) together. Both replies come back through doResponse,
	 * routed by their command bytes.
	 */
	private void initContent() {
		new HttpThread(getActivity(), (byte) 4,
				RequestArgument.getTeacherNotAnswerParams(userid),
				"c=Teacher&a=getQuestionsByTeacherId", this);

		new HttpThread(getActivity(), (byte) 19,
				RequestArgument.getLockNoQuestion(userid),
				"c=Question&a=getAskByTeacherId", this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Positions are reduced by one before indexing, so position 1 maps to the first row of
		// each list.
		if (arg0 == list_quick_answer) {
			// A question with status "2" opens AnswerQuestionActivity with its full details. Any
			// other status opens FastAnswerHomeActivity with only the id.
			if (lists.get(arg2 - 1).getStatus().equals("2")) {
				Intent intent1 = new Intent();
				intent1.setClass(getActivity(), AnswerQuestionActivity.class);
				intent1.putExtra("answer_user_id", lists.get(arg2 - 1)
						.getAnswer_user_id());
				intent1.putExtra("user_id",
						lists.get(arg2 - 1).getUser_id());
				intent1.putExtra("question_id",
						lists.get(arg2 - 1).getId());
				intent1.putExtra("time",
						lists.get(arg2 - 1).getCreate_time());
				intent1.putExtra("grade",
						lists.get(arg2 - 1).getGrade_class());
				intent1.putExtra("grade_class_1",
						lists.get(arg2 - 1)
								.getGrade_class_1());
				intent1.putExtra("words",
						lists.get(arg2 - 1).getWords());
				intent1.putExtra("name",
						lists.get(arg2 - 1).getStudent_u_nickname());
				intent1.putExtra("pictrue",
						lists.get(arg2 - 1).getStudent_q_pic());
				intent1.putExtra("locled_userid",
						lists.get(arg2 - 1).getLocled_userid());
				intent1.putExtra("head_image",
						lists.get(arg2 - 1).getStudent_user_pic());
				intent1.putExtra("student_audio",
						lists.get(arg2 - 1).getStudent_audio());
				intent1.putExtra("locked_time",
						lists.get(arg2 - 1).getLocked_time());
				intent1.putExtra("tag", "2");
				// Started for a result under requestCode_no_answer, so onActivityResult can
				// restore the tab when resultCode 2 comes back.
				startActivityForResult(intent1, requestCode_no_answer);
				Log.v("grade_class_1", lists.get(arg2 - 1).getGrade_class_1()
						+ "1");
			} else {
				Intent intent1 = new Intent();
				intent1.setClass(getActivity(), FastAnswerHomeActivity.class);
				intent1.putExtra("id", lists.get(arg2 - 1).getId());
				startActivityForResult(intent1, requestCode_no_answer);
			}
		} else if (arg0 == list_yes) {
			// The answered list opens its question with startActivity, so no result comes back for
			// it.
			Intent intent1 = new Intent();
			intent1.putExtra("question_id",
					lists_yes.get(arg2 - 1).getId());
			intent1.setClass(getActivity(), QuestionContentActivity.class);
			startActivity(intent1);
		} else if (arg0 == list_closed) {
			Intent intent1 = new Intent();
			intent1.putExtra("question_id", lists_closed.get(arg2 - 1)
					.getQuestion_id());
			intent1.putExtra("showedit", 1);
			intent1.setClass(getActivity(), QuestionContentActivity.class);
			startActivityForResult(intent1, requestCode_no_answer);
		} else if (arg0 == list_add_time) {
			Intent intent1 = new Intent();
			intent1.putExtra("question_id", lists_add_time.get(arg2 - 1).getId());
			intent1.putExtra("isshow", 1);
			intent1.setClass(getActivity(), QuestionContentActivity.class);
			startActivityForResult(intent1, requestCode_no_answer);
		} else if (arg0 == list_backanswer) {
			Intent intent1 = new Intent();
			intent1.putExtra("question_id",
					lists_backanswer.get(arg2 - 1).getQuestion_id());
			intent1.setClass(getActivity(), QuestionContentActivity.class);
			startActivityForResult(intent1, requestCode_no_answer);
		}
	}

	/**
	 * Required by HttpListener; nothing to set up here.
	 */
	@Override
	public void initHttp() {
	}

	/**
	 * Dispatches each HttpThread reply by the command byte it was sent with. Every list case
	 * follows the same path: parse "status"; on "0", convert the data through Response; if there
	 * are rows, post a Runnable that fills the list; if there are none, send an empty-list
	 * message; then queue REFRESH_LIST and REFRESH_FOOTVIEW_STATE. Any other status gathers the
	 * codes from "error". Exceptions, including a missing key, are printed and otherwise dropped.
	 */
	@Override
	public void doResponse(byte command, String response) {
		Log.e("ECHO", "command = " + command + " S = " + response);
		switch (command) {
		case 4: // 请求未回答问题列表
			try {
				JSONObject obj = new JSONObject(response);
				String status = obj.getString("status");
				// In the unanswered case the pull indicators are stopped before the status is
				// checked, so both the success and the error path end the refresh.
				myHandler.sendEmptyMessage(STOP_REFRESH_ACTION);
				Message mess = new Message();
				Bundle bundle = new Bundle();
				if (status.equals("0")) {
					JSONArray data = obj.getJSONArray("data");
					bundle.putString("errorcode", "上传成功");
					bundle.putString("status", "0");
					final ArrayList<QestionBean> list = Response
							.getQuestionList(data);
					Log.v("listno", "" + list.size());
					if (list != null && list.size() > 0) {
						// The copy into lists runs on the main looper, the same thread that
						// refreshes the adapters. REFRESH_LIST is sent from inside the Runnable,
						// so the refresh happens after the copy.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								if (lists == null)
									lists = new ArrayList<QestionBean>();
								// Always cleared, because the unanswered list is reloaded whole
								// and never paged.
								lists.clear();
								for (int i = 0, size = list.size(); i < size; i++) {
									lists.add(list.get(i));
								}
								if (lists.size()!=0)
									value_no.setVisibility(View.GONE);
								myHandler.sendEmptyMessage(REFRESH_LIST);
							}
						});
					} else {
						// Status "1" with the empty-list text makes myHandler case 4 show the
						// notice, if tab 1 is on screen, and clear the list.
						bundle.putString("status", "1");
						bundle.putString("errorcode", "列表为空！");
						mess.setData(bundle);
						mess.what = 4;
						myHandler.sendMessage(mess);
					}
					Log.v("listss", "" + lists.size());
					myHandler.sendEmptyMessage(REFRESH_FOOTVIEW_STATE);
				} else {
					myHandler.sendEmptyMessage(STOP_REFRESH_ACTION);
					JSONArray data = obj.getJSONArray("error");
					// Each error overwrites "errorcode", so the bundle ends up holding only the
					// last code in the array.
					for (int i = 0; i < data.length(); i++) {
						String code = data.getJSONObject(i).getString("code");
						bundle.putString("errorcode", code);
						bundle.putString("status", "1");
					}
					mess.setData(bundle);
					mess.what = 4;
					myHandler.sendMessage(mess);
					myHandler.sendEmptyMessage(REFRESH_FOOTVIEW_STATE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 5: // 请求已回答列表
			try {
				// Paged reply: the rows are under data.questions, and the page info is under
				// data.counts.
				Message mess_yes = new Message();
				Bundle bundle_yes = new Bundle();
				JSONObject obj_yes = new JSONObject(response);
				String status_yes = obj_yes.getString("status");
				if (status_yes.equals("0")) {
					bundle_yes.putString("errorcode", "上传成功");
					bundle_yes.putString("status", "0");
					JSONObject data_yes = obj_yes.getJSONObject("data");
					JSONObject obj_my_count = data_yes.getJSONObject("counts");// 提出分页信息
					String my_currentPage = obj_my_count
							.getString("CurrentPageID");
					String my_numPages = obj_my_count.getString("numPages");
					// Example: CurrentPageID "3" with numPages "3" sets needGetNextPage to false,
					// so a list of 10 or more rows gets STATE_NO_MORE.
					if (Integer.parseInt(my_currentPage) >= Integer
							.parseInt(my_numPages)) {
						needGetNextPage = false;
					}
					JSONArray data_q = data_yes.getJSONArray("questions");
					myHandler.sendEmptyMessage(STOP_REFRESH_ACTION);
					final ArrayList<QestionBean> list = Response
							.getAnsweredQuestionList(data_q);
					if (list != null && list.size() > 0) {
						// When this fragment was created on the main thread, the Runnable and
						// myHandler's messages share the main looper queue. The Runnable queued
						// here then runs before the REFRESH_LIST sent below.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								if (lists_yes == null)
									lists_yes = new ArrayList<QestionBean>();
								// Clears only for page 1, so a refresh replaces the rows and
								// load-more appends them; for example, page 2 with 10 rows turns
								// 10 rows into 20.
								if (mCurrPage_answered == 1 && lists_yes != null) {
									lists_yes.clear();
								}
								for (int i = 0, size = list.size(); i < size; i++)
									lists_yes.add(list.get(i));

							}
						});
					} else {
						bundle_yes.putString("status", "1");
						bundle_yes.putString("errorcode", "列表为空！");
						mess_yes.setData(bundle_yes);
						mess_yes.what = 5;
						myHandler.sendMessage(mess_yes);
					}
					Log.v("list_yes", "" + lists_yes.size());
					// A REFRESH_LIST that is still pending is dropped first, so only one refresh
					// runs for this reply.
					myHandler.removeMessages(REFRESH_LIST);
					myHandler.sendEmptyMessage(REFRESH_LIST);
					myHandler.sendEmptyMessage(REFRESH_FOOTVIEW_STATE);
				} else {
					myHandler.sendEmptyMessage(STOP_REFRESH_ACTION);
					JSONArray data1 = obj_yes.getJSONArray("error");
					String code = null;
					for (int i = 0; i < data1.length(); i++) {
						code = data1.getJSONObject(i).getString("code");
						bundle_yes.putString("errorcode", code);
						bundle_yes.putString("status", "1");
					}
					// The empty-list code is not toasted here; myHandler turns it into the empty
					// notice instead.
					if (!code.equals("列表为空！"))
						showToast(code);
					mess_yes.setData(bundle_yes);
					mess_yes.what = 5;
					myHandler.sendMessage(mess_yes);
					myHandler.sendEmptyMessage(REFRESH_FOOTVIEW_STATE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Closed questions: the list is cleared whatever the page, so each reply replaces it.
		case 19: // 请求关闭需临时锁定
			try {
				JSONObject obj_asked = new JSONObject(response);
				String status_asked = obj_asked.getString("status");
				myHandler.sendEmptyMessage(STOP_REFRESH_ACTION);
				Message mess_asked = new Message();
				Bundle bundle_asked = new Bundle();
				if (status_asked.equals("0")) {
					bundle_asked.putString("errorcode", "上传成功");
					bundle_asked.putString("status", "0");
					JSONArray data_asked = obj_asked.getJSONArray("data");
					final ArrayList<CloseQuestionBean> list = Response
							.getClosedQuestionList(data_asked);
					if (list != null && list.size() > 0) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								if (lists_closed == null)
									lists_closed = new ArrayList<CloseQuestionBean>();
								if (lists_closed != null) {
									lists_closed.clear();
								}
								for (int i = 0, size = list.size(); i < size; i++)
									lists_closed.add(list.get(i));
							}
						});
					} else {
						bundle_asked.putString("status", "1");
						bundle_asked.putString("errorcode", "列表为空！");
						mess_asked.setData(bundle_asked);
						mess_asked.what = Handle_COLSED_QUESTION;
						myHandler.sendMessage(mess_asked);
					}
					Log.v("lists_closed", "" + lists_closed.size());
					myHandler.removeMessages(REFRESH_LIST);
					myHandler.sendEmptyMessage(REFRESH_LIST);
					myHandler.sendEmptyMessage(REFRESH_FOOTVIEW_STATE);
				} else {
					myHandler.sendEmptyMessage(STOP_REFRESH_ACTION);
					JSONArray data1 = obj_asked.getJSONArray("error");
					String code = null;
					for (int i = 0; i < data1.length(); i++) {
						code = data1.getJSONObject(i).getString("code");
						bundle_asked.putString("errorcode", code);
						bundle_asked.putString("status", "1");
					}
					if (!code.equals("列表为空！"))
						showToast(code);
					mess_asked.setData(bundle_asked);
					mess_asked.what = Handle_COLSED_QUESTION;
					myHandler.sendMessage(mess_asked);
					myHandler.sendEmptyMessage(REFRESH_FOOTVIEW_STATE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// Add-time reply: paged like the answered list, with its rows under data.order and its own
		// next-page flag.
		case 106: // 请求欠费问题列表
			try {
				Message mess_add_time = new Message();
				Bundle bundle_add_time = new Bundle();
				JSONObject obj_addtime = new JSONObject(response);
				String status_addtime = obj_addtime.getString("status");
				if (status_addtime.equals("0")) {
					bundle_add_time.putString("errorcode", "上传成功");
					bundle_add_time.putString("status", "0");
					JSONObject data_addtime = obj_addtime.getJSONObject("data");
					JSONObject obj_addtime_count = data_addtime
							.getJSONObject("counts");// 提出分页信息
					String my_currentPage = obj_addtime_count
							.getString("CurrentPageID");
					String my_numPages = obj_addtime_count.getString("numPages");
					if (Integer.parseInt(my_currentPage) >= Integer
							.parseInt(my_numPages)) {
						needGetNextPage_add_time = false;
					}
					JSONArray dataArray_add_time = data_addtime
							.getJSONArray("order");
					myHandler.sendEmptyMessage(STOP_REFRESH_ACTION);
					final ArrayList<AddTimeBean> list = Response
							.getAddTimeQuestionList(dataArray_add_time);
					if (list != null && list.size() > 0) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								if (lists_add_time == null)
									lists_add_time = new ArrayList<AddTimeBean>();
								// Cleared only while the add-time counter is 1, so loading more
								// appends.
								if (mCurrPage_add_time == 1
										&& lists_add_time != null) {
									lists_add_time.clear();
								}
								for (int i = 0, size = list.size(); i < size; i++)
									lists_add_time.add(list.get(i));
							}
						});
					} else {
						bundle_add_time.putString("status", "1");
						bundle_add_time.putString("errorcode", "列表为空！");
						mess_add_time.setData(bundle_add_time);
						mess_add_time.what = Handle_ADD_TIME_QUESTION;
						myHandler.sendMessage(mess_add_time);
					}
					Log.v("lists_add_time", "" + lists_add_time.size());
					myHandler.removeMessages(REFRESH_LIST);
					myHandler.sendEmptyMessage(REFRESH_LIST);
					myHandler.sendEmptyMessage(REFRESH_FOOTVIEW_STATE);
				} else {
					myHandler.sendEmptyMessage(STOP_REFRESH_ACTION);
					JSONArray data1 = obj_addtime.getJSONArray("error");
					String code = null;
					for (int i = 0; i < data1.length(); i++) {
						code = data1.getJSONObject(i).getString("code");
						bundle_add_time.putString("errorcode", code);
						bundle_add_time.putString("status", "1");
					}
					if (!code.equals("列表为空！"))
						showToast(code);
					mess_add_time.setData(bundle_add_time);
					mess_add_time.what = Handle_ADD_TIME_QUESTION;
					myHandler.sendMessage(mess_add_time);
					myHandler.sendEmptyMessage(REFRESH_FOOTVIEW_STATE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// Feedback reply: the same layout as the add-time reply (data.counts and data.order), with
		// its own counter and flag.
		case 107: // 请求反馈问题列表
			try {
				Message mess_backlist = new Message();
				Bundle bundle_backlist = new Bundle();
				JSONObject obj_backlist = new JSONObject(response);
				String status_backlist = obj_backlist.getString("status");
				if (status_backlist.equals("0")) {
					bundle_backlist.putString("errorcode", "上传成功");
					bundle_backlist.putString("status", "0");
					JSONObject data_backlist = obj_backlist
							.getJSONObject("data");
					JSONObject obj_backlist_count = data_backlist
							.getJSONObject("counts");// 提出分页信息
					String my_currentPage = obj_backlist_count
							.getString("CurrentPageID");
					String my_numPages = obj_backlist_count
							.getString("numPages");
					if (Integer.parseInt(my_currentPage) >= Integer
							.parseInt(my_numPages)) {
						needGetNextPage_backanswer = false;
					}
					JSONArray dataArray_backlist = data_backlist
							.getJSONArray("order");
					myHandler.sendEmptyMessage(STOP_REFRESH_ACTION);
					final ArrayList<backanswerBean> list = Response
							.getBackAnswerQuestionList(dataArray_backlist);
					if (list != null && list.size() > 0) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								if (lists_backanswer == null)
									lists_backanswer = new ArrayList<backanswerBean>();
								// Cleared only while the feedback counter is 1, so later pages
								// extend the list.
								if (mCurrPage_backanswer == 1
										&& lists_backanswer != null) {
									lists_backanswer.clear();
								}
								for (int i = 0, size = list.size(); i < size; i++)
									lists_backanswer.add(list.get(i));
							}
						});
					} else {
						bundle_backlist.putString("status", "1");
						bundle_backlist.putString("errorcode", "列表为空！");
						mess_backlist.setData(bundle_backlist);
						mess_backlist.what = Handle_BACK_ANSWER_QUESTION;
						myHandler.sendMessage(mess_backlist);
					}
					Log.v("lists_backanswer", "" + lists_backanswer.size());
					myHandler.removeMessages(REFRESH_LIST);
					myHandler.sendEmptyMessage(REFRESH_LIST);
					myHandler.sendEmptyMessage(REFRESH_FOOTVIEW_STATE);
				} else {
					myHandler.sendEmptyMessage(STOP_REFRESH_ACTION);
					JSONArray data1 = obj_backlist.getJSONArray("error");
					String code = null;
					for (int i = 0; i < data1.length(); i++) {
						code = data1.getJSONObject(i).getString("code");
						bundle_backlist.putString("errorcode", code);
						bundle_backlist.putString("status", "1");
					}
					if (!code.equals("列表为空！"))
						showToast(code);
					mess_backlist.setData(bundle_backlist);
					mess_backlist.what = Handle_BACK_ANSWER_QUESTION;
					myHandler.sendMessage(mess_backlist);
					myHandler.sendEmptyMessage(REFRESH_FOOTVIEW_STATE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// Reply to the timeout report sent by refreshList. On status "0", helper.UpdateUserInfo
		// receives "0", null and the reply's data, and then the unanswered list is requested again
		// so it shows the change.
		case 111: // 问题超时转出
			try {
				JSONObject obj1 = new JSONObject(response);
				String status1 = obj1.getString("status");
				if (status1.equals("0")) {
					helper.UpdateUserInfo("0", null, obj1.getString("data"));
					getMoreNoAnswer();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void doError(String message) {
	}

	/**
	 * Posts to the main looper and refreshes only the adapter for tag. The other tabs' lists may
	 * still change from replies, but their adapters are refreshed only by a later REFRESH_LIST
	 * while that tab is current, or by myHandler's clear paths.
	 */
	private void refreshList() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (tag == 1) {
					questionlistadapter.setData(lists);
					questionlistadapter.notifyDataSetChanged();
					for (int i = 0; i < lists.size(); i++) {
						// Only questions that have a local record are checked. The allowance is
						// times * 180 seconds plus a 600-second grace period. Example: times "2"
						// gives 360, so the threshold is 960; a question locked 1000 seconds ago
						// passes it and is reported with command 111, carrying add_times, its id
						// and grade_class_1.
						if (helper.HaveUserInfo(lists.get(i).getId())) {
							// GetUserList(false) is read again for each matching question, and
							// getUserByName picks this question's record out of it.
							questionList = helper.GetUserList(false);
							QuestionTimes times = DataHelper.getUserByName(lists.get(i).getId(), questionList);
							save_add_time = Integer.parseInt(times.getTimes())*180;
							add_times = times.getTimes();
							Log.v("add_times", add_times);
							try {
								// grade_class_1 is looked up in the grade.json text by the
								// question's grade_class key. A JSONException here is printed, and
								// grade_class_1 keeps whatever value it had before.
								JSONObject grades = new JSONObject(resultString);
								grade_class_1 = grades.getString(lists.get(i).getGrade_class());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Seconds since the epoch minus the lock timestamp, which is parsed as
							// an int from the question's locked_time.
							current_else_time = (int) (System.currentTimeMillis() / 1000- Integer.parseInt(lists.get(i).getLocked_time()));
							if (current_else_time > (save_add_time + 600)) // 多延迟10分钟
								new HttpThread(getActivity(), (byte) 111,
										RequestArgument.getflowingParams(add_times, lists.get(i).getId(), grade_class_1),
										"c=Teacher&a=updateQuestionTransfer",HomePageFragment.this);
						} else {
							// These fields are scratch values shared by the loop, so questions
							// without a record reset them to zero.
							save_add_time = 0;
							add_times = "0";
						}
					}
					// This only hides the notice; showing it is left to the empty-list paths in
					// myHandler.
					if (lists.size()!=0)
						value_no.setVisibility(View.GONE);
				} else if (tag == 2) {
					answeredquestionadapter.setData(lists_yes);
					answeredquestionadapter.notifyDataSetChanged();
					if (lists_yes.size()!=0)
						value_no.setVisibility(View.GONE);
				} else if (tag == 3) {
					closedquestionadapter.setData(lists_closed);
					closedquestionadapter.notifyDataSetChanged();
					if (lists_closed.size()!=0)
						value_no.setVisibility(View.GONE);
				} else if (tag == 4) {
					backanswerAdapter.setData(lists_backanswer);
					backanswerAdapter.notifyDataSetChanged();
					if (lists_backanswer.size()!=0)
						value_no.setVisibility(View.GONE);
				} else if (tag == 5) {
					addTimeAdapter.setData(lists_add_time);
					addTimeAdapter.notifyDataSetChanged();
					if (lists_add_time.size()!=0)
						value_no.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * Stops the refresh and load-more indicators and clears the busy flags of four lists at once,
	 * whichever request finished. The closed list is not included because pull-refresh is turned
	 * off for it.
	 */
	private void onActionFinished() {
		if (list_quick_answer != null) {
			isRefrashing = false;
			list_quick_answer.stopLoadMore();
			list_quick_answer.stopRefresh();
		}
		if (list_yes != null) {
			isRefrashing_yes = false;
			list_yes.stopLoadMore();
			list_yes.stopRefresh();
		}
		if (list_add_time != null) {
			isRefrashing_add_time = false;
			list_add_time.stopLoadMore();
			list_add_time.stopRefresh();
		}
		if (list_backanswer != null) {
			isRefrashing_backanswer = false;
			list_backanswer.stopLoadMore();
			list_backanswer.stopRefresh();
		}
	}

	// 脚布局状态：0 可加载更多，3 没有更多，4 条目不足一页
	private void setListViewState() {
		// For each paged list: fewer than PAGE_COUNT rows gives STATE_LESS_THAN_PAGE; otherwise
		// the next-page flag picks STATE_MORE or STATE_NO_MORE. For example, 12 rows with the flag
		// false gives STATE_NO_MORE. The unanswered list always gets STATE_LESS_THAN_PAGE.
		if (lists_yes.size() >= PAGE_COUNT) {
			if (needGetNextPage) {
				list_yes.setPullLoadState(XListView.STATE_MORE);
			} else {
				list_yes.setPullLoadState(XListView.STATE_NO_MORE);
			}
		} else {
			list_yes.setPullLoadState(XListView.STATE_LESS_THAN_PAGE);
		}
		if (lists_add_time.size() >= PAGE_COUNT) {
			if (needGetNextPage_add_time) {
				list_add_time.setPullLoadState(XListView.STATE_MORE);
			} else {
				list_add_time.setPullLoadState(XListView.STATE_NO_MORE);
			}
		} else {
			list_add_time
					.setPullLoadState(XListView.STATE_LESS_THAN_PAGE);
		}
		if (lists_backanswer.size() >= PAGE_COUNT) {
			if (needGetNextPage_backanswer) {
				list_backanswer.setPullLoadState(XListView.STATE_MORE);
			} else {
				list_backanswer
						.setPullLoadState(XListView.STATE_NO_MORE);
			}
		} else {
			list_backanswer
					.setPullLoadState(XListView.STATE_LESS_THAN_PAGE);
		}
		list_quick_answer
				.setPullLoadState(XListView.STATE_LESS_THAN_PAGE);
	}

	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that builds the fragment. Codes 0 to 2 drive refresh and footer work. Codes 4, 5, 6, 7 and 8
	 * carry reply bundles, where a status other than "0" clears that tab's list and either shows
	 * the empty notice or toasts the code.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_LIST:
				refreshList();
				break;
			case STOP_REFRESH_ACTION:
				onActionFinished();
				break;
			case REFRESH_FOOTVIEW_STATE:
				setListViewState();
				break;
			case 3:
				Bundle b_no = msg.getData();
				if (b_no.getString("status").equals("0")) {
					questionlistadapter.notifyDataSetChanged();
				} else {
					b_no.getString("code");
				}
				break;
			// Clearing here means an empty or failed reload leaves the tab empty instead of
			// showing stale rows.
			case 4: // 未回答列表
				Bundle b = msg.getData();
				if (b.getString("status").equals("0")) {
					showToast("成功！");
				} else {
					String code = b.getString("errorcode");
					if (code.equals("列表为空！")) {
						// value_no is shared by all tabs, so it is shown only when the tab this
						// reply belongs to is on screen.
						if (tag == 1) {
							value_no.setVisibility(View.VISIBLE);
							value_no.setText("呦，啥也没有吖");
						}
					} else
						showToast(code);
					lists.clear();
					questionlistadapter.notifyDataSetChanged();
				}
				break;
			case 5: // 已回答列表
				Bundle b_yes = msg.getData();
				if (b_yes.getString("status").equals("0")) {
					showToast("成功！");
				} else {
					String code = b_yes.getString("errorcode");
					if (code.equals("列表为空！")) {
						if (tag == 2) {
							value_no.setVisibility(View.VISIBLE);
							value_no.setText("呦，啥也没有吖");
						}
					} else
						showToast(code);
					lists_yes.clear();
					answeredquestionadapter.notifyDataSetChanged();
				}
				break;
			case Handle_COLSED_QUESTION:
				Bundle b_asked = msg.getData();
				if (b_asked.getString("status").equals("0")) {
					showToast("成功！");
				} else {
					String code = b_asked.getString("errorcode");
					if (code.equals("列表为空！")) {
						if (tag == 3) {
							value_no.setVisibility(View.VISIBLE);
							value_no.setText("呦，啥也没有吖");
						}
					} else
						showToast(code);
					lists_closed.clear();
					closedquestionadapter.notifyDataSetChanged();
				}
				break;
			case Handle_ADD_TIME_QUESTION:
				Bundle b_add_time = msg.getData();
				if (b_add_time.getString("status").equals("0")) {
					showToast("成功！");
				} else {
					String code = b_add_time.getString("errorcode");
					if (code.equals("列表为空！")) {
						if (tag == 5) {
							value_no.setVisibility(View.VISIBLE);
							value_no.setText("呦，啥也没有吖");
						}
					} else
						showToast(code);
					lists_add_time.clear();
					addTimeAdapter.notifyDataSetChanged();
				}
				break;
			case Handle_BACK_ANSWER_QUESTION:
				Bundle backlist = msg.getData();
				if (backlist.getString("status").equals("0")) {
					showToast("成功！");
				} else {
					String code = backlist.getString("errorcode");
					if (code.equals("列表为空！")) {
						if (tag == 4) {
							value_no.setVisibility(View.VISIBLE);
							value_no.setText("呦，啥也没有吖");
						}
					} else
						showToast(code);
					lists_backanswer.clear();
					backanswerAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};

	/**
	 * Pull-down on the answered list: back to page 1 with the next-page flag set again. The busy
	 * flag ignores further pulls until a reply sends STOP_REFRESH_ACTION.
	 */
	@Override
	public void onRefresh() {
		if (!isRefrashing_yes) {
			isRefrashing_yes = true;
			needGetNextPage = true;
			mCurrPage_answered = 1;
			getMoreAnswered(false);
		}
	}

	/**
	 * The indicators are stopped at once, and the next page is requested only when no
	 * answered-list request is running; getMoreAnswered advances the page counter.
	 */
	@Override
	public void onLoadMore() {
		if (list_yes != null) {
			list_yes.stopLoadMore();
			list_yes.stopRefresh();
		}
		if (!isRefrashing_yes) {
			isRefrashing_yes = true;
			getMoreAnswered(true);
		}
	}

	public void showToast(String info) {
		Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v(activityname, "onDestroy");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.v(activityname, "onDestroyview");
	}

	/**
	 * A new receiver for the UPDATE_LISTVIEW action is registered on each resume and unregistered
	 * in onPause, so push notices are handled only while the fragment is resumed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		msgReceiver = new MsgReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.qq.xgdemo.activity.UPDATE_LISTVIEW");
		getActivity().registerReceiver(msgReceiver, intentFilter);
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.v(activityname, "onPause");
		getActivity().unregisterReceiver(msgReceiver);
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.v(activityname, "onStop");
	}

	/**
	 * Handles resultCode 2 from the screens started under requestCode_no_answer. It puts the pager
	 * back on the current tab's page, and only tab 1 also reloads its list.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == requestCode_no_answer) {
			if (resultCode == 2) {
				if (tag == 1) {
					tag = 1;
					pager.setCurrentItem(0);
					getMoreNoAnswer();
				} else if (tag == 2) {
					pager.setCurrentItem(1);
				} else if (tag == 3) {
					pager.setCurrentItem(2);
				} else if (tag == 4) {
					pager.setCurrentItem(3);
				} else if (tag == 5) {
					pager.setCurrentItem(4);
				}
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/***********************************************************************************
	 * View Pager实现
	 ************************************************************************************/
	public class MyPagerAdapter extends PagerAdapter {
		private boolean noScroll = false;
		/**
		 * Pages in tab order. The constructor replaces this list with the one passed in, and the
		 * Context argument is not kept.
		 */
		List<View> list = new ArrayList<View>();

		/**
		 * Removes the stored view for the position. The view stays in list, so instantiateItem can
		 * add it again later.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list.get(position));

		}

		/**
		 * instantiateItem returns the page view itself as the key, so identity comparison is
		 * enough.
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Uses the older overload that takes a View container. It adds the stored page view and
		 * returns that same view as the item key.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(list.get(position));
			return list.get(position);

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * No pager state is saved, so restoreState has nothing to read.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		public MyPagerAdapter(ArrayList<View> list, Context context) {
			this.list = list;
		}

	}

	/*********************************************************************************************************
	 * 点击文字，Pager自动转换
	 *********************************************************************************
	 */
	int one;
	/**
	 * one to four are the cursor's x shifts, in pixels from its resting place, for pages 1 to 4,
	 * computed in InitImageView; page 0 is at 0.
	 */
	int two;
	int three;
	int four;

	/**
	 * A tab click moves the pager, sets tag, saves the tab under "qd" so the next view build
	 * restores it, resets that tab's page counter to 1 where it has one, and reloads the tab's
	 * data.
	 */
	public class MyOnClickListener implements OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);
			if (index == 0) {
				tag = 1;
				DataSaveUtils.saveQuickAnswerAreaState(getActivity(), "qd", "1");
				getMoreNoAnswer();
			} else if (index == 1) {
				tag = 2;
				DataSaveUtils.saveQuickAnswerAreaState(getActivity(), "qd", "2");
				mCurrPage_answered = 1;
				getMoreAnswered(false);
			} else if (index == 2) {
				DataSaveUtils.saveQuickAnswerAreaState(getActivity(), "qd", "3");
				getQuestionClosely();
				tag = 3;
			} else if (index == 3) {
				tag = 4;
				DataSaveUtils.saveQuickAnswerAreaState(getActivity(), "qd", "4");
				mCurrPage_backanswer = 1;
				getBackanswer(false);
			} else if (index == 4) {
				tag = 5;
				DataSaveUtils.saveQuickAnswerAreaState(getActivity(), "qd", "5");
				mCurrPage_add_time = 1;
				getMoreAddTimeList(false);
			}
		}
	}

	public class MyOnPageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Builds a TranslateAnimation from the cursor's old spot, chosen by currIndex, to the new
		 * page's spot, then highlights the new label. Example with the numbers from InitImageView:
		 * going from page 1 to page 3 animates from one (216) to three (648). The start point is
		 * not the same in every branch; from page 0 the start is offset, and reselecting a page
		 * starts at 0.
		 */
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, 0, 0, 0);
				} else if (currIndex == 4)
					animation = new TranslateAnimation(four, 0, 0, 0);
				t1.setTextColor(getResources().getColor(R.color.main_color));
				t2.setTextColor(getResources().getColor(R.color.black));
				t3.setTextColor(getResources().getColor(R.color.black));
				t4.setTextColor(getResources().getColor(R.color.black));
				t5.setTextColor(getResources().getColor(R.color.black));
				view_tag = 0;
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(0, one, 0, 0);
				} else if (currIndex == 3)
					animation = new TranslateAnimation(three, one, 0, 0);
				else if (currIndex == 4)
					animation = new TranslateAnimation(four, one, 0, 0);
				t2.setTextColor(getResources().getColor(R.color.main_color));
				t1.setTextColor(getResources().getColor(R.color.black));
				t3.setTextColor(getResources().getColor(R.color.black));
				t4.setTextColor(getResources().getColor(R.color.black));
				t5.setTextColor(getResources().getColor(R.color.black));
				view_tag = 1;
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(0, two, 0, 0);
				} else if (currIndex == 3) {
					animation = new TranslateAnimation(three, two, 0, 0);
				} else if (currIndex == 4) {
					animation = new TranslateAnimation(four, two, 0, 0);
				}
				t3.setTextColor(getResources().getColor(R.color.main_color));
				t1.setTextColor(getResources().getColor(R.color.black));
				t2.setTextColor(getResources().getColor(R.color.black));
				t4.setTextColor(getResources().getColor(R.color.black));
				t5.setTextColor(getResources().getColor(R.color.black));
				view_tag = 2;
				break;
			case 3:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, three, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, three, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(0, three, 0, 0);
				} else if (currIndex == 3)
					animation = new TranslateAnimation(0, three, 0, 0);
				else if (currIndex == 4)
					animation = new TranslateAnimation(four, three, 0, 0);
				t4.setTextColor(getResources().getColor(R.color.main_color));
				t1.setTextColor(getResources().getColor(R.color.black));
				t2.setTextColor(getResources().getColor(R.color.black));
				t3.setTextColor(getResources().getColor(R.color.black));
				t5.setTextColor(getResources().getColor(R.color.black));
				view_tag = 3;
				break;
			case 4:
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, four, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, four, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, four, 0, 0);
				} else if (currIndex == 3)
					animation = new TranslateAnimation(three, four, 0, 0);
				else if (currIndex == 4)
					animation = new TranslateAnimation(0, four, 0, 0);
				t5.setTextColor(getResources().getColor(R.color.main_color));
				t1.setTextColor(getResources().getColor(R.color.black));
				t2.setTextColor(getResources().getColor(R.color.black));
				t3.setTextColor(getResources().getColor(R.color.black));
				t4.setTextColor(getResources().getColor(R.color.black));
				view_tag = 4;
				break;
			}
			// Updated only after the switch, because the branches need the previous page.
			currIndex = position;
			// animation stays null only if no branch has built one and no tab was restored with an
			// animation, for example when page 0 is selected while currIndex is 0. Fill-after
			// keeps the cursor at its end point.
			if (animation != null) {
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor.startAnimation(animation);
			}
		}
	}

	/*******************************************************************************************
	 ********************************************* 消息推送************************************
	 *********************************************************************/
	public class MsgReceiver extends BroadcastReceiver {
		/**
		 * Reads the "push" extra as JSON and ignores it when it is missing or empty. When
		 * "noticetype" is present and not null, its value is passed in a message to myHandler1,
		 * which does not check the message's what value. Malformed JSON is only printed.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String customContent = intent.getStringExtra("push");
			if (customContent == null || customContent.length() == 0) {
				return;
			}
			try {
				JSONObject obj = new JSONObject(customContent);
				if (!obj.isNull("noticetype")) {
					Log.v("noticeggggggg", obj.getString("noticetype"));
					Message mess_yes = new Message();
					Bundle bundle_yes = new Bundle();
					bundle_yes.putString("noticetype", obj.getString("noticetype"));
					mess_yes.setData(bundle_yes);
					mess_yes.what = 5;
					myHandler1.sendMessage(mess_yes);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Pull listener for the unanswered list. A refresh reloads the whole list. Load-more sends no
	 * request, because this list is not paged; it stops the indicators and sets the busy flag,
	 * which the next STOP_REFRESH_ACTION clears.
	 */
	class iXListViewListener implements IXListViewListener {

		@Override
		public void onRefresh() {
			if (!isRefrashing) {
				isRefrashing = true;
				getMoreNoAnswer();
			}
		}

		@Override
		public void onLoadMore() {
			if (list_quick_answer != null) {
				list_quick_answer.stopLoadMore();
				list_quick_answer.stopRefresh();
			}
			if (!isRefrashing) {
				isRefrashing = true;
			}
		}

	}

	/**
	 * Opens FastAnswerHomeActivity with FLAG_ACTIVITY_CLEAR_TOP and the notice type in the "xg"
	 * extra. It then saves fg "1" and qd "1", so the next view build opens the unanswered tab.
	 */
	Handler myHandler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b_no = msg.getData();
			Intent intent1 = new Intent();
			intent1.setClass(getActivity(), FastAnswerHomeActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent1.putExtra("xg", b_no.getString("noticetype"));
			getActivity().startActivity(intent1);
			DataSaveUtils.savefg(getActivity(), "fg", "1");
			DataSaveUtils.saveQuickAnswerAreaState(getActivity(), "qd", "1");
		}
	};

	/**
	 * Pull listener for the add-time list, following the same reset-to-page-1 and advance-one-page
	 * scheme as the answered list.
	 */
	class addTimeListViewListener implements IXListViewListener {

		@Override
		public void onRefresh() {
			if (!isRefrashing_add_time) {
				isRefrashing_add_time = true;
				needGetNextPage_add_time = true;
				mCurrPage_add_time = 1;
				getMoreAddTimeList(false);
			}
		}

		@Override
		public void onLoadMore() {

			if (list_add_time != null) {
				list_add_time.stopLoadMore();
				list_add_time.stopRefresh();
			}
			if (!isRefrashing_add_time) {
				isRefrashing_add_time = true;
				getMoreAddTimeList(true);
			}
		}

	}

	/**
	 * Pull listener for the feedback list: a refresh resets its counter and flag, and load-more
	 * asks getBackanswer for the next page.
	 */
	class backAnswerListViewListener implements IXListViewListener {

		@Override
		public void onRefresh() {
			if (!isRefrashing_backanswer) {
				isRefrashing_backanswer = true;
				needGetNextPage_backanswer = true;
				mCurrPage_backanswer = 1;
				getBackanswer(false);
			}
		}

		@Override
		public void onLoadMore() {

			if (list_backanswer != null) {
				list_backanswer.stopLoadMore();
				list_backanswer.stopRefresh();
			}
			if (!isRefrashing_backanswer) {
				isRefrashing_backanswer = true;
				getBackanswer(true);
			}
		}

	}

	/**
	 * Created in onCreate only for a logged-in user; refreshList and the command-111 reply read
	 * it.
	 */
	private DataHelper helper;
	private String grade_class_1;
	/**
	 * Text of grade.json, written by the thread that getJSONData starts; it has no value until
	 * that thread finishes.
	 */
	private String resultString;
	private List<QuestionTimes> questionList;
	/**
	 * Seconds since the question being checked was locked; refreshList recomputes it for each
	 * question.
	 */
	private int current_else_time;
	/**
	 * Allowance in seconds for the question being checked, times * 180; refreshList adds the
	 * 600-second grace period when it compares.
	 */
	private int save_add_time;
	private String add_times;
}
