/*
 * Shows the question square, a paged XListView of questions fetched with command 102, plus two
 * contact buttons. onCreate requests page 1, and onRefresh and onLoadMore request more pages
 * through getMoreQusetion. doResponse parses the page counts and the "questioneds" array, merges
 * them into lists on the main looper and publishes that list as lists_notice. The UI then updates
 * through myHandler what-codes for the adapter, the spinners and the footer. Tapping a row opens
 * SqureInfoActivity with that question's id, user id and nickname.
 */
package com.mirevel.mingshikuaidateacher.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevel.mingshikuaidateacher.SqureInfoActivity;
import com.mirevel.mingshikuaidateacher.adapter.SquarelistAdapter;
import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.model.QestionBean;
import com.mirevel.mingshikuaidateacher.model.XListView;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.mirevel.mingshikuaidateacher.net.Response;
import com.sellalin.mingshikuaidateacher.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionSquareFragment extends Fragment implements HttpListener,
		XListView.IXListViewListener, View.OnClickListener {
	private XListView questionsquarelist = null;
	private LinearLayout bujubiaoqian;
	private TextView title;
	/**
	 * Read by the adapter and the row click handler; after the first non-empty reply it points to
	 * the same object as lists.
	 */
	private ArrayList<QestionBean> lists_notice = new ArrayList<QestionBean>();
	 /**
	  * Collects the rows of every loaded page.
	  */
	 private ArrayList<QestionBean> lists = new ArrayList<QestionBean>();
	 private SquarelistAdapter quareadapter;
	 private ImageView  qq,phone;
	 private RelativeLayout mystaticpage;
	private String question_name;

	
	  @Override
	  public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	   }
	  @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Requires an arguments Bundle; without one, getArguments() returns null and this line
		// throws.
		question_name=getArguments().getString("name");
	}
	  
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Page 1 is requested before onCreateView has built the list view.
	    initContent();
	  }
	  
	  @Override
	  public void onDestroy() {
	    super.onDestroy();
	  }
	  @Override
	  public void onDestroyView() {
	    super.onDestroyView();
	  }
	  @Override
	  public void onDetach() {
	    super.onDetach();
	  }
	  
	  @Override
	  public void onPause() {
	    super.onPause();
	  }
	  
	  @Override
	  public void onResume() {
	    super.onResume();
	  }
	  
	  @Override
	  public void onStart() {
	    super.onStart();
	  }
	  
	  @Override
	  public void onStop() {
	    super.onStop();
	  }
	
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_question, container,
					false);// 关联布局文件
			bujubiaoqian = (LinearLayout) view.findViewById(R.id.buju_biaoqian);
			bujubiaoqian.setVisibility(View.GONE);
			title = (TextView) view.findViewById(R.id.title);
			title.setVisibility(View.VISIBLE);
			title.setText("问题广场");
			qq=(ImageView) view.findViewById(R.id.content_qq);
			qq.setOnClickListener(this);
			phone=(ImageView) view.findViewById(R.id.connect_phone);
			phone.setOnClickListener(this);
			questionsquarelist = (XListView) view
					.findViewById(R.id.list_system);
			questionsquarelist.setXListViewListener(this);
			 // The adapter starts on the initial lists_notice object, and refreshList later passes
			 // it the current one through setData, because doResponse can replace that reference.
			 quareadapter=new SquarelistAdapter(lists_notice, getActivity());
			 questionsquarelist.setAdapter(quareadapter);
			questionsquarelist.setXListViewListener(this);
			
			
			
			questionsquarelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Intent mIntent=new Intent(getActivity(),SqureInfoActivity.class);
					// The code subtracts one from position, so list position 1 maps to
					// lists_notice index 0.
					mIntent.putExtra("question_id", lists_notice.get(position-1).getId());
					mIntent.putExtra("user_id", lists_notice.get(position-1).getUser_id());
					mIntent.putExtra("name", lists_notice.get(position-1).getU_nickname());
					getActivity().startActivity(mIntent);
				}
			});
			
			
			
			
			
			
			
			
			
			
			
			
			
			
			
			// Sets the footer from the rows already loaded, which may be none yet.
			myHandler.sendEmptyMessage(REFRESH_FOOTVIEW_STATE);
			return view;

		}
		private int mCurrPage_notice = 1;
		private final int PAGE_COUNT = 10;
		private final int REFRESH_LIST = 0;
		private final int STOP_REFRESH_ACTION = 1;
		private final int REFRESH_FOOTVIEW_STATE = 2;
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
				default:
					break;
				}
			}
		};

		private void initContent() {
			// Command 102 is the value doResponse switches on; the arguments ask for status "3",
			// page "1".
			new HttpThread(getActivity(), (byte) 102,
					RequestArgument.getQuestionSquareListParams("3", "1"),
					"c=Question&a=getQuestionedByStatus", this);
		}
		/**
		 * Set while a request is in flight and cleared only in onActionFinished.
		 */
		boolean isRefrashing_notice = false;
		/**
		 * Becomes false when the server reports the last page; onRefresh sets it back to true.
		 */
		boolean needGetNextPage_notice = true;
		
		@Override
		public void onRefresh() { // 下拉刷新
			if (!isRefrashing_notice) {
				needGetNextPage_notice = true;
				mCurrPage_notice = 1;
				isRefrashing_notice = true;

				getMoreQusetion(false);
			}
		}
		/**
		 * Page 2 with more=true requests page 3; more=false always restarts at page 1.
		 */
		private void getMoreQusetion(boolean more) {
		if (more) {

				mCurrPage_notice++;
			} else {
				mCurrPage_notice = 1;
			}
			new HttpThread(getActivity(), (byte) 102,
					RequestArgument.getQuestionSquareListParams("3", "" + mCurrPage_notice),
					"c=Question&a=getQuestionedByStatus", this);
	
		}
	
		@Override
		public void onLoadMore() {
			if (questionsquarelist != null) { // 上拉加载更多
				// The spinners stop at once, and the in-flight flag then decides whether the next
				// page is fetched.
				questionsquarelist.stopLoadMore();
				questionsquarelist.stopRefresh();
			}
			if (!isRefrashing_notice) {
				isRefrashing_notice = true;
				 getMoreQusetion(true);
				 
			}
	
		}

		@Override
		public void doError(String error) {
			// Rolls back the page a failed load-more added, so the same page is retried next time;
			// the page never drops below 1.
			if (mCurrPage_notice > 1) {
				mCurrPage_notice--;
			}
			myHandler.sendEmptyMessage(STOP_REFRESH_ACTION);
		}

		@Override
		public void doResponse(byte command, String response) {
			switch (command) {

			case 102:
				try {
					Log.d("scl",".....command.."+command+"---S-->"+response);
					JSONObject obj = new JSONObject(response);
					String status = obj.getString("status");
					// Stops the spinners and clears the in-flight flag before parsing, so a
					// failure further down still leaves paging usable.
					myHandler.sendEmptyMessage(STOP_REFRESH_ACTION);
					Log.d("scl","....status......."+status);
					
					if (status.equals("0")) {

						JSONObject obj_question = obj.getJSONObject("data");
						JSONObject obj_count = obj_question
								.getJSONObject("counts");
						String my_currentPage = obj_count.getString("CurrentPageID");
						String my_numPages = obj_count.getString("numPages");
						// For example CurrentPageID "2" of numPages "2" means no further page is
						// offered.
						if (Integer.parseInt(my_currentPage) >= Integer.parseInt(my_numPages)) {
							needGetNextPage_notice = false;
						}

						JSONArray data = obj_question
								.getJSONArray("questioneds");

						final ArrayList<QestionBean> list = Response
								.getQuestionSquareList(data);
						if (list != null && list.size() > 0) {
							// The merge runs on the main looper, which keeps changes to lists and
							// lists_notice on one thread.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									if (lists == null) {
										lists = new ArrayList<QestionBean>();
									}
									// A first-page reply empties both lists before the new rows
									// are added, so a refresh replaces the whole content.
									if (mCurrPage_notice == 1 && lists != null) {
										lists.clear();
										lists_notice.clear();
									}
									
									
									int size = list.size();
									for (int i = 0; i < size; i++) {
										lists.add(list.get(i));
									}
									// From here on both fields name the same list, so each later
									// page is appended directly to what the adapter and the click
									// handler read.
									lists_notice = lists;

								}
							});
							Log.d("scl","..lists:..."+lists.size());
							myHandler.sendEmptyMessage(REFRESH_LIST);
							
						} else {
							// An empty page keeps the list as it is and only shows a toast.
							showToast("数据空");
						}
						myHandler.sendEmptyMessage(REFRESH_FOOTVIEW_STATE);
					} else {

						// When several errors are returned, only the last code is shown.
						JSONArray data1 = obj.getJSONArray("error");
						String code = null;
						for (int i = 0; i < data1.length(); i++) {
							code = data1.getJSONObject(i).getString("code");
						}
						showToast(code);
						myHandler.sendEmptyMessage(REFRESH_LIST);
						myHandler.sendEmptyMessage(REFRESH_FOOTVIEW_STATE);

					}
				} catch (Exception e) {
					e.printStackTrace();
					myHandler.sendEmptyMessage(STOP_REFRESH_ACTION);
				}

				break;

			default:
				break;
			}
		}

		private void refreshList() {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// Passes the adapter the current lists_notice reference, since doResponse may
					// have swapped it for lists.
					quareadapter.setData(lists_notice);
					quareadapter.notifyDataSetChanged();
				}
			});
		}

		private void onActionFinished() {
			if (questionsquarelist != null) {
				// Clears the in-flight flag only once the list view exists.
				isRefrashing_notice = false;
				questionsquarelist.stopLoadMore();
				questionsquarelist.stopRefresh();
			}
		}

		private void setListViewState() {
			
			// 10 or more rows show STATE_MORE or STATE_NO_MORE depending on
			// needGetNextPage_notice; fewer rows show STATE_LESS_THAN_PAGE.
			if (lists_notice.size() >= PAGE_COUNT) {
				if (needGetNextPage_notice) {
					questionsquarelist.setPullLoadState(XListView.STATE_MORE);
				} else {
					questionsquarelist.setPullLoadState(XListView.STATE_NO_MORE);
				}
			} else {
				questionsquarelist.setPullLoadState(XListView.STATE_LESS_THAN_PAGE);
			}
		}

		@Override
		public void initHttp() {

		}

		public void showToast(String info) {
			Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onClick(View arg0) {
			// The chat button opens a chat link with ACTION_VIEW, and the toast asks the user to
			// install the app when startActivity throws because nothing can handle the link. The
			// phone button sends ACTION_CALL, which places the call directly and needs the
			// CALL_PHONE permission.
			switch (arg0.getId()) {
			case R.id.content_qq:
				// QQ客服
				final String qqurl="mqqwpa://im/chat?chat_type=wpa&uin=100000001";
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qqurl)));
				} catch (Exception e) {
					e.printStackTrace();
					showToast("请你先安装QQ");
				}
				
				break;
			case R.id.connect_phone:
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:10000000000"));//直接拨打客服电话
				startActivity(intent);
				break;
			default:
				break;
			}
		}
		
		
}
