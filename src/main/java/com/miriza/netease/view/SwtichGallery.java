package com.miriza.netease.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;

/**
 * 首页banner画廊. Its banners fill its width, so Gallery lays out no neighbour to scroll to: the
 * right key that the auto-scroll sends switches to the next banner instead, once it is laid out.
 */
public class SwtichGallery extends Gallery {

	public SwtichGallery(Context context) {
		super(context);
	}

	public SwtichGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only once children exist, after layout. Before that, the key goes to Gallery as usual.
		if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && getChildCount() > 0) {
			setSelection(getSelectedItemPosition() + 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
