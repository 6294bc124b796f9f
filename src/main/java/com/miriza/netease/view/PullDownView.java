/*
 * A vertical layout with a hidden header above a ScrollOverListView whose last row is a footer.
 * The list reports drags past its top to onPullOverTop and the lifting finger to onRelease, and
 * these, with footer taps, drive a state machine of idle, pull, release and loading. A release
 * past the header's height starts a refresh through the listener, a footer tap while idle starts a
 * load of more, and the owner must call the matching notify method when its load ends, because
 * while loading both gestures are ignored. The view also keeps the page data and adapter for its
 * owner.
 */
package com.miriza.netease.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.miriza.netease.R;
import com.miriza.netease.bean.PageDataInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A list with a pull-down header and a "more" footer. Pulling the list down past its top and
 * letting go calls onRefresh, tapping the footer calls onMore; the notify methods end those
 * states. It also holds the list's data and adapter.
 */
public class PullDownView extends LinearLayout implements
		ScrollOverListView.OnScrollOverListener {

	public interface OnPullDownListener {
		void onRefresh(View view);

		void onMore(View view);
	}

	/**
	 * Idle accepts both gestures, loading ignores both, and pull and release track a drag shorter
	 * or longer than the header's height.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_LOADING = 1;
	private static final int STATE_PULL = 2;
	private static final int STATE_RELEASE = 3;

	/**
	 * Starts as loading, so no pull or footer tap reacts until notifyDidLoad ends the first load.
	 */
	private int state = STATE_LOADING;
	private View header;
	private ImageView headerArrow;
	private ProgressBar headerLoading;
	private TextView headerText, headerDate;
	private TextView footerText;
	private ProgressBar footerLoading;
	private ScrollOverListView listView;
	private OnPullDownListener onPullDownListener;
	private PageDataInfo pageDataInfo;
	private BaseAdapter adapter;

	public PullDownView(Context context) {
		this(context, null);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated against this layout so it gets layout params, whose height onPullOverTop uses
		// as the release threshold; it is attached only by addView below.
		header = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		headerArrow = (ImageView) header.findViewById(R.id.pulldown_header_arrow);
		headerLoading = (ProgressBar) header.findViewById(R.id.pulldown_header_loading);
		headerText = (TextView) header.findViewById(R.id.pulldown_header_text);
		headerDate = (TextView) header.findViewById(R.id.pulldown_header_date);
		// Hidden until a drag over the top of the list shows it.
		header.setVisibility(View.GONE);
		addView(header);

		View footer = inflater.inflate(R.layout.pull_down_footer, null);
		footerText = (TextView) footer.findViewById(R.id.pulldown_footer_text);
		footerLoading = (ProgressBar) footer.findViewById(R.id.pulldown_footer_loading);
		footer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only from idle, so further taps during a load start no second load.
				if (state == STATE_IDLE && onPullDownListener != null) {
					// The state is set before onMore is called, so a listener that ends at once
					// with notifyDidMore still leaves the view idle.
					state = STATE_LOADING;
					showFooter(true);
					onPullDownListener.onMore(PullDownView.this);
				}
			}
		});

		listView = new ScrollOverListView(context);
		// Not selectable, so a tap on the footer is no item click.
		listView.addFooterView(footer, null, false);
		listView.setOnScrollOverListener(this);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		onPullDownListener = listener;
	}

	public ListView getListView() {
		return listView;
	}

	public PageDataInfo getPageDataInfo() {
		return pageDataInfo;
	}

	public void setPageDataInfo(PageDataInfo pageDataInfo) {
		this.pageDataInfo = pageDataInfo;
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		// The list wraps this adapter together with the footer row, so the list's own adapter has
		// one more row than this one.
		listView.setAdapter(adapter);
	}

	@Override
	public void onPullOverTop(float distance) {
		// A drag during a refresh or load changes nothing.
		if (state == STATE_LOADING) {
			return;
		}
		// The drag distance in pixels is compared with the header's layout height: with a 100 px
		// header, a 300 px drag gives release and a 50 px drag gives pull.
		boolean release = distance > header.getLayoutParams().height;
		state = release ? STATE_RELEASE : STATE_PULL;
		header.setVisibility(View.VISIBLE);
		headerText.setText(release ? R.string.release_to_refresh : R.string.pull_to_refresh);
	}

	@Override
	public void onRelease() {
		// Only a drag that ended past the threshold refreshes, and only with a listener set; any
		// other pull just hides the header and returns to idle.
		if (state == STATE_RELEASE && onPullDownListener != null) {
			// Loading is set before onRefresh runs, so a listener that ends synchronously with
			// notifyDidRefresh is not overridden.
			state = STATE_LOADING;
			headerArrow.setVisibility(View.GONE);
			headerLoading.setVisibility(View.VISIBLE);
			headerText.setText(R.string.refreshing);
			onPullDownListener.onRefresh(this);
			// The listener may have emptied the list's data for the reload.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} else if (state == STATE_PULL || state == STATE_RELEASE) {
			state = STATE_IDLE;
			header.setVisibility(View.GONE);
		}
	}

	/** The first load has ended. */
	public void notifyDidLoad() {
		// Ends the initial loading state and turns the footer back to its idle text.
		state = STATE_IDLE;
		showFooter(false);
	}

	/** A refresh has ended. */
	public void notifyDidRefresh() {
		// Returns the header to its resting form and stamps the time of this refresh, for example
		// 更新于 09:05.
		state = STATE_IDLE;
		header.setVisibility(View.GONE);
		headerArrow.setVisibility(View.VISIBLE);
		headerLoading.setVisibility(View.GONE);
		headerText.setText(R.string.pull_to_refresh);
		headerDate.setText("更新于 " + new SimpleDateFormat("HH:mm").format(new Date()));
	}

	/** Loading more has ended. */
	public void notifyDidMore() {
		state = STATE_IDLE;
		showFooter(false);
	}

	/**
	 * true shows the spinner with the updating text, false hides it and shows the text that offers
	 * more.
	 */
	private void showFooter(boolean loading) {
		footerLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
		footerText.setText(loading ? R.string.updating : R.string.get_more);
	}
}
