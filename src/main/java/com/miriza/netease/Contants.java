/*
 * Holds shared integer codes and JSON key names as compile-time constants, grouped in nested
 * interfaces by topic.
 */
package com.miriza.netease;

public class Contants {
	// json解析码
	public  interface  Json {
		 public static final int code_success=1;
		    //应用codes
		  public static final int APP_CODE_SUCCESS=200;
		  public static final int APP_CODE_NOLOGIN=502;
		  public static final int APP_CODE_ERROR=500;
		  public static final int APP_CODE_SIGN_SUCCESS=503;
			/**
			 * Key strings used to look up fields by name, so they must match the JSON field names
			 * exactly.
			 */
			public final static String CODE="code";
			public final static String DATA="data";
			public final static String APP_INFO="info";
			public final static String APP_STATUS="status";
			public final static String DESC="desc";
			
		}
	public final static String CAP_IMAGE_PATH="miriza_netease";
	/**
	 * 游戏界面处理开始时间
	 */
	public  interface  GameHandler{
		public final static int STATE_TIMERCOUNT=99;
		public final static int STATE_LOACATION=1000;//开始方向跟踪
	}
	  /**
	   * Distinct values 0, 1 and 2, so a receiver can tell these three cases apart.
	   */
	  public static final int WHAT_DID_LOAD_DATA = 0;
	  public static final int WHAT_DID_REFRESH = 1;
	  public static final int WHAT_DID_MORE = 2;
}
