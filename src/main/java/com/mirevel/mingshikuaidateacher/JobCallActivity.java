/*
 * Shows a fixed single-choice list of job-title levels for the logged-in teacher and sends the
 * tapped level to the server. A row tap issues request 118 and records the tapped index in submit.
 * doResponse parses the reply into a Bundle and posts it to handler. On status "0" the handler
 * saves that index, returns the level text to the caller with result code 4 and closes. The saved
 * index pre-checks the same row on the next launch, so the list order and the stored index must
 * stay in step.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.sellalin.mingshikuaidateacher.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobCallActivity extends Activity implements HttpListener{
	
	private ImageView fanhui;
	private TextView title;
	private ArrayList<String> groups;
	private ListView mListView;
	private String userId;
	/**
	 * Index into groups of the last tapped row; the handler uses it both as the saved selection
	 * and to pick the text it returns.
	 */
	private int submit;
	/**
	 * Created along with the activity on the UI thread, so messages sent from doResponse are
	 * handled there, where the toasts, setResult and finish run.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Bundle bhandle=msg.getData();
				String status=bhandle.getString("status");		
				if(status.equals("0"))
				{
					showToast("恭喜你，职称修改成功");	
					DataSaveUtils.saveJobCall(JobCallActivity.this, "jobcall", submit);
					Intent data=new Intent();
					// The caller receives the level's text under "content" with result code 4; the
					// back key and the title-bar button send -1 instead.
					data.putExtra("content", groups.get(submit));
					setResult(4, data);
					finish();
					
				}
				else
				{
				 String code=bhandle.getString("code");
				 showToast(code);
				}
				break;

			}
		};
		
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobandage);
		mListView=(ListView) findViewById(R.id.mListView);
		title=(TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("我的职称");
		fanhui=(ImageView) findViewById(R.id.fanhui);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(-1);
				finish();
			}
		});
		userId=DataSaveUtils.readUser(JobCallActivity.this, "user_id");
		aboutlistview();
	}
	private void aboutlistview() {
		groups=new ArrayList<String>();
		groups.add("三级");
		groups.add("二级");
		 groups.add("一级");
		 groups.add("高级");
		 groups.add("正高级");
		mListView.setAdapter(new ArrayAdapter<String>(this, R.layout.myitemown, R.id.niubiid, groups));
		 mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);  
		 mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 
	            @Override  
	            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
	            	/**
	    		     * 修改职称
	    		     */
	    		HttpThread thread = new HttpThread(JobCallActivity.this, (byte) 118,RequestArgument.getUpInfojobCall(userId+"",groups.get(position)),"c=Teacher&a=updateTeacherByIdNew", JobCallActivity.this);
	    				submit=position;
	            }  
	        }); 
		 // Restores the check mark from the stored index, the same value saved after a successful
		 // update; for example 3 checks the fourth row, "高级".
		 mListView.setItemChecked(DataSaveUtils.readJobCall(JobCallActivity.this, "jobcall"), true); 
	}
	public void showToast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(-1);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void doError(String error) {
		
	}

	@Override
	public void doResponse(byte command, String response) {
		Log.e("ECHO", "command = "+command + " S = "+response);
		switch (command) {
		case 118:
			try {
			    Message mess=new Message();
			    JSONObject obj=new JSONObject(response);
				String status=obj.getString("status");
				Bundle bundle=new Bundle();
				bundle.putString("status",status);
				if(!status.equals("0"))
				{
					
					JSONArray data=obj.getJSONArray("error");
					String code=null;
					// Each pass overwrites code, so only the last entry of the error array reaches
					// the toast; with an empty array code stays null.
					for (int i = 0; i < data.length(); i++) {
						JSONObject obj1 =data.getJSONObject(i);
						code=obj1.getString("code");
					}				
					bundle.putString("code",code);
				}			
					mess.what=1;
					mess.setData(bundle);
					handler.sendMessage(mess);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			break;
		}
		
	}
	@Override
	public void initHttp() {
		
	}
}
