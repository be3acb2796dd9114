/*
 * Collects a teacher's reason for an error-compensation claim on an answer, with one optional
 * gallery picture, and submits it for the ques_id and answerid passed in the intent. Picking a
 * photo stores its file path in picPath and shows a reduced preview. Pressing submit either posts
 * the claim at once with an empty picture, or first uploads the file on a worker thread and then
 * posts the claim from the handler with the returned picture value. Replies from the upload and
 * from the claim request are funneled into myHandler, which closes the shared progress dialog and
 * shows the outcome. On success it finishes with result code 6.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.mirevel.mingshikuaidateacher.uil.UploadFile;
import com.sellalin.mingshikuaidateacher.R;

import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 错就赔：填写理由，可选一张相册图片，先上传图片再提交
 */
public class ApplyCjpActivity extends Activity implements View.OnClickListener, HttpListener {
	/**
	 * UPLOAD_PIC and PICK_PHOTO share the value 1 but live in different spaces: the first is a
	 * Handler message type, the second a startActivityForResult request code.
	 */
	private static final int UPLOAD_PIC = 1;
	private static final int SUBMIT_OK = 2;
	private static final int SUBMIT_FAIL = 3;
	private static final int PICK_PHOTO = 1;

	private ImageView fanhui, pic;
	private TextView title;
	private EditText content;
	private LinearLayout layout_pic;
	private Button submit;
	private ProgressDialog loadprogressDialog;
	/**
	 * picPath stays null until a picked image resolves to a file path; submit treats null as no
	 * picture and skips the upload step.
	 */
	private String ques_id, answerid, remark, picPath = null;

	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPLOAD_PIC:
				Bundle b = msg.getData();
				// A status of "0" chains straight into sendCjp with the bundle's "pic" value,
				// keeping the dialog open across both requests; any other status ends the flow and
				// shows errorcode.
				if (b.getString("status").equals("0")) {
					sendCjp(b.getString("pic"));
				} else {
					closeDialog();
					showToast(b.getString("errorcode"));
				}
				break;
			case SUBMIT_OK:
				closeDialog();
				showToast("提交成功");
				setResult(6);
				finish();
				break;
			case SUBMIT_FAIL:
				closeDialog();
				showToast((String) msg.obj);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_cjp);
		ques_id = getIntent().getStringExtra("ques_id");
		answerid = getIntent().getStringExtra("answerid");
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("错就赔");
		content = (EditText) findViewById(R.id.content);
		layout_pic = (LinearLayout) findViewById(R.id.layout_pic);
		layout_pic.setOnClickListener(this);
		pic = (ImageView) findViewById(R.id.pic);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhui:
			finish();
			break;
		case R.id.layout_pic:
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, PICK_PHOTO);
			break;
		case R.id.submit:
			// The reason is trimmed, so input made only of spaces counts as empty and nothing is
			// sent.
			remark = content.getText().toString().trim();
			if (remark.equals("")) {
				showToast("请填写错就赔的理由");
				return;
			}
			// Kept in loadprogressDialog so that every exit path through myHandler can close it
			// with closeDialog.
			loadprogressDialog = ProgressDialog.show(this, "加载", "提交中。。");
			if (picPath == null) {
				sendCjp("");
			} else {
				// UploadFile hands back its result as a Message from the call itself, so the call
				// runs on a new thread and the Message is then posted to myHandler, which runs
				// sendCjp or the error toast on the main thread.
				new Thread(new Runnable() {
					public void run() {
						UploadFile upfile = new UploadFile(ApplyCjpActivity.this);
						Message message = upfile.initHttpRequestParams("c=Question&a=addCjpPic", null,
								"*****pic=====", null, picPath, null);
						myHandler.sendMessage(message);
					}
				}).start();
			}
			break;
		}
	}

	/**
	 * Sends the claim with the question and answer ids from the intent, the stored user_id, the
	 * trimmed remark and rpic, which is empty when no picture was chosen; command byte 1 and this
	 * activity as listener route the reply to doResponse.
	 */
	private void sendCjp(String rpic) {
		new HttpThread(this, (byte) 1, RequestArgument.getSecondUploadCJPpic(ques_id, answerid,
				DataSaveUtils.readUser(this, "user_id"), remark, rpic), "c=Question&a=addCjp", this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Uri uri = data.getData();
			picPath = getPath(uri);
			if (picPath != null) {
				try {
					FileInputStream in = new FileInputStream(picPath);
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes at a quarter of each side, e.g. a 4000×3000 photo becomes 1000×750,
					// so the preview stays small while the full file at picPath is what gets
					// uploaded.
					options.inSampleSize = 4;
					Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
					in.close();
					// A null bitmap leaves the previous preview in place while picPath already
					// points at the new file.
					if (bitmap != null) {
						pic.setImageBitmap(bitmap);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Turns a picked Uri into a file path: file Uris give their path directly, otherwise the
	 * MediaStore DATA column of the first row is read. Returns null when the query yields no
	 * cursor or no rows, which leaves picPath null so submit skips the upload.
	 */
	private String getPath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	private void closeDialog() {
		if (loadprogressDialog != null && loadprogressDialog.isShowing()) {
			loadprogressDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so a later call never dismisses a stale
		// instance.
		loadprogressDialog = null;
	}

	public void showToast(String info) {
		Toast.makeText(ApplyCjpActivity.this, info, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void doResponse(byte command, String s) {
		try {
			JSONObject obj = new JSONObject(s);
			// Any status other than "0" reports the code of the last entry in error, null if the
			// array is empty; malformed JSON falls to the catch and shows the generic failure
			// text.
			if (obj.getString("status").equals("0")) {
				myHandler.sendEmptyMessage(SUBMIT_OK);
			} else {
				JSONArray error = obj.getJSONArray("error");
				String code = null;
				for (int i = 0; i < error.length(); i++) {
					code = error.getJSONObject(i).getString("code");
				}
				myHandler.sendMessage(myHandler.obtainMessage(SUBMIT_FAIL, code));
			}
		} catch (Exception e) {
			myHandler.sendMessage(myHandler.obtainMessage(SUBMIT_FAIL, "提交失败"));
		}
	}

	@Override
	public void doError(String s) {
		myHandler.sendMessage(myHandler.obtainMessage(SUBMIT_FAIL, "提交失败"));
	}

	@Override
	public void initHttp() {
	}
}
