package com.miriza.netease;

import android.app.Activity;
import android.app.Application;

import com.miriza.netease.util.LogUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class SysApplication extends Application {
/**
 * 所有的act集合
 */
public static List<Activity> mList = new LinkedList<Activity>();
/**
 * 存放map实例
 */
public static Map dataMap = new HashMap();
/**
 * 密匙
 */
public static String mStrKey="YOUR_API_KEY";
/**
 * 日志
 */
public static String TAG="LocTestDemo";
private Timer timer;
/**
 * 设置一个静态变量存储
 */
static SysApplication msysApp;
boolean m_bKeyRight = true;
@Override
public void onCreate() {
	super.onCreate();
	// Keeps a static reference to the single application instance; it is set only once onCreate
	// has run.
	msysApp=this;
	LogUtil.i(TAG, "启动app 开始定位");
}
/**
 * Activities take themselves out of this list again in onDestroy.
 */
public static void addActivity(Activity act) {
	mList.add(act);
}
@Override
public void onTerminate() {
	super.onTerminate();
}
/**
 * Finishes every registered activity; each leaves mList when it is destroyed.
 */
public void exit() {
	try {
		for (Activity act : mList) {
			if(act!=null)
			act.finish();
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}
/**
 * 存放和获取数据
 * @param key
 * @param chars
 */
public void  putData(String key,String chars){
	// Values are stored untyped in a static map shared by every caller; getData casts back to
	// String, so only strings should be put here.
	dataMap.put(key, chars);
}
public String  getData(String key){
	if(dataMap.containsKey(key)){
		return (String)dataMap.get(key);
	}else {
		return null;
	}
}
public void removeData(String key){
	if(dataMap.containsKey(key)){
		dataMap.remove(key);
	}
}
/**
 * 重写内存不足，内存过低回收
 */
@Override
public void onLowMemory() {
	super.onLowMemory();
	System.gc();
}
private String mData;
private boolean isadd=true;
}
