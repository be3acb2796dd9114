/*
 * Shows the teacher's answered questions as a paged, pull-to-refresh list and opens
 * QuestionContentActivity for a tapped row. Each page is requested through HttpThread with command
 * byte 5 and the current page number. doResponse parses the JSON reply and merges the rows into
 * lists_yes on the UI thread. It then posts Handler messages that redraw the adapter, stop the
 * refresh and load-more indicators, and set the footer state. onRefresh and onLoadMore start a
 * request only while isRefrashing_yes is false, and STOP_REFRESH_ACTION clears that flag again.
 */
package com.mirevel.mingshikuaidateacher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevel.mingshikuaidateacher.adapter.answeredQuestionAdapter;
import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.model.QestionBean;
import com.mirevel.mingshikuaidateacher.model.XListView;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.mirevel.mingshikuaidateacher.net.Response;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.sellalin.mingshikuaidateacher.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnsweredListActivity  extends Activity implements XListView.IXListViewListener,
AdapterView.OnItemClickListener,HttpListener,View.OnClickListener{
	private LinearLayout bujubiaoqian;
	private XListView list_yes;
	private answeredQuestionAdapter answeredquestionadapter;
	private final int PAGE_COUNT = 10;	 //每页加载信息条数
	private final int REFRESH_LIST = 0; //刷新ListView标志量
	private final int STOP_REFRESH_ACTION = 1; //停止刷新标志量		
	private final int REFRESH_FOOTVIEW_STATE = 2;
	private ArrayList<QestionBean> lists_yes = new ArrayList<QestionBean>();
	private ImageView fanhui;
	private TextView title;
	boolean isRefrashing = false;
	boolean isRefrashing_yes = false; //已提交问题列表是否正在刷新
	boolean needGetNextPage = true; //是否需要加载下一页标识量
	private int mCurrPage = 1; //当前加载第几页信息记录
	private String userid;
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler(){   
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
		}   
	};   

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answered_list);
		initView();
	}
	
	
	private void initView() {
		bujubiaoqian = (LinearLayout) findViewById(R.id.buju_biaoqian);
		bujubiaoqian.setVisibility(View.GONE);
		
		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("消息");
		
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(this);
		
		
		userid = DataSaveUtils.readUser(this, "user_id");
		
		
		list_yes = (XListView) findViewById(R.id.list_yes);
		answeredquestionadapter = new answeredQuestionAdapter(this, lists_yes);
		list_yes.setAdapter(answeredquestionadapter);
		list_yes.setXListViewListener(this);
		list_yes.setOnItemClickListener(this);
		
		// The first page is fetched directly on creation, without the isRefrashing_yes check used
		// by onRefresh and onLoadMore.
		getMoreAnswered(false);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.answered_list, menu);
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
	 * nextPage advances mCurrPage before the request is built, so the page number sent is the one
	 * being loaded; doError undoes this step if that page fails.
	 */
	private void getMoreAnswered(boolean nextPage) {
		if(nextPage)
			mCurrPage = mCurrPage+1;
		
		new HttpThread(this, (byte) 5, RequestArgument.getTeacherYesAnswerParams(userid, mCurrPage + ""),
				"c=Teacher&a=getQuestionedByTeacherId",this);
	}

	@Override
	public void onRefresh() {
		
		if (!isRefrashing_yes) {
			// A pull-down restarts paging at page 1 and re-enables loading more. The reply for
			// page 1 then clears lists_yes before adding rows.
			needGetNextPage = true;
			mCurrPage = 1;
			isRefrashing_yes = true;
			getMoreAnswered(false);
		}
	}

	@Override
	public void onLoadMore() {
		if (list_yes != null) {
			// Both indicators are stopped at once; the request below runs only if no other request
			// is in flight.
			list_yes.stopLoadMore();
			list_yes.stopRefresh();
		}
		if (!isRefrashing_yes) {
			isRefrashing_yes = true;
			getMoreAnswered(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Rows are read at position-1, so list positions run one ahead of lists_yes and position 0
		// has no matching entry.
		intent.putExtra("question_id", lists_yes.get(position-1).getId());
		intent.setClass(AnsweredListActivity.this, QuestionContentActivity.class);
		startActivity(intent);
		
	}

	@Override
	public void doResponse(byte command, String info) {
		Log.e("ECHO", command + "=" + info);
		Log.e("ECHOchangduo", info.length()+"");
		
		switch (command) {
		case 5:
			try {
				myHandler.sendEmptyMessage(STOP_REFRESH_ACTION);
				JSONObject obj_yes = new JSONObject(info);
				String status = obj_yes.getString("status");
				String message  = null;
				// A status of "0" marks success; any other status carries an error array instead
				// of data.
				if(status.equals("0")){
					JSONObject data_yes  = obj_yes.getJSONObject("data");
					
					JSONObject obj_my_count = data_yes.getJSONObject("counts");
					String my_currentPage = obj_my_count.getString("CurrentPageID");
					String my_numPages = obj_my_count.getString("numPages");
					// Paging stops once the reported current page reaches numPages. For example,
					// CurrentPageID 3 with numPages 3 clears needGetNextPage, so a list of 10 or
					// more rows gets STATE_NO_MORE instead of STATE_MORE.
					if(Integer.parseInt(my_currentPage)>=Integer.parseInt(my_numPages)){
						needGetNextPage=false;
					}
					
					JSONArray data_q  = data_yes.getJSONArray("questions");
					myHandler.sendEmptyMessage(STOP_REFRESH_ACTION);
					final ArrayList<QestionBean> list = Response.getAnsweredQuestionList(data_q);
					if (list != null && list.size() > 0) {
						// lists_yes is edited only inside runOnUiThread: page 1 replaces the list,
						// and later pages append to it. These edits are queued before REFRESH_LIST
						// is sent, so the adapter redraw sees the merged rows.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (lists_yes == null)
									lists_yes = new ArrayList<QestionBean>();
								if (mCurrPage == 1 && lists_yes != null)
									lists_yes.clear();
								int size = list.size();
								for (int i = 0; i < size; i++) {
									lists_yes.add(list.get(i));
								}
							}
						});
					} else {
						// An empty page 1 empties the list so stale rows disappear, while an empty
						// later page keeps the rows already shown.
						if (mCurrPage == 1)
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									lists_yes.clear();
								}
							});
						showToast("数据空");
					}
					Log.v("list_yes", lists_yes.size()+"");
					myHandler.removeMessages(REFRESH_LIST);
					myHandler.sendEmptyMessage(REFRESH_LIST);
					myHandler.sendEmptyMessage(REFRESH_FOOTVIEW_STATE);
					
				}else{
					myHandler.sendEmptyMessage(STOP_REFRESH_ACTION);
					JSONArray data  = obj_yes.getJSONArray("error");
					// Each entry overwrites message, so the toast shows the code of the last error
					// entry; an empty array leaves message null.
					for (int i = 0; i < data.length(); i++) {
						JSONObject obj = data.getJSONObject(i);
						message  = obj.getString("code");
					}
					showToast(message);
					myHandler.sendEmptyMessage(REFRESH_LIST);
					myHandler.sendEmptyMessage(REFRESH_FOOTVIEW_STATE);
					
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A malformed reply or parse failure is handled like a network error, so the page
				// counter is rolled back too.
				doError(e.toString());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void doError(String arg0) {
		// A failed page 3 sets mCurrPage back to 2, so the increment in onLoadMore requests 3
		// again; page 1 is left as it is.
		if (mCurrPage > 1)
			mCurrPage = mCurrPage - 1; // 这一页没取到，下次加载更多仍取这一页
		myHandler.sendEmptyMessage(STOP_REFRESH_ACTION);
	}

	@Override
	public void initHttp() {
		
		
	}
	
	private void refreshList() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
					answeredquestionadapter.setData(lists_yes);
					answeredquestionadapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Clears the in-flight flag that onRefresh and onLoadMore check, and stops both list
	 * indicators. It is queued for every command 5 reply and from doError.
	 */
	private void onActionFinished(){
		if(list_yes!=null){
			isRefrashing_yes = false;
			list_yes.stopLoadMore();
			list_yes.stopRefresh();
		}
			
		
	}
	/**
	 * Footer state depends on the total rows held, not on the last page's size. For example, 7
	 * rows gives STATE_LESS_THAN_PAGE, and 20 rows after the last page gives STATE_NO_MORE.
	 */
	private void setListViewState() {

		if (lists_yes.size() >= PAGE_COUNT) { // 可能还有更多，继续"加载更多"

			if (needGetNextPage)
				list_yes.setPullLoadState(XListView.STATE_MORE);
			else
				list_yes.setPullLoadState(XListView.STATE_NO_MORE);
		} else if (lists_yes.size() < PAGE_COUNT) { // 没有"加载更多"
			list_yes.setPullLoadState(XListView.STATE_LESS_THAN_PAGE);

		}

	}
	public void showToast(String info){
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}


	@Override
	public void onClick(View v) {
		finish();
		// The transition is overridden right after finish() so the slide-right animation replaces
		// the default exit animation.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}


}
