/*
 * Runs the teacher app's quick-answer flows under Robolectric and checks the screens, sounds,
 * toasts and server state they produce. Each test opens the main screen through LoginActivity with
 * a saved login, then sends or taps XG push intents, or taps list rows to open
 * FastAnswerHomeActivity. The home lists carry a pull header and a 查看更多 footer in their adapters,
 * so the row helpers add one to a row index and subtract two from a count. The static main
 * controller holds the one live MainActivity: openMain destroys the previous one, and tearDown
 * destroys and clears it. The timing helpers share one pattern: when a StandIn.until wait fails,
 * it is redone as an assertEquals, so the failure shows the rows actually seen.
 */
package com.mirevel.mingshikuaidateacher;

import static com.mirevel.mingshikuaidateacher.StandIn.question;
import static com.mirevel.mingshikuaidateacher.StandIn.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mirevel.mingshikuaidateacher.db.DataHelper;
import com.mirevel.mingshikuaidateacher.model.QuestionTimes;
import com.mirevel.mingshikuaidateacher.net.Response;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.sellalin.mingshikuaidateacher.R;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushManager;

/** Pushes, grabbing a question and the home tab's lists, run from their starts against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class QuickAnswerJobsTest {

	/**
	 * Static so the static openMain(Intent) can destroy the screen a test opened before, and so
	 * tearDown can reach it; it is null between tests.
	 */
	static ActivityController<MainActivity> main;
	final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Filled by the create listener set in setUp with the shadow of each MediaPlayer the app
	 * makes; sound() reads only the newest one.
	 */
	final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		StandIn.reset();
		// Registered before any activity starts, so players created during app start-up are
		// captured too.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Gives every data source a 200 ms duration and no preparation delay, so players the app
		// prepares are ready at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(200, 0));
	}

	@After
	public void tearDown() throws Exception {
		StandIn.settle();
		// Cleared after destroying so that the next test's openMain does not try to destroy an
		// activity that is already gone.
		if (main != null) {
			main.pause().stop().destroy();
			main = null;
		}
	}

	/** What LoginActivity saves for a teacher; the launcher then forwards to the main screen. */
	void logIn(String teacher) {
		// Both values are read by LoginActivity on start: with them present it skips the form and
		// starts the next screen, which openMain picks up.
		DataSaveUtils.saveUser(app, "user_id", teacher);
		DataSaveUtils.saveUserLogin(app, "login", "{}", true);
	}

	MainActivity openMain(String teacher) throws Exception {
		logIn(teacher);
		// The intent LoginActivity started is reused as MainActivity's launch intent, so any
		// extras it forwards, such as a tapped push's tab, reach the main screen.
		return openMain(shadowOf(Robolectric.buildActivity(LoginActivity.class).setup().get()).getNextStartedActivity());
	}

	static MainActivity openMain(Intent next) throws Exception {
		// Only one MainActivity is kept alive, because tests that switch teachers call openMain
		// again mid-test.
		if (main != null) {
			main.pause().stop().destroy();
		}
		// Bound before setup because MainActivity binds FloatViewService while it is created.
		StandIn.bindFloatViewService();
		main = Robolectric.buildActivity(MainActivity.class, next).setup();
		return main.get();
	}

	/**
	 * Joins each data row's add_time_text with a trailing "|". Position 0 (the pull header) and
	 * the last position (the 查看更多 footer) are skipped, so two rows give "a|b|" and an empty list
	 * gives "". Each row is inflated fresh with a null convertView, so rows scrolled off screen
	 * are read too.
	 */
	static String rows(Activity a, int list) {
		ListView l = (ListView) a.findViewById(list);
		StringBuilder b = new StringBuilder();
		for (int i = 1; i < l.getAdapter().getCount() - 1; i++) {
			b.append(((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.add_time_text)).getText()).append("|");
		}
		return b.toString();
	}

	/** Waits until the list shows the rows. */
	static void shows(final Activity a, final int list, final String rows) throws Exception {
		try {
			StandIn.until(() -> rows(a, list).equals(rows));
		} catch (AssertionError e) {
			// Reached only when the wait ran out; repeating the comparison as an assertion puts
			// the expected and actual row strings in the failure.
			assertEquals(rows, rows(a, list));
		}
	}

	static Intent tapRow(Activity a, int list, int row) {
		ListView l = (ListView) a.findViewById(list);
		// Adapter position row + 1 skips the header, so row 0 is the first data row; the same
		// value is passed as the position and the id.
		l.performItemClick(l.getAdapter().getView(row + 1, null, l), row + 1, row + 1);
		// Returns the intent the click started, or null if the click started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	/** Scrolls to the list's end and taps 查看更多. */
	static void loadMore(Activity a, int id) {
		ListView l = (ListView) a.findViewById(id);
		// Selecting the last position lays out the footer as a child; without that, findViewById
		// on the list cannot find it.
		l.setSelection(l.getCount() - 1);
		// Lets the main looper run the scroll and layout that setSelection posts before the footer
		// is looked up.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		View more = l.findViewById(R.id.xlistview_footer_content);
		assertEquals("查看更多", ((TextView) more.findViewById(R.id.xlistview_footer_hint_textview)).getText());
		more.performClick();
	}

	/** A drag down: its first move may only scroll the list back to its (empty) pull header. */
	static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		// The pointer goes down near the top at y=10 and moves to 250 and then to 500 before
		// lifting. Two moves are needed because the first may be spent only bringing the header
		// back into view.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 250, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, 500, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, 500, 0));
	}

	/** A teacher's app grabs a question (closeQuestion as FastAnswerHomeActivity sends it, with its lock time). */
	static String grab(String question, String teacher, long lockedAt) throws Exception {
		// lockedAt is in seconds (see now()), so a past lock time such as now() - 660 makes a
		// question look grabbed 660 seconds ago.
		return StandIn.get("/api/index.php?c=Question&a=closeQuestion&question=" + question + "&user_id=" + teacher
				+ "&locked_time=" + lockedAt);
	}

	static long now() {
		// Unix time in seconds, the unit grab sends as locked_time.
		return System.currentTimeMillis() / 1000;
	}

	static Intent push(String noticetype) {
		// Builds the broadcast the XG receiver handles. The message id, title and content are what
		// aPushIsStored... later reads back from xg_notification.db as "7 新问题 有学生提问". The custom
		// content JSON carries only noticetype, which picks the sound and the screen.
		return new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).putExtra(XGPushBaseReceiver.EXTRA_MSG_ID, 7L)
				.putExtra(XGPushBaseReceiver.EXTRA_TITLE, "新问题").putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "有学生提问")
				.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"noticetype\":\"" + noticetype + "\"}");
	}

	String sound() {
		// Gives "STATE datasource" for the newest player, or null if none was created since
		// players was last cleared.
		return players.isEmpty() ? null : players.get(players.size() - 1).getState() + " "
				+ players.get(players.size() - 1).getDataSource();
	}

	String raw(int id) {
		// Builds the value sound() returns for a raw resource that is playing: STARTED plus the
		// android.resource URI of that id as a DataSource.
		return "STARTED " + DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id);
	}

	@Test
	public void aPushIsStoredPlaysItsSoundAndOpensTheQuestion() throws Exception {
		MainActivity a = openMain("1");
		a.sendBroadcast(push("1002"));
		// Passes a condition that is already true, only to let the broadcast's queued work run
		// before the checks.
		StandIn.until(() -> true);
		// Opens the push library's notification store read-only and checks that the pushed message
		// was saved with its id, title and content.
		Cursor c = SQLiteDatabase.openDatabase(app.getDatabasePath("xg_notification.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY).rawQuery("select msg_id, title, content from notification", null);
		assertTrue(c.moveToFirst());
		assertEquals("7 新问题 有学生提问", c.getLong(0) + " " + c.getString(1) + " " + c.getString(2));
		assertEquals(raw(R.raw.quesiton), sound());
		// A 1002 push also opens the question itself; its intent is then built into a real
		// FastAnswerHomeActivity to check that the question text loads.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(FastAnswerHomeActivity.class.getName(), next.getComponent().getClassName());
		final Activity fast = Robolectric.buildActivity(FastAnswerHomeActivity.class, next).setup().get();
		StandIn.until(() -> text(fast, R.id.content).length() > 0);
		assertEquals("函数f(x)=x²的单调区间", text(fast, R.id.content));
	}

	@Test
	public void aPushedQuestionWithoutVoiceKeepsItsOtherFields() throws Exception {
		// The JSON has no voice field, and the expected string ends in a space, so audio must come
		// out as an empty string, not null, which would print "null". student_id is taken from
		// user_id.
		Bundle b = Response.getPushQuestionContent(new JSONArray("[{\"id\":\"1001\",\"words\":\"求三角形ABC的面积\","
				+ "\"student_q_pic\":\"\",\"grade_class\":\"初二\",\"create_time\":\"1\",\"student_u_nickname\":\"小明\",\"user_id\":\"101\"}]"));
		assertEquals("1001 初二 101 ", b.getString("id") + " " + b.getString("grade_class") + " " + b.getString("student_id") + " " + b.getString("audio"));
	}

	@Test
	public void eachNoticeTypeHasItsSoundAndTheSwitchSilencesThem() throws Exception {
		MainActivity a = openMain("1");
		a.sendBroadcast(push("t2"));
		StandIn.until(() -> true);
		// t2 and t1 each play their own raw sound; t2 also shows the toast that sound is on.
		assertEquals(raw(R.raw.zhunwen), sound());
		assertEquals("可以听推送声音了", ShadowToast.getTextOfLatestToast());
		a.sendBroadcast(push("t1"));
		StandIn.until(() -> true);
		assertEquals(raw(R.raw.samequestion), sound());

		Activity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		// Turning the switch off is shared state: it is read by the push handling in the main
		// screen, which was opened before SetActivity.
		set.findViewById(R.id.switch_sound).performClick();
		// Cleared so that a null from sound() proves no player was created for the 1001 push.
		players.clear();
		a.sendBroadcast(push("1001"));
		StandIn.until(() -> true);
		assertNull(sound());
		assertEquals("想听声音吧，去我的页面设置一下", ShadowToast.getTextOfLatestToast());
	}

	Intent tapped(String noticetype) {
		// Recreates how a tapped notification reaches the app: the push extras, sent to
		// LoginActivity, with XGPushManager's clicked flag set.
		return push(noticetype).setClass(app, LoginActivity.class).putExtra(XGPushManager.EXTRA_CLICKED, true);
	}

	@Test
	public void aPushTappedWhileTheAppIsClosedOpensItsScreen() throws Exception {
		logIn("1");
		Activity login = Robolectric.buildActivity(LoginActivity.class, tapped("t2")).setup().get();
		// With a saved login, LoginActivity forwards and finishes at once; the forwarded intent
		// opens the home tab for t2.
		assertTrue(login.isFinishing());
		MainActivity a = openMain(shadowOf(login).getNextStartedActivity());
		assertTrue(((RadioButton) a.findViewById(R.id.tab_homepage)).isChecked());
		shows(a, R.id.list_close, "空集也算吗？|");

		login = Robolectric.buildActivity(LoginActivity.class, tapped("1001")).setup().get();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(FastAnswerHomeActivity.class.getName(), next.getComponent().getClassName());
		// A tapped 1001 push goes past the main screen straight to FastAnswerHomeActivity, with
		// the notice type passed on as the extra "xg".
		assertEquals("1001", next.getStringExtra("xg"));
	}

	@Test
	public void theOtherTappedPushesOpenTheirTabs() throws Exception {
		logIn("1");
		Activity login = Robolectric.buildActivity(LoginActivity.class, tapped("t6")).setup().get();
		MainActivity a = openMain(shadowOf(login).getNextStartedActivity());
		// t6 opens the message tab and t7 the user tab. t1 opens the home tab, but only after the
		// saved quick-answer state is set to "2".
		assertTrue(((RadioButton) a.findViewById(R.id.tab_message)).isChecked());
		assertEquals("消息", text(a, R.id.title));

		login = Robolectric.buildActivity(LoginActivity.class, tapped("t7")).setup().get();
		a = openMain(shadowOf(login).getNextStartedActivity());
		assertTrue(((RadioButton) a.findViewById(R.id.tab_user)).isChecked());

		DataSaveUtils.saveQuickAnswerAreaState(app, "qd", "2");
		login = Robolectric.buildActivity(LoginActivity.class, tapped("t1")).setup().get();
		a = openMain(shadowOf(login).getNextStartedActivity());
		assertTrue(((RadioButton) a.findViewById(R.id.tab_homepage)).isChecked());
		shows(a, R.id.list_quick_answer, "求数列通项公式|有理数加法怎么算|函数f(x)=x²的单调区间|求三角形ABC的面积|");
	}

	@Test
	public void grabAQuestion() throws Exception {
		MainActivity a = openMain("1");
		shows(a, R.id.list_quick_answer, "求数列通项公式|有理数加法怎么算|函数f(x)=x²的单调区间|求三角形ABC的面积|");

		final Activity picture = Robolectric.buildActivity(FastAnswerHomeActivity.class,
				tapRow(a, R.id.list_quick_answer, 3)).setup().get();
		// Checked at once, before any wait, so the countdown reads 14:59 and then 14:57 after
		// about two seconds.
		assertEquals("14:59", text(picture, R.id.minute) + ":" + text(picture, R.id.second));
		StandIn.until(() -> (text(picture, R.id.minute) + ":" + text(picture, R.id.second)).equals("14:57"));
		final ImageView pic = (ImageView) picture.findViewById(R.id.picture);
		// The picture arrives asynchronously; the view holds a BitmapDrawable only once it is
		// loaded.
		StandIn.until(() -> pic.getDrawable() instanceof BitmapDrawable);
		assertEquals("求三角形ABC的面积", text(picture, R.id.content));
		assertEquals(View.GONE, picture.findViewById(R.id.yuyin).getVisibility());
		pic.performClick();
		// Tapping the picture opens a viewer; the image URL is passed as the "url" extra.
		assertEquals("http://server.example/files/q1001.jpg", shadowOf(picture).getNextStartedActivity().getStringExtra("url"));

		final Activity voice = Robolectric.buildActivity(FastAnswerHomeActivity.class,
				tapRow(a, R.id.list_quick_answer, 2)).setup().get();
		final File mp3 = new File(Environment.getExternalStorageDirectory(), "KuaiDaTeacher/qiangda.mp3");
		// Row 2 is the voice question: the wait covers both the text and the download of its mp3
		// to external storage, which must finish before the voice button can play.
		StandIn.until(() -> text(voice, R.id.content).length() > 0 && mp3.length() > 0);
		assertEquals(View.GONE, voice.findViewById(R.id.picture).getVisibility());
		voice.findViewById(R.id.yuyin).performClick();
		assertTrue(((AnimationDrawable) voice.findViewById(R.id.yuyin_donghua_student).getBackground()).isRunning());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());

		// Grabbing from the first screen: it finishes once the server accepts, and it opens
		// AnswerQuestionActivity with the question id, its words and the asker's head image.
		picture.findViewById(R.id.fast_answer).performClick();
		StandIn.until(() -> picture.isFinishing());
		Intent answer = shadowOf(picture).getNextStartedActivity();
		assertEquals(AnswerQuestionActivity.class.getName(), answer.getComponent().getClassName());
		assertEquals("1001 求三角形ABC的面积 http://server.example/files/s101.jpg",
				answer.getStringExtra("question_id") + " " + answer.getStringExtra("words") + " " + answer.getStringExtra("head_image"));
		// The server then has 1001 at status 2, locked by teacher 1.
		assertEquals("2 1", question("1001").getString("status") + " " + question("1001").getString("locked_by"));
	}

	@Test
	public void aQuestionIsLockedByOneTeacherOnly() throws Exception {
		MainActivity a = openMain("1");
		shows(a, R.id.list_quick_answer, "求数列通项公式|有理数加法怎么算|函数f(x)=x²的单调区间|求三角形ABC的面积|");
		final Activity fast = Robolectric.buildActivity(FastAnswerHomeActivity.class,
				tapRow(a, R.id.list_quick_answer, 2)).setup().get();
		StandIn.until(() -> text(fast, R.id.content).length() > 0);
		// Teacher 2 locks 1002 first, and the server replies status 0 to that grab. Teacher 1's
		// later tap must then fail with the toast and send the app back to LoginActivity.
		assertTrue(grab("1002", "2", now()).contains("\"status\":\"0\""));
		fast.findViewById(R.id.fast_answer).performClick();
		StandIn.until(() -> fast.isFinishing());
		assertEquals("该问题已被其他老师抢答", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(fast).getNextStartedActivity().getComponent().getClassName());
		assertEquals("2", question("1002").getString("locked_by"));

		// Row 0 (1004) is a question teacher 1 already holds: tapping it goes straight to
		// AnswerQuestionActivity with tag "2" and skips the grab screen.
		Intent locked = tapRow(a, R.id.list_quick_answer, 0);
		assertEquals(AnswerQuestionActivity.class.getName(), locked.getComponent().getClassName());
		assertEquals("1004 2", locked.getStringExtra("question_id") + " " + locked.getStringExtra("tag"));

		final Activity closing = Robolectric.buildActivity(FastAnswerHomeActivity.class,
				tapRow(a, R.id.list_quick_answer, 3)).setup().get();
		StandIn.until(() -> text(closing, R.id.content).length() > 0);
		// Closing a question without grabbing it finishes the screen, passes "1" as xg to the next
		// screen, and leaves 1001 at status 1 on the server.
		closing.findViewById(R.id.closed).performClick();
		assertTrue(closing.isFinishing());
		assertEquals("1", shadowOf(closing).getNextStartedActivity().getStringExtra("xg"));
		assertEquals("1", question("1001").getString("status"));

		// Reopening as teacher 2 shows that teacher's own list. The server then refuses teacher
		// 2's grab of 1003 with the message 你已转出该问题.
		a = openMain("2");
		shows(a, R.id.list_quick_answer, "分数除法|函数f(x)=x²的单调区间|求三角形ABC的面积|");
		assertTrue(grab("1003", "2", now()).contains("你已转出该问题"));
	}

	@Test
	public void theHomeTabsFiveLists() throws Exception {
		MainActivity a = openMain("1");
		shows(a, R.id.list_quick_answer, "求数列通项公式|有理数加法怎么算|函数f(x)=x²的单调区间|求三角形ABC的面积|");
		// Once teacher 2 locks 1002, only a pull refresh removes it from teacher 1's list; the
		// list is not changed until then.
		grab("1002", "2", now());
		pull(a.findViewById(R.id.list_quick_answer));
		shows(a, R.id.list_quick_answer, "求数列通项公式|有理数加法怎么算|求三角形ABC的面积|");

		a.findViewById(R.id.text2).performClick();
		// The first page holds 10 rows, and 查看更多 then appends the last two.
		shows(a, R.id.list_yes, "平行四边形判定|向量点积|三角函数诱导公式|一元一次方程|勾股定理|导数的几何意义|二次函数顶点|小数乘法|等比数列求和|负数乘负数|");
		loadMore(a, R.id.list_yes);
		shows(a, R.id.list_yes, "平行四边形判定|向量点积|三角函数诱导公式|一元一次方程|勾股定理|导数的几何意义|二次函数顶点|小数乘法|等比数列求和|负数乘负数|集合的交集|解方程2x+3等于7|");
		assertEquals("1021", tapRow(a, R.id.list_yes, 0).getStringExtra("question_id"));

		a.findViewById(R.id.text3).performClick();
		shows(a, R.id.list_close, "空集也算吗？|");
		final int[] changed = { 0 };
		((ListView) a.findViewById(R.id.list_close)).getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0]++;
			}
		});
		a.findViewById(R.id.text3).performClick();
		StandIn.until(() -> changed[0] > 0);
		assertEquals("空集也算吗？|", rows(a, R.id.list_close));
		Intent asked = tapRow(a, R.id.list_close, 0);
		// A row in this list opens its question with showedit set to 1.
		assertEquals("1011 1", asked.getStringExtra("question_id") + " " + asked.getIntExtra("showedit", 0));

		a.findViewById(R.id.text4).performClick();
		shows(a, R.id.list_backanswer, "函数f(x)=x²的单调区间|求三角形ABC的面积|");
		assertEquals("1002", tapRow(a, R.id.list_backanswer, 0).getStringExtra("question_id"));

		a.findViewById(R.id.text5).performClick();
		shows(a, R.id.list_add_time, "小数乘法|等比数列求和|");
		Intent subsidy = tapRow(a, R.id.list_add_time, 1);
		assertEquals(QuestionContentActivity.class.getName(), subsidy.getComponent().getClassName());
		assertEquals("1013", subsidy.getStringExtra("question_id"));
		// The empty-list text stays hidden while the subsidy list has rows.
		assertEquals(View.GONE, a.findViewById(R.id.value_no).getVisibility());
		Activity details = Robolectric.buildActivity(QuestionContentActivity.class, subsidy).setup().get();
		details.findViewById(R.id.question_apply).performClick();
		// First applies for a 0.2 subsidy, then tries 0.5. The server keeps the first amount and
		// turns the second request down with a toast.
		AnsweringJobsTest.tapInDialog("0.2元");
		StandIn.until(() -> "已经申请成功啦".equals(ShadowToast.getTextOfLatestToast()));
		details.findViewById(R.id.question_apply).performClick();
		AnsweringJobsTest.tapInDialog("0.5元");
		StandIn.until(() -> "已经申请过补贴了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0.2", question("1013").getJSONObject("subsidy").getString("money"));

		// more than a page in 反馈 (11) and 欠费 (12), pulled: after 查看更多, another tab and back, page 1 again
		for (int i = 0; i < 9; i++) {
			// Each grab and cancel of 1003 by teacher 1 adds to the 反馈 list, and each SubsidyMoney
			// call below adds to the 欠费 list. Both lists end up with more rows than a page holds.
			grab("1003", "1", now());
			StandIn.get("/api/index.php?c=Teacher&a=cancelOrder&question_id=1003&teacher_id=1");
		}
		for (String q : "1010 1011 1012 1015 1016 1017 1018 1019 1020 1021".split(" ")) {
			StandIn.get("/api/index.php?c=Teacher&a=SubsidyMoney&question_id=" + q + "&id=1&subsidy_money=0.1");
		}
		// Each entry holds the tab button, its list and the full row count after 查看更多. The
		// expected count drops back to 10 after the tab is left and reopened, so reopening a tab
		// reloads only its first page.
		for (int[] tab : new int[][] { { R.id.text4, R.id.list_backanswer, 11 }, { R.id.text5, R.id.list_add_time, 12 } }) {
			a.findViewById(tab[0]).performClick();
			pull(a.findViewById(tab[1]));
			count(a, tab[1], 10);
			loadMore(a, tab[1]);
			count(a, tab[1], tab[2]);
			a.findViewById(R.id.text2).performClick();
			a.findViewById(tab[0]).performClick();
			count(a, tab[1], 10);
		}
	}

	/** Waits until the list holds that many rows. */
	static void count(Activity a, int list, final int rows) throws Exception {
		// Rows are counted as the adapter count minus header and footer, the same offset rows()
		// uses.
		final ListView l = (ListView) a.findViewById(list);
		try {
			StandIn.until(() -> l.getAdapter().getCount() - 2 == rows);
		} catch (AssertionError e) {
			assertEquals(rows, l.getAdapter().getCount() - 2);
		}
	}

	@Test
	public void anEmptyListShowsTheEmptyText() throws Exception {
		MainActivity a = openMain("2");
		a.findViewById(R.id.text4).performClick();
		// Teacher 2 has nothing in the 反馈 tab, so the shared value_no text becomes visible.
		// Switching to a tab with rows hides it again.
		StandIn.until(() -> a.findViewById(R.id.value_no).getVisibility() == View.VISIBLE);
		assertEquals("呦，啥也没有吖", text(a, R.id.value_no));
		a.findViewById(R.id.text2).performClick();
		shows(a, R.id.list_yes, "椭圆离心率|");
		assertEquals(View.GONE, a.findViewById(R.id.value_no).getVisibility());
	}

	/** The row that AnswerQuestionActivity (times "0") or the add-time screen saves for a question. */
	void addedTimes(String question, String times) {
		// Saves one local QuestionTimes row (question id and times) through DataHelper;
		// MainActivity reads these rows when it checks locked questions.
		QuestionTimes t = new QuestionTimes();
		t.setQuestion_id(question);
		t.setTimes(times);
		new DataHelper(app).SaveUserInfo(t);
	}

	@Test
	public void anOverdueQuestionIsHandedOn() throws Exception {
		logIn("1");
		// 1001 is locked by teacher 1 as if 660 seconds ago, and neither it nor 1004 has any added
		// time. On opening, the main screen hands 1001 back: status 1, with teacher 1 recorded in
		// passed. 1004 keeps status 2.
		grab("1001", "1", now() - 660);
		addedTimes("1001", "0");
		addedTimes("1004", "0");
		MainActivity a = openMain("1");
		StandIn.until(() -> question("1001").getString("status").equals("1"));
		shows(a, R.id.list_quick_answer, "求数列通项公式|有理数加法怎么算|函数f(x)=x²的单调区间|");
		assertEquals("[\"1\"]", question("1001").getJSONArray("passed").toString());
		assertEquals("2", question("1004").getString("status"));
	}

	@Test
	public void eachAddedTimeGivesThreeMinutesMore() throws Exception {
		logIn("1");
		// 1001 is locked 700 seconds ago and 1002 800 seconds ago, each with one added time
		// confirmed on AddTimeDetailActivity. After the main screen opens, only 1002 is handed on,
		// so with one added time the limit lies between those two ages.
		grab("1001", "1", now() - 700);
		grab("1002", "1", now() - 800);
		for (String q : new String[] { "1001", "1002" }) {
			Activity add = Robolectric.buildActivity(AddTimeDetailActivity.class, new Intent().putExtra("question_id", q)).setup().get();
			add.findViewById(R.id.sure_add_time).performClick();
		}
		MainActivity a = openMain("1");
		StandIn.until(() -> question("1002").getString("status").equals("1"));
		shows(a, R.id.list_quick_answer, "求数列通项公式|有理数加法怎么算|求三角形ABC的面积|");
		assertEquals("2", question("1001").getString("status"));
	}
}
