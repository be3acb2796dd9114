package com.mirevel.mingshikuaidateacher.home_tmp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirevel.mingshikuaidateacher.AddTimeDetailActivity;
import com.mirevel.mingshikuaidateacher.AnsweredListActivity;
import com.mirevel.mingshikuaidateacher.FastAnswerHomeActivity;
import com.mirevel.mingshikuaidateacher.fragment.HomePageFragment;
import com.mirevel.mingshikuaidateacher.model.XListView;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.sellalin.mingshikuaidateacher.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ListView;
import java.io.FileOutputStream;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenStartTest {

	private void settle() throws Exception {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		}
	}

	static void shot(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bm));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
		root.draw(new Canvas(bm));
		FileOutputStream out = new FileOutputStream("/tmp/home-try/" + name + ".png");
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	static void dumpList(ListView l) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			Object o = l.getAdapter().getItem(i);
			if (o != null) sb.append(" | ").append(o.getClass().getSimpleName());
		}
		System.out.println("  list count=" + l.getAdapter().getCount() + sb);
	}

	private void login() {
		android.content.SharedPreferences sp = RuntimeEnvironment.getApplication()
				.getSharedPreferences("mingshikuaidateacher", 0);
		System.out.println("prefs before: " + sp.getAll());
	}

	@Test
	public void addTimeDetailStartsAndAdds() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AddTimeDetailActivity.class);
		in.putExtra("question_id", "42");
		Activity a = Robolectric.buildActivity(AddTimeDetailActivity.class, in).setup().get();
		assertEquals("加时", ((TextView) a.findViewById(R.id.title)).getText().toString());
		assertEquals("5", ((TextView) a.findViewById(R.id.times)).getText().toString());
		a.findViewById(R.id.sure_add_time).performClick();
		assertTrue(a.isFinishing());
		assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("time"));
		Activity b = Robolectric.buildActivity(AddTimeDetailActivity.class, in).setup().get();
		assertEquals("4", ((TextView) b.findViewById(R.id.times)).getText().toString());
		shot(b, "addtime");
	}

	@Test
	public void answeredListStarts() throws Exception {
		DataSaveUtils.saveUserLogin(RuntimeEnvironment.getApplication(), "user_id", "1", true);
		Activity a = Robolectric.buildActivity(AnsweredListActivity.class).setup().get();
		settle();
		System.out.println("answered title=" + ((TextView) a.findViewById(R.id.title)).getText()
				+ " count=" + ((XListView) a.findViewById(R.id.list_yes)).getAdapter().getCount()
				+ " toast=" + ShadowToast.getTextOfLatestToast());
		shot(a, "answered");
		a.findViewById(R.id.fanhui).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void fastAnswerStarts() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), FastAnswerHomeActivity.class);
		in.putExtra("id", System.getProperty("home.q", "1002"));
		DataSaveUtils.saveUserLogin(RuntimeEnvironment.getApplication(), "user_id", "1", true);
		Activity a = Robolectric.buildActivity(FastAnswerHomeActivity.class, in).setup().get();
		settle();
		System.out.println("fast content=" + ((TextView) a.findViewById(R.id.content)).getText()
				+ " finishing=" + a.isFinishing() + " toast=" + ShadowToast.getTextOfLatestToast()
				+ " pic=" + a.findViewById(R.id.picture).getVisibility() + " yuyin=" + a.findViewById(R.id.yuyin).getVisibility());
		shot(a, "fast");

	}

	@Test
	public void homePageFragmentStartsLoggedIn() throws Exception {
		DataSaveUtils.saveUserLogin(RuntimeEnvironment.getApplication(), "user_id", System.getProperty("home.user", "1"), true);
		homePageFragmentStarts();
	}

	public void homePageFragmentStarts() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(a);
		root.setId(0x7f7f0001);
		a.setContentView(root);
		HomePageFragment f = new HomePageFragment();
		a.getFragmentManager().beginTransaction().add(0x7f7f0001, f, "homepage").commit();
		a.getFragmentManager().executePendingTransactions();
		settle();
		View v = f.getView();
		assertNotNull(v);
		System.out.println("home title=" + ((TextView) v.findViewById(R.id.title)).getText()
				+ " value_no=" + v.findViewById(R.id.value_no).getVisibility());
		XListView q = (XListView) v.findViewById(R.id.list_quick_answer);
		dumpList(q);
		for (int pos = 1; pos <= 2 && pos < q.getAdapter().getCount() - 1; pos++) {
			q.performItemClick(null, pos, pos);
			Intent next = shadowOf(a).getNextStartedActivity();
			System.out.println("click quick " + pos + " -> " + (next == null ? null : next.getComponent().getShortClassName() + " " + next.getExtras()));
		}
		Intent push = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");
		push.putExtra("push", "{\"noticetype\":\"1002\"}");
		a.sendBroadcast(push);
		settle();
		Intent next = shadowOf(a).getNextStartedActivity();
		System.out.println("push -> " + (next == null ? null : next.getComponent().getShortClassName() + " " + next.getExtras()));
		for (int id : new int[] { R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5 }) {
			v.findViewById(id).performClick();
			settle();
			System.out.println("tab " + ((TextView) v.findViewById(id)).getText() + " value_no="
					+ v.findViewById(R.id.value_no).getVisibility() + " toast=" + ShadowToast.getTextOfLatestToast());
			android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) v.findViewById(R.id.viewpage);
			System.out.println("  pager cur=" + vp.getCurrentItem() + " scrollX=" + vp.getScrollX() + " w=" + vp.getWidth() + " children=" + vp.getChildCount());
			for (int k = 0; k < vp.getChildCount(); k++) { View c = vp.getChildAt(k); System.out.println("   child left=" + c.getLeft() + " w=" + c.getWidth() + " vis=" + c.getVisibility()); }
			shot(a, "home_tab" + ((TextView) v.findViewById(id)).getText());
		}
	}
}
