/*
 * Wraps a Dialog built from money_dialog with the moneydialog style and shows an amount in its
 * text view. Clicking the get image calls the registered Dialogcallback with an empty string and
 * then dismisses the dialog. setOnKeyListener ties the back key to leaving a given activity.
 */
package com.mirevel.mingshikuaidateacher.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevel.mingshikuaidateacher.LoginActivity;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.sellalin.mingshikuaidateacher.R;

public class MoneyDialog{
	
	TextView textView;
	EditText editText;
	RelativeLayout buju;
	
	ImageView sure;  //获取
	
	Context context;
	Dialog dialog;
	Dialogcallback dialogcallback;
	public interface Dialogcallback
	{
		public void dialogdo(String uri);
	}
	public MoneyDialog(Context con)
	{
		context=con;
		dialog=new Dialog(context,R.style.moneydialog);
		dialog.setContentView(R.layout.money_dialog);
		textView=(TextView) dialog.findViewById(R.id.money);
		
		buju=(RelativeLayout) dialog.findViewById(R.id.buju);
		
		sure=(ImageView) dialog.findViewById(R.id.get);
		
		
		// setDialogCallback must be called before this image can be clicked, since the callback
		// field is invoked directly.
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogcallback.dialogdo("");
				dismiss();
			}
		});
		
		
	}
	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;
	}
	
	/**
	 * Only text starting with "-", "+" or "0" is shown: for "+20" the text view updates, while
	 * "20" leaves the previous text in place. A null msg throws.
	 */
	public void setContent(String msg)
	{
		if(msg.startsWith("-")){
			textView.setText(msg);
		}else if(msg.startsWith("+")){
			textView.setText(msg);
		}else if(msg.startsWith("0")){
			textView.setText(msg);
		}
	}
	
	public String getText()
	{
		return editText.getText().toString();
	}
	public void show()
	{
		dialog.show();
	}
	public void hide()
	{
		dialog.hide();
	}
	public void dismiss()
	{
		dialog.dismiss();
	}
	public void setCancelable(boolean flag)
	{
		dialog.setCancelable(flag);
	}
	public void setCanceledOnTouchOutside(boolean flag)
	{
		dialog.setCanceledOnTouchOutside(flag);
	}
	public void setOnKeyListener(final Activity activity,final String tag)
	{
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
				// Back dismisses the dialog and finishes the activity whatever the tag is. Tag "1"
				// first opens LoginActivity with xg=1 and saves fg=1, and tag "2" sets result code
				// 2. Returning true consumes the key so the dialog's default back handling does
				// not also run.
				if (keyCode == KeyEvent.KEYCODE_BACK) {

					dialog.dismiss();

					if (tag.equals("1")) {
						Intent mIntent = new Intent(activity,
								LoginActivity.class);
						mIntent.putExtra("xg", "1");
						DataSaveUtils.savefg(activity, "fg", "1");
						activity.startActivity(mIntent);
					} else if (tag.equals("2")) {
						activity.setResult(2);
					}

					activity.finish();
					return true;
				}

				// Other keys go on to the dialog's normal handling.
				return false;
			}
		});
	}

}
