/*
 * Lets a teacher pick up to three life photos, upload the new ones and save the combined list of
 * addresses both on the server and locally. Each slot has an uploaded address in urls and a
 * pending local file in paths; onCreate fills urls from the comma-separated "gallery" value saved
 * earlier. Choosing a photo writes a scaled JPEG for that slot. Pressing over uploads every
 * pending file on a worker thread, then the handler joins all addresses and sends them with
 * command 124, and doResponse reports the outcome back through the handler. Success stores the
 * joined list under "gallery" and finishes with result code 9.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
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
import com.mirevel.mingshikuaidateacher.uil.AsyncImageLoader;
import com.mirevel.mingshikuaidateacher.uil.UploadFile;
import com.sellalin.mingshikuaidateacher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 生活照：从相册选最多三张，上传后保存地址
 */
public class GalleryActivity extends Activity implements View.OnClickListener,
		HttpListener {
	/**
	 * Scaled copies are written here as life0.jpg to life2.jpg, one file per slot, so picking
	 * again for a slot overwrites its earlier file.
	 */
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/KuaiDaTeacher");
	private static final int UPLOAD_PIC = 1;
	private static final int HANDLE_SAVE = 2;
	private static final int HANDLE_ERROR = 3;
	private ImageView fanhui;
	private TextView title, over;
	private ImageView[] images = new ImageView[3];
	// 已上传的生活照地址
	private String[] urls = { "", "", "" };
	// 新选的本地图片
	private String[] paths = { "", "", "" };
	/**
	 * Built in the UPLOAD_PIC branch and saved in HANDLE_SAVE, so it holds the list that was sent
	 * by the time the reply is handled.
	 */
	private String lifePhoto;
	private String userId;
	private AsyncImageLoader imageLoader;
	private ProgressDialog loadprogressDialog;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			switch (msg.what) {
			case UPLOAD_PIC:
				// Joins the non-empty slots in order with commas, e.g. urls {"a", "", "c"} gives
				// "a,c"; empty slots are dropped, so after saving and reopening, "c" loads into
				// the second slot.
				if (b.getString("status").equals("0")) {
					lifePhoto = "";
					for (int i = 0; i < urls.length; i++) {
						if (!urls[i].equals("")) {
							lifePhoto += (lifePhoto.equals("") ? "" : ",") + urls[i];
						}
					}
					new HttpThread(GalleryActivity.this, (byte) 124,
							RequestArgument.UpThreePicsAgin(userId, lifePhoto),
							"c=Teacher&a=updateTeacherByIdNew",
							GalleryActivity.this);
				} else {
					closeDialog();
					showToast(b.getString("errorcode"));
				}
				break;
			case HANDLE_SAVE:
				closeDialog();
				if (b.getString("status").equals("0")) {
					DataSaveUtils.saveUser(GalleryActivity.this, "gallery",
							lifePhoto);
					showToast("上传成功");
					setResult(9);
					finish();
				} else {
					showToast(b.getString("code"));
				}
				break;
			case HANDLE_ERROR:
				closeDialog();
				showToast(b.getString("code"));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		userId = DataSaveUtils.readUser(this, "user_id");
		imageLoader = new AsyncImageLoader(this);

		title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("生活照");
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(this);
		over = (TextView) findViewById(R.id.over);
		over.setVisibility(View.VISIBLE);
		over.setOnClickListener(this);
		images[0] = (ImageView) findViewById(R.id.imageone);
		images[1] = (ImageView) findViewById(R.id.imagetwo);
		images[2] = (ImageView) findViewById(R.id.imagethree);

		String gallery = DataSaveUtils.readUser(this, "gallery");
		// No saved value gives an empty array and leaves all three slots blank; entries beyond the
		// third are ignored.
		String[] old = TextUtils.isEmpty(gallery) ? new String[0] : gallery.split(",");
		for (int i = 0; i < images.length; i++) {
			images[i].setOnClickListener(this);
			if (i < old.length && !old[i].trim().equals("")) {
				urls[i] = old[i].trim();
				Bitmap bitmap = imageLoader.loadImage(images[i], urls[i],
						new AsyncImageLoader.ImageDownloadedCallBack() {

							@Override
							public void onImageDownloaded(ImageView imageView,
									Bitmap bitmap) {
								imageView.setImageBitmap(bitmap);
							}
						});
				if (bitmap != null) {
					images[i].setImageBitmap(bitmap);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhui:
			// Back, by arrow or key, always returns RESULT_OK, distinct from the 9 returned after
			// a successful save.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.imageone:
			album(0);
			break;
		case R.id.imagetwo:
			album(1);
			break;
		case R.id.imagethree:
			album(2);
			break;
		case R.id.over:
			// Only newly picked photos count here; slots already holding an earlier address do not
			// start an upload.
			if (paths[0].equals("") && paths[1].equals("") && paths[2].equals("")) {
				showToast("请先选择生活照");
				break;
			}
			loadprogressDialog = ProgressDialog.show(this, "加载", "正在上传中");
			new Thread(new Runnable() {

				@Override
				public void run() {
					uploadPics();
				}
			}).start();
			break;
		}
	}

	/**
	 * 相册
	 */
	private void album(int index) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// The slot index doubles as the request code, which onActivityResult checks is within
		// 0..2.
		startActivityForResult(intent, index);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null || data.getData() == null
				|| requestCode < 0 || requestCode > 2) {
			return;
		}
		try {
			// A null bitmap from a failed decode makes compress throw, which lands in the catch
			// and shows the read-failure toast without changing the slot.
			Bitmap bitmap = getimage(data.getData());
			PHOTO_DIR.mkdirs();
			File file = new File(PHOTO_DIR, "life" + requestCode + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			paths[requestCode] = file.getPath();
			images[requestCode].setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			showToast("图片读取失败");
		}
	}

	// 按比例缩小图片（约 480×800）
	private Bitmap getimage(Uri uri) throws Exception {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// The first pass only reads the dimensions; the stream is consumed by it, so a fresh one
		// is opened for the real decode.
		newOpts.inJustDecodeBounds = true;
		InputStream in = getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, newOpts);
		in.close();
		newOpts.inJustDecodeBounds = false;
		// Integer division picks the larger shrink factor so the result fits about 480×800: a
		// 3000×4000 image gives max(6, 5) = 6, while anything under 480 wide and 800 tall gives 0,
		// replaced by 1. BitmapFactory may round the factor down to a power of two.
		int be = Math.max(newOpts.outWidth / 480, newOpts.outHeight / 800);
		newOpts.inSampleSize = be <= 0 ? 1 : be;
		in = getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, newOpts);
		in.close();
		return bitmap;
	}

	/**
	 * 逐张上传新选的图片（子线程）
	 */
	private void uploadPics() {
		// Runs on the worker thread started in onClick. Each uploaded slot gets its returned
		// address in urls and its path cleared, so a retry after a failure uploads only the slots
		// still pending.
		for (int i = 0; i < paths.length; i++) {
			if (paths[i].equals("")) {
				continue;
			}
			Message mess = new UploadFile(this).initHttpRequestParams(
					"c=Teacher&a=addLifePhotoPic", "teacher_id=====" + userId,
					"*****pic=====", null, paths[i], null);
			mess.what = UPLOAD_PIC;
			// The first failure posts UploadFile's own Message tagged UPLOAD_PIC, so the handler
			// shows its errorcode and stops; later slots are not tried.
			if (!mess.getData().getString("status").equals("0")) {
				handler.sendMessage(mess);
				return;
			}
			urls[i] = mess.getData().getString("pic");
			paths[i] = "";
		}
		// Once every pending file has uploaded, a bare status "0" message moves the handler on to
		// saving the addresses.
		Message mess = new Message();
		Bundle b = new Bundle();
		b.putString("status", "0");
		mess.what = UPLOAD_PIC;
		mess.setData(b);
		handler.sendMessage(mess);
	}

	private void closeDialog() {
		if (loadprogressDialog != null && loadprogressDialog.isShowing()) {
			loadprogressDialog.cancel();
			loadprogressDialog = null;
		}
	}

	public void showToast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void doResponse(byte command, String response) {
		Log.e("ECHO", "command = " + command + " S = " + response);
		try {
			JSONObject obj = new JSONObject(response);
			String status = obj.getString("status");
			Bundle b = new Bundle();
			b.putString("status", status);
			// On failure the last entry's code is passed on, null if the error array is empty;
			// unparseable responses are only logged and post nothing.
			if (!status.equals("0")) {
				JSONArray data = obj.getJSONArray("error");
				String code = null;
				for (int i = 0; i < data.length(); i++) {
					code = data.getJSONObject(i).getString("code");
				}
				b.putString("code", code);
			}
			Message mess = new Message();
			mess.what = HANDLE_SAVE;
			mess.setData(b);
			handler.sendMessage(mess);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doError(String error) {
		Message mess = new Message();
		Bundle b = new Bundle();
		b.putString("code", error);
		mess.what = HANDLE_ERROR;
		mess.setData(b);
		handler.sendMessage(mess);
	}

	@Override
	public void initHttp() {

	}
}
