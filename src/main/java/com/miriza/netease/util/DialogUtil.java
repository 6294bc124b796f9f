/*
 * Static helpers for three kinds of dialog: a plain alert with one 确定 button, a loading dialog,
 * and a no-network alert whose positive button opens the system wireless settings. At most one
 * loading dialog is tracked at a time, in a static field that showNoTitleDialog fills and
 * closeNoTitleDialog clears.
 */
package com.miriza.netease.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.miriza.netease.R;

public class DialogUtil {
	/**
	 * The progress dialog that showNoTitleDialog opened and closeNoTitleDialog closes.
	 */
	private static Dialog noTitleDialog;

	public static void showDialog(Context context, String message) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	public static void showNoTitleDialog(Activity activity, String message,
			View view) {
		// Any loading dialog still open is closed first: the field holds only one reference, so
		// overwriting it would leave the older dialog on screen with nothing able to dismiss it.
		closeNoTitleDialog(activity);
		View content = activity.getLayoutInflater().inflate(
				R.layout.layout_loading, null);
		((TextView) content.findViewById(R.id.proess_msg)).setText(message);
		noTitleDialog = new Dialog(activity, R.style.dialog);
		noTitleDialog.setContentView(content);
		// Back presses and outside taps leave it open, so closeNoTitleDialog is the only way it
		// goes away.
		noTitleDialog.setCancelable(false);
		noTitleDialog.show();
	}

	public static void closeNoTitleDialog(Activity activity) {
		if (noTitleDialog != null) {
			noTitleDialog.dismiss();
			// Cleared after dismissing, so a second close call does nothing.
			noTitleDialog = null;
		}
	}

	/**
	 * Says the network is off and offers the system's network settings.
	 */
	public static void showSetingNetWork(final Activity activity, String message) {
		// A null or blank message, as StringUtils.isBlank judges it, falls back to the default
		// prompt asking whether to set up the network.
		new AlertDialog.Builder(activity)
				.setTitle("网络不可用")
				.setMessage(StringUtils.isBlank(message) ? "当前没有可用的网络，是否设置网络?" : message)
				.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(
								Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("取消", null).show();
	}
}
