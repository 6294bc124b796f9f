package com.miriza.netease.util;

public class StringUtils {

	/**
	 * null, empty or only spaces
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * The account name as the settings row shows it: the mail domain is left out.
	 */
	public static String replaceUserName(String userName) {
		return userName.replaceAll("@.*$", "");
	}
}
