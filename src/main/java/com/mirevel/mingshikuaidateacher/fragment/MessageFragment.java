/*
 * Shows system notices as a paged XListView. onCreate requests page 1 through HttpThread with
 * command 7, and pull-to-refresh or load-more request further pages. doResponse parses the page
 * counters and the notice array, appends the rows to lists_notice on the main looper, and drives
 * the UI by sending what-codes to myHandler: refresh the adapter, stop the spinners, or set the
 * footer state. isRefrashing_notice blocks overlapping requests and is cleared only when
 * STOP_REFRESH_ACTION reaches onActionFinished. mCurrPage_notice holds the last requested page and
 * is rolled back when a request fails.
 */
package com.mirevel.mingshikuaidateacher.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevel.mingshikuaidateacher.adapter.SystemAdapter;
import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.model.SystemMessage;
import com.mirevel.mingshikuaidateacher.model.XListView;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.mirevel.mingshikuaidateacher.net.Response;
import com.sellalin.mingshikuaidateacher.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends Fragment implements HttpListener,XListView.IXListViewListener{
	private LinearLayout bujubiaoqian;
	private TextView title;
	private XListView list_system=null;
	private String name="MessageFragment";
	/**
	 * True while a request is in flight; onRefresh and onLoadMore do nothing while it is set.
	 */
	boolean isRefrashing_notice=false;
	/**
	 * Cleared once the server reports the current page is the last one; onRefresh sets it again.
	 */
	boolean needGetNextPage_notice=true;
	private SystemAdapter system=null;
	private String message_name  ;
	private String create_time  ;
	private String question_id  ;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The fragment must be given an arguments Bundle before it is attached, otherwise
		// getArguments() returns null and this line throws.
		message_name=this.getArguments().getString("name");
		create_time=this.getArguments().getString("create_time");
		question_id=this.getArguments().getString("question_id");
		Log.v("name", message_name+"");
		Log.v("create_time", create_time+"");
		Log.v("question_id", question_id+"");
		
		Log.v("MessageFragment", "onAttach");
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Log.v(name, "onCreate");
		// The first page is requested here, before the view exists; its rows land in lists_notice,
		// which the adapter is built on in onCreateView.
		initContent();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v(name, "onDestroy()");
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.v(name, "onDestroyView()");
	}
	@Override
	public void onDetach() {
		super.onDetach();
		Log.v(name, "onDetach()");
	}
	@Override
	public void onPause() {
		super.onPause();
		Log.v(name, "onPause()");
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.v(name, "onResume()");
	}
	@Override
	public void onStart() {
		super.onStart();
		Log.v(name, "onStart()");
	}
	@Override
	public void onStop() {
		super.onStop();
		Log.v(name, "onStop()");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_message, container,false);//关联布局文件
		bujubiaoqian=(LinearLayout) view.findViewById(R.id.buju_biaoqian);
		bujubiaoqian.setVisibility(View.GONE);
		title=(TextView) view.findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("消息");
		list_system=(XListView) view.findViewById(R.id.list_system);
		list_system.setXListViewListener(this);
		// The adapter starts on the same list object that doResponse appends to.
		system=new SystemAdapter(lists_notice, getActivity());
		list_system.setAdapter(system);
		// Sets the footer from the current list size, so a list still empty at this point gets
		// STATE_LESS_THAN_PAGE.
		myHandler.sendEmptyMessage(REFRESH_FOOTVIEW_STATE);
		return view;
	}

	
	/**
	 * Page numbers start at 1.
	 */
	private int mCurrPage_notice=1;
	/**
	 * Minimum row count before the footer offers or denies more pages.
	 */
	private final int PAGE_COUNT=10;
	private final int REFRESH_LIST=0;
	private final int STOP_REFRESH_ACTION=1;
	private final int REFRESH_FOOTVIEW_STATE=2;
	
	/**
	 * Each of the three what-codes maps to one UI step, so network callbacks can request UI work
	 * without touching views directly.
	 */
	Handler myHandler=new Handler(){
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
		         default:
		         break;
		     }
		 }
	};
	
	private void initContent() {
		// The command byte 7 is the value doResponse switches on to recognise this reply; the
		// arguments ask for notice type "2", page "1".
		new HttpThread(getActivity(), (byte) 7,
				RequestArgument.getSystemMessageParams("2",
						"1"),
						"c=Teacher&a=getNoticeByType", this);
	}

	
	
	
	
	
	/**
	 * With more=true the page number is raised first (page 3 becomes a request for page 4); with
	 * false the current page is requested again, which onRefresh has already set to 1.
	 */
	private void getMoreNotice(boolean more){
		if(more){
			
			mCurrPage_notice++;
			new HttpThread(getActivity(), (byte) 7,
					RequestArgument.getSystemMessageParams("2",
							""+mCurrPage_notice),
							"c=Teacher&a=getNoticeByType", this);
		}else{
			
			new HttpThread(getActivity(), (byte) 7,
					RequestArgument.getSystemMessageParams("2",
							""+mCurrPage_notice),
							"c=Teacher&a=getNoticeByType", this);
		}
		
	}

	@Override
	public void doError(String error) {
		// Undoes the increment from a failed load-more so the next attempt asks for the same page
		// (a failed page 4 goes back to 3); the page never drops below 1.
		if (mCurrPage_notice > 1) {
			mCurrPage_notice--;
		}
		myHandler.sendEmptyMessage(STOP_REFRESH_ACTION);
	}

	
	/**
	 * The list shown by the adapter; it is changed only inside runnables posted to the main
	 * looper.
	 */
	private ArrayList<SystemMessage> lists_notice=new ArrayList<SystemMessage>();
	
	@Override
	public void doResponse(byte command, String response) {
		switch (command) {
		case 7:
			try {
				JSONObject obj = new JSONObject(response);
				String status=obj.getString("status");
				// Stops the spinners and clears the in-flight flag before parsing, so later rows
				// of this method run with the flag already reset.
				myHandler.sendEmptyMessage(STOP_REFRESH_ACTION);
				
				if(status.equals("0")){
					
					JSONObject obj_question=obj.getJSONObject("data");
                    JSONObject obj_count=obj_question.getJSONObject("counts");
                    String my_currentPage=obj_count.getString("CurrentPageID");
                    String my_numPages=obj_count.getString("numPages");
                    
                    // For example CurrentPageID "3" with numPages "3" marks the last page, and
                    // load-more then shows STATE_NO_MORE.
                    if(Integer.parseInt(my_currentPage)>=Integer.parseInt(my_numPages)){
                    	needGetNextPage_notice=false;
                    }
					
					JSONArray data_my=obj_question.getJSONArray("notice");
					
					final ArrayList<SystemMessage> list = Response.getSystemMessageList(data_my);
					if (list != null && list.size() > 0) {
						// The append is posted before REFRESH_LIST is sent below, so when both run
						// on the main looper the adapter refresh sees the new rows.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								if (lists_notice == null) {
									lists_notice = new ArrayList<SystemMessage>();
								}
								// Page 1 replaces the whole list; any later page is appended to
								// it.
								if (mCurrPage_notice == 1 && lists_notice != null) {
									lists_notice.clear();
								}
								int size = list.size();
								for (int i = 0; i < size; i++) {
									lists_notice.add(list.get(i));
								}
							}
						});
						 // Drops any pending list refresh so only one refresh runs for this reply.
						 myHandler.removeMessages(REFRESH_LIST);
						 myHandler.sendEmptyMessage(REFRESH_LIST);
						
					} else {
						// An empty page leaves the current list unchanged and only shows a toast.
						showToast("数据空");
					}
					myHandler.sendEmptyMessage(REFRESH_FOOTVIEW_STATE);
					
				}else{
					myHandler.sendEmptyMessage(STOP_REFRESH_ACTION);
					// When the error array holds several entries, only the last code is shown.
					JSONArray data1 = obj.getJSONArray("error");
					String code = null;
					for(int i = 0; i < data1.length(); i++)
					{
						code = data1.getJSONObject(i).getString("code");
					}
					showToast(code);
					myHandler.sendEmptyMessage(REFRESH_LIST);
					myHandler.sendEmptyMessage(REFRESH_FOOTVIEW_STATE);
				}
			} catch (JSONException e) {
				// Malformed JSON only stops the spinners; the list and page number are left as
				// they were.
				e.printStackTrace();
				myHandler.sendEmptyMessage(STOP_REFRESH_ACTION);
			}
			break;

		default:
			break;
		}
	}

	

	@Override
	public void initHttp() {
	}

	@Override
	public void onRefresh() {	//下拉刷新
		if(!isRefrashing_notice){
			needGetNextPage_notice=true;
			mCurrPage_notice=1;
			isRefrashing_notice=true;
			
			getMoreNotice(false);
		}
	}

	@Override
	public void onLoadMore() {
		// The spinners stop at once, and the in-flight flag then decides whether the next page is
		// actually requested.
		if(list_system != null){	//上拉加载更多
			list_system.stopLoadMore();
			list_system.stopRefresh();
		}
		if (!isRefrashing_notice) {
			isRefrashing_notice = true;
				getMoreNotice(true);
		}
	}
	
	private void refreshList() {
		// Hands the adapter whatever lists_notice holds when the runnable runs, then redraws the
		// rows.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				system.setData(lists_notice);
				system.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * The only place that clears the in-flight flag, and it does so only once the list view
	 * exists.
	 */
	private void onActionFinished() {
		if(list_system != null){
			isRefrashing_notice=false;
			list_system.stopLoadMore();
			list_system.stopRefresh();
		}
	}

	/**
	 * With 10 or more rows the footer shows STATE_MORE or STATE_NO_MORE depending on
	 * needGetNextPage_notice; with fewer rows it shows STATE_LESS_THAN_PAGE whatever the page
	 * count.
	 */
	private void setListViewState(){
		if(lists_notice.size()>=PAGE_COUNT){
			if(needGetNextPage_notice){
				list_system.setPullLoadState(XListView.STATE_MORE);
			}else {
				list_system.setPullLoadState(XListView.STATE_NO_MORE);
			}
		}else{
			list_system.setPullLoadState(XListView.STATE_LESS_THAN_PAGE);
		}
	}

	public void showToast(String info) {
		Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
		
	}

}
