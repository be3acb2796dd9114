/*
 * Shows a draggable floating button over other apps and lets the teacher switch online state from
 * it. createFloatView runs once from onCreate and adds a window to the WindowManager. Its touch
 * listener moves that window, and its click listener opens an action sheet. Each of the sheet's
 * two items sends an HttpThread request with this service as listener and broadcasts the new
 * state, and doResponse only logs the replies. Bound clients get ServiceBinder, which reads the
 * shared count field that each click sets to 1, and onDestroy removes the window added in
 * onCreate.
 */
package com.mirevel.mingshikuaidateacher.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.mirevel.mingshikuaidateacher.http.HttpListener;
import com.mirevel.mingshikuaidateacher.http.HttpThread;
import com.mirevel.mingshikuaidateacher.interfaces.ICountService;
import com.mirevel.mingshikuaidateacher.net.RequestArgument;
import com.mirevel.mingshikuaidateacher.save.DataSaveUtils;
import com.mirevel.mingshikuaidateacher.ui.ActionSheetDialog;
import com.sellalin.mingshikuaidateacher.R;

public class FloatViewService extends Service implements ICountService,
		HttpListener {
	private static final String TAG = "FloatViewService";

	private WindowManager mWindowManager;

	private WindowManager.LayoutParams wmParams;
	private ImageButton mFloatView;
	private LinearLayout mFloatLayout;
	private GifView gif;

	private int count;
	private ServiceBinder serviceBinder = new ServiceBinder();
	private Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.v(TAG, "onCreate");
		createFloatView();
	}

	/**
	 * Binder handed to bound clients; getCount returns the live count field, which is 0 until the
	 * button is first clicked and 1 after.
	 */
	public class ServiceBinder extends Binder implements ICountService {

		@Override
		public int getCount() {
			return count;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return serviceBinder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mFloatLayout != null) {
			// 移除悬浮窗口
			mWindowManager.removeView(mFloatLayout);
		}
	}

	@SuppressLint("InflateParams")
	private void createFloatView() {
		wmParams = new WindowManager.LayoutParams();
		mWindowManager = (WindowManager) getApplication().getSystemService(
				getApplication().WINDOW_SERVICE);

		// TYPE_PHONE places the window above normal app windows, and adding it needs the system
		// alert window permission.
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE; // 设置window type
		wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
		// 设置Window flag
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 悬浮窗口不获取焦点
		// With LEFT|TOP gravity, x and y are pixel offsets from the screen's top-left corner,
		// which the drag code relies on when it rewrites them.
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;

		// 以屏幕左上角为原点，设置x、y初始值
		wmParams.x = 0;
		wmParams.y = 152;

		// 设置悬浮窗口长宽数据
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		LayoutInflater inflater = LayoutInflater.from(getApplication());

		mFloatLayout = (LinearLayout) inflater.inflate(
				R.layout.alert_window_menu, null);

		// 添加mFloatLayout
		mWindowManager.addView(mFloatLayout, wmParams);

		mFloatView = (ImageButton) mFloatLayout
				.findViewById(R.id.alert_window_imagebtn);
		mFloatView.setBackgroundResource(R.drawable.circle_red);

		// Measuring with UNSPECIFIED specs fills in the button's measured width and height before
		// any layout pass, so the drag handler can centre the window on the finger from the first
		// move.
		mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));

		// 设置监听浮动窗口的触摸移动
		mFloatView.setOnTouchListener(new View.OnTouchListener() {
			// Set by ACTION_MOVE and returned from ACTION_UP: true means the gesture was a drag,
			// and returning true there consumes the up event so the click listener does not fire.
			private boolean isClick = false;

			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				// Returning false on down lets the view's own touch handling see the press, which
				// it needs to fire onClick on a plain tap.
				case MotionEvent.ACTION_DOWN:
					mFloatView.setBackgroundResource(R.drawable.circle_red);
					isClick = false;
					break;
				case MotionEvent.ACTION_MOVE:
					isClick = true;
					// Centres the button under the finger: for rawX 300 and a 100 px wide button,
					// x = 300 - 50 = 250. For y it also subtracts a fixed 75, so rawY 500 with a
					// 100 px tall button gives y = 500 - 50 - 75 = 375.
					wmParams.x = (int) event.getRawX()
							- mFloatView.getMeasuredWidth() / 2;
					wmParams.y = (int) event.getRawY()
							- mFloatView.getMeasuredHeight() / 2 - 75;

					mWindowManager.updateViewLayout(mFloatLayout, wmParams); // 刷新
					break;

				case MotionEvent.ACTION_UP:

					break;

				default:
					// Other actions, such as cancel, are left to the view's own handling.
					return false;
				}
				return isClick;
			}
		});

		mFloatView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This is the value ServiceBinder reports to bound clients.
				count = 1;
				new ActionSheetDialog(getApplication())
						.builder()
						.setTitle("下线后老师将收不到未答问题？")
						.setCancelable(false)
						.setCanceledOnTouchOutside(true)
						.addSheetItem("老师下线", ActionSheetDialog.SheetItemColor.Red,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {

										String id = DataSaveUtils.readUser(
												getApplicationContext(),
												"user_id");
										// Command byte 10 tags this request so doResponse can tell
										// it from the online request sent with 9. The service is
										// passed as the HttpListener so the reply reaches
										// doResponse.
										new HttpThread(
												FloatViewService.this,
												(byte) 10,
												RequestArgument
														.getAddOrDeleteOnlineTeacherParams(id),
												"c=Teacher&a=removeOnlineUser",
												FloatViewService.this);
										// Broadcast with action "abc" and timer extra "1" for
										// going offline; the online item sends "0", so receivers
										// tell the two apart by this extra.
										Intent mintent = new Intent("abc");
										mintent.putExtra("timer", "1");

										sendBroadcast(mintent);
									}
								})
						.addSheetItem("老师上线", ActionSheetDialog.SheetItemColor.Red,
								new ActionSheetDialog.OnSheetItemClickListener() {
									@Override
									public void onClick(int which) {
										String id = DataSaveUtils.readUser(
												getApplicationContext(),
												"user_id");
										// Same request shape as the offline item, but with command
										// 9 and the addOnlineUser endpoint.
										new HttpThread(
												FloatViewService.this,
												(byte) 9,
												RequestArgument
														.getAddOrDeleteOnlineTeacherParams(id),
												"c=Teacher&a=addOnlineUser",
												FloatViewService.this);
										Intent mintent = new Intent("abc");
										mintent.putExtra("timer", "0");

										sendBroadcast(mintent);
									}
								}).show();

				Toast.makeText(FloatViewService.this, "一百块都不给我！", Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public void doResponse(byte command, String response) {
		// Logs each response at error level under the ECHO tag, with the command byte in front,
		// e.g. "9=" followed by the reply to the online request.
		Log.e("ECHO", command + "=" + response);
	}

	@Override
	public void doError(String error) {

	}

	@Override
	public void initHttp() {

	}

}
