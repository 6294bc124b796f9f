/*
 * Daily check-in screen: a background SignThread either queries today's check-in state (type 1) or
 * performs the check-in (type 0) with the stored cookie, and posts the raw JSON to a main-thread
 * Handler. A query reply fills the three reward rows of singList and the streak texts, and
 * disables the button when the day is already checked in. A check-in reply disables the button and
 * starts a fresh query. Tapping the button without a cookie opens the login screen first, and its
 * result triggers the check-in.
 */
package com.miriza.netease.activiy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miriza.netease.Contants;
import com.miriza.netease.R;
import com.miriza.netease.adapter.SignAdapter;
import com.miriza.netease.bean.Markinfo;
import com.miriza.netease.bean.SignHostroy;
import com.miriza.netease.util.HttpUtils;
import com.miriza.netease.util.JsonUtil;
import com.miriza.netease.util.LogUtil;
import com.miriza.netease.util.PreferencesUtils;
import com.miriza.netease.util.StringUtils;
import com.miriza.netease.view.FontManager;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class SignActivity extends BaseActivty implements
		OnClickListener {
	/**
	 * Holds exactly three rows, index 0 daily, 1 seven-day, 2 fourteen-day, which the handler
	 * updates by position, so their order must not change.
	 */
	private List<SignHostroy> singList;
	private TextView signTiemLiji,signTiemActivite,signIiemContext;
	private ListView signListView;
	private Button signClose,signShuoming;
	private  SignAdapter signAdapter;
	private LinearLayout layoutbtn;
	private GridView warllGridview;
	private String TAG = this.getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sign);
		findviews();
		initViews();
	}

	private void findviews() {
		signListView = (ListView) findViewById(R.id.sign_listview);
		signClose = (Button) findViewById(R.id.comm_back_btn);
		signShuoming = (Button) findViewById(R.id.comm_info_btn);
		signTiemLiji = (TextView) findViewById(R.id.sign_tiem_liji);
		signTiemActivite = (TextView) findViewById(R.id.sign_tiem_activite);
		signIiemContext = (TextView)findViewById(R.id.sign_tiem_context);
		FontManager.setFontType(getApplicationContext(),signClose,signShuoming,signTiemLiji,signTiemActivite);
		layoutbtn = (LinearLayout) findViewById(R.id.sign_view_btn);
		layoutbtn.setOnClickListener(this);
		// Opens the rules page inside NewsActivity, passing the address under "url" and the marker
		// "sign" under "type".
		super.setTitleRightInfoBtn("说明", new OnClickListener(){
			@Override
			public void onClick(View v) {
				String path = "http://tx3.163.com/app/sign_intro.html";
				Intent intent = new Intent(SignActivity.this,NewsActivity.class);
				intent.putExtra("url", path);
				intent.putExtra("type", "sign");
				startActivity(intent);
			}
		});
		super.setTitleBack("天下3",new OnClickListener() {
			@Override
			public void onClick(View v) {
			    finish();	
			}
		});
		
	}

	// 设置当前view事件
	private void initViews() {
		signClose.setOnClickListener(this);
		String cookice = PreferencesUtils.getString(this,"cookie");
		// The query thread starts before singList exists, but its reply is handled on the main
		// thread only after this method returns, so the list is ready by then. The cookie is sent
		// as it is, even when blank.
		new SignThread(1,cookice).start();
		singList = new LinkedList<SignHostroy>();
		SignHostroy ss = new SignHostroy();
		ss.setTitle("每日签到得");
		ss.setContent("最多50000经验,最多10000技能点");
		singList.add(ss);
		SignHostroy ss1 = new SignHostroy();
		ss1.setContent("云狐飞行符");
		ss1.setTitle("连续签到7天得");
		singList.add(ss1);
		SignHostroy ss2 = new SignHostroy();
		ss2.setContent("300宠物爱心值,手机APP金色称谓");
		ss2.setTitle("连续签到14天得");
		singList.add(ss2);
		signAdapter = new SignAdapter(this, singList);
		signListView.setAdapter(signAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 签到
		case R.id.sign_view_btn:
			// The cookie is read again on each tap, since a login screen may have stored one after
			// onCreate.
			String cookice = PreferencesUtils.getString(this,"cookie");
			if(StringUtils.isBlank(cookice)){
				Intent intent = new Intent(SignActivity.this,LoginActity.class);
				startActivityForResult(intent, 1);
			}else{
				new SignThread(0,cookice).start();
			}
			break;
		case R.id.comm_back_btn:
			finish();
			break;
		}
	}

	/**
	 * The button is disabled whatever isAvailable is; the flag only controls the already-signed
	 * text.
	 */
	private void stopSign(Markinfo info, boolean isAvailable) {
		if (isAvailable) {
			signTiemLiji.setText("今天已经签到");
		}
		layoutbtn.setEnabled(false);
		layoutbtn.setBackgroundResource(R.drawable.sigin_btn_gray);
	}

	/**
	 * Runs for any request and result code, so returning from the login screen by back also lands
	 * here; only the cookie read decides between checking in and the toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String cookie = PreferencesUtils.getString(getApplicationContext(),"cookie");
		if(!StringUtils.isBlank(cookie)){
			new SignThread(0, cookie).start();
		}else{
			Toast.makeText(this, "您还未登录，请先登录!", Toast.LENGTH_SHORT).show();
		}
	}

	// 签到线程
	class SignThread extends Thread {
		/**
		 * 1 selects the state query and any other value the check-in request; the value is also
		 * copied into Message.what.
		 */
		private int type;
		private String data;

		public SignThread(int type, String data) {
			this.type = type;
			this.data = data;
		}

		@Override
		public void run() {
			String result = null;
			if(type == 1){
				result = HttpUtils.getNowDateSignNetEase(data);
			}else{
				result = HttpUtils.UserSignNetEase(data);
			}
			// The handler branches on the reply's result code, not on what, so both kinds of
			// request share one path.
			Message mess = handle.obtainMessage();
			mess.what = type;
			mess.obj = result;
			handle.sendMessage(mess);
		}

	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may update views directly.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// A null result makes toString throw; that and any parse error end in the catch
				// below, leaving the screen unchanged.
				JSONObject object = JsonUtil.parseJsonObject(msg.obj.toString());
				int code = JsonUtil.getResultState(object);
				LogUtil.i(TAG,code+"");
				switch (code) {
				case Contants.Json.APP_CODE_SUCCESS:
					// The info object is looked up again for each field; a reply without it throws
					// and ends in the catch.
					singList.get(0).setCurrCount(object.optJSONObject("info").optInt("day1_available"));
					singList.get(0).setHuodeCount(object.optJSONObject("info").optInt("day1_total"));
					singList.get(1).setHuodeCount(object.optJSONObject("info").optInt("day2_total"));
					singList.get(1).setCurrCount(object.optJSONObject("info").optInt("day2_available"));
					singList.get(2).setCurrCount(object.optJSONObject("info").optInt("day3_available"));
					singList.get(2).setHuodeCount(object.optJSONObject("info").optInt("day3_total"));
					int consecutive  = object.optJSONObject("info").optInt("consecutive");
					signTiemActivite.setText("您已经连续签到"+consecutive+"天,最长签到" + object.optJSONObject("info").optInt("max_consecutive") +"天" );
					// Streaks above seven aim at the next multiple of seven; 14 gives tian 0,
					// count 2 and zero days left.
					if(consecutive > 7){
						// Days left to the next full week of the streak; for example consecutive 10
						// gives count 2 and 14 - 10 = 4 days.
						int tian =  consecutive % 7;
						int count = 0;
						if(tian > 0){
							 count = consecutive / 7 + 1;
						}else{
							count = consecutive / 7;
						}
						signIiemContext.setText("您已经连续签到"+consecutive+"天,还差"+(count * 7 - consecutive)+"天,就可以获得手机app金色称谓");
					}else{
						 // Streaks of seven days or fewer count down to the seven-day reward: 3
						 // days gives 7 - 3 = 4, and exactly 7 gives 0.
						 int tian =  7 - consecutive;
						 signIiemContext.setText("您已经连续签到"+consecutive+"天,还差"+tian+"天,就可以获得云狐飞行符");
					}
					signAdapter.notifyDataSetChanged();
					// 获取签到信息
					Markinfo info = JsonUtil.parseMarkinfo(object);
					// Status 2 means today is already checked in and greys out the button; any
					// other status leaves it enabled.
					if (info.getCheck_in_status() == 2) {
						stopSign(info, true);
					} else if (info.getCheck_in_status() == 1) {
					} else {
					}
					break;
				// After a successful check-in the button is disabled at once, and a new state
				// query refreshes the counts and streak texts.
				case Contants.Json.APP_CODE_SIGN_SUCCESS:
					stopSign(null, true);
					String cookice = PreferencesUtils.getString(SignActivity.this,"cookie");
					new SignThread(1,cookice).start();
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};
}
