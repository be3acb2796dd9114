/*
 * Hosts the four main tabs (home, question square, messages, user) in one container and switches
 * them from a RadioGroup. Each fragment is created and added the first time its tab is chosen;
 * after that `showFragment` detaches the shown one and re-attaches the stored instance. When
 * started with an `xg` extra, the first tab comes from the "fg" value saved by the login screen.
 * On create it also asks the server for the current version, forces an update or exit when it
 * differs, and binds `FloatViewService` to keep its `ICountService` binder.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.mirevel.mingshikuaidateacher.fragment.HomePageFragment;
import com.mirevel.mingshikuaidateacher.fragment.MessageFragment;
import com.mirevel.mingshikuaidateacher.fragment.QuestionSquareFragment;
import com.mirevel.mingshikuaidateacher.fragment.UserFragment;
import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.interfaces.ICountService;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.mirevel.mingshikuaidateacher.service.FloatViewService;
import com.mirevel.mingshikuaidateacher.ui.AlertDialog;
import com.sellalin.mingshikuaidateacher.R;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 主界面，主要是radiogroup控制四个fragment的跳转，进行用户行为操作
 *
 *
 */
public class MainActivity extends Activity implements RadioGroup.OnCheckedChangeListener,
		HttpListener {

	// 声明四个tab的button
	private RadioButton tab_homepage, tab_question, tab_message, tab_user;
	// 声明一个ratigroup
	private RadioGroup main_radiogroup;
	// 声明四个fragment
	private HomePageFragment homepage;
	/**
	 * Each fragment field stays null until its tab is first selected, and later selections reuse
	 * the same instance.
	 */
	private QuestionSquareFragment questionpage;
	private MessageFragment message;
	private UserFragment user;
	// 声明两个fragment，一个是上个fragment，一个是新创建的fragment
	Fragment lastFragment, firstFragment;
	// 声明fragment管理器
	private FragmentManager fm;
	// 声明事物管理
	private FragmentTransaction ft;

	/**
	 * Time of the last back press. It starts at 0, so the first press always shows the exit toast.
	 */
	private long mExitTime;

	// 更新URL
	String updateUrl = "http://203.0.113.5/kuaida/Tkuaida.apk";
	private final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory()
			+ "/KuaiDaTeacher");
	private String FileName = null;

	private MediaPlayer mediaPlayer;
	int[] rid = { R.raw.zhunwen };
	HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>();

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// 设置radioButton
		main_radiogroup = (RadioGroup) findViewById(R.id.main_radiogroup);
		tab_homepage = (RadioButton) findViewById(R.id.tab_homepage);
		tab_message = (RadioButton) findViewById(R.id.tab_message);
		tab_user = (RadioButton) findViewById(R.id.tab_user);
		tab_question = (RadioButton) findViewById(R.id.tab_question);

		// 为radiogroup添加点击事件
		main_radiogroup.setOnCheckedChangeListener(this);
		// `fm` must be set before `initItent`, because every tab switch builds its transactions
		// from it.
		fm = getFragmentManager();
		// 完成第一次创建吧
		initItent();
		update();
		// `BIND_AUTO_CREATE` starts the service if needed; the connection below stores its binder.
		bindService(new Intent(this, FloatViewService.class), serviceConnection, BIND_AUTO_CREATE);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		XGPushManager.onActivityStoped(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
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

	// 首次进来，以及intent传值，根据intent的值选择跳哪个fragment
	private void initItent() {
		// Without an `xg` extra no tab is chosen, and the container stays empty until the user
		// taps one. The values listed all lead to `fragmentstate`; any other value, such as "5",
		// does nothing.
		if (getIntent().hasExtra("xg")) {
			String xg = getIntent().getStringExtra("xg");
			if (xg == null || xg.equals("")) {
				fragmentstate();
			} else if (xg.equals("1")) {
				fragmentstate();
			} else if (xg.equals("3")) {
				fragmentstate();
			} else if (xg.equals("2")) {
				fragmentstate();
			} else if (xg.equals("4")){
				fragmentstate();
			}
		}
	}

	// 根据传进来的值设置fragment的选择
	private void fragmentstate() {

		// Each block re-reads the same saved "fg" value; "1" to "4" map to home, question square,
		// messages and user in that order.
		if (DataSaveUtils.readfg(MainActivity.this, "fg").equals("1")) {
			changeHome();
			tab_homepage.setChecked(true);
			Log.v("tuisong", "ture");
		}
		
		if (DataSaveUtils.readfg(MainActivity.this, "fg").equals("2")) {
			changeQuestionSquare();
			tab_question.setChecked(true);
			Log.v("tuisong", "ture");
		}
		
		if (DataSaveUtils.readfg(MainActivity.this, "fg").equals("3")) {
			changeMessage();
			tab_message.setChecked(true);
			Log.v("tuisong", "ture");
		}
		if (DataSaveUtils.readfg(MainActivity.this, "fg").equals("4")) {
			changeUser();
			tab_user.setChecked(true);
			Log.v("tuisong", "ture");
		}
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every child is cast to a RadioButton and recolored: the checked one gets the selected
		// color and the rest get the normal color.
		int length = group.getChildCount();
		for (int i = 0; i < length; i++) {
			RadioButton rgo = (RadioButton) group.getChildAt(i);
			if (rgo.getId() != checkedId) {
				rgo.setTextColor(getResources().getColor(R.color.tv_checked_nor));
			} else {
				rgo.setTextColor(getResources().getColor(R.color.tv_checked_bg));
			}
		}
		switch (checkedId) {
		case R.id.tab_homepage:
			changeHome();
			Log.v("tuisong", "false");
			break;
		case R.id.tab_question:
			changeQuestionSquare();
			Log.v("tuisong", "false");
			break;

		case R.id.tab_message:
			changeMessage();
			Log.v("tuisong", "false");
			break;
		case R.id.tab_user:
			changeUser();
			Log.v("tuisong", "false");
			break;
		}
	}

	// 切换消息fragment
	private void changeMessage() {
		// `firstFragment` tracks the fragment on screen; `lastFragment` is only set by
		// `showFragment`. Trace: with home shown, the first tap on messages detaches home and adds
		// messages, so `firstFragment` becomes messages.
		if (message == null) {
			// 如果当前显示的fragment不为空，就将其detach
			if (firstFragment != null) {
				firstFragment.onDestroyView();
				fm.beginTransaction().detach(firstFragment).commit();
			}
			// 开启一个事物
			ft = fm.beginTransaction();

			message = new MessageFragment();
			Bundle bundle = new Bundle();
			bundle.putString("name", "消息");
			message.setArguments(bundle);
			ft.add(R.id.frame_container, message, "message");
			ft.commit();
			firstFragment = message;
		} else {
			// 不是第一次进行此fragment,直接显示旧的fragment，而不是重新创建
			showFragment(3);
		}

	}

	// 切换个人信息fragment
	private void changeUser() {
		if (user == null) {
			if (firstFragment != null) {
				firstFragment.onDestroyView();
				fm.beginTransaction().detach(firstFragment).commit();
			}

			ft = fm.beginTransaction();
			user = new UserFragment();
			Bundle bundle = new Bundle();
			bundle.putString("name", "我的");
			user.setArguments(bundle);
			ft.add(R.id.frame_container, user, "user");
			ft.commit();

			firstFragment = user;

		} else {
			showFragment(4);
		}

	}

	// 切换主页fragment
	private void changeHome() {
		if (homepage == null) {
			// 如果当前显示的fragment不为空，就将其detach
			if (firstFragment != null) {
				fm.beginTransaction().detach(firstFragment).commit();
			}
			ft = fm.beginTransaction();

			homepage = new HomePageFragment();
			Bundle bundle = new Bundle();
			bundle.putString("name", "主页");
			homepage.setArguments(bundle);

			ft.add(R.id.frame_container, homepage, "homepage");
			ft.commit();

			firstFragment = homepage;

		} else {
			showFragment(1);
		}

	}

	// 切换问题广场fragment
	private void changeQuestionSquare() {
		if (questionpage == null) {
			// 如果当前显示的fragment不为空，就将其detach
			if (firstFragment != null) {
				fm.beginTransaction().detach(firstFragment).commit();
			}
			ft = fm.beginTransaction();

			questionpage = new QuestionSquareFragment();
			Bundle bundle = new Bundle();
			bundle.putString("name", "问题广场");
			questionpage.setArguments(bundle);

			ft.add(R.id.frame_container, questionpage, "questionpage");
			ft.commit();

			firstFragment = questionpage;

		} else {
			showFragment(2);
		}
	}

	// 显示旧的fragment
	public void showFragment(int i) {

		// 如果之前的fragment没有隐藏，就把他隐藏防止遮挡
		if (lastFragment != null) {
			fm.beginTransaction().detach(lastFragment).commit();
		}
		if (firstFragment != null) {
			fm.beginTransaction().detach(firstFragment).commit();
		}

		// 根据传入不同的i attch不同的fragment
		switch (i) {
		case 1:

			lastFragment = homepage;
			fm.beginTransaction().attach(homepage).commit();

			break;
		case 2:

			lastFragment = questionpage;

			fm.beginTransaction().attach(questionpage).commit();
			break;
		case 3:
			lastFragment = message;
			fm.beginTransaction().attach(message).commit();
			break;
		case 4:
			lastFragment = user;
			fm.beginTransaction().attach(user).commit();
			break;
		}
		firstFragment = lastFragment;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two presses within 2000 ms exit. A second press at +1500 ms finishes the activity;
			// at +2500 ms it shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 升级
	public void update() {

		// Byte 11 is echoed back to `doResponse` and selects its version case.
		new HttpThread(this, (byte) 11,
				RequestArgument.getupdate(),
				"c=Defaults&a=getVesion", this);

	}

	@Override
	public void doResponse(byte command, String s) {

		Log.e("ECHO", "command = " + command + " S = " + s);
		switch (command) {
		case 11: {

			try {
				JSONObject obj = new JSONObject(s);

				// On status "0", `data` is compared as text with the installed `versionName`. Any
				// difference, newer or older, opens the update prompt. Other statuses only show a
				// toast, and exceptions are printed.
				String status = obj.getString("status");
				if (status.equals("0")) {
					String data = obj.getString("data");

					// 获得当前的版本号
					PackageManager manager = this.getPackageManager();
					PackageInfo info = manager.getPackageInfo(
							this.getPackageName(), 0);
					String version = info.versionName;
					Log.v("banben", version);
					if (!data.equals(version)) {
						displayUpdateConfirm();
					}
				} else {
					showToast("当前版本不是最新");
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
			break;
		}
	}

	@Override
	public void doError(String s) {
	}

	// 版本更新确认dialog
	private void displayUpdateConfirm() {

		// The dialog cannot be cancelled, so the user must pick a button. Both buttons end the
		// activity: one after opening the download page, the other directly.
		new AlertDialog(this)
				.builder()
				.setTitle("版本更新？")
				.setCancelable(false)
				.setMsg("如果不更新版本此程序不能运行！")
				.setPositiveButton("立即更新", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						openUrl(updateUrl);
					}
				})
				.setNegativeButton("暂不更新", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				}).show();

	}

	@Override
	public void initHttp() {

	}

	/* 跳转到Web页面升级 */
	private void openUrl(String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		String currentUrl = url;
		if (!currentUrl.startsWith("http://")) {
			currentUrl = "http://" + currentUrl;
		}
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(currentUrl));
		startActivity(it);
		finish();

	}

	public void showToast(String info) {
		Toast.makeText(MainActivity.this, info, Toast.LENGTH_SHORT).show();
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The service's binder must implement `ICountService`, otherwise this cast throws.
			countService = (ICountService) service;
			Log.v(" CountService ",
					" on serivce connected, count is "
							+ countService.getCount());
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.v(" CountService ", " onServiceDisconnected, count is ");
			// Cleared here so the reference is not used after the service's process has gone.
			countService = null;
		}
	};

	private ICountService countService;

}
