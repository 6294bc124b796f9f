/*
 * Base for the app's activities. onCreate removes the window title before any subclass calls
 * setContentView, loads one Typeface from the assets for each activity instance, and registers the
 * activity with SysApplication; onDestroy removes it again from SysApplication.mList. Subclasses
 * apply that typeface through the setFontType overloads. They also fill a shared title bar (back
 * button, title text, right info button) whose views are looked up in the current content view the
 * first time any setTitle method runs, so setContentView has to be called first.
 */
package com.miriza.netease.activiy;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miriza.netease.R;
import com.miriza.netease.SysApplication;

public class BaseActivty extends Activity{

	private Typeface typeFace = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		typeFace = Typeface.createFromAsset(getAssets(), "fonts/WRYH.ttf");
		SysApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.mList.remove(this);
	}
	
	protected void setFontType(EditText v){
		v.setTypeface(typeFace);
	}
	
	protected void setFontType(Button b){
		b.setTypeface(typeFace);
	}
	
	protected void setFontType(TextView v){
		v.setTypeface(typeFace);
	}
	
	protected void setFontType(View... v){
		for (int i = 0; i < v.length; i++) {
			if (v[i] instanceof TextView) {
				((TextView)v[i]).setTypeface(typeFace);
			}else if (v[i] instanceof Button) {
				((Button)v[i]).setTypeface(typeFace);
			}else if (v[i] instanceof EditText) {
				((EditText)v[i]).setTypeface(typeFace);
			}
		}
	}
	
	private Button back_btn;
	private TextView tvmess;
	private Button info_btn;
	
	/**
	 * Looks up all three title-bar views in one pass; each setTitle method calls it when its own
	 * view is still null.
	 */
	private void initTiltleBar(){
		back_btn = (Button) findViewById(R.id.comm_back_btn);
		tvmess = (TextView) findViewById(R.id.comm_title_tx);
		info_btn = (Button) findViewById(R.id.comm_info_btn);
	}
	
	protected void setTitleBack(String text,OnClickListener click){
		if (back_btn == null) {
			initTiltleBar();
		}
		back_btn.setText(text);
		if (click !=null) {
			back_btn.setOnClickListener(click);
		}
	}
	protected void setTitleBack(OnClickListener click){
		if (back_btn == null) {
			initTiltleBar();
		}
		if (click != null) {
			back_btn.setOnClickListener(click);
		}
	}
	
	protected void setTitleText(String text){
		if (tvmess == null) {
			initTiltleBar();
		}
		tvmess.setText(text);
	}
	
	protected void setTitleRightInfoBtn(String text,OnClickListener click){
		if (info_btn == null) {
			initTiltleBar();
		}
		// The info button is made visible only here, so a screen that never calls this keeps the
		// visibility its layout gives the button.
		info_btn.setVisibility(View.VISIBLE);
		info_btn.setText(text);
		if (click != null) {
			info_btn.setOnClickListener(click);
		}
	}
	
}
