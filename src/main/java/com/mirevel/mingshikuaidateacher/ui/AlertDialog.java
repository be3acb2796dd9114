/*
 * Builds a centered dialog with an optional title, message, text input and one or two buttons.
 * builder or builderedit must run first, because it inflates the layout and creates the Dialog;
 * setters then show the parts they fill, and show adds the divider when both buttons are visible.
 * Each button closes the dialog before calling its listener, and the edit version of the positive
 * button first hands the input text to the listener given to the constructor.
 */
package com.mirevel.mingshikuaidateacher.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sellalin.mingshikuaidateacher.R;

/**
 * 自定义提示框（可带输入框）
 */
public class AlertDialog {

	public interface OnEditTextContentListener {
		void back(String text);
	}

	private Context context;
	private OnEditTextContentListener listener;
	private Dialog dialog;
	private TextView txt_title;
	private TextView txt_msg;
	private EditText editor;
	private Button btn_neg;
	private Button btn_pos;
	private View img_line;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog(Context context, OnEditTextContentListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		editor = (EditText) view.findViewById(R.id.editor);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		img_line = view.findViewById(R.id.img_line);

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// The dialog is 85% of the screen width, for example 918 px on a 1080 px screen.
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
		dialog.setContentView(view, new ViewGroup.LayoutParams(width,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialog builderedit() {
		// Same as builder, but with the input box shown.
		builder();
		editor.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		txt_msg.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final OnClickListener l) {
		return setButton(btn_pos, text, l, false);
	}

	// 确认时把输入框的内容交给 OnEditTextContentListener
	public AlertDialog setEditPositiveButton(String text, final OnClickListener l) {
		return setButton(btn_pos, text, l, true);
	}

	public AlertDialog setNegativeButton(String text, final OnClickListener l) {
		return setButton(btn_neg, text, l, false);
	}

	private AlertDialog setButton(Button btn, String text, final OnClickListener l,
			final boolean edit) {
		btn.setText(text);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The text goes out only for the edit positive button and only when a content
				// listener was given to the constructor; it is read before l runs.
				if (edit && listener != null) {
					listener.back(editor.getText().toString());
				}
				// l must not be null, since it is called in every case.
				l.onClick(v);
			}
		});
		return this;
	}

	public void show() {
		if (btn_neg.getVisibility() == View.VISIBLE
				&& btn_pos.getVisibility() == View.VISIBLE) {
			// The divider between the buttons shows only when both are visible.
			img_line.setVisibility(View.VISIBLE);
		}
		dialog.show();
	}
}
