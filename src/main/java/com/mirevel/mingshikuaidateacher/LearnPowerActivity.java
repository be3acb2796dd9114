/*
 * Shows the teacher's follower list page by page, with pull-to-refresh and load-more on an
 * XListView. Each page is requested as command 115 with userId and mCurrPage. doResponse parses
 * the reply and appends the rows to mylist, clearing it first for page 1. It drives the UI through
 * myhandler messages: STOP_REFRESH_ACTION clears isRefrashing and stops the list animations,
 * REFRESH_LIST pushes mylist into the adapter, and REFRESH_FOOTVIEW_STATE picks the footer state
 * from the list size and s_alldata. isRefrashing keeps a second refresh or load-more from starting
 * until a response has been handled.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevel.mingshikuaidateacher.adapter.LearnPowerAdapter;
import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.model.ImageAndTextBean;
import com.mirevel.mingshikuaidateacher.model.XListView;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.mirevel.mingshikuaidateacher.net.Response;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.mirevel.mingshikuaidateacher.ui.RoundProcessDialog;
import com.mirevel.mingshikuaidateacher.uil.NetworkDetector;
import com.sellalin.mingshikuaidateacher.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LearnPowerActivity extends Activity implements HttpListener,XListView.IXListViewListener,View.OnClickListener,AdapterView.OnItemClickListener{
    /**
     * Stays true while the server reports pages beyond the current one; it is cleared once
     * CurrentPageID reaches numPages and set back to true on a pull-to-refresh.
     */
    Boolean s_alldata=true;
	private ImageView fanhui ;
	private TextView title;
	private LearnPowerAdapter adapter;
	private ArrayList<ImageAndTextBean> mylist;
	private RoundProcessDialog RoundProcess;
	 private XListView mList;
	 private String userId;
	 /**
	  * One-based page number sent with each request; load-more increments it before sending, and a
	  * failed reply decrements it again.
	  */
	 private int mCurrPage = 1;
	 private final int REFRESH_LIST = 0;
	 private final int STOP_REFRESH_ACTION = 1;
	 private final int REFRESH_FOOTVIEW_STATE = 2;
	 boolean  needGetNextPage = true;
	 boolean isRefrashing = false;
	  /**
	   * Footer threshold: fewer rows than this in total means everything fits in one page, so no
	   * load-more state is shown.
	   */
	  private final int PAGE_COUNT = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learn_power);
		initview();
		RoundProcess = new RoundProcessDialog(this);// 加载数据时会转
		RoundProcess.showRoundProcessDialog();// 打开这个数据对话框
	}
	private void initview() {
		title=(TextView) findViewById(R.id.title);
		title.setText("学粉列表");
		title.setVisibility(View.VISIBLE);
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(this);
		userId=DataSaveUtils.readUser(LearnPowerActivity.this,"user_id");
		 Boolean state = DataSaveUtils.getUserLoginState(LearnPowerActivity.this);
			if (state) {
				   userId = DataSaveUtils.readUser(getApplicationContext(), "user_id");
			} else {
				startActivity(new Intent(LearnPowerActivity.this,LoginActivity.class));
			}
		 mList = (XListView) findViewById(R.id.listv);
		 mylist=new ArrayList<ImageAndTextBean>();
		 adapter=new LearnPowerAdapter(mylist, LearnPowerActivity.this);
		 mList.setAdapter(adapter);
		 mList.setXListViewListener(this);
		 mList.setOnItemClickListener(this);
		 loadFollowList();
	}
	private void loadFollowList() {
		HttpThread thread = new HttpThread(this, (byte) 115,
				RequestArgument.getLearnPowerRecord(userId + "", mCurrPage +""),
				"c=MobileUser&a=getFollowList", this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhui:
			finish();
			break;

		}
	}
	
	@Override
	public void doResponse(byte command, String response) {
		Log.e("ECHO", "command = " + command + " S = " + response);
		 
		switch (command) {
		case 115:			
			try {
				// 获得状态码
				JSONObject obj_my = new JSONObject(response);
				String status_my = obj_my.getString("status");
				// Sent before the status check, so the refresh flag and the list animations are
				// reset for success and failure alike.
				myhandler.sendEmptyMessage(STOP_REFRESH_ACTION);
				if (status_my.equals("0")) {
					// 获得data对象
					JSONObject myobj = obj_my.getJSONObject("data");
                    // 获得总页数，当前页数
                    JSONObject obj_my_count = myobj.getJSONObject("counts");
                    String my_currentPage = obj_my_count.getString("CurrentPageID");
					String my_numPages  = obj_my_count.getString("numPages");

				
					// Numeric comparison of the page counters; for example CurrentPageID 3 with
					// numPages 3 marks the data as complete, while 2 of 3 keeps load-more
					// available.
					if (Integer.parseInt(my_currentPage) >= Integer.parseInt(my_numPages)) {
						
						s_alldata=false;
					}   
					
					
					
					// 获得当前页的用户JSONArray数组
					JSONArray data_my = myobj.getJSONArray("users");

					final ArrayList<ImageAndTextBean> list = Response
							.getRewardRecord(data_my);
					if (list != null && list.size() > 0) {					
						// Appending runs on the UI thread, and the REFRESH_LIST message sent below
						// is queued behind it on the same looper, so refreshList sees the new
						// rows.
						this.runOnUiThread(new Runnable() {
							@Override
							public void run() {							
								// 把当前请求到的数据存放到List中
								if (mylist == null) {
									mylist = new ArrayList<ImageAndTextBean>();
								}
								if(mCurrPage == 1 && mylist != null){
									mylist.clear();
								}
								int size = list.size();
								for (int i = 0; i < size; i++) {								     
									mylist.add(list.get(i));
								}

							}
						});

						// Removing any pending REFRESH_LIST first keeps at most one list refresh
						// queued.
						myhandler.removeMessages(REFRESH_LIST);
						myhandler.sendEmptyMessage(REFRESH_LIST);
					} else {
						showToast("打赏记录为空");
						RoundProcess.closeDialog();
					}

					myhandler.sendEmptyMessage(REFRESH_FOOTVIEW_STATE);
					 
					

				} else {

					JSONArray data = obj_my.getJSONArray("error");
					String code = null;
					for (int i = 0; i < data.length(); i++) {
						JSONObject obj = data.getJSONObject(i);
						code = obj.getString("code");
					}
					// Rolls back the page number so the next load-more asks for the same page
					// again; for example a failed page 3 leaves mCurrPage at 2.
					mCurrPage--;
					showToast(code);
					myhandler.sendEmptyMessage(REFRESH_LIST);
					myhandler.sendEmptyMessage(REFRESH_FOOTVIEW_STATE);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				
				
			}
			break;

		}

	}

	@Override
	public void doError(String error) {
		
	}
   public void showToast(String info){
		Toast.makeText(LearnPowerActivity.this, info, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void initHttp() {
		
	}
	@Override
	public void onLoadMore() {
		if (NetworkDetector.detect(this)) {
			if (mList != null) {
				// The list's loading indicators stop right away; the request itself starts only
				// when no other one is pending.
				mList.stopLoadMore();
				mList.stopRefresh();
			}
			if (!isRefrashing) {
				isRefrashing = true;
				getMoreFollowList(true);
			}
		} else {
			this.showToast("网络不给力啊亲");
		}
	}
	private void getMoreFollowList(boolean more){
		if(more){
			mCurrPage ++;
			Log.e("scl", "...mCurrPage....."+mCurrPage);
			 HttpThread thread = new HttpThread(this, (byte) 115,
						RequestArgument.getLearnPowerRecord(userId + "", mCurrPage +""),
						"c=MobileUser&a=getFollowList", this);
		}else{
			// Refresh restarts at page 1 and re-enables load-more; the page-1 reply then clears
			// mylist before adding rows.
			mCurrPage = 1;
			s_alldata=true;
			 HttpThread thread = new HttpThread(this, (byte) 115,
						RequestArgument.getLearnPowerRecord(userId + "", mCurrPage +""),
						"c=MobileUser&a=getFollowList", this);
					
		}
	}
	@Override
	public void onRefresh() {
		if (NetworkDetector.detect(this)) {
			if (!isRefrashing) {
				needGetNextPage = true;
				mCurrPage = 1;
				isRefrashing = true;
				getMoreFollowList(false);
			}
		} else {
			showToast("网络不给力啊亲");
		}
	}
	private void onActionFinished() {
		isRefrashing = false;
		if (mList != null) {
			mList.stopLoadMore();
			mList.stopRefresh();
		}
	}	
	private void refreshList() {
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RoundProcess.closeDialog();
				adapter.setData(mylist);				
				adapter.notifyDataSetChanged();	
				
			}
		});

	}
	
	private void setListViewState() {
		// For example, 15 rows with more pages gives STATE_MORE, 15 rows on the last page gives
		// STATE_NO_MORE, and 7 rows gives STATE_LESS_THAN_PAGE whatever s_alldata says.
		if(mylist.size()>=PAGE_COUNT){
			needGetNextPage =s_alldata;		
			if (needGetNextPage) {
				mList.setPullLoadState(XListView.STATE_MORE);
			} else {
				mList.setPullLoadState(XListView.STATE_NO_MORE);
			}			
		}else{
			mList.setPullLoadState(XListView.STATE_LESS_THAN_PAGE);
		}
	}
    Handler myhandler = new Handler() {
    	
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
			default:
				break;
			}
		};
	};
	/**
	 * 回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with request code 5 and result code 6 reloads the current page when the user is
		// now logged in.
		if (requestCode == 5) {
			switch (resultCode) {
			case 6:
		
				Boolean state = DataSaveUtils.getUserLoginState(this);
			
				if (state) {
					loadFollowList();
					 						
				} 
				break;			
				
			default:
				break;
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(LearnPowerActivity.this, StudentInfoActivity.class);
		// The list position is one ahead of the mylist index, so position 1 opens the first
		// follower.
		intent.putExtra("learnitem",mylist.get(position-1));
		startActivity(intent);
	}
	
}
