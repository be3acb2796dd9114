/*
 * Robolectric tests drive the login, registration, password recovery, update check, tab and
 * settings screens. They assert on the toasts shown, the values DataSaveUtils stores and the
 * server state StandIn exposes. Each test starts with StandIn.reset and ends with StandIn.settle.
 * follow chains one screen to the next by building whichever activity the previous screen started.
 * openMain mimics a launch with a saved login, so LoginActivity forwards straight to MainActivity,
 * and the main field lets tearDown pause, stop and destroy that screen.
 */
package com.mirevel.mingshikuaidateacher;

import static com.mirevel.mingshikuaidateacher.StandIn.text;
import static com.mirevel.mingshikuaidateacher.StandIn.toastOf;
import static com.mirevel.mingshikuaidateacher.StandIn.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.sellalin.mingshikuaidateacher.R;
import com.tencent.android.tpush.XGPushManager;

/** The account jobs run through the screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Every DataSaveUtils read and write in these tests goes through this application context, so
	 * the tests see exactly what the screens saved.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Set by tests that open MainActivity, and destroyed by tearDown when non-null. A test that
	 * destroys the screen itself must then clear the field or reassign it through openMain.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		StandIn.reset();
	}

	@After
	public void tearDown() throws Exception {
		StandIn.settle();
		if (main != null) {
			main.pause().stop().destroy();
		}
	}

	/** Builds the activity that the screen started last, checking its class. */
	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		// getNextStartedActivity removes the recorded intent, so each started screen can be
		// followed once. The class check fails at once if the click opened a different screen.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// setup creates, starts, resumes and shows the activity, so its views are ready for typing
		// and clicks.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private LoginActivity loginScreen() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/** Logs in through the login screen; returns the toast. */
	private String logIn(LoginActivity login, String phone, String password) throws Exception {
		type(login, R.id.name_edit, phone);
		type(login, R.id.passward_edit, password);
		// A refused login leaves the same LoginActivity open, which lets one screen take several
		// attempts in a row.
		return toastOf(login.findViewById(R.id.denglu));
	}

	/** What LoginActivity saves for teacher 1. */
	private void saveLogin() {
		// With the login flag saved as true, a newly built LoginActivity starts MainActivity
		// instead of staying on its form. openMain and the logout test both depend on this.
		DataSaveUtils.saveUser(app, "phone", "13800000001");
		DataSaveUtils.saveUser(app, "user_id", "1");
		DataSaveUtils.saveUser(app, "nickname", "王老师");
		DataSaveUtils.saveUserLogin(app, "login", "{}", true);
	}

	/** The main screen as the launcher opens it with a saved login. */
	private MainActivity openMain() {
		saveLogin();
		Activity login = loginScreen();
		// The intent comes from the login screen's own forward, so MainActivity receives the same
		// extras that launch path gives it.
		Intent next = shadowOf(login).getNextStartedActivity();
		StandIn.bindFloatViewService();
		main = Robolectric.buildActivity(MainActivity.class, next).setup();
		return main.get();
	}

	private String smsCode(String phone) throws Exception {
		// optString returns an empty string until the server has recorded a code for the phone,
		// which is the condition the callers poll with StandIn.until.
		return StandIn.state().getJSONObject("codes").optString(phone);
	}

	private JSONObject teacher(String phone) throws Exception {
		// Returns null when no teacher has the phone, which the register test uses to show that a
		// refused registration created no account.
		JSONArray teachers = StandIn.state().getJSONArray("teachers");
		for (int i = 0; i < teachers.length(); i++) {
			if (teachers.getJSONObject(i).getString("phone").equals(phone)) {
				return teachers.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void logInOpensTheMainScreenOnItsHomeTab() throws Exception {
		LoginActivity login = loginScreen();
		assertEquals("登录成功", logIn(login, "13800000001", "abc123"));
		assertEquals("1", DataSaveUtils.readUser(app, "user_id"));
		assertEquals("王老师", DataSaveUtils.readUser(app, "nickname"));
		assertTrue(DataSaveUtils.getUserLoginState(app));
		assertEquals("13800000001", XGPushManager.getRegisteredAccount());
		assertTrue(login.isFinishing());

		Intent next = shadowOf(login).getNextStartedActivity();
		StandIn.bindFloatViewService();
		main = Robolectric.buildActivity(MainActivity.class, next).setup();
		// A first launch after login must show the home tab as checked and its fragment as added.
		assertTrue(((CompoundButton) main.get().findViewById(R.id.tab_homepage)).isChecked());
		assertTrue(main.get().getFragmentManager().findFragmentByTag("homepage").isAdded());
	}

	@Test
	public void aLaunchWithAnEmptyOrNullPushExtraOpensTheSavedTab() throws Exception {
		saveLogin();
		// With fg saved as "1", both an empty xg extra and a missing one must end with only the
		// home tab shown.
		DataSaveUtils.savefg(app, "fg", "1");
		StandIn.bindFloatViewService();
		for (String xg : new String[] { "", null }) {
			main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("xg", xg)).setup();
			assertEquals("homepage", shownTabs());
			assertTrue(((CompoundButton) main.get().findViewById(R.id.tab_homepage)).isChecked());
			// Each pass destroys its own screen and clears main, so tearDown does not destroy it a
			// second time.
			main.pause().stop().destroy();
			main = null;
		}
	}

	@Test
	public void logInRefusesEmptyFieldsShortAndWrongPasswords() throws Exception {
		LoginActivity login = loginScreen();
		// Refusals are checked in this order: empty phone, empty password, a 4-character password
		// refused locally, then the server's wrong-password answer.
		assertEquals("用户名不能为空", logIn(login, "", "abc123"));
		assertEquals("密码不能为空", logIn(login, "13800000001", ""));
		assertEquals("密码大于5位", logIn(login, "13800000001", "abc1"));
		assertEquals("密码错误", logIn(login, "13800000001", "abc124"));
		assertFalse(login.isFinishing());
		assertFalse(DataSaveUtils.getUserLoginState(app));
	}

	@Test
	public void registerMakesAnAccountThatLogsIn() throws Exception {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.zhuce).performClick();
		RegisterActivity register = follow(login, RegisterActivity.class);
		type(register, R.id.name_edit, "13800000009");
		register.findViewById(R.id.jihuo).performClick();
		// The code is sent in the background, so the test polls StandIn's state until a code for
		// the new phone appears, then types that exact code.
		StandIn.until(() -> !smsCode("13800000009").isEmpty());
		type(register, R.id.code_edit, smsCode("13800000009"));
		type(register, R.id.passward_edit, "new123");
		assertEquals("注册成功", toastOf(register.findViewById(R.id.button_register)));
		assertTrue(register.isFinishing());

		// The register screen has finished and the original login screen is still usable. It now
		// accepts the new account.
		assertEquals("登录成功", logIn(login, "13800000009", "new123"));
		assertEquals(teacher("13800000009").getString("id"), DataSaveUtils.readUser(app, "user_id"));
	}

	@Test
	public void registerShowsTheServersMessageForAWrongCodeOrATakenNumber() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.name_edit, "13800000009");
		register.findViewById(R.id.jihuo).performClick();
		StandIn.until(() -> !smsCode("13800000009").isEmpty());
		// The test picks a code that surely differs from the one sent: if the sent code happens to
		// be 123456, it uses 654321.
		String wrong = smsCode("13800000009").equals("123456") ? "654321" : "123456";
		type(register, R.id.code_edit, wrong);
		type(register, R.id.passward_edit, "new123");
		assertEquals("验证码错误", toastOf(register.findViewById(R.id.button_register)));
		// Switching to an already registered phone gives the server's taken-number message.
		// Neither attempt may create the new account.
		type(register, R.id.name_edit, "13800000001");
		assertEquals("该手机号已注册", toastOf(register.findViewById(R.id.button_register)));
		assertFalse(register.isFinishing());
		assertNull(teacher("13800000009"));
	}

	@Test
	public void findPasswordSetsANewPasswordWithTheSentCode() throws Exception {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.forgetkey).performClick();
		final FindKeyActivity find = follow(login, FindKeyActivity.class);

		find.findViewById(R.id.xieyi).performClick();
		CommonContentActivity agreement = follow(find, CommonContentActivity.class);
		// The agreement link opens CommonContentActivity, and its WebView loads a fixed page.
		assertEquals("http://agreement.example/news/show.php?itemid=13#",
				shadowOf((WebView) agreement.findViewById(R.id.webViewContent)).getLastLoadedUrl());

		type(find, R.id.name_edit, "13800000002");
		find.findViewById(R.id.jihuo).performClick();
		StandIn.until(() -> text(find, R.id.jihuo).equals("(59)秒")); // (60)秒, then one less each second
		// The code is read once the countdown is showing. The click that follows, made during the
		// countdown, must not send a replacement code.
		String code = smsCode("13800000002");
		find.findViewById(R.id.jihuo).performClick(); // while counting down: no second code
		type(find, R.id.code_edit, code);
		type(find, R.id.passward_edit, "newpass1");
		assertEquals("找回成功", toastOf(find.findViewById(R.id.button_findkey)));
		assertTrue(find.isFinishing());

		// The old password now fails and the new one works, which shows the server stored the
		// change.
		assertEquals("密码错误", logIn(login, "13800000002", "teach22"));
		assertEquals("登录成功", logIn(login, "13800000002", "newpass1"));
	}

	@Test
	public void findPasswordChecksEachFieldBeforeSending() throws Exception {
		FindKeyActivity find = Robolectric.buildActivity(FindKeyActivity.class).setup().get();
		// The phone check comes first for both the send-code button and the submit button.
		assertEquals("手机号为空", toastOf(find.findViewById(R.id.jihuo)));
		assertEquals("手机号为空", toastOf(find.findViewById(R.id.button_findkey)));
		type(find, R.id.name_edit, "13800000002");
		assertEquals("验证码为空", toastOf(find.findViewById(R.id.button_findkey)));
		type(find, R.id.code_edit, "123456");
		assertEquals("密码为空", toastOf(find.findViewById(R.id.button_findkey)));
		// Local password rules apply in this order: at least 6 characters, letters and digits
		// only, no leading 0. Only a password passing all three reaches the server, which then
		// rejects the code because none was sent.
		type(find, R.id.passward_edit, "abc12");
		assertEquals("密码大于6位", toastOf(find.findViewById(R.id.button_findkey)));
		type(find, R.id.passward_edit, "abc12_");
		assertEquals("密码只能是数字和字母", toastOf(find.findViewById(R.id.button_findkey)));
		type(find, R.id.passward_edit, "0abc12");
		assertEquals("密码首字符不能为0", toastOf(find.findViewById(R.id.button_findkey)));
		type(find, R.id.passward_edit, "abc123");
		assertEquals("验证码错误", toastOf(find.findViewById(R.id.button_findkey)));
		// After all the refusals, the stored password must still be the original one.
		assertEquals("teach22", teacher("13800000002").getString("u_pass"));
	}

	/** The update dialogs shown so far. */
	private static List<Dialog> updateDialogs() {
		// Dialogs shown by earlier openMain calls stay in ShadowDialog's list. Callers therefore
		// index the result by how many update dialogs they expect so far.
		List<Dialog> found = new ArrayList<Dialog>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView title = (TextView) dialog.findViewById(R.id.txt_title);
			if (title != null && title.getText().toString().equals("版本更新？")) {
				found.add(dialog);
			}
		}
		return found;
	}

	@Test
	public void updateCheckOffersAnotherVersionOnly() throws Exception {
		openMain(); // the server's version is the manifest's 1.0
		// The first launch must reach the ECHO log for command 11 before it is destroyed. With
		// matching versions it shows no dialog, which the later count of exactly 1 confirms.
		StandIn.until(() -> ShadowLog.getLogsForTag("ECHO").stream().anyMatch(l -> l.msg.startsWith("command = 11")));
		main.pause().stop().destroy();

		// Raises the server's version, so the next launches see a version different from the
		// app's.
		StandIn.get("/test/version?v=2.0");
		MainActivity first = openMain();
		StandIn.until(() -> updateDialogs().size() > 0);
		assertEquals(1, updateDialogs().size()); // none for the same version
		// The positive button opens the download link through ACTION_VIEW and finishes the main
		// screen.
		updateDialogs().get(0).findViewById(R.id.btn_pos).performClick();
		Intent browser = shadowOf(first).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://203.0.113.5/kuaida/Tkuaida.apk", browser.getDataString());
		assertTrue(first.isFinishing());
		main.pause().stop().destroy();

		MainActivity second = openMain();
		// The first launch's dialog is still listed, so this launch's dialog is at index 1.
		// Declining it finishes the screen but starts nothing.
		StandIn.until(() -> updateDialogs().size() > 1);
		updateDialogs().get(1).findViewById(R.id.btn_neg).performClick();
		assertTrue(second.isFinishing());
		assertNull(shadowOf(second).getNextStartedActivity());
	}

	/** The fragments attached in the main screen's container. */
	private String shownTabs() {
		StringBuilder shown = new StringBuilder();
		// The four tags are checked in a fixed order, and only those added and not detached are
		// kept. A correct screen yields a single tag such as "homepage"; two visible tabs would
		// give "homepage message".
		for (String tag : new String[] { "homepage", "questionpage", "message", "user" }) {
			Fragment f = main.get().getFragmentManager().findFragmentByTag(tag);
			if (f != null && f.isAdded() && !f.isDetached()) {
				shown.append(tag).append(' ');
			}
		}
		return shown.toString().trim();
	}

	@Test
	public void tabsShowOneScreenAtATimeAndBackTwiceLeaves() throws Exception {
		MainActivity activity = openMain();
		// Each click must leave only its own fragment shown, including when returning to a tab
		// shown earlier.
		String[] shown = { "user", "homepage", "message", "questionpage", "user", "homepage" };
		int[] ids = { R.id.tab_user, R.id.tab_homepage, R.id.tab_message, R.id.tab_question, R.id.tab_user,
				R.id.tab_homepage };
		assertEquals("homepage", shownTabs());
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			// Idling the main looper runs the fragment transaction the click committed before the
			// check reads the fragments.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(shown[i], shownTabs());
		}

		// The first back key is consumed and only warns. The second finishes the activity.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aRelaunchAfterBackKeepsTheOldScreensTabsOutOfTheNewOne() throws Exception {
		MainActivity first = openMain();
		// The first screen's home fragment is kept so the test can check, after a fresh launch,
		// that it was not reattached to the new MainActivity.
		Fragment oldHome = first.getFragmentManager().findFragmentByTag("homepage");
		first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.pause().stop().destroy();

		openMain();
		// Lets pending fragment transactions of the new screen run before the tabs are inspected.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("homepage", shownTabs());
		assertNull(oldHome.getActivity()); // not taken over by the new screen
	}

	@Test
	public void settingsSwitchTheSoundAndLogOut() throws Exception {
		MainActivity activity = openMain();
		activity.findViewById(R.id.tab_user).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.layout_set).performClick();
		// peek leaves the intent queued for follow. The intent is also kept so the settings result
		// can later be delivered back to MainActivity.
		Intent setIntent = shadowOf(activity).peekNextStartedActivity();
		SetActivity set = follow(activity, SetActivity.class);
		CompoundButton sound = (CompoundButton) set.findViewById(R.id.switch_sound);
		// Sound starts switched on, and each toggle writes switchflag as "0" or "1".
		assertTrue(sound.isChecked());
		sound.performClick();
		assertEquals("0", DataSaveUtils.readsavePushSate(app, "switchflag"));
		sound.performClick();
		assertEquals("1", DataSaveUtils.readsavePushSate(app, "switchflag"));

		set.findViewById(R.id.logout).performClick();
		assertTrue(set.isFinishing());
		// Logout finishes settings with result code 2 and starts the login screen. Delivering code
		// 2 to MainActivity makes it finish too.
		assertEquals(2, shadowOf(set).getResultCode());
		assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).receiveResult(setIntent, 2, null);
		assertTrue(activity.isFinishing());

		Activity login = loginScreen();
		// A fresh login screen that starts nothing and shows its form proves logout cleared the
		// saved login flag.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("登录", text(login, R.id.title));
	}

	private SetActivity settings() {
		// The saved user id 1 is what the feedback and password screens send to the server.
		saveLogin();
		return Robolectric.buildActivity(SetActivity.class).setup().get();
	}

	@Test
	public void feedbackWarnsOfEachEmptyFieldThenIsStored() throws Exception {
		SetActivity set = settings();
		set.findViewById(R.id.layout_feedback).performClick();
		final FeedBackActivity feedback = follow(set, FeedBackActivity.class);
		// Each submit with the next field still empty shows that field's warning, and typing into
		// the field hides it. So warnings appear one at a time, in the order title, content, then
		// contact.
		int[] fields = { R.id.feedtitle, R.id.content, R.id.linkQway };
		int[] warnings = { R.id.warntitel, R.id.warncontent, R.id.warnqq };
		String[] input = { "答题卡顿", "提交答案时很慢", "12345" };
		for (int i = 0; i < fields.length; i++) {
			feedback.findViewById(R.id.commitfeed).performClick();
			assertEquals(View.VISIBLE, feedback.findViewById(warnings[i]).getVisibility());
			type(feedback, fields[i], input[i]);
			assertEquals(View.INVISIBLE, feedback.findViewById(warnings[i]).getVisibility());
		}
		type(feedback, R.id.linkemail, "wang@example.com");
		assertEquals("反馈成功", toastOf(feedback.findViewById(R.id.commitfeed)));
		// The screen finishes in the background after the success toast, with result code 7.
		StandIn.until(() -> feedback.isFinishing());
		assertEquals(7, shadowOf(feedback).getResultCode());
		JSONObject idea = StandIn.state().getJSONArray("ideas").getJSONObject(0);
		// The stored idea's fields are joined with | so one assertion checks them all.
		assertEquals("答题卡顿|1|提交答案时很慢|12345|wang@example.com", idea.getString("title") + "|"
				+ idea.getString("user_id") + "|" + idea.getString("message") + "|" + idea.getString("qq") + "|"
				+ idea.getString("email"));
	}

	@Test
	public void changePasswordChecksBothNewOnesAndTheOldOne() throws Exception {
		SetActivity set = settings();
		set.findViewById(R.id.layout_change_password).performClick();
		ModifyActivity modify = follow(set, ModifyActivity.class);
		type(modify, R.id.old_passward_edit, "abc123");
		type(modify, R.id.new_passward_edit, "xyz789");
		type(modify, R.id.sure_new_passward_edit, "xyz788");
		// Mismatched new passwords are refused even when the old password is right.
		assertEquals("俩次密码不一致", toastOf(modify.findViewById(R.id.over)));
		type(modify, R.id.sure_new_passward_edit, "xyz789");
		type(modify, R.id.old_passward_edit, "abc124");
		// With matching new passwords, the server checks the old one and refuses a wrong value.
		assertEquals("原密码错误", toastOf(modify.findViewById(R.id.over)));
		type(modify, R.id.old_passward_edit, "abc123");
		assertEquals("修改成功", toastOf(modify.findViewById(R.id.over)));
		assertTrue(modify.isFinishing());
		assertEquals(4, shadowOf(modify).getResultCode());

		// Clearing the saved login makes the next login screen show its form instead of forwarding
		// to the main screen.
		DataSaveUtils.saveUserLogin(app, "login", "", false);
		assertEquals("登录成功", logIn(loginScreen(), "13800000001", "xyz789"));
	}

	@Test
	public void aboutAndTheFaqOpenOneGroupAtATime() throws Exception {
		SetActivity set = settings();
		set.findViewById(R.id.Layout_about).performClick();
		assertTrue(text(follow(set, AboutKuaiDaActivity.class), R.id.title).startsWith("关于"));

		set.findViewById(R.id.layout_useinformation).performClick();
		UseInformationActivity faq = follow(set, UseInformationActivity.class);
		ExpandableListView list = (ExpandableListView) faq.findViewById(R.id.expandableListView);
		// The FAQ has 24 groups. Expanding group 3 collapses group 0, so only one group is open at
		// a time.
		assertEquals(24, list.getExpandableListAdapter().getGroupCount());
		// performItemClick needs the group's flat list position, which is computed from its packed
		// position.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
		assertTrue(list.isGroupExpanded(0));
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(3)), 3);
		assertTrue(list.isGroupExpanded(3));
		assertFalse(list.isGroupExpanded(0));
	}
}
