/*
 * Home screen: an AsyncTask downloads banner data, parses it into a Newsbanner list, builds one
 * radio button per banner as a page indicator and sets the gallery adapter. It then starts a
 * worker thread that posts SCROLL to mHandler every 3 seconds. The handler advances the gallery
 * and syncs the indicator and title text. Clicking a banner opens NewsActivity with that banner's
 * link, and the buttons open the other screens. Back pressed twice within 2 seconds exits the app
 * through SysApplication. imageList is replaced by the task, and the volatile mAutoScroll flag is
 * shared with the worker and cleared in onDestroy.
 */
package com.miriza.netease.activiy;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.miriza.netease.R;
import com.miriza.netease.SysApplication;
import com.miriza.netease.adapter.IndexImageAdapter;
import com.miriza.netease.bean.Newsbanner;
import com.miriza.netease.util.DialogUtil;
import com.miriza.netease.util.HttpUtils;
import com.miriza.netease.util.LogUtil;
import com.miriza.netease.util.SystemUtil;
import com.miriza.netease.util.XMLParserUtil;
import com.miriza.netease.view.SwtichGallery;

import java.util.LinkedList;
import java.util.List;

public class MainActivity extends Activity {

	private String TAG = "SSS";

	private SwtichGallery galleryBran;
	private List<Newsbanner> imageList;
	private RadioGroup radioGroup1;
	private TextView textV_message;
	private ImageButton imageSign;
	private ImageButton meun_zixun;
	private ImageButton imgBtnBbs;
	private ImageButton imgBtn_seting;
	private ImageButton indexWallBtn;
	private ImageButton imageBroad;
	private View linerView;

	private WebView wv;
	protected static final int SCROLL = 0;
	/**
	 * Volatile because the auto-scroll thread reads it while onDestroy writes it on the main
	 * thread. The loop stops at its next check, which can be up to 3 seconds later.
	 */
	private volatile boolean mAutoScroll = true;
	private boolean mOnTouch;// 是否是触摸的图片
	private int screenHeight;
	private int screenWidth;
	/**
	 * Next gallery index, written only by the auto-scroll thread and wrapped to the adapter count
	 * before each use.
	 */
	private int gallerypisition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mian);
		// Registers this screen with SysApplication; onDestroy removes it from
		// SysApplication.mList again.
		SysApplication.addActivity(this);
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		findViews();
		initViews();
	}

	private void findViews() {
		galleryBran = (SwtichGallery) findViewById(R.id.s_swtichGallery);
		// Starts as an empty list so the size checks in the listeners work before the banner
		// download finishes; onPostExecute replaces it with the parsed list.
		imageList = new LinkedList<Newsbanner>();
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		imageSign = (ImageButton) findViewById(R.id.image_sign);
		meun_zixun = (ImageButton) findViewById(R.id.warll_zixun);
		textV_message = (TextView) findViewById(R.id.imgmessage);
		imgBtnBbs = (ImageButton) findViewById(R.id.imgBtn_bbs);

		imgBtn_seting = (ImageButton) findViewById(R.id.imgBtn_seting);
		imageBroad = (ImageButton) findViewById(R.id.image_broad);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the auto-scroll thread and lets go of this screen.
		mAutoScroll = false;
		SysApplication.mList.remove(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so coming back from the system settings runs the check again.
		if (!SystemUtil.isNetworkAvaliable(this)) {
			DialogUtil.showSetingNetWork(this, "");
		}

	}

	private void initViews() {
		// The download runs in the background and its result is handled on the main thread in
		// onPostExecute, after the listeners below are in place.
		new MyTask().execute("");
		// 设置Gallery各种监听
		galleryBran.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				if (imageList != null && imageList.size() > 0) {

					// The gallery position is reduced modulo the banner count; for example,
					// position 7 with 3 banners opens banner 1.
					String url = imageList.get(position % imageList.size())
							.getLink();

					Intent mainIntent = new Intent(MainActivity.this,
							NewsActivity.class);
					mainIntent.putExtra("url", url);
					MainActivity.this.startActivity(mainIntent);
					MainActivity.this.overridePendingTransition(
							R.anim.actity_in, -1);
				}
			}
		});
		// 滑动图片经过此处
		galleryBran.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				float startX = 0;
				LogUtil.i(TAG, action + "");
				// The size check also keeps the modulo below from dividing by zero before any
				// banners arrive.
				if (imageList != null && imageList.size() > 0) {
					if (action == MotionEvent.ACTION_DOWN) {
						mOnTouch = true;
						startX = event.getX();
					} else if (action == MotionEvent.ACTION_UP) {
						mOnTouch = false;
						LogUtil.i(TAG, "startX:" + startX + "  ===event.getX() :"
								+ event.getX());
						// After the finger lifts, the gallery's selected position modulo the
						// banner count picks both the indicator button and the title.
						int pos = 0;
						if (event.getX() - startX > 0) {// 向左滑动求位置
							pos = ((SwtichGallery) v).getSelectedItemPosition()
									% imageList.size();
						} else {
							pos = ((SwtichGallery) v).getSelectedItemPosition()
									% imageList.size();
						}

						((RadioButton) radioGroup1.getChildAt(pos))
								.setChecked(true);
						textV_message.setText(imageList.get(pos).getTitle());
					}
				}

				// Returning false leaves the event to the gallery, so swiping and item clicks
				// still work.
				return false;
			}
		});

		imageSign.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplication(), SignActivity.class));
			}
		});

		meun_zixun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						InformationActivity.class));
			}
		});

		imgBtnBbs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						NewsActivity.class);
				intent.putExtra("url",
						"http://tx3.netease.com/plugins/mobile/framework/stable/index.html#!/?from=app");
				intent.putExtra("type", "bbs");
				startActivity(intent);
			}
		});

		imgBtn_seting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						SettingActivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back按钮按下后将退回到上一个页面
		
		LogUtil.i(TAG, "keyCode="+keyCode);

		// Back is consumed only when the WebView exists and has history to return to; otherwise
		// default handling runs, and onKeyUp then performs the exit check.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv != null && wv.canGoBack()) {
			wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 唯美自定义的hander发送消息
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case SCROLL: // 滚动

				// A simulated right-arrow key press makes the gallery move one item forward.
				galleryBran.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				int i = galleryBran.getSelectedItemPosition();

				// 滚动之后得到位置
				int pos = i % imageList.size();

				// The radio group has one child per banner, so this guard keeps the RadioButton
				// cast from failing on a missing child.
				if (pos <= radioGroup1.getChildCount() - 1) {
					((RadioButton) radioGroup1.getChildAt(pos)).setChecked(true);
					textV_message.setText(imageList.get(pos).getTitle());

				}
				break;
			}
		}
	};

	/**
	 * 定时器实现自动轮播功能
	 */
	private void startAutoScroll() {
		new Thread(new Runnable() {
			@Override
			public void run() {

				while (mAutoScroll) {

						// Wraps the index to the adapter's item count; with 5 items, index 5
						// becomes 0.
						gallerypisition %= galleryBran.getAdapter().getCount();

						Message msg = new Message();
						msg.arg1 = gallerypisition;
						msg.what = SCROLL;
						mHandler.sendMessage(msg);

						try {
							// 轮播时间3秒
							Thread.sleep(3000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Read back from the gallery after the sleep, so a manual swipe during the
						// wait becomes the new starting point.
						gallerypisition = galleryBran.getSelectedItemPosition();
						gallerypisition++;
				}
			}
		}).start();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Every Back release goes to exit(); returning false after it does not pass the event on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	private long exitTime;

	public void exit() {
		// Exits only when two presses fall within 2000 ms. Presses at t=0 and t=1500 exit, while
		// presses at t=0 and t=2500 only show the toast again. Because exitTime starts at 0, the
		// first press always shows the toast.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			// The app-wide exit runs first, then this activity finishes and the process is ended.
			SysApplication app = (SysApplication) getApplication();
			app.exit();
			finish();
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());

		}
	}

	class MyTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return HttpUtils.getBanner();
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// One indicator button is added per parsed banner, so indicator indices line up
				// with imageList indices.
				imageList = XMLParserUtil.parseBanner(result);
				for (int i = 0; i < imageList.size(); i++) {
					RadioButton radioBtn = new RadioButton(MainActivity.this);
					// Each indicator button is 20 pixels wide.
					radioBtn.setLayoutParams(new ViewGroup.LayoutParams(20,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					radioBtn.setBackgroundColor(getResources().getColor(android.R.color.transparent));
					radioBtn.setButtonDrawable(getResources().getDrawable(
							R.drawable.radio));
					radioBtn.setCompoundDrawables(
							getResources().getDrawable(R.drawable.radio), null,
							null, null);

					radioBtn.setText("");

					radioGroup1.addView(radioBtn);
				}
				((RadioButton) radioGroup1.getChildAt(0)).setChecked(true);

				IndexImageAdapter imageApter = new IndexImageAdapter(
						getApplicationContext(), imageList);
				galleryBran.setAdapter(imageApter);

				// Auto-scroll starts only after the adapter is set, because the worker calls
				// getAdapter().getCount() on its first pass.
				startAutoScroll();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
