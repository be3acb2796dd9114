/*
 * Shows a teacher's profile page: header text, a ten-cell grid, an online switch and an avatar
 * that can be replaced from the camera or the gallery. onCreate reads the stored teacher id.
 * onCreateView binds the views and calls initContent. That request's JSON reply comes back through
 * doResponse, which fills the parallel arrays, saves several fields through DataSaveUtils,
 * rebuilds listItems and posts UPDATTE_DATA so myHandler redraws the grid and header. Online
 * toggling and avatar upload also run as request–response pairs: the stored online state picks the
 * command, and the static uri field hands the chosen image file to a background upload thread.
 */
package com.mirevel.mingshikuaidateacher.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevel.mingshikuaidateacher.AnsweredListActivity;
import com.mirevel.mingshikuaidateacher.BaseInformationActivity;
import com.mirevel.mingshikuaidateacher.FundManagementActivity;
import com.mirevel.mingshikuaidateacher.GoodAtSubjectsActivity;
import com.mirevel.mingshikuaidateacher.LearnPowerActivity;
import com.mirevel.mingshikuaidateacher.ModifyActivity;
import com.mirevel.mingshikuaidateacher.ModifyTeacherInforActivity;
import com.mirevel.mingshikuaidateacher.SetActivity;
import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.mirevel.mingshikuaidateacher.ui.ActionSheetDialog;
import com.mirevel.mingshikuaidateacher.ui.RoundImageView;
import com.mirevel.mingshikuaidateacher.ui.SwitchButton;
import com.mirevel.mingshikuaidateacher.uil.AsyncImageLoader;
import com.mirevel.mingshikuaidateacher.uil.NetworkDetector;
import com.sellalin.mingshikuaidateacher.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserFragment extends Fragment implements HttpListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Subtitle for each grid cell, matched by index with item and res. Indexes 0–2 get the counts
	 * from the command 8 reply. Index 9 holds the avatar path that myHandler passes to
	 * LoadTouXiang. The other cells stay empty.
	 */
	private  String[] shumu = { "", "", "", "", "",
			"", "", "", "", "" };
	/**
	 * Cell labels. onItemClick acts on the position index, so reordering this array changes which
	 * cell does what. Index 5 is rewritten to the online or offline label by the response
	 * handlers.
	 */
	private  String[] item = { "错就赔", "被赞 ", "被踩", "已答问题", "修改密码", "已上线",
			"擅长科目", "资金管理", "修改资料", "CESHI" };
	/**
	 * Keys paired one-to-one with the view ids in "to"; SimpleAdapter copies each map value under
	 * from[k] into view to[k].
	 */
	private String[] from = { "image", "item", "shumu" };
	private int[] to = { R.id.image, R.id.biaoti, R.id.shumu };
	/**
	 * One icon per cell. The list-building loop indexes res, item and shumu by the same i up to
	 * item.length, so all three arrays must keep length ten.
	 */
	private int[] res = { R.drawable.icoseven, R.drawable.icoeight,
			R.drawable.iconine, R.drawable.icotwo, R.drawable.icofour,
			R.drawable.icofive, R.drawable.icosix, R.drawable.icoone,
			R.drawable.icofour, R.drawable.icofour };
	/**
	 * Backing list for the grid adapter. It is cleared and refilled on every command 8 reply
	 * before UPDATTE_DATA is posted.
	 */
	ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
	private SimpleAdapter adapterSimple;
	private GridView gridview;
	private RoundImageView touxiang;
	private RelativeLayout layout_basic_information, layout_application_certification,
			layout_wallet, layout_high_praise, layout_set, layout_state, layout_learn_powder;
	private TextView modify, title, name, zhuxiao, modify_nickname, wallet_sum,
			follow_num, signature_view;
	private ImageView image_head;
	private String nickname;
	
	private String teacherid;
	private int len;

	
	// 用于数据交互常量区
	private static final int ONLINE = 0x01;
	private static final int MODIFY_NMAE = 0x02;
	private String nicknamesure;
	private static final int REQUEST_CODE = 0x03;
	private static final int REQUEST_CODE_SET = 0x04;
	private static final int LOG_OUT = 0x05;
	private SwitchButton myswitch;
	private String strswitch;
	/**
	 * Has the same value as LOG_OUT. The two never meet: request codes go through onActivityResult
	 * and message codes through myHandler. The same holds for OFFLINE and UPLOAD_PIC against the
	 * request codes.
	 */
	private static final int REQUEST_CODE_WALLET = 0x05;
	private static final int REQUEST_CODE_INFOR = 0x06;
	private static final int OFFLINE = 0x04;
	private String[] number;
	private AsyncImageLoader imageLoader;
	private static final int UPDATTE_DATA = 0x00;
	/**
	 * 17, 18 and 19 stay clear of the request codes 3–6 because onActivityResult switches on all
	 * of them, and Java rejects duplicate case labels.
	 */
	private static final int CAMERA_WITH_DATA = 17;
	private static final int UPLOAD_PIC = 0x03;
	private static final int PHOTO_PICKED_WITH_DATA = 18;
	
	// 照相相关常量区
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory()+"/KuaiDaTeacher");
	private static final File code_xiangxe = new File(PHOTO_DIR,"teachertouxiang.jpg");
	private static Uri uri = null;
	/**
	 * Set just before the camera starts. The same Uri is the capture target and both the input and
	 * output of the crop step.
	 */
	private Uri cameraImageUri = null;
	/**
	 * Fixed output file for the gallery crop, so each gallery pick overwrites the same
	 * teachertouxiang.jpg.
	 */
	private Uri imageUri = Uri.fromFile(code_xiangxe);
	// 图片裁剪标记
	private static final int CAMERA_PICK_PHOTO = 19; 
	private Boolean online = true;
	private String money = "";
	private String signature = "";
	private String follow = "";
	private String user_pic;
	// 日志标签
	private String activityname="UserFragment";

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the fragment. Updates
	 * posted from doResponse or the upload thread therefore run there. Only UPDATTE_DATA is acted
	 * on; any other what value passes through with no effect.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATTE_DATA:
				// A fresh adapter is built over listItems each time, which picks up the rebuilt
				// maps without a notify call.
				gridview.setAdapter(adapterSimple = new SimpleAdapter(getActivity(), listItems, R.layout.item_gridview, from, to));
				// An empty avatar path falls back to the bundled default picture instead of
				// starting a download.
				if (!shumu[9].equals("")) {

					LoadTouXiang(shumu[9]);

				} else if (shumu[9].equals("")) {

					image_head.setImageResource(R.drawable.xsbg);
				}
				wallet_sum.setText("￥" + money);
				follow_num.setText(follow + "人");
				signature_view.setText(signature);
				break;
			}
		}

	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.v(activityname, "onAttach");

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v(activityname, "onCreate");

		// 读取老师id
		teacherid=DataSaveUtils.readUser(getActivity(), "user_id");

		imageLoader = new AsyncImageLoader(getActivity());
	}

	/**
	 * Sends command 8. Its reply is handled in case 8 of doResponse. It runs from onCreateView,
	 * after a REQUEST_CODE result of 5, and after any return from the basic-information screen.
	 */
	private void initContent() {

		// 获取错就赔、被赞、被踩等统计数据
		new HttpThread(getActivity(), (byte) 8,
				RequestArgument.getCuoZanCaiSumParams(teacherid),
				"c=Teacher&a=getCountByTeacher", this);

	}

	/**
	 * modifyName and modifypass both send command 13 to the same action, so their replies share
	 * the case 13 branch.
	 */
	private void modifyName() {
		new HttpThread(getActivity(),
				(byte) 13,
				RequestArgument.getUpdateTeacherInforNameParams(teacherid,
						"张三"), "c=Teacher&a=updateTeacherById", this);
	}

	private void modifypass() {
		new HttpThread(getActivity(),
				(byte) 13,
				RequestArgument.getUpdateTeacherInforPassParams(teacherid,
						"张三", ""), "c=Teacher&a=updateTeacherById", this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.v(activityname, "onCreateView");
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_user, container, false);
		layout_basic_information=(RelativeLayout)view.findViewById(R.id.layout_basic_information);
		layout_basic_information.setOnClickListener(this);
		layout_application_certification =(RelativeLayout)view.findViewById(R.id.layout_application_certification);
		layout_application_certification.setOnClickListener(this);
		layout_wallet=(RelativeLayout)view.findViewById(R.id.layout_wallet);
		layout_wallet.setOnClickListener(this);
		layout_state=(RelativeLayout)view.findViewById(R.id.layout_state);
		layout_state.setOnClickListener(this);
		layout_learn_powder=(RelativeLayout)view.findViewById(R.id.layout_learn_powder);
		layout_learn_powder.setOnClickListener(this);
		layout_set=(RelativeLayout)view.findViewById(R.id.layout_set);
		layout_set.setOnClickListener(this);
		layout_high_praise=(RelativeLayout)view.findViewById(R.id.layout_high_praise);
		layout_high_praise.setOnClickListener(this);
		image_head=(ImageView)view.findViewById(R.id.image_head);
		name = (TextView) view.findViewById(R.id.name);
		

		signature_view = (TextView) view.findViewById(R.id.signature);
		signature_view.requestFocus();

		title = (TextView) view.findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		wallet_sum = (TextView) view.findViewById(R.id.wallet_sum);
		follow_num = (TextView) view.findViewById(R.id.follow_num);
		gridview = (GridView) view.findViewById(R.id.gridview);
		gridview.setOnItemClickListener(this);
		

			// Falls back to the stored phone number when no nickname is saved, so the name line is
			// not left blank.
			if (DataSaveUtils.readUser(getActivity(), "nickname").equals("")) {

				nickname = DataSaveUtils.readUser(getActivity(), "phone");

			} else {
				nickname = DataSaveUtils.readUser(getActivity(), "nickname");
			}
		
		
		
		// 获得开关值
		strswitch = DataSaveUtils.readsavePushSate(getActivity(),
				"switchflag");

		myswitch = (SwitchButton) view.findViewById(R.id.switchbutton);

		// The switch starts from the persisted online flag, not from a server query.
		if (DataSaveUtils.getUserOnlineState(getActivity())) {
			myswitch.setFlag(true);
		} else {
			myswitch.setFlag(false);
		}

		// "state" is the position the user moved to. With no network the switch is pushed back and
		// nothing is sent. With a network, UserOnLineState picks the command from the stored flag,
		// not from state. For example, stored true plus a flip to off sends command 10.
		myswitch.setOnChangeListener(new SwitchButton.OnChangeListener() {

			@Override
			public void onChange(SwitchButton sb, boolean state) {
				boolean networkState = NetworkDetector.detect(getActivity());

				if (state) {
					if (!networkState) {
						showToast("当前无网络连接！");
						myswitch.setFlag(false);
					} else {

						// 用户上线
						UserOnLineState();

					}
				} else {
					if (!networkState) {
						showToast("当前无网络连接！！");
						myswitch.setFlag(true);
					} else {

						// 用户下线
						UserOnLineState();

					}

				}

			}
		});

		name.setText(nickname);
		title.setText("我");
		
		// Called last so every view the handler touches is already bound when the reply arrives.
		initContent();

		return view;
	}

	@Override
	public void doResponse(byte command, String response) {
		Log.e("ECHO", "command = " + command + " S = " + response);

		switch (command) {

		case 13:
			try {
				JSONObject obj = new JSONObject(response);
				String status = obj.getString("status");

				// A status of "0" counts as success; any other value only shows a failure toast.
				if (status.equals("0")) {

					myHandler.sendEmptyMessage(MODIFY_NMAE);
				} else {
					showToast("修改失败");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 8:
			try {
				// teacher_user_pic 当前头像 teacher_user_new_pic 新上传的头像
				JSONObject obj = new JSONObject(response);
				String status = obj.getString("status");

				if (status.equals("0")) {
					JSONObject data = obj.getJSONObject("data");
					String cjp = data.getString("cjp");
					String zhan = data.getString("zhan");
					String cai = data.getString("cai");
					// The reply carries both a current and a newly uploaded picture;
					// user_pic_state below decides which one is shown and saved.
					String teacher_user_pic = data.getString("teacher_user_pic");
					String teacher_user_new_pic = data.getString("teacher_user_new_pic");
					
					//判断审核状态
					String user_pic_state= data.getString("user_pic_state");
					String good_subject = data.getString("good_subject");
					money = data.getString("money");
					follow = data.getString("follow");
					signature = data.getString("signature");
					String alipay_account=data.getString("alipay_account");
					
					String life_photo=data.getString("life_photo");
					String worklifeString=data.getString("teacher_live");
					DataSaveUtils.saveUser(getActivity(), "AlipayNum", alipay_account);
					DataSaveUtils.saveUser(getActivity(), "signature", signature);
					DataSaveUtils.saveUser(getActivity(), "work", worklifeString);

					DataSaveUtils.saveUser(getActivity(), "gallery", life_photo);

					// Turns the subject string into the array sent to GoodAtSubjectsActivity.
					// "a,b" becomes ["a","b"], "" becomes null and "a" becomes ["a"].
					if (good_subject.contains(",")) {
						number = good_subject.split(",");
					} else if (good_subject.equals("")) {
						number = null;

					} else {
						number = new String[1];
						number[0] = good_subject;
					}
					shumu[0] = cjp;
					shumu[1] = zhan;
					shumu[2] = cai;
					
					// 保存个人擅长科目
					DataSaveUtils.saveUser(getActivity(), "good_subject",
							good_subject);

					// A state of "2" uses teacher_user_new_pic. "0", "1" and "3" use
					// teacher_user_pic. Any other value leaves shumu[9], the saved path and the
					// saved state as they were.
					if (user_pic_state.equals("0")) {
						shumu[9] = teacher_user_pic;
						// 头像审核状态值保存
						DataSaveUtils.savePicCheckStateNumber(getActivity(), "statenumber",user_pic_state);
						// 存放头像路径
						DataSaveUtils.saveUser(getActivity(), "user_pic",
								teacher_user_pic);
					}else if(user_pic_state.equals("1")){
						shumu[9] = teacher_user_pic;
						// 头像审核状态值保存
						DataSaveUtils.savePicCheckStateNumber(getActivity(), "statenumber",user_pic_state);
						// 存放头像路径
						DataSaveUtils.saveUser(getActivity(), "user_pic",
								teacher_user_pic);
					}else if(user_pic_state.equals("2")){
						shumu[9] = teacher_user_new_pic;
						// 头像审核状态值保存
						DataSaveUtils.savePicCheckStateNumber(getActivity(), "statenumber",user_pic_state);
						// 存放头像路径
						DataSaveUtils.saveUser(getActivity(), "user_pic",
								teacher_user_new_pic);
					}else if(user_pic_state.equals("3")){
						shumu[9] = teacher_user_pic;
						// 头像审核状态值保存
						DataSaveUtils.savePicCheckStateNumber(getActivity(), "statenumber",user_pic_state);
						// 存放头像路径
						DataSaveUtils.saveUser(getActivity(), "user_pic",
								teacher_user_pic);
					}
					

					// Cell 5's label follows the locally stored flag, which the command 9, 10 and
					// 11 branches write.
					if (DataSaveUtils.getUserOnlineState(getActivity())) {

						item[5] = "已上线";
					} else {
						item[5] = "已下线";
					}

				}

				// The local len shadows the field. This block sits outside the status check, so a
				// non-"0" reply still rebuilds the grid from the arrays as they already stand.
				int len = item.length;
				listItems.clear();
				for (int i = 0; i < len; i++) {
					// Each map copies the current label string, so a later change to item[5] shows
					// only after the next rebuild.
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put(from[0], res[i]);
					map.put(from[1], item[i]);
					map.put(from[2], shumu[i]);
					listItems.add(map);
				}
				// The grid and header are updated through the handler, not directly from this
				// callback.
				myHandler.sendEmptyMessage(UPDATTE_DATA);
				


			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// Both branches store the online flag as true and relabel cell 5; only status "0" adds a
		// toast. The stored flag flips whatever the server answers.
		case 9:
			try {
				JSONObject obj = new JSONObject(response);
				String status = obj.getString("status");

				if (status.equals("0")) {

					DataSaveUtils.saveUserOnlineState(getActivity(), true);
					item[5] = "已上线";
					showToast("上线");
					myHandler.sendEmptyMessage(ONLINE);
				} else {

					DataSaveUtils.saveUserOnlineState(getActivity(), true);
					item[5] = "已上线";
					myHandler.sendEmptyMessage(ONLINE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// The reverse of case 9: offline is stored on any parsed reply, with a toast only on
		// status "0".
		case 10:
			try {
				JSONObject obj = new JSONObject(response);
				String status = obj.getString("status");

				if (status.equals("0")) {

					DataSaveUtils.saveUserOnlineState(getActivity(), false);
					item[5] = "已下线";
					showToast("下线");
					myHandler.sendEmptyMessage(OFFLINE);
				} else {

					item[5] = "已下线";
					DataSaveUtils.saveUserOnlineState(getActivity(), false);
					myHandler.sendEmptyMessage(OFFLINE);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		// Stores offline and posts LOG_OUT on any parsed reply; status only reaches the JSON
		// parse.
		case 11:
			try {
				JSONObject obj = new JSONObject(response);
				String status = obj.getString("status");

				if (status.equals("0")) {

					DataSaveUtils.saveUserOnlineState(getActivity(), false);
					item[5] = "已下线";
					myHandler.sendEmptyMessage(LOG_OUT);
				} else {

					DataSaveUtils.saveUserOnlineState(getActivity(), false);
					item[5] = "已下线";
					myHandler.sendEmptyMessage(LOG_OUT);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		}
	}

	/**
	 * Left empty, so an error reported through this callback changes nothing on screen.
	 */
	@Override
	public void doError(String message) {

	}

	@Override
	public void initHttp() {

	}

	/**
	 * 响应用户点击Item事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position,
			long id) {

		// Positions 0–2 have no action. Positions 4 and 6–9 start activities with REQUEST_CODE, so
		// any of them returning result 5 reloads the stats.
		if (position == 3) {
			Intent answered_intent = new Intent();
			answered_intent.setClass(getActivity(), AnsweredListActivity.class);
			startActivity(answered_intent);
		}
		if (position == 4) {

			Intent modifypass = new Intent();
			modifypass.setClass(getActivity(), ModifyActivity.class);
			startActivityForResult(modifypass, REQUEST_CODE);

		}
		// 当老师点击 上线或者是 下线
		if (position == 5) {
			// 根据当前在线状态进行上线或下线设置
			UserOnLineState();
		}
		if (position == 6) {

			Intent good_at_subject = new Intent();
			// May be null when the teacher has no saved subjects.
			good_at_subject.putExtra("number", number);
			good_at_subject.setClass(getActivity(),
					GoodAtSubjectsActivity.class);
			startActivityForResult(good_at_subject, REQUEST_CODE);

		}
		if (position == 7) {

			Intent intent_wallet = new Intent();
			intent_wallet.setClass(getActivity(), FundManagementActivity.class);
			// Passes the balance from the last stats reply, or "" if none has arrived.
			intent_wallet.putExtra("money", money);
			startActivityForResult(intent_wallet, REQUEST_CODE);

		}
		if (position == 8) {

			Intent infor_modify = new Intent();
			infor_modify.setClass(getActivity(), ModifyTeacherInforActivity.class);
			startActivityForResult(infor_modify, REQUEST_CODE);

		}
		if (position == 9) {
			
			Intent ceshi = new Intent();
			ceshi.setClass(getActivity(), ModifyTeacherInforActivity.class);
			startActivityForResult(ceshi, REQUEST_CODE);
		}
	}

	/**
	 * Reads the stored flag at call time: online sends command 10 to remove, offline sends command
	 * 9 to add. The flag changes only when the reply is handled, so repeated calls before then
	 * send the same command again.
	 */
	private void UserOnLineState() {
		if (DataSaveUtils.getUserOnlineState(getActivity())) {
			String userid = DataSaveUtils.readUser(getActivity(), "user_id");
			new HttpThread(getActivity(), (byte) 10,
					RequestArgument.getAddOrDeleteOnlineTeacherParams(userid),
					"c=Teacher&a=removeOnlineUser",

					this);

		} else {
			String userid = DataSaveUtils.readUser(getActivity(), "user_id");
			new HttpThread(getActivity(), (byte) 9,
					RequestArgument.getAddOrDeleteOnlineTeacherParams(userid),
					"c=Teacher&a=addOnlineUser",

					this);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent1;
		switch (v.getId()) {
		case R.id.roundImage:

			// Only a logged-in user gets the camera/gallery sheet; others get a toast.
			if (DataSaveUtils.getUserLoginState(getActivity())) {

				new ActionSheetDialog(getActivity())
						.builder()
						.setCancelable(false)
						.setCanceledOnTouchOutside(true)
						.addSheetItem("相机", ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										// Each capture gets a new timestamped file. The
										// CAMERA_WITH_DATA result then crops that same file in
										// place.
										cameraImageUri = getUri();
										Intent intent = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										intent.putExtra(
												MediaStore.EXTRA_OUTPUT,
												cameraImageUri);
										startActivityForResult(intent,
												CAMERA_WITH_DATA);
									}
								})
						.addSheetItem("图库", ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										// Ensures the folder for imageUri exists before the picker
										// writes its cropped output there. mkdir makes only this
										// last level.
										PHOTO_DIR.mkdir();
										getPhotoPickIntent();
									}
								}).show();

			} else {

				showToast("请先登陆！");
				break;

			}
			break;
		case R.id.layout_basic_information:
			Intent intent_infor = new Intent();
			intent_infor.setClass(getActivity(), BaseInformationActivity.class);
			startActivityForResult(intent_infor, REQUEST_CODE_INFOR);

			break;
		case R.id.layout_learn_powder:
			startActivity(new Intent(getActivity(), LearnPowerActivity.class));
			break;
		case R.id.layout_wallet:
			Intent intent_wallet = new Intent();
			intent_wallet.setClass(getActivity(), FundManagementActivity.class);
			intent_wallet.putExtra("money", money);
			startActivityForResult(intent_wallet, REQUEST_CODE_WALLET);

			break;
		// 跳转到应用市场添加好评
		case R.id.layout_high_praise:

			// Opens the store page for this app's own package. NEW_TASK lets the store start in
			// its own task.
			Intent intent_praise = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + getActivity().getPackageName()));
			intent_praise.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent_praise);
			
			break;
		case R.id.layout_set:
			intent1 = new Intent();
			intent1.setClass(getActivity(), SetActivity.class);
			startActivityForResult(intent1, REQUEST_CODE_SET);

			break;
		default:
			break;
		}

	}

	public void showToast(String info) {
		Toast.makeText(getActivity(), info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Camera path: CAMERA_WITH_DATA, then a crop, then CAMERA_PICK_PHOTO, then upload. Gallery
	 * path: PHOTO_PICKED_WITH_DATA, then upload. REQUEST_CODE reloads only on result 5. The
	 * settings screen closes the host activity on result 2. The basic-information screen reloads
	 * on any result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_CODE:
			if (resultCode == 5) {
				initContent();
			}
			break;
		case REQUEST_CODE_SET:

			if (resultCode == 2) {
				getActivity().finish();
			}

			break;
		case REQUEST_CODE_WALLET:
			Log.v("vvvvv", "vvvvvv");
			break;
		case REQUEST_CODE_INFOR:
			initContent();
			break;
		case CAMERA_WITH_DATA:

			if (resultCode == Activity.RESULT_OK)
				cropImageUri(cameraImageUri, 480, 480, CAMERA_PICK_PHOTO);
			break;
		case PHOTO_PICKED_WITH_DATA:
			if (resultCode == Activity.RESULT_OK && imageUri != null) {

				// The static uri must be set before the upload thread starts, because uploadFile
				// reads it rather than taking a parameter.
				uri = imageUri;

				// 将路径直接存放到本地 程序关闭而存储不关闭
				DataSaveUtils.saveLocalPic(getActivity(), "local",
						uri);
				
				image_head.setImageURI(uri);
				// 开始上传
				new Thread(new Runnable() {

					@Override
					public void run() {

						uploadFile();

					}
				}).start();
			}
			break;
		case CAMERA_PICK_PHOTO:
			if (resultCode == Activity.RESULT_OK && cameraImageUri != null) {

				uri = cameraImageUri;
				
				
				// 将路径直接存放到本地 程序关闭而存储不关闭
				DataSaveUtils.saveLocalPic(getActivity(), "local",
						uri);
				
				image_head.setImageURI(uri);

				// 开始上传
				new Thread(new Runnable() {

					@Override
					public void run() {

						uploadFile();

					}
				}).start();
			}
			break;
		}
	}

	/**
	 * 用当前时间给拍摄的图片命名
	 */
	private Uri getUri() {

		// Names look like yyyyMMddHHmmss.jpg, so two captures in the same second share one file.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		PHOTO_DIR.mkdir();
		File temp = new File(PHOTO_DIR, dateFormat.format(date) + ".jpg");
		return Uri.fromFile(temp);

	}
	/**
	 * 拿图库图片
	 */
	public void getPhotoPickIntent() {
		// Asks any image picker to crop to a square and write the result to imageUri. return-data
		// false requests a file rather than a bitmap inside the result Intent.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");

		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection

		startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);

	}

	/**
	 * The crop reads from and writes to the same Uri, so the captured file is replaced by its
	 * cropped square. The result always arrives as CAMERA_PICK_PHOTO.
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("output", uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, CAMERA_PICK_PHOTO);
	}

	// 将老师的头像传递过去 进行更新
	private void uploadFile() {
		try {
			String useid = DataSaveUtils.readUser(getActivity(), "user_id");
			Log.v("user_idtupian", useid);

			String boundary = "*****"; // 数据分隔线
			HttpURLConnection conn = (HttpURLConnection) new URL(
					"http://interface.example/api/index.php?c=MobileUser&a=updateUserInfo&user_id="
							+ useid).openConnection();
			conn.setDoOutput(true); // 需要输出
			conn.setDoInput(true); // 需要输入
			conn.setUseCaches(false); // 不允许缓存
			conn.setRequestMethod("POST"); // 设置POST方式连接

			// 设置请求头信息
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Cache-Control", "no-cache");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;" + "boundary="
							+ boundary);
			conn.connect();
			conn.setConnectTimeout(10000);

			OutputStream out = conn.getOutputStream();

			// 去掉 "file://" 前缀得到本地路径
			String suburi = uri.toString().substring(7);

			Log.v("suburi", suburi);
			// Decodes a downsampled bitmap first, so the quality loop below works on at most
			// roughly 480×800 pixels.
			Bitmap bitmap = getimage(suburi);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

			int options = 100;
			// Stops once the size falls under 101 KB (103424 bytes), because integer division
			// rounds down. Quality runs 100, 90, …, 0. A further pass would pass -10 to compress,
			// which throws, and the catch block below handles it.
			while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
				baos.reset();// 重置baos即清空baos
				bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
				options -= 10;// 每次都减少10
			}
			ByteArrayInputStream isBm = new ByteArrayInputStream(
					baos.toByteArray());
			DataInputStream in = new DataInputStream(isBm);
			byte[] buffer = new byte[1024];

			// 每次读1KB数据,并且将文件数据写入到数据流中
			int bytes;
			// Copies the compressed bytes into the request body in 1 KB chunks; the request is
			// actually sent when getResponseCode is called.
			while ((bytes = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytes);
			}

			Log.v("i---", buffer.length + "");
			in.close();
			out.flush();
			out.close();

			int code = conn.getResponseCode();
			Log.v("code", code + "");
			// Any code other than 200 skips parsing, so no message is posted in that case.
			if (code == 200) {
				InputStream inptStream = conn.getInputStream();
				JSONObject result = new JSONObject(
						dealResponseResult(inptStream));
				Log.v("tupian", result.toString());
				String status = result.getString("status");

				Message mess = new Message();
				Bundle bundle = new Bundle();
				if (status.equals("0")) {
					bundle.putString("errorcode", "上传成功");
					bundle.putString("status", "0");

				} else if (status.equals("1")) {
					bundle.putString("status", "1");
					JSONArray data = result.getJSONArray("error");
					for (int y = 0; y < data.length(); y++) {
						String errorcode = data.getJSONObject(y).getString(
								"code");
						bundle.putString("errorcode", errorcode);

					}

				}
				mess.setData(bundle);
				mess.what = UPLOAD_PIC;
				myHandler.sendMessage(mess);

			}
			conn.disconnect();
		} catch (Exception e) {
			System.out.println("发送文件出现异常" + e);
			e.printStackTrace();
			// On any failure, the grid is redrawn and the avatar reloaded from shumu[9]. This
			// replaces the picture shown locally before the upload.
			myHandler.sendEmptyMessage(UPDATTE_DATA);
		}
	}

	/**
	 * 返回服务器端返回的数据
	 * 
	 * @param inputStream
	 * @return 抽取出服务器返回的数据
	 */
	public static String dealResponseResult(InputStream inputStream) {
		// Reads the whole stream in 1 KB chunks. A read error is caught and whatever arrived
		// before it is returned. The bytes are decoded with the platform default charset, which is
		// UTF-8 on Android.
		String resultData = null; // 存储处理结果

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int len = 0;
		try {
			while ((len = inputStream.read(data)) != -1) {
				byteArrayOutputStream.write(data, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();

		}
		resultData = new String(byteArrayOutputStream.toByteArray());

		try {
			byteArrayOutputStream.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.v("resultData", resultData);
		return resultData;

	}

	// 按比例压缩（主要用于图片太大造成的内存溢出）
	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 先只读入图片尺寸，此时把options.inJustDecodeBounds 设为true
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		int max_width = 480;
		int max_height = 800;
		float hh = (float) max_height;// 这里设置高度为800f
		float ww = (float) max_width;// 这里设置宽度为480f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;// 压缩好比例大小后再进行质量压缩
	}

	/**
	 * Shows the bitmap that loadImage returns, if it is not null; otherwise it shows the default
	 * drawable. The callback later writes whatever bitmap it receives into the view, replacing the
	 * default.
	 */
	private void LoadTouXiang(String uri) {
		// 开始加载头像
		Log.v("touxianguri", uri);
		Bitmap bitmap = null;
		if (uri != null && !uri.equals("")) {

			bitmap = imageLoader.loadImage(image_head, uri,
					new AsyncImageLoader.ImageDownloadedCallBack() {

						@Override
						public void onImageDownloaded(ImageView imageView,
								Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
						}

					});
		} else {
			// 本地资源文件加载图片
			image_head.setImageResource(R.drawable.xsbg);
		}

		if (bitmap != null) {
			// 为ImageView设置图片
			image_head.setImageDrawable(new BitmapDrawable(bitmap));
		} else {
			// 本地资源文件加载图片
			image_head.setImageResource(R.drawable.xsbg);
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.v(activityname, "onDestroyView");

	}

}
