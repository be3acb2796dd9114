/*
 * Shows the account balance passed in the starting Intent and handles withdrawal requests. A Timer
 * ticks every 10 ms and the handler raises the shown amount from 2 in steps of 1.16 until it
 * reaches the balance, then shows the exact balance and stops. A withdrawal is sent as command 112
 * only on the last day of the month, for at least 100 and no more than the balance, with day
 * strings built from the shared "yyyyMMdd" format. The reply is parsed in doResponse; success
 * finishes with result code 1.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.sellalin.mingshikuaidateacher.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class FundManagementActivity extends Activity implements HttpListener, View.OnClickListener {
	
	private ImageView fanhui;
	private LinearLayout biaoqian;
	private TextView title,withdrawscash,record,num;
	
	private SimpleDateFormat sdf;
	
	private String money_num,tixian_num;
	private EditText withdrawscash_num;
	
	 /**
	  * What value of the only message the Timer posts to the handler.
	  */
	 private  final int UPDATE_MONEY = 1;  
	 private Timer timer;  
	
	 /**
	  * The parsed balance, and below it the amount currently shown, which starts at 2 for the
	  * counting effect.
	  */
	 double money_num_int;
	 double money = 2;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_management);
		// The starting Intent must carry "money" as a numeric string, since it is parsed straight
		// away.
		money_num = getIntent().getStringExtra("money");
		money_num_int = Double.valueOf(money_num);
		initView();
		
		// sdf must be set before getToday or getLastDayOfThisMonth run, here and later in onClick;
		// initView may come first because the handler formats with DecimalFormat, not sdf.
		sdf =new SimpleDateFormat("yyyyMMdd");
		Date date = new Date();  
		String ymd = sdf.format(date);  
		
		Log.v("month", getLastDayOfThisMonth());
		String month = getLastDayOfThisMonth();
		Log.v("today", getToday());
		String today = getToday();
	}
	

	private void initView() {
		//标题
		biaoqian = (LinearLayout) findViewById(R.id.buju_biaoqian);
		biaoqian.setVisibility(View.GONE);

		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		
		//去提现
		withdrawscash = (TextView) findViewById(R.id.withdrawscash);
		title.setText("资金管理");
		withdrawscash.setOnClickListener(this);
		
		//收支记录
		record = (TextView) findViewById(R.id.record);
		record.setVisibility(View.VISIBLE);
		record.setOnClickListener(this);
		
		//金额
		num = (TextView) findViewById(R.id.num);
		timer = new Timer();
		// Waits 10 ms and then fires every 10 ms until the handler cancels it.
		timer.schedule( new timerTask(), 10, 10); 
		
		//返回
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(this);
		
		withdrawscash_num = (EditText) findViewById(R.id.withdrawscash_num);
	}

	 class  timerTask extends TimerTask{  
	    
	    @Override  
	    public void run() {  
	        myHandler.sendEmptyMessage(UPDATE_MONEY);  
	    }  
	}
	    /** 
	     * 每次计时器触发时增加显示的金额，直到达到账户余额后停止计时器。  
	     */  
	   
	    Handler myHandler  = new Handler(){  
	        public void handleMessage(Message msg){  
	            switch (msg.what) {  
	            
	            case UPDATE_MONEY:  
	              
		           	 // A balance of 2 or less is shown at once on the first tick, because counting
		           	 // starts at 2.
		           	 if(money_num_int <= 2){
		        			if (timer!= null) {  
		           			timer.cancel();  
		           			timer = null;  
		           			money = money_num_int;
		           			// "0.##" prints up to two decimals and drops zeros after the point, so
		           			// 3.16 shows "3.16" and 5.0 shows "5".
		           			DecimalFormat fmt = new DecimalFormat("0.##");  
		           			num.setText(fmt.format(money));
		           		}
		        		}else{
				        // Trace for a balance of 5: ticks show 3.16, 4.32, 5.48, then this branch
				        // sees 5.48 >= 5, stops the timer and shows "5".
				        if (money >= money_num_int) {  
				            
				           if (timer!= null) {  
				           	 timer.cancel();  
				           	timer = null;  
				           }  
				           money = money_num_int;
				           DecimalFormat fmt = new DecimalFormat("0.##");  
				           num.setText(fmt.format(money));
				        }else{  
				              
				        if (money >= money_num_int) {
				           	  money = money_num_int;   
				        } else if (money < money_num_int) {  
				           	  money += 1.16;  
				        }  
				            DecimalFormat fmt = new DecimalFormat("0.##");  
				            num.setText(fmt.format(money));
				        }  
           			}
	                break;  
	            }  
	        }  
	    }; 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer if the counting has not finished, so no ticks come after the screen is
		// gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fund_management, menu);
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

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		//提现
		case R.id.withdrawscash:
			
			//获得EditText提取的文本赋值给double类型
			double num;
			// Empty or unparsable input becomes 0, which later gets the "below 100" toast on the
			// last day.
			if(withdrawscash_num.getText().toString().equals("")){
				num=0;
			}else{
				try {
					num = Double.parseDouble(withdrawscash_num.getText().toString()); 
				} catch (NumberFormatException e) {
					num = 0;
				}
				   Log.v("num",num + "" );
			}
			// Both sides are "yyyyMMdd" strings, so they are equal only on the month's final day.
			if(getToday().equals(getLastDayOfThisMonth())){
				   //判断用户至少要100的时候才能提现
				   if(num >= 100){
					   if(num <= Double.valueOf(money_num)){
				       String userid =DataSaveUtils.readUser(this, "user_id");
				      
				       //向服务器发送提现申请
				       new HttpThread(
								this,
								(byte) 112,
								RequestArgument.getWithdrawscashParams(
										userid,
										String.valueOf(num)),
								"c=MobileUser&a=payMoneyApply",
								this);
				  }else{
					  showToast("钱数不能超过账户余额");
				  }
				   }else if(num > Double.valueOf(money_num)){
					   showToast("钱数不能超过账户余额");
				   }else{
					   showToast("钱数不够100不能提现");
				   }
			}else{
				   showToast("本月最后一天才能提现");
			}
			
			
			break;
			
		//返回
		case R.id.fanhui:
		finish();
			break;
		//收支记录
		case R.id.record:
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), MoneyRecordDetailActivity.class);
			startActivity(intent);
			break;
		}
	}

	public void showToast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void doResponse(byte command, String S) {
		Log.e("ECHO", "command = " + command + " S = " + S);
		switch (command) {
		
		case 112:
			try {
				JSONObject obj = new JSONObject(S);

				String status = obj.getString("status");

				if (status.equals("0")) {
					showToast("提现成功");
					setResult(1);
					finish();
				} else {
					JSONArray data = obj.getJSONArray("error");
					// Shows the code of the last entry in the "error" array.
					showToast(data.getJSONObject(data.length() - 1).getString("code"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void doError(String message) {
		
	}

	@Override
	public void initHttp() {
		
	}
	
	/**  
     * 取得指定日期所在月的最后一天  
     */
    public static Date getLastDayOfMonth(Date date) {     
        Calendar calendar = convert(date);     
        // getActualMaximum gives the month's real length, so the day is set to 28, 29, 30 or 31.
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));     
        Log.v("ggg", ""+calendar.getTime());
        return calendar.getTime();     
    }     
        
    private static Calendar convert(Date date){     
        Calendar calendar = Calendar.getInstance();     
        calendar.setTime(date);     
        return calendar;     
    }     
  //最后一天的日期
  	public String getLastDayOfThisMonth() {
  		Calendar lastDate = Calendar.getInstance();
  		// Moving to day 1 first means adding a month always lands on next month's first day,
  		// whatever today is; one day back is then this month's last day, such as day 30 in a
  		// 30-day month.
  		lastDate.set(Calendar.DATE, 1);// 设为当前月的1号
  		lastDate.add(Calendar.MONTH, 1);// 加一个月，变为下月的1号
  		lastDate.add(Calendar.DATE, -1);// 减去一天，变为当月最后一天
  		return sdf.format(lastDate.getTime());
  	}
  	
  //获取当前日期
  	public String getToday() {

  		Date d = new Date();

  		String date = sdf.format(d);

  		return date;

  	}
  		
}
