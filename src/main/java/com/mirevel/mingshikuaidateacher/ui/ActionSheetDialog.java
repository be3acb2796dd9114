/*
 * Builds a dialog anchored at the bottom with a title, a column of text items and a cancel button.
 * builder must be called first, because it inflates the layout and creates the Dialog that every
 * other method uses; then add items and call show. Items are numbered in the order they are added
 * and report that number to their listener, and divider lines separate the items, plus one under
 * the title when a title is set.
 */
package com.mirevel.mingshikuaidateacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellalin.mingshikuaidateacher.R;

/**
 * 底部弹出的选项框
 */
public class ActionSheetDialog {

	public enum SheetItemColor {
		Blue, Red
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private LinearLayout lLayout_content;
	/**
	 * Number of items added so far; the next item's which value is count + 1.
	 */
	private int count = 0;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Full width and content height, pinned to the bottom-left of the screen.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if (!(context instanceof Activity)) {
			// 从 Service 等非 Activity 弹出时需要系统级窗口
			window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	// which 从 1 开始，按添加的顺序编号
	public ActionSheetDialog addSheetItem(String name, SheetItemColor color,
			final OnSheetItemClickListener listener) {
		// which is captured as a final local, so each item reports its own number when clicked.
		final int which = ++count;
		// A divider goes before every item but the first; for example the third item goes in at
		// child index 4, after item, line, item, line.
		if (lLayout_content.getChildCount() > 0) {
			addLine(lLayout_content.getChildCount());
		}
		TextView item = new TextView(context);
		item.setText(name);
		item.setTextSize(18);
		item.setGravity(Gravity.CENTER);
		item.setTextColor(context.getResources().getColor(
				color == SheetItemColor.Red ? R.color.actionsheet_red
						: R.color.actionsheet_blue));
		item.setBackgroundResource(R.drawable.alertdialog_btn_selector);
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onClick(which);
			}
		});
		float density = context.getResources().getDisplayMetrics().density;
		lLayout_content.addView(item, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density)));
		return this;
	}

	private void addLine(int index) {
		View line = new View(context);
		line.setBackgroundResource(R.color.alertdialog_line);
		lLayout_content.addView(line, index, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	public void show() {
		if (txt_title.getVisibility() == View.VISIBLE && count > 0) {
			// Adds the divider between title and first item, only when both are present.
			addLine(0);
		}
		dialog.show();
	}
}
