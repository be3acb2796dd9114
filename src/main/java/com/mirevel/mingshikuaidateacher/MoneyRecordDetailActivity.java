/*
 * Shows a teacher's funds records in a paged XListView. initContent requests page mCurrPage (1)
 * under command 20 as soon as the Activity is created. onRefresh restarts at page 1 and onLoadMore
 * asks for the next page, both through getMoreMessage. doResponse parses each reply, adds the
 * records to lists (clearing it on page 1) and posts REFRESH_LIST, STOP_REFRESH_ACTION and
 * REFRESH_FOOTVIEW_STATE to myHandler. Those messages copy lists into the adapter, end the pull
 * animations and set the footer state. isRefrashing stops a second request from starting while one
 * is pending.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
import android.os.Bundle;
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

import com.mirevel.mingshikuaidateacher.adapter.MoneyRecordAdapter;
import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.model.SystemMessage;
import com.mirevel.mingshikuaidateacher.model.XListView;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.mirevel.mingshikuaidateacher.net.Response;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.sellalin.mingshikuaidateacher.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyRecordDetailActivity extends Activity implements
		View.OnClickListener, XListView.IXListViewListener, HttpListener {

	private LinearLayout bujubiaoqian;
	private ImageView fanhui;
	private TextView title;
	private XListView listview = null;
	private MoneyRecordAdapter adapter;
	/**
	 * One-based page number sent with each request; reset to 1 on pull-down and raised by one for
	 * each load-more.
	 */
	private int mCurrPage = 1;
	private String user_id;
	private final int REFRESH_LIST = 0;
	private final int STOP_REFRESH_ACTION = 1;// 无论刷新列表是否正常，都要处理
	private final int REFRESH_FOOTVIEW_STATE = 2;// 加载更多的 判断是否加载更多
	boolean isRefrashing = false;// 是否正在刷新
	/**
	 * Cleared once the server reports CurrentPageID >= numPages, and set again by onRefresh; only
	 * setListViewState reads it.
	 */
	boolean needGetNextPage = true;// 需要获取下一页 防止点击加载更多过快
	/**
	 * Minimum list size at which the footer offers or denies more pages instead of reporting a
	 * short list.
	 */
	private final int PAGE_COUNT = 10;

	private ArrayList<SystemMessage> lists = new ArrayList<SystemMessage>();

	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_LIST:
				refreshList();
				break;
			case STOP_REFRESH_ACTION:
				// 无论刷新列表是否正常，都要处理
				onActionFinished();
				break;
			case REFRESH_FOOTVIEW_STATE:// 加载更多的 判断是否加载更多
				setListViewState();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_record_detail);
		user_id = DataSaveUtils.readUser(this, "user_id");
		initContent();
		initview();
	}

	private void initview() {
		bujubiaoqian = (LinearLayout) findViewById(R.id.buju_biaoqian);
		bujubiaoqian.setVisibility(View.GONE);
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("消费记录");

		listview = (XListView) findViewById(R.id.list);
		listview.setXListViewListener(this);
		adapter = new MoneyRecordAdapter(lists, this);
		listview.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.money_record_detail, menu);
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
  
	//加载数据
	private void initContent() {
		new HttpThread(this, (byte) 20,
				RequestArgument.getMoneyRecord(user_id,mCurrPage),
				"c=MobileUser&a=getTeacherFundsRecord", this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	/**
	 * When more is true the page is advanced before the request, so a load-more after page 2 asks
	 * for page 3. When it is false the current page is fetched again.
	 */
	private void getMoreMessage(boolean more) {
		if (more) {//上拉加载更多
			mCurrPage++;//默认第一页  如果第一页用完了  页面就加1  这样来判断当第一页数据刷完了就加载下一页 
		}
		new HttpThread(this, (byte) 20,
				RequestArgument.getMoneyRecord(user_id,mCurrPage),
				"c=MobileUser&a=getTeacherFundsRecord", this);
	}

	@Override
	public void onRefresh() {
		if (!isRefrashing) {
			needGetNextPage = true;
			mCurrPage = 1;//默认第一页
			isRefrashing = true;
			getMoreMessage(false);//下拉 清空数据  从第一页开始加载
		}
	}

	@Override
	public void onLoadMore() {
		if (listview != null) {
			listview.stopLoadMore();
			listview.stopRefresh();
		}
		if (!isRefrashing) {
			isRefrashing = true;
			getMoreMessage(true);//加载更多
		}
	}

	public void showToast(String info) {
		Toast.makeText(MoneyRecordDetailActivity.this, info, Toast.LENGTH_SHORT)
				.show();
	};

	@Override
	public void doResponse(byte command, String s) {
		Log.e("ECHO", "command = " + command + " S = " + s);
		switch (command) {
		case 20:
			try {
				JSONObject obj = new JSONObject(s);
				String status = obj.getString("status");
				// Sent for every reply that parses, so isRefrashing is cleared and the next pull
				// can fire even when the status is an error.
				myHandler.sendEmptyMessage(STOP_REFRESH_ACTION);

				if (status.equals("0")) {
					JSONObject obj_money = obj.getJSONObject("data");
					//如果当前页等于或大于总页数 就不再加载更多
					JSONObject obj_count = obj_money.getJSONObject("counts");
					String my_currentPage = obj_count.getString("CurrentPageID");
					String my_numPages = obj_count.getString("numPages");
					// Example: CurrentPageID "3" and numPages "3" gives 3 >= 3, so no further page
					// is offered.
					if (Integer.parseInt(my_currentPage) >= Integer.parseInt(my_numPages)) {
						needGetNextPage = false;
					}
					JSONArray data_my = obj_money.getJSONArray("funds");
					final ArrayList<SystemMessage> list = Response
							.getMoneyRecordList(data_my);
					if ((list != null && list.size() > 0)) {
						// The append and the later REFRESH_LIST are both handled on the main
						// looper in the order they are queued, so refreshList sees the new rows.
						// Page 1 replaces the old contents instead of adding to them.
						runOnUiThread(new Runnable(){
							public void run()
							{
							
								if (lists == null) {
									lists = new ArrayList<SystemMessage>();
								}
								if (mCurrPage == 1 && lists != null) {
									lists.clear();
								}

								int size = list.size();
								for (int i = 0; i < size; i++) {
									lists.add(list.get(i));
								}
							}
						});
						
						myHandler.removeMessages(REFRESH_LIST);
						myHandler.sendEmptyMessage(REFRESH_LIST);
					} else {
						showToast("数据空");
					}
					myHandler.sendEmptyMessage(REFRESH_FOOTVIEW_STATE);
				} else {
					myHandler.sendEmptyMessage(STOP_REFRESH_ACTION);
					JSONArray data = obj.getJSONArray("error");
					String code = null;
					for (int j = 0; j < data.length(); j++) {
						code = data.getJSONObject(j).getString("code");
					}
					showToast(code);
					myHandler.sendEmptyMessage(REFRESH_LIST);
					myHandler.sendEmptyMessage(REFRESH_FOOTVIEW_STATE);
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void initHttp() {

	}

	@Override
	public void doError(String s) {

	}

	private void refreshList() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				adapter.setData(lists);
				adapter.notifyDataSetChanged();

			}
		});

	}

	/**
	 * Resets isRefrashing only when the list view exists, then ends both pull animations.
	 */
	private void onActionFinished() {
		if (listview != null) {
			isRefrashing = false;
			listview.stopLoadMore();
			listview.stopRefresh();
		}
	}

	private void setListViewState() {
		// Example: 7 records gives STATE_LESS_THAN_PAGE. With 20 records, needGetNextPage false
		// gives STATE_NO_MORE and needGetNextPage true gives STATE_MORE.
		if (lists.size() >= PAGE_COUNT) {
			if (needGetNextPage) {// 需要获取下一页
				listview.setPullLoadState(XListView.STATE_MORE);
			} else {// 不再获取下一页
				listview.setPullLoadState(XListView.STATE_NO_MORE);
			}
		} else {
			listview.setPullLoadState(XListView.STATE_LESS_THAN_PAGE);
		}
	}

}
