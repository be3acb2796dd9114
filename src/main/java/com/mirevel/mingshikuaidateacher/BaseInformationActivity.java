/*
 * Shows and edits a teacher's profile. On creation it fills the rows from values kept by
 * DataSaveUtils. Each row opens an editor activity started with request code EDIT_ITEM, and the
 * editor's result code selects which label onActivityResult refreshes. The avatar takes a longer
 * path: a sheet dialog offers camera or gallery, either result goes to the system crop screen, and
 * the cropped 150x150 bitmap is shown and then posted to the server on a background thread. The
 * upload thread reports through myHandler, which on success stores the new picture address and
 * sends it again through HttpThread as command 122, whose reply arrives in doResponse.
 */
package com.mirevel.mingshikuaidateacher;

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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.mirevel.mingshikuaidateacher.ui.ActionSheetDialog;
import com.mirevel.mingshikuaidateacher.uil.AsyncImageLoader;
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
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料主页面
 */

public class BaseInformationActivity extends SuperActivity implements
		View.OnClickListener, HttpListener {
	/* 请求识别码 */
	private static final int EDIT_ITEM = 0x000000;
	/**
	 * Folder under external storage for avatar files; photo builds the same folder path from the
	 * storage root, and getUri joins file names onto this constant.
	 */
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/KuaiDaTeacher");
	private static Uri uri = null;

	/**
	 * Message code the upload thread uses to hand its result to myHandler; it shares the value 3
	 * with the crop request code, but the two are matched in separate places.
	 */
	private static final int UPLOAD_PIC = 3;
	private ImageView fanhui;
	private RelativeLayout layout_Avatar;
	private RelativeLayout layout_Name;
	private RelativeLayout layout_Sex;
	private RelativeLayout layout_Subject;
	private RelativeLayout layout_Signature;
	private RelativeLayout layout_Jobtitle;
	private RelativeLayout layout_SchoolAge;
	private RelativeLayout layout_WorkExperience;
	private RelativeLayout layout_Gallery;
	private RelativeLayout layout_password;
	private RelativeLayout layout_alipay;
	private TextView title;
	private String teacherid;
	/**
	 * Picture address from the last successful upload response; written on the upload thread and
	 * read later in doResponse for command 122.
	 */
	private String picurl = null;
	private Date date;
	/**
	 * Camera output file chosen in photo, read back when the camera result (request 2) arrives.
	 */
	private String path = "";
	private AsyncImageLoader imageLoader;
	private Bitmap bMap = null;
	private ImageView imageAvatar;
	private TextView textname;
	private TextView textsex;
	private TextView textsubject;
	private TextView textsignature;
	private TextView textJobtitle;
	private TextView textjobage;
	private TextView textwork;
	private TextView textAlipay;
	private TextView textgallery;

	/**
	 * Job title labels; the stored jobcall value is used as a position in this list, so it must be
	 * 0 to 4.
	 */
	private ArrayList<String> groups;

	/**
	 * Teaching-age labels indexed by the stored jobage value, which must be 0 to 9.
	 */
	private ArrayList<String> agegroup;

	/**
	 * Created while the activity is constructed on the main thread, so the no-argument Handler
	 * binds to the main looper and handleMessage may touch views and show toasts even when the
	 * message comes from the upload thread.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPLOAD_PIC:
				Bundle bd = msg.getData();
				// Status "0" means the upload response carried a picture address under picurl;
				// other statuses carry the text to show under errorcode.
				if (bd.getString("status").equals("0")) {

					// Sends the new address to the profile update endpoint as command 122; the
					// reply comes back to doResponse because this activity is passed as the
					// listener.
					new HttpThread(BaseInformationActivity.this,
							(byte) 122,
							RequestArgument.UpUserPicsAgain(teacherid,
									bd.getString("picurl")),
							"c=MobileUser&a=newupdateUserInfo",
							BaseInformationActivity.this);
					// Saves the address right away so getLocalData shows the new avatar next time,
					// even before the command 122 reply arrives.
					DataSaveUtils.saveUser(BaseInformationActivity.this,
							"user_pic", bd.getString("picurl"));

					showToast("上传成功");

					Log.e("scl", "............第二次上传的路径是......."
							+ bd.getString("picurl"));

					DataSaveUtils.savePicCheckState(
							BaseInformationActivity.this, "checkpicture",
							true);
					DataSaveUtils.readLocalPic(BaseInformationActivity.this,
							"local");
				} else {
					String code = bd.getString("errorcode");
					showToast(code);
				}
				break;
			}
		}
	};

	/**
	 * The teacher id is read after initView, which works because it is used only later, by clicks
	 * and by myHandler; an empty id blocks the avatar change in onClick.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_information);
		imageLoader = new AsyncImageLoader(this);
		initView();
		teacherid = DataSaveUtils.readUser(this, "user_id");

	}

	/**
	 * 初始化
	 */
	private void initView() {
		// Order matters: prepareData must fill the label lists and findview must bind the text
		// views before getLocalData indexes the lists and writes to the views.
		prepareData();
		setviewclick();
		findview();

		getLocalData();
	}

	/**
	 * 获取本地大部数据
	 */
	private void getLocalData() {

		// Each row shows either its stored value or a fill-in prompt; for work experience and
		// gallery only whether something is stored is shown, not the text itself.
		textname.setText(DataSaveUtils.readUser(BaseInformationActivity.this,
				"nickname"));

		textsex.setText(DataSaveUtils.readUser(BaseInformationActivity.this,
				"sex"));

		// A stored index of 2, for example, shows the third entry of groups; an index outside the
		// list throws IndexOutOfBoundsException.
		textJobtitle.setText(groups.get(DataSaveUtils.readJobCall(
				BaseInformationActivity.this, "jobcall")));

		textjobage.setText(agegroup.get(DataSaveUtils.readJobage(
				BaseInformationActivity.this, "jobage")));
		if (!TextUtils.isEmpty(DataSaveUtils.readUser(
				BaseInformationActivity.this, "work"))) {
			textwork.setText("已填写");
		} else {
			textwork.setText("去填写");
		}
		if (TextUtils.isEmpty(DataSaveUtils.readUser(
				BaseInformationActivity.this, "AlipayNum"))) {
			textAlipay.setText("去填写");

		} else {
			textAlipay.setText(DataSaveUtils.readUser(
					BaseInformationActivity.this, "AlipayNum"));

		}

		if (TextUtils.isEmpty(DataSaveUtils.readUser(
				BaseInformationActivity.this, "signature"))) {
			textsignature.setText("去填写");
		} else {
			textsignature.setText(DataSaveUtils.readUser(
					BaseInformationActivity.this, "signature"));
		}

		if (!TextUtils.isEmpty(DataSaveUtils.readUser(
				BaseInformationActivity.this, "gallery"))) {
			textgallery.setText("已填写");
		} else {
			textgallery.setText("去填写");
		}

		// Loads the avatar from the stored picture address, with the placeholder used when none is
		// stored.
		LoadTouXiang(DataSaveUtils
				.readUser(BaseInformationActivity.this, "user_pic"));
	}

	/**
	 * 初始化view
	 */
	private void findview() {
		// Binds the text views that getLocalData and onActivityResult write to.
		imageAvatar = (ImageView) findViewById(R.id.imageAvatar);
		textname = (TextView) findViewById(R.id.textname);
		textsex = (TextView) findViewById(R.id.textsex);
		textsubject = (TextView) findViewById(R.id.textsubject);
		textsignature = (TextView) findViewById(R.id.textsignature);
		textJobtitle = (TextView) findViewById(R.id.textJobtitle);
		textjobage = (TextView) findViewById(R.id.textjobage);
		textwork = (TextView) findViewById(R.id.textwork);
		textAlipay = (TextView) findViewById(R.id.textAlipay);
		textgallery = (TextView) findViewById(R.id.textgallery);
	}

	/**
	 * 设置点击事件
	 */
	private void setviewclick() {

		// Besides wiring the row clicks, this sets up the title bar: it shows the title text and
		// the back button, whose click finishes the activity.
		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("基本资料");

		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(this);

		layout_Avatar = (RelativeLayout) findViewById(R.id.layout_Avatar);
		layout_Avatar.setOnClickListener(this);

		layout_Name = (RelativeLayout) findViewById(R.id.layout_Name);
		layout_Name.setOnClickListener(this);

		layout_Sex = (RelativeLayout) findViewById(R.id.layout_Sex);
		layout_Sex.setOnClickListener(this);

		layout_Subject = (RelativeLayout) findViewById(R.id.layout_Subject);
		layout_Subject.setOnClickListener(this);

		layout_Signature = (RelativeLayout) findViewById(R.id.layout_Signature);
		layout_Signature.setOnClickListener(this);

		layout_alipay = (RelativeLayout) findViewById(R.id.layout_alipay);
		layout_alipay.setOnClickListener(this);

		layout_password = (RelativeLayout) findViewById(R.id.layout_password);
		layout_password.setOnClickListener(this);

		layout_Jobtitle = (RelativeLayout) findViewById(R.id.layout_Jobtitle);
		layout_Jobtitle.setOnClickListener(this);

		layout_SchoolAge = (RelativeLayout) findViewById(R.id.layout_SchoolAge);
		layout_SchoolAge.setOnClickListener(this);

		layout_WorkExperience = (RelativeLayout) findViewById(R.id.layout_WorkExperience);
		layout_WorkExperience.setOnClickListener(this);
		layout_Gallery = (RelativeLayout) findViewById(R.id.layout_Gallery);
		layout_Gallery.setOnClickListener(this);
	}

	private void prepareData() {
		groups = new ArrayList<String>();
		groups.add("三级");
		groups.add("二级");
		groups.add("一级");
		groups.add("高级");
		groups.add("正高级");
		agegroup = new ArrayList<String>();
		agegroup.add("一年");
		agegroup.add("二年");
		agegroup.add("三年");
		agegroup.add("四年");
		agegroup.add("五年");
		agegroup.add("六年");
		agegroup.add("七年");
		agegroup.add("八年");
		agegroup.add("九年");
		agegroup.add("十年及其以上");
	}

	private Uri getUri(String fileName) {
		// The name is appended straight onto the directory path string and given a .jpg suffix.
		File dateFile = new File(PHOTO_DIR + fileName + ".jpg");
		return Uri.fromFile(dateFile); // 返回此URI的值
	}

	/**
	 * 获取头像
	 * 
	 * @param uri
	 */
	private void LoadTouXiang(String uri) {
		Log.v("touxianguri", uri);
		// A null or empty address shows the placeholder without asking the loader.
		if (uri != null && !uri.equals("")) {
			Bitmap bitmap = imageLoader.loadImage(imageAvatar, uri,
					new AsyncImageLoader.ImageDownloadedCallBack() {

						@Override
						public void onImageDownloaded(ImageView imageView,
								Bitmap bitmap) {
							imageView.setImageBitmap(bitmap);
						}
					});

			// A non-null return is shown at once; on null the placeholder stays until the callback
			// sets the downloaded bitmap on the view passed to it.
			if (bitmap != null) {
				imageAvatar.setImageDrawable(new BitmapDrawable(bitmap));
			} else {
				imageAvatar.setImageResource(R.drawable.xsbg);
			}
		} else {

			imageAvatar.setImageResource(R.drawable.xsbg);
		}
	}

	/**
	 * 相册
	 */
	public void album() {
		// Opens the image picker over the external media store; the chosen item's Uri arrives in
		// onActivityResult under request code 1 and goes straight to cropping.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, 1);
	}

	/**
	 * 照相
	 */
	public void photo() {
		// The camera writes its photo to a new file named by the current time in milliseconds; the
		// "output" extra is the key MediaStore.EXTRA_OUTPUT uses to tell the camera where to
		// write.
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		String filePath = Environment.getExternalStorageDirectory().getPath()+"/KuaiDaTeacher/";
		File fileDir = new File(filePath);
		// mkdir creates only the last folder, so this relies on the storage root already existing.
		if(!fileDir.exists()){
			fileDir.mkdir();
		}
			
		File file = new File(Environment.getExternalStorageDirectory().getPath() + "/KuaiDaTeacher/", String.valueOf(System.currentTimeMillis()) + ".jpg");
		// The path is kept in a field because the camera result does not say which file was
		// written.
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra("output", imageUri);
	
		startActivityForResult(openCameraIntent, 2);
	}

	/**
	 * 裁剪图片
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// Hands the image to the system crop screen with a square 1:1 frame scaled to 150x150;
		// return-data asks for the cropped bitmap inside the result extras, which setPicToView
		// reads under the key data. The result arrives as request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(uri, "image/*");
	
		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);

		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 150);

		intent.putExtra("outputY", 150);

		intent.putExtra("return-data", true);

		startActivityForResult(intent, 3);
	}

	/**
	 * 显示图片并将图片上传到服务器
	 * 
	 * @param picdata
	 */
	public void setPicToView(Intent picdata) {
		// Reads the cropped bitmap from the data extra, shows it at once, and uploads it off the
		// main thread because Android forbids network calls there; when extras are missing nothing
		// happens.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			final Bitmap img = extras.getParcelable("data");

			imageAvatar.setImageBitmap(img);
			// 这里进行图片上传
			new Thread(new Runnable() {

				@Override
				public void run() {
					uploadFile(img);
				}
			}).start();
		}
	}

	/**
	 * Two independent dispatches run on every result: the first switch handles the avatar chain (1
	 * gallery, 2 camera, 3 crop), and the second handles editor results when the request code is
	 * EDIT_ITEM (0), keyed on the result code each editor returns.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:// 拍照
			// A cancelled capture stops the avatar chain here.
			if (resultCode == RESULT_OK) {
				File file = new File(path);
				startPhotoZoom(Uri.fromFile(file));
			}
			break;
		case 1:// 图库
			if (resultCode == RESULT_OK) {
				startPhotoZoom(data.getData());
			}

			break;

		case 3:// 上传头像

			// The crop result is checked only for data being present, not for the result code.
			if (data != null) {

				setPicToView(data);// 处理返回值
			}

			break;
		}

		// Editors report which field changed through the result code: 0 name, 1 sex, 2 signature,
		// 4 job title, 5 teaching age, 6 work, 7 alipay, 8 subjects, 9 gallery; most return the
		// new text under the content extra.
		if (requestCode == EDIT_ITEM) {

			switch (resultCode) {
			case 0:
				// 获取data中的比特
				String nickname = data.getExtras().getString("content");
				textname.setText(nickname);
				break;
			case 1:
				// 获取data中的比特
				String sex_content = data.getExtras().getString("content");
				textsex.setText(sex_content);

				break;
			case 2:
				// 获取data中的比特
				String signature_content = data.getExtras().getString(
						"content");
				textsignature.setText(signature_content);

				break;
			case 4:
				// 获取当前职称data中的比特
				String Jobtitle_content = data.getExtras().getString(
						"content");
				textJobtitle.setText(Jobtitle_content);

				break;
			case 5:
				// 获取当前教龄data中的比特
				String Jobage_content = data.getExtras().getString(
						"content");
				textjobage.setText(Jobage_content);

				break;
			// The work, subject and gallery editors return no text, so only a status label is set.
			case 6:
				textwork.setText("已修改");
				break;

			case 7:
				String alipay_content = data.getExtras().getString(
						"content");
				textAlipay.setText(alipay_content);

				break;

			case 8:

				textsubject.setText("已填写");

				break;

			case 9:

				textgallery.setText("已填写");

				break;
			}
		}
	}

	/**
	 * 压缩图片
	 * 
	 * @param srcPath
	 * @return
	 */
	private Bitmap getimage(String srcPath) {
		// Downsamples an image file to roughly 480x800: the first decode reads only the size, and
		// inSampleSize is then chosen from the longer side.
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// Example: 1920x1080 is wider than 480, so be = (int)(1920/480) = 4; 1080x1920 is taller
		// than 800, so be = (int)(1920/800) = 2; a square image matches neither branch and keeps
		// 1.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// Keeps the sample size at least 1.
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		Log.e("scl", "..............bitmap........" + bitmap);
		return bitmap;
	}

	/**
	 * Reads the whole stream into memory in 1024-byte chunks and decodes it with the platform
	 * default charset; a read error is printed and the bytes gathered so far are still returned.
	 * Used on the upload response body.
	 */
	public static String dealResponseResult(InputStream inputStream) {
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

	/**
	 * 上传头像图片到服务器
	 * 
	 * @param pic
	 *            需要上传的图片
	 */

	private void uploadFile(Bitmap pic) {

		// Runs on the worker thread started by setPicToView. It posts the avatar as a raw body,
		// parses the JSON reply, and reports to myHandler; any exception, such as a network or
		// JSON failure, is only printed, so the handler gets no message and the user sees no
		// toast.
		try {
			// The boundary is named only in the Content-Type header; the body written below is the
			// text pic===== followed directly by the JPEG bytes.
			String BOUNDARY = "*****"; // 边界标识
			// 请求的路径
			URL url = new URL(
					"http://api.teacher-app.example/v6/index.php?c=MobileUser&a=newupdateUserInfoPic");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();// 创建连接
			conn.setDoOutput(true);// 允许输出
			conn.setDoInput(true);
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST"); // 请求方式为post
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Cache-Control", "no-cache");// 本行为预防客户机使用缓存
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;boundary=" + BOUNDARY);// 定义BOUNDARY的值
			conn.connect();// 开启链接
			conn.setConnectTimeout(10000);
			// 获取输出流
			OutputStream out = conn.getOutputStream();
			if (pic != null && !pic.equals("")) {
				Bitmap bitmap = pic;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The first compression uses quality 80. If the result is over the limit, the loop
				// recompresses from the bitmap at quality 100, then 90, 80 and so on, until the
				// length divided by 1024 is 100 or less.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

				int options = 100;
				// The test uses integer division, so 103,423 bytes gives 100 and ends the loop,
				// while 103,424 bytes gives 101 and compresses again.
				while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
					baos.reset();// 重置baos即清空baos
					// 这里压缩options%，把压缩后的数据存放到baos中
					bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
					options -= 10;// 每次都减少10
				}
				// The compressed bytes are copied to the connection in 1024-byte chunks after the
				// pic===== prefix.
				ByteArrayInputStream isBm = new ByteArrayInputStream(
						baos.toByteArray());
				DataInputStream in = new DataInputStream(isBm);
				out.write(("pic" + "=====").getBytes());
				int bytes = 0;
				byte[] bufferOut = new byte[1024];
				while ((bytes = in.read(bufferOut)) != -1) {
					out.write(bufferOut, 0, bytes);
				}
				int i = bufferOut.length;
				Log.v("i---", i + "");
				in.close();
				out.flush();
				out.close();
			}
			// Only a 200 reply is parsed; any other code sends no message.
			int code = conn.getResponseCode(); // 获取响应码
			Log.v("code", code + "");
			if (code == 200) { // 请求成功

				JSONObject s = new JSONObject(dealResponseResult(conn.getInputStream())); // 处理响应

				Log.v("tupian", s.toString());
				// 获取返回的状态
				Log.e("scl", ".....PIc...JSONObject..............." + s);
				String status = s.getString("status");
				Message mess = new Message();
				Bundle bundle = new Bundle();
				// Status 0 carries the new address under data.pic; it is also stored in picurl for
				// doResponse.
				if (status.equals("0")) {
					JSONObject jdataObject = s.getJSONObject("data");
					// 获取用户头像地址
					picurl = jdataObject.getString("pic");

					bundle.putString("picurl", picurl);
					bundle.putString("errorcode", "上传成功");
					bundle.putString("status", "0");

				} else if (status.equals("1")) {
					bundle.putString("status", "1");
					// 获取返回的状态码
					JSONArray data = s.getJSONArray("error");
					// With several errors, each pass overwrites errorcode, so the last code in the
					// array is the one shown.
					for (int y = 0; y < data.length(); y++) {
						String errorcode = data.getJSONObject(y).getString(
								"code");
						bundle.putString("errorcode", errorcode);

					}
				}
				mess.setData(bundle);
				mess.what = UPLOAD_PIC;
				// Posting to myHandler moves the outcome onto the main thread for the toast and
				// the follow-up request.
				myHandler.sendMessage(mess);
			}
			conn.disconnect();
		} catch (Exception e) {
			System.out.println("发送文件出现异常" + e);
			e.printStackTrace();
		}
	}

	/**
	 * Every editor is started with EDIT_ITEM so its result reaches the second dispatch in
	 * onActivityResult; the int content extra tells the editors that take it which field to edit
	 * (1 name, 2 sex, 3 signature, 4 work, 7 alipay).
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_Avatar:
			// Changing the avatar needs a logged-in teacher, judged by a non-empty stored user id.
			if (TextUtils.isEmpty(teacherid)) {
				showToast("请先登陆！");
			} else {
				date = new Date(System.currentTimeMillis());
				selectDialog();
			}

			break;
		case R.id.layout_Name:
			Intent i = new Intent();
			i.putExtra("content", 1);
			i.setClass(getApplicationContext(), SetItemActivity.class);
			startActivityForResult(i, EDIT_ITEM);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.layout_Sex:

			Intent intent_sex = new Intent();
			intent_sex.putExtra("content", 2);
			intent_sex.setClass(getApplicationContext(), UserSexActivity.class);
			startActivityForResult(intent_sex, EDIT_ITEM);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.layout_Subject:

			// The subject editor opens without the slide-up animation the other rows use.
			Intent intent_subject = new Intent();
			intent_subject.setClass(this, GoodAtSubjectsActivity.class);
			startActivityForResult(intent_subject, EDIT_ITEM);

			break;
		case R.id.layout_Signature:

			Intent intent_signature = new Intent(this,
					SetItemActivity.class);
			intent_signature.putExtra("content", 3);
			startActivityForResult(intent_signature, EDIT_ITEM);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;

		case R.id.layout_Jobtitle:
			Intent jobtitileIntent = new Intent(this,

			JobCallActivity.class);
			startActivityForResult(jobtitileIntent, EDIT_ITEM);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.layout_SchoolAge:
			Intent jobageIntent = new Intent(this, JobAgeActivity.class);
			startActivityForResult(jobageIntent, EDIT_ITEM);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.layout_WorkExperience:

			Intent intent_workexperience = new Intent(this,
					SetItemActivity.class);
			intent_workexperience.putExtra("content", 4);
			startActivityForResult(intent_workexperience, EDIT_ITEM);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.layout_Gallery:

			Intent intentGallery = new Intent(this, GalleryActivity.class);
			startActivityForResult(intentGallery, EDIT_ITEM);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.layout_alipay:

			Intent aliIntent = new Intent(this, MyalipayNumActivity.class);
			aliIntent.putExtra("content", 7);
			startActivityForResult(aliIntent, EDIT_ITEM);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.fanhui:

			finish();
			break;
		}

	}

	/**
	 * 弹出对话框
	 */

	private void selectDialog() {
		// The sheet offers two items, camera calling photo and gallery calling album; either one
		// starts the crop chain in onActivityResult.
		new ActionSheetDialog(this)
				.builder()
				.setCancelable(false)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("相机", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								photo();
							}
						})
				.addSheetItem("图库", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								album();
							}
						}).show();
	}

	@Override
	public void initHttp() {

	}

	@Override
	public void doError(String s) {

	}

	/**
	 * Receives HttpThread replies. Only command 122, the profile update sent after a successful
	 * upload, has a case; its status and a message go into a bundle sent to myHandler with what
	 * set to 1.
	 */
	@Override
	public void doResponse(byte command, String s) {
		Log.e("ECHO", "command = " + command + " S = " + s);
		try {
			Message mess = new Message();
			JSONObject obj = new JSONObject(s);

			String status = obj.getString("status");
			Bundle b = new Bundle();
			b.putString("status", status);
			switch (command) {
			// 更改个人头像
			case 122:

				if (!status.equals("0")) {

					// For a non-zero status the loop keeps the last error code in the array, or
					// null when the array is empty.
					JSONArray data = obj.getJSONArray("error");
					String code = null;
					for (int i = 0; i < data.length(); i++) {
						code = data.getJSONObject(i).getString("code");
					}
					b.putString("code", code);
				} else {
					// Saves the address from the upload again, and skips it if picurl was never
					// set.
					if (!TextUtils.isEmpty(picurl)) {
						// 保存个人头像
						DataSaveUtils.saveUser(BaseInformationActivity.this,
								"user_pic", picurl);
					}

					b.putString("code", "恭喜你，更改个人头像修改成功");
				}
				mess.what = 1;
				break;
			}
			// A JSON parse failure is printed and no message is sent.
			mess.setData(b);
			myHandler.sendMessage(mess);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
