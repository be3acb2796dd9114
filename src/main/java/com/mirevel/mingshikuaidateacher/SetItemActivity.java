/*
 * Edits one profile field of the signed-in teacher, chosen by the integer extra "content": 1
 * nickname, 2 sex, 3 signature, 4 work history. onCreate reads the stored user id, then
 * switchtitle sets the title and shows and prefills the matching edit box. Tapping the over view
 * validates the input and starts an HttpThread whose command byte (13, 113, 114, 119) tags the
 * reply. doResponse parses that reply, stores the new value locally when status is "0" and posts a
 * message to myHandler. The handler dismisses the progress dialog, returns the value to the caller
 * with a per-field result code and finishes.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.sellalin.mingshikuaidateacher.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetItemActivity extends SuperActivity implements View.OnClickListener,HttpListener{
	private ImageView fanhui;
	private TextView over;
	private TextView title;
	/**
	 * Field selector from the launching intent, 0 when the extra is absent; 0 matches no case in
	 * switchtitle or onClick, so no box is prefilled and tapping over sends nothing.
	 */
	private int content;
	private EditText content_edit,content_edittwo,content_editthree;
	private TableLayout table;
	
	/**
	 * Message.what values that doResponse sends to myHandler, one per editable field.
	 */
	private static final int HANDLE_NICKNAME=0;
	private static final int HANDLE_SEX=1;
	private static final int HANDLE_SIGNATURE=2;
	private static final int HANDLE_WORKEXPORES=3;

	
	String sex_chage=null;
	/**
	 * Choices for the sex dialog; the picked entry is written into content_edit, and the sex
	 * request maps the second entry to "2" and anything else to "1".
	 */
	private String [] sexes={"男","女"};
	
	private TextView xiao_one,xiao_two,xiao_three,xiao_four,xiao_five,xiao_six;
	private TextView chu_one,chu_two,chu_three;
	private TextView gao_one,gao_two,gao_three;
	private ArrayList<TextView> views = new ArrayList<TextView>();
	private TableRow row,rowsecond;
	private SearchView search;
	private ListView listview;
	ArrayAdapter<String> adapter;
	private String[] name={"一年级","二年级","三年级","四年级","五年级","六年级","初一","初二","初三","高一","高二","高三"};
	Object[] select_object;
	String[] allshool;
	ArrayList<String> mAllList = new ArrayList<String>();
	ArrayList<String> selectList = new ArrayList<String>();
	String resultString ="";
	private String user_id="";
	private String phone;
	private InputMethodManager inputMethodManager;
	/**
	 * Created for each request in onClick and set to null by myHandler once a reply is handled;
	 * doError cancels it but keeps the reference.
	 */
	private ProgressDialog loadprogressDialog;
	private String grade_kind;
	private String grade_id;
	private String grade;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_item);
		user_id=DataSaveUtils.readUser(this, "user_id");
		// Read before switchtitle, which relies on it to choose the title and the prefilled box.
		content=this.getIntent().getIntExtra("content", 0);
		content_edit=(EditText) findViewById(R.id.content_edit);
		table=(TableLayout) findViewById(R.id.table);
		over=(TextView) findViewById(R.id.over);
		over.setVisibility(View.VISIBLE);
		title=(TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		search=(SearchView) findViewById(R.id.search);
		listview=(ListView) findViewById(R.id.listview);
		content_edittwo=(EditText) findViewById(R.id.content_edittwo);
		content_editthree=(EditText) findViewById(R.id.content_editthree);
		phone=DataSaveUtils.readUser(getApplicationContext(), "phone");
		initview();     
		switchtitle(content);
		over.setOnClickListener(this);
		fanhui=(ImageView) findViewById(R.id.fanhui);
		fanhui.setVisibility(View.VISIBLE);
		
		// Only the sex mode makes content_edit open a picker; the check compares title text, so
		// these strings must stay identical to the ones set in switchtitle.
		content_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (title.getText().toString().equals("修改性别")) {
					new AlertDialog.Builder(SetItemActivity.this).setTitle("选择性别")
							.setItems(SetItemActivity.this.sexes, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// which is the tapped index, so it selects straight from
									// sexes.
									SetItemActivity.this.content_edit.setText(SetItemActivity.this.sexes[which]);
									dialog.dismiss();
								}
							}).show();
				}
				if (title.getText().toString().equals("个性签名")) {
					listview.setVisibility(View.VISIBLE);
				}
			}
		});
		

		// Result -1 tells the caller nothing changed; onKeyDown returns the same code for the
		// hardware back key.
		fanhui.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				setResult(-1);
				finish();
			}
		});
		initdata();

	}
	private void initdata() {
	}

	private void initview() {
	}

	/**
	 * Switches on the content field, not its argument; both hold the same value when called from
	 * onCreate. Modes 3 and 4 hide content_edit and show their own box, prefilled from the stored
	 * signature or work entry, while mode 2 leaves content_edit empty until a choice is picked.
	 */
	private void switchtitle(int contents) {
		switch (content) {
		case 1:
			title.setText("修改昵称");
			content_edit.setText(DataSaveUtils.readUser(this, "nickname"));
			break;
		case 2:
			title.setText("修改性别");
			
			break;
		case 3:
			title.setText("个性签名");
			content_edittwo.setVisibility(View.INVISIBLE);
			content_edit.setVisibility(View.INVISIBLE);
			content_editthree.setVisibility(View.VISIBLE);
			content_editthree.setText(DataSaveUtils.readUser(this, "signature"));
			break;
		case 4:
			title.setText("工作经历");
			content_edit.setVisibility(View.INVISIBLE);
			content_editthree.setVisibility(View.INVISIBLE);
			content_edittwo.setVisibility(View.VISIBLE);
			content_edittwo.setText(DataSaveUtils.readUser(this, "work"));
			break;

		default:
			break;
		}
		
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
		case R.id.over:
			switch (content) {
			case 1:
				// A nickname of only spaces counts as empty.
				if(content_edit.getText().toString().trim().equals("")){
					showToast("内容不能为空");
				}else{
				// length() counts untrimmed characters: 7 is accepted, 8 or more is refused, so a
				// 10-character nickname shows the too-long toast and sends nothing.
				if(!(content_edit.length()<8)){
					showToast("昵称过长");
					if (loadprogressDialog != null
				            && loadprogressDialog.isShowing()) {
				        loadprogressDialog.cancel();
				        loadprogressDialog = null; // 这是个好习惯    
				        Log.v("nnnn", "ggggg11111");
					}
				}else{
				// Cancelable so the user can dismiss it if no reply ever arrives.
				loadprogressDialog = ProgressDialog.show(this, "加载", "正在加载中");
				loadprogressDialog.setCancelable(true);  
				
				new HttpThread(this, (byte) 13, 
						RequestArgument.getUpdateTeacherInforNameParams(user_id,content_edit.getText().toString().trim()), 
						"c=Teacher&a=updateTeacherById", this);
				}
				}
				break;
			case 2:
				if(content_edit.getText().toString().trim().equals("")){
					showToast("内容不能为空");
				}else{
				loadprogressDialog = ProgressDialog.show(this, "加载", "正在加载中");
				loadprogressDialog.setCancelable(true);
				// The server receives "2" for the second sexes entry and "1" for anything else.
				new HttpThread(this, (byte) 113, 
						RequestArgument.getUpdateSexParams(user_id,content_edit.getText().toString().trim().equals("女") ? "2" : "1"), 
						"c=Teacher&a=updateTeacherById", this);
				}
				break;
			case 3:
				// Empty signatures are allowed; only trimmed text longer than 24 characters is
				// refused, so 24 passes and 25 is blocked.
				if(content_editthree.getText().toString().trim().length()>24){
					showToast("个性签名最多24个字哦！");
				}else{
				loadprogressDialog = ProgressDialog.show(this, "加载", "正在加载中");
				loadprogressDialog.setCancelable(true);
				new HttpThread(this, (byte) 114, 
						RequestArgument.getUpdateSignatureParams(user_id,content_editthree.getText().toString().trim()), 
						"c=Teacher&a=updateTeacherByIdNew", this);
				}
				break;
			case 4:
				// Work history is sent without validation or a progress dialog, and a placeholder
				// value is stored under "work" before the reply; the success path later overwrites
				// it with the sent text.
				new HttpThread(this, (byte) 119, 
						RequestArgument.getUpdateWorkExporesParams(user_id,content_edittwo.getText().toString().trim()), 
						"c=Teacher&a=updateTeacherByIdNew", this);
				DataSaveUtils.saveUser(getApplicationContext(), "work", "去修改");
				break;
			}
			break;
		}
	}
		@Override
		public void doResponse(byte command, String response) {
			Log.e("ECHO", "command = " + command + " S = " + response);
			switch (command) {
			  case 13:
				  try {
 
					  Message mess=new Message();
					  JSONObject obj=new JSONObject(response);
					  String status = obj.getString("status");
					  Bundle b=new Bundle();
					  b.putString("status", status);
					  if(!status.equals("0")){
						  JSONArray data=obj.getJSONArray("error");
						  String code = null;
						  // Overwrites code on each pass, so only the last entry's code survives;
						  // an empty array leaves it null.
						  for(int i=0;i<data.length();i++){
							JSONObject variableObject= data.getJSONObject(i);
							code=variableObject.getString("code");
						  }
						  b.putString("code", code);
					  }else{
						  // Persisted locally only on success, from the same box the request was
						  // built from.
						  DataSaveUtils.saveUser(getApplicationContext(), "nickname", content_edit.getText().toString().trim());
					  }
					  mess.what=HANDLE_NICKNAME;
					  mess.setData(b);
					  myHandler.sendMessage(mess);
				} catch (Exception e) {
						break;
				}
				  break;
			  case 113:
				  try {
					  Message mess_sex=new Message();
					  JSONObject obj_sex=new JSONObject(response);
					  String status_sex= obj_sex.getString("status");
					  Bundle b_sex=new Bundle();
					  b_sex.putString("status", status_sex);
					  if(!status_sex.equals("0")){
						  JSONArray data=obj_sex.getJSONArray("error");
						  String code = null;
						  for(int i=0;i<data.length();i++){
							JSONObject variableObject= data.getJSONObject(i);
							code=variableObject.getString("code");
						  }
						  b_sex.putString("code", code);
					  }else{
						  DataSaveUtils.saveUser(getApplicationContext(), "sex", content_edit.getText().toString().trim());
					  }
					  mess_sex.what=HANDLE_SEX;
					  mess_sex.setData(b_sex);
					  myHandler.sendMessage(mess_sex);

				} catch (Exception e) {
					break;
				}
				  break;
			  case 114:
				  try {
					  Message mess_signature=new Message();
					  JSONObject obj_signature=new JSONObject(response);
					  String status_signature= obj_signature.getString("status");
					  Bundle b_signature=new Bundle();
					  b_signature.putString("status", status_signature);
					  if(!status_signature.equals("0")){
						  JSONArray data=obj_signature.getJSONArray("error");
						  String code = null;
						  for(int i=0;i<data.length();i++){
							JSONObject variableObject= data.getJSONObject(i);
							code=variableObject.getString("code");
						  }
						  b_signature.putString("code", code);
					  }else{
						  DataSaveUtils.saveUser(getApplicationContext(), "signature", content_editthree.getText().toString().trim());
					  }
					  mess_signature.what=HANDLE_SIGNATURE;
					  mess_signature.setData(b_signature);
					  myHandler.sendMessage(mess_signature);

				} catch (Exception e) {
					break;
				}
				  break;
			  case 119:
				  try {
					  Message mess_workexpores=new Message();
					  JSONObject obj_workexpores =new JSONObject(response);
					  String status_workexpores= obj_workexpores.getString("status");
					  Bundle b_workexpores=new Bundle();
					  b_workexpores.putString("status", status_workexpores);
					  if(!status_workexpores.equals("0")){
						  JSONArray data=obj_workexpores.getJSONArray("error");
						  String code = null;
						  for(int i=0;i<data.length();i++){
							JSONObject variableObject= data.getJSONObject(i);
							code=variableObject.getString("code");
						  }
						  b_workexpores.putString("code", code);
					  }else{
						  // A fixed placeholder is stored here; myHandler then replaces it with
						  // the actual text.
						  DataSaveUtils.saveUser(getApplicationContext(), "work", "已修改");
					  }
					  mess_workexpores.what=HANDLE_WORKEXPORES;
					  mess_workexpores.setData(b_workexpores);
					  myHandler.sendMessage(mess_workexpores);

				} catch (Exception e) {
					break;
				}
				  break;
		  }
		}


		@Override
		public void doError(String msg) {
			showToast(msg);
			if (loadprogressDialog != null) {
				loadprogressDialog.cancel();
			}
		}

		/**
		 * Bound to the looper of the thread that constructs the activity, so handleMessage updates
		 * views and finishes there, whatever thread called doResponse.
		 */
		Handler myHandler=new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HANDLE_NICKNAME:
					  Bundle b=msg.getData();
					  // On success the dialog is dismissed, the trimmed text is returned under
					  // "content" with result code 0 and the activity finishes. The caller tells
					  // fields apart by that code: 0 nickname, 1 sex, 2 signature, 6 work.
					  if(b.getString("status").equals("0")){
						  if (loadprogressDialog != null
						            && loadprogressDialog.isShowing()) {
						        loadprogressDialog.cancel();  
						        loadprogressDialog = null; // 这是个好习惯    
						        Log.v("nnnn", "ggggg11111");
							}
						  showToast("修改成功");
						  Intent data = new Intent();
							data.putExtra("content",
									SetItemActivity.this.content_edit.getText().toString().trim());
							SetItemActivity.this.setResult(0, data);
							finish();
					  }else{
						  String code=b.getString("code");
						  showToast(code);
					  }
					  // Reached on both paths; after success the dialog is already null, so this
					  // only acts when the server reported an error.
					  if (loadprogressDialog != null
					            && loadprogressDialog.isShowing()) {
					        loadprogressDialog.cancel();  
					        loadprogressDialog = null; // 这是个好习惯    
					        Log.v("nnnn", "ggggg11111");
					}
				  break;
				case HANDLE_SEX:
					  Bundle b_sex=msg.getData();
					  if(b_sex.getString("status").equals("0")){
						  if (loadprogressDialog != null
						            && loadprogressDialog.isShowing()) {
						        loadprogressDialog.cancel();  
						        loadprogressDialog = null; // 这是个好习惯    
						        Log.v("nnnn", "ggggg11111");
							}
						  showToast("修改成功");
						  Intent data = new Intent();
						  data.putExtra("content",
						    SetItemActivity.this.content_edit.getText().toString().trim());
						  SetItemActivity.this.setResult(1, data);
						  finish();
					  }else{
						  String code=b_sex.getString("code");
						  showToast(code);
					  }
					  if (loadprogressDialog != null
					            && loadprogressDialog.isShowing()) {
					        loadprogressDialog.cancel();  
					        loadprogressDialog = null; // 这是个好习惯    
					        Log.v("nnnn", "ggggg11111");
					}
				 break;
				case HANDLE_SIGNATURE:
					Bundle b_signature=msg.getData();
					  if(b_signature.getString("status").equals("0")){
						  if (loadprogressDialog != null
						            && loadprogressDialog.isShowing()) {
						        loadprogressDialog.cancel();  
						        loadprogressDialog = null; // 这是个好习惯    
						        Log.v("nnnn", "ggggg11111");
							}
						  // Saves the signature a second time; doResponse has already stored the
						  // same trimmed text.
						  DataSaveUtils.saveUser(SetItemActivity.this, "signature", content_editthree.getText().toString().trim());
						  showToast("修改成功");
						  Intent data = new Intent();
						  data.putExtra("content",
						    SetItemActivity.this.content_editthree.getText().toString().trim());
						  SetItemActivity.this.setResult(2, data);
						  finish();
					  }else{
						  String code=b_signature.getString("code");
						  showToast(code);
					  }
					  if (loadprogressDialog != null
					            && loadprogressDialog.isShowing()) {
					        loadprogressDialog.cancel();  
					        loadprogressDialog = null; // 这是个好习惯    
					        Log.v("nnnn", "ggggg11111");
					}
				  break;
				case HANDLE_WORKEXPORES:
					Bundle b_workexpores=msg.getData();
					  if(b_workexpores.getString("status").equals("0")){
						  if (loadprogressDialog != null
						            && loadprogressDialog.isShowing()) {
						        loadprogressDialog.cancel();  
						        loadprogressDialog = null; // 这是个好习惯    
						        Log.v("nnnn", "ggggg11111");
							}
						  // Replaces the placeholder written in onClick and doResponse with the
						  // text that was actually sent.
						  DataSaveUtils.saveUser(SetItemActivity.this, "work", SetItemActivity.this.content_edittwo.getText().toString().trim());
						  showToast("修改成功");
						  Intent data = new Intent();
						  data.putExtra("content",
						    SetItemActivity.this.content_edittwo.getText().toString().trim());
						  SetItemActivity.this.setResult(6, data);
						  finish();
					  }else{
						  String code=b_workexpores.getString("code");
						  showToast(code);
					  }
					  if (loadprogressDialog != null
					            && loadprogressDialog.isShowing()) {
					        loadprogressDialog.cancel();  
					        loadprogressDialog = null; // 这是个好习惯    
					        Log.v("nnnn", "ggggg11111");
					}
				  break;
				}
			}
		};

	@Override
	public void initHttp() {
		
	}

	@Override
	public void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The back key returns -1 like the arrow and consumes the event; other keys fall through to
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(-1);
			finish();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
