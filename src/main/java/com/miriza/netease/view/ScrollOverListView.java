/*
 * The list inside PullDownView, tracking each touch by its raw y. A down while the list is at its
 * top records the start; later moves further down report their distance to the listener and are
 * consumed, and the up or cancel after such a drag reports a release. Every other touch scrolls
 * the list as usual.
 */
package com.miriza.netease.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The list inside PullDownView: a drag that starts at the top of the list and goes further down
 * is handed to the listener instead of scrolling the list.
 */
public class ScrollOverListView extends ListView {

	public interface OnScrollOverListener {
		void onPullOverTop(float distance);

		void onRelease();
	}

	private OnScrollOverListener onScrollOverListener;
	private float downY = -1;
	private boolean pulling = false;

	public ScrollOverListView(Context context) {
		super(context);
	}

	public ScrollOverListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollOverListener(OnScrollOverListener listener) {
		onScrollOverListener = listener;
	}

	/**
	 * At top when the first item is shown and its top is not above the list's top padding; an
	 * empty list also counts as at top.
	 */
	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// -1 marks a down that began away from the top, so that whole drag never pulls.
			downY = isAtTop() ? ev.getRawY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move back up to or above the start falls through to normal scrolling, but pulling
			// stays set, so the lift still reports a release.
			if (downY >= 0 && ev.getRawY() > downY && isAtTop()) {
				pulling = true;
				// The listener is called without a null check, so it must be set before the first
				// drag over the top.
				onScrollOverListener.onPullOverTop(ev.getRawY() - downY);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Reset on every lift, so the next drag needs a fresh down at the top.
			downY = -1;
			if (pulling) {
				pulling = false;
				onScrollOverListener.onRelease();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
