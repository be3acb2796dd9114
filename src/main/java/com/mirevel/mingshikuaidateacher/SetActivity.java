/*
 * Serves as the settings menu: each row opens another screen, the checkbox stores the push sound
 * choice, and logout clears the saved login. The switch state is saved on every toggle rather than
 * when leaving the screen. Logout both returns result code 2 to the caller and opens the login
 * screen before finishing.
 */
package com.mirevel.mingshikuaidateacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.sellalin.mingshikuaidateacher.R;

/**
 * 设置：修改密码、推送提示音、意见反馈、使用说明、关于、退出登录
 */
public class SetActivity extends Activity implements View.OnClickListener {

	private TextView title;
	private ImageView fanhui;
	private CheckBox sound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set);
		title = (TextView) findViewById(R.id.title);
		title.setText("设置");
		fanhui = (ImageView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(this);
		findViewById(R.id.layout_change_password).setOnClickListener(this);
		findViewById(R.id.layout_feedback).setOnClickListener(this);
		findViewById(R.id.layout_useinformation).setOnClickListener(this);
		findViewById(R.id.Layout_about).setOnClickListener(this);
		findViewById(R.id.logout).setOnClickListener(this);

		// 推送提示音开关，"1"为开（MessageReceiver读取）
		sound = (CheckBox) findViewById(R.id.switch_sound);
		// Only the exact value "1" checks the box, so a missing or any other saved value starts it
		// unchecked.
		sound.setChecked("1".equals(DataSaveUtils.readsavePushSate(this,
				"switchflag")));
		sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				DataSaveUtils.savePushSate(SetActivity.this, "switchflag",
						isChecked ? "1" : "0");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhui:
			finish();
			break;
		case R.id.layout_change_password:
			startActivity(new Intent(this, ModifyActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.layout_feedback:
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.layout_useinformation:
			startActivity(new Intent(this, UseInformationActivity.class));
			break;
		case R.id.Layout_about:
			startActivity(new Intent(this, AboutKuaiDaActivity.class));
			break;
		case R.id.logout:
			// 清除保存的登录，返回2让我的页面关闭主界面，显示登录界面
			DataSaveUtils.saveUserLogin(this, "login", "", false);
			// The result is set before finish, which is required for it to reach the caller.
			setResult(2);
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		}
	}
}
