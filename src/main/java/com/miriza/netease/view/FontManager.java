package com.miriza.netease.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * Sets the app's font on views that BaseActivty's own setFontType does not reach.
 */
public class FontManager {
	private static Typeface typeFace;

	public static void setFontType(Context context, View... views) {
		// Created on the first call and shared after that, so the font asset is read once.
		if (typeFace == null) {
			typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/WRYH.ttf");
		}
		for (View v : views) {
			// Views that are not TextViews are skipped; Buttons and EditTexts are TextViews.
			if (v instanceof TextView) {
				((TextView) v).setTypeface(typeFace);
			}
		}
	}
}
