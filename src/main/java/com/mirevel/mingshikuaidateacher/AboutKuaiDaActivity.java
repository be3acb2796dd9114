/*
 * Shows a static about screen titled 关于快答 whose only action is the back icon in the header. The
 * activity is that icon's click listener, and any click finishes it.
 */
package com.mirevel.mingshikuaidateacher;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.liao.R;

public class AboutKuaiDaActivity  extends SuperActivity implements View.OnClickListener{

	private ImageView fanhui;
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_kuai_da);
		// The layout comes from the com.ant.liao resource class, but the view IDs come from
		// com.sellalin.mingshikuaidateacher.R. Each ID must exist in the inflated layout, or
		// findViewById returns null and the next call throws.
		fanhui = (ImageView) findViewById(com.sellalin.mingshikuaidateacher.R.id.fanhui);
		fanhui.setVisibility(View.VISIBLE);
		fanhui.setOnClickListener(this);
		
		title = (TextView) findViewById(com.sellalin.mingshikuaidateacher.R.id.title);
		title.setText("关于快答");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == com.sellalin.mingshikuaidateacher.R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
