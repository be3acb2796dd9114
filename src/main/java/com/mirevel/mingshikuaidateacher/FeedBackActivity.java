/*
 * Builds the feedback form, checks it and sends the entries to the server. Watchers on the title,
 * content and contact fields hide each field's warning once it has text. A submit click shows the
 * first missing field's warning, or checks the saved login state and sends a request tagged 29
 * while a progress dialog is shown. The reply returns through doResponse or doError, which close
 * that dialog; on success the screen finishes with result code 7.
 */
package com.mirevel.mingshikuaidateacher;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.mirevel.mingshikuaidateacher.ui.RoundProcessDialog;
import com.sellalin.mingshikuaidateacher.R;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedBackActivity extends SuperActivity implements View.OnClickListener, HttpListener {

	private TextView title, warntitel, warncontent, warnqq;

	private EditText feedtitle, content, linkQway, email;

	private ImageView fanhui;

	private Button tijiao;

	private String feedtitle_string, content_string, linkQway_string,
			email_string;

	/**
	 * Created only when a request is sent from onClick, so doResponse and doError, which close it,
	 * assume a submit has already happened.
	 */
	private RoundProcessDialog RoundProcess;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("意见反馈");
		tijiao = (Button) findViewById(R.id.commitfeed);
		tijiao.setVisibility(View.VISIBLE);
		tijiao.setOnClickListener(this);
		warnqq = (TextView) findViewById(R.id.warnqq);
		warncontent = (TextView) findViewById(R.id.warncontent);
		warntitel = (TextView) findViewById(R.id.warntitel);
		feedtitle = (EditText) findViewById(R.id.feedtitle);
		content = (EditText) findViewById(R.id.content);
		linkQway = (EditText) findViewById(R.id.linkQway);
		email = (EditText) findViewById(R.id.linkemail);

		// These watchers only hide warnings once a field is non-empty and never show them again;
		// only a submit click in onClick makes a warning visible.
		feedtitle.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (feedtitle.length() != 0) {
					warntitel.setVisibility(View.INVISIBLE);
				}
			}
		});

		content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (content.length() != 0) {
					warncontent.setVisibility(View.INVISIBLE);
				}
			}
		});

		linkQway.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (linkQway.length() != 0) {
					warnqq.setVisibility(View.INVISIBLE);
				}
			}
		});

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
	public void onClick(View arg0) {

		switch (arg0.getId()) {
			case R.id.commitfeed:

				try {
					// Each field is encoded with the platform's default charset and decoded as
					// UTF-8, so the text is unchanged where the default is UTF-8; if the charset
					// lookup throws, nothing is checked or sent.
					feedtitle_string = new String(feedtitle.getText().toString()
							.getBytes(), "UTF-8");
					content_string = new String(content.getText().toString()
							.getBytes(), "UTF-8");
					linkQway_string = new String(linkQway.getText().toString()
							.getBytes(), "UTF-8");
					email_string = new String(email.getText().toString()
							.getBytes(), "UTF-8");

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return;
				}
				// Checks run in the order title, content, contact, and only the first empty field
				// gets its warning; the email field may be left empty.
				if (feedtitle_string.length() == 0) {
					warntitel.setVisibility(View.VISIBLE);
					return;
				}
				if (content_string.length() == 0) {
					warncontent.setVisibility(View.VISIBLE);
					return;
				}
				if (linkQway_string.length() == 0) {
					warnqq.setVisibility(View.VISIBLE);
					return;
				}

				// A logged-out user gets a toast and nothing is sent, so no dialog is created on
				// this path.
				if (!DataSaveUtils.getUserLoginState(this)) {
					showToast("请先登陆！");
					return;
				} else {
					// The dialog must exist before the request starts, because the reply handlers
					// close it.
					RoundProcess = new RoundProcessDialog(this);
					RoundProcess.showRoundProcessDialog();
					// Byte 29 is the command tag that comes back in doResponse and selects the
					// branch that handles this reply.
					new HttpThread(
							this,
							(byte) 29,
							RequestArgument.getFeedBackParams(
									feedtitle_string, DataSaveUtils.readUser(
											this, "user_id"), content_string,
									linkQway_string, email_string),
							"c=Defaults&a=addIdea", this);
				}
				break;

			case R.id.fanhui:
				finish();
				break;
			default:
				break;

		}

	}

	@Override
	public void showToast(String info) {

		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void doResponse(byte command, String S) {
		Log.e("ECHO", "command = " + command + " S = " + S);
		switch (command) {

			case 29:
				try {
					Message mess = new Message();
					JSONObject obj = new JSONObject(S);

					// Status "0" means success; any other status reads the "error" array, and the
					// loop keeps only the last entry's code, so with two entries the second code
					// is the one shown.
					String status = obj.getString("status");
					JSONArray data;
					String code = null;
					Bundle b = new Bundle();
					b.putString("status", status);
					if (!status.equals("0")) {

						data = obj.getJSONArray("error");
						for (int i = 0; i < data.length(); i++) {
							code = data.getJSONObject(i).getString("code");
						}
						b.putString("code", code);
						showToast(code);
						RoundProcess.closeDialog();
					} else {
						showToast("反馈成功");
						RoundProcess.closeDialog();
						// Result code 7 lets the calling screen know feedback was sent before this
						// screen finishes.
						setResult(7);
						finish();
					}
				} catch (Exception e) {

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
	public void doError(String message) {
		// Network failures show the message and close the dialog opened in onClick.
		showToast(message);
		RoundProcess.closeDialog();
	}
}
