/*
 * Keeps one custom AlertDialog and one ProgressDialog, and closes a shown one of the same kind
 * before showing a new one.
 */
package com.mirevel.mingshikuaidateacher.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.sellalin.mingshikuaidateacher.R;

public class RoundProcessDialog {
	private ProgressDialog mProgress = null;
	private Dialog myDialog = null;
	private Context context;
	
	public RoundProcessDialog(Context context) {
		super();
		this.context = context;
	}

	public void showRoundProcessDialog() {
		closeDialog();

		myDialog = new AlertDialog.Builder(context).create();
		myDialog.setCancelable(true);
		myDialog.show();

		// The layout is set after show because AlertDialog installs its own content when first
		// shown, and that would replace a view set earlier.
		myDialog.setContentView(R.layout.dialog);

	}

	/*
	 * 圆形进度条
	 */
	public void showProgressDialog(Context mContext, String message) {
		closeProgressDialog(); // 先关掉之前的进度条
		// Uses the context passed to this method, not the one given to the constructor.
		mProgress = new ProgressDialog(mContext);
		mProgress.setIndeterminate(false); // 是否模糊进度条
		mProgress.setIndeterminateDrawable(mContext.getResources()
				.getDrawable(R.drawable.dialog_style_xml)); // 设置ProgressDialog
														// 的进度条
														// 是一个不明确的滚动条
		mProgress.setMessage(message);

		mProgress.show();

	}// 关闭进度条

	public void closeProgressDialog() {

		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();

		}
	}

	/**
	 * 关闭弹框
	 */

	public void closeDialog() {
		if (myDialog != null && myDialog.isShowing()) {
			myDialog.dismiss();
			myDialog = null;
		}

	}

	/**
	 * Returns false when no dialog has been shown or it was closed through closeDialog; otherwise
	 * it returns whether the dialog is still on screen.
	 */
	public Boolean dialogState() {

		if (myDialog != null) {
			return myDialog.isShowing();
		}

		return false;
	}

}
