/*
 * Shows and submits the teacher's Alipay account. onCreate fills the field from the locally saved
 * "AlipayNum". When the field is not empty, the submit button sends the user id and the account
 * under command 120. doResponse shows the server's error code on failure. On success it saves the
 * account locally, returns it to the caller as extra "content" with result code 7, and finishes.
 * Leaving by the back icon or the back key returns RESULT_OK instead.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.sellalin.mingshikuaidateacher.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyalipayNumActivity extends Activity implements HttpListener{
	 
     private TextView title;

	 private ImageView fanhui;
	
	 private String userId;
	 private TextView alinumber;
	 private TextView submit;

	public void showToast(String info) {
		 Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void initHttp() {
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myalipay);
		submit=(TextView) findViewById(R.id.submit);
		alinumber=(TextView) findViewById(R.id.alinumber);
        userId = DataSaveUtils.readUser(this, "user_id");//得到老师的id
		title=(TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("我的账户");
	    fanhui=(ImageView) findViewById(R.id.fanhui);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				 setResult(RESULT_OK);
				 finish();
			 }
		});
		// Prefills the field with the last account saved after a successful bind.
		alinumber.setText(DataSaveUtils.readUser(this, "AlipayNum"));
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only emptiness is checked; the text is sent as typed, without trimming.
				if(alinumber.getText().length()>0)
				{
					
					new HttpThread(MyalipayNumActivity.this,
							(byte) 120,
							RequestArgument.BoundMyAlipay(
									userId + "",alinumber.getText().toString()), "c=MobileUser&a=setAlipayAccount",
									MyalipayNumActivity.this);
				}
                else
                {
                	showToast("请输入您的支付宝账号");
                }
			}
		});
	}
	
	/**
	 * Consumes the back key, so the caller receives RESULT_OK on this path, the same as with the
	 * back icon.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.setResult(RESULT_OK);
				finish();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void doResponse(byte command, String s) {
		Log.e("ECHO", "command = " + command + " S = " + s);
		 Message mess = new Message();
		try {
			JSONObject obj = new JSONObject(s);
			String status = obj.getString("status");
			Bundle b = new Bundle();
			b.putString("status", status);
			switch (command) {
			case 120:
				// code ends up holding the last entry's code in the error array, or null when that
				// array is empty.
				if (!status.equals("0")) {
					JSONArray data = obj.getJSONArray("error");
					String code = null;
					for (int j = 0; j < data.length(); j++) {
						code = data.getJSONObject(j).getString("code");
					}
					b.putString("code", code);
					showToast(code);
				} else {
					showToast("恭喜你，已绑定支付宝账户");
					// Saving before finishing lets the next opening of this screen prefill the new
					// account.
					DataSaveUtils.saveUser(this, "AlipayNum", alinumber.getText().toString());

					Intent data = new Intent();
					data.putExtra("content", alinumber.getText().toString());
					setResult(7, data);
					finish();
				}
				mess.what = 1;
				break;
			}
			mess.setData(b);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
			
	
	}
	
	@Override
	public void doError(String s){
	}
	
	
}
