/*
 * Holds sign-in status for three days: a check-in status code, per-day totals, the amount for day
 * 2 that can still be claimed, and the last sign-in and server dates as plain strings. It is a
 * simple holder with a getter and setter for each field and no logic.
 */
package com.miriza.netease.bean;

public class Markinfo {
	/**
	 * 连续签到
	 */
	private int check_in_status;
	/**
	 * 第2天的总点数
	 */
	private int day2_total;
	/**
	 * 可以领取当前的为0那么不能领取
	 */
	private int day2_available;
	/**
	 * 签到时间
	 */
	private String last_date;
	/**
	 * 服务器时间
	 */
	private String server_date;
	/**
	 * 第一天的领取状态
	 */
	private int day1_total;
	/**
	 * 第三天的领取状态
	 */
	private int day3_total;
	
	
	
	
	/**
	 * Setters store values exactly as given, with no range or date checks, so any checks belong to
	 * the callers.
	 */
	public int getDay3_total() {
		return day3_total;
	}

	public void setDay3_total(int day3_total) {
		this.day3_total = day3_total;
	}

	public int getDay1_total() {
		return day1_total;
	}

	public void setDay1_total(int day1_total) {
		this.day1_total = day1_total;
	}


	/**
	 * Dates stay unparsed strings, so comparing them or reading their format is up to the caller.
	 */
	public String getLast_date() {
		return last_date;
	}

	public void setLast_date(String last_date) {
		this.last_date = last_date;
	}

	public String getServer_date() {
		return server_date;
	}

	public void setServer_date(String server_date) {
		this.server_date = server_date;
	}

	public int getDay2_total() {
		return day2_total;
	}

	public void setDay2_total(int day2_total) {
		this.day2_total = day2_total;
	}
	
	
	


	public int getDay2_available() {
		return day2_available;
	}

	public void setDay2_available(int day2_available) {
		this.day2_available = day2_available;
	}

	public int getCheck_in_status() {
		return check_in_status;
	}

	public void setCheck_in_status(int check_in_status) {
		this.check_in_status = check_in_status;
	}
	
	
	
	

}
