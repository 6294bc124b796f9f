package com.miriza.netease.activiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.miriza.netease.R;
import com.miriza.netease.StandIn;
import com.miriza.netease.view.PullDownView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {
	private InformationActivity activity;

	@Before
	public void open() throws Exception {
		// The server must be up before setup, because the hot tab's first load starts with no
		// click.
		StandIn.start();
		activity = Robolectric.buildActivity(InformationActivity.class).setup().get();
	}

	/**
	 * -1 tells "no adapter yet" apart from an empty one, so a wait for 0 rows cannot be met too
	 * early.
	 */
	private int count(PullDownView view) {
		return view.getAdapter() == null ? -1 : view.getAdapter().getCount();
	}

	/**
	 * The footer is the last row of the list's wrapping adapter, and getView there returns the
	 * footer view itself, so a click on it reaches PullDownView's listener.
	 */
	private View footer(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter.getView(adapter.getCount() - 1, null, list);
	}

	/**
	 * Sends one touch at x 50 and the given y; dispatchTouchEvent delivers it to
	 * ScrollOverListView.onTouchEvent, which compares raw y values.
	 */
	private void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
	}

	@Test
	public void tabsLoadTheirFeedsAndItemsOpenTheirLinks() throws Exception {
		PullDownView hot = (PullDownView) activity.findViewById(R.id.pullDownView_hot);
		StandIn.waitFor(() -> count(hot) == 12);
		View row = hot.getAdapter().getView(0, null, hot.getListView());
		assertEquals("热点第1条", ((TextView) row.findViewById(R.id.page_listView_title)).getText().toString());
		assertEquals("热点第1条的摘要，第1页。", ((TextView) row.findViewById(R.id.pageListView_context)).getText().toString());

		hot.getListView().performItemClick(row, 0, 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://portal.example/app/hot/1.html", opened.getStringExtra("url"));
		// getNextStartedActivity hands out each started intent once, so null here means the click
		// at position 2 started nothing.
		hot.getListView().performItemClick(row, 2, 2);
		assertNull(shadowOf(activity).getNextStartedActivity());

		TextView news = (TextView) activity.findViewById(R.id.txt_news);
		// Tapping the 资讯 tab turns the pager to page 1, recolours the tab texts and starts the
		// cursor animation.
		news.performClick();
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.heroPager)).getCurrentItem());
		assertEquals(activity.getResources().getColor(R.color.sign_color), news.getCurrentTextColor());
		assertEquals(activity.getResources().getColor(R.color.news_title),
				((TextView) activity.findViewById(R.id.txt_hot)).getCurrentTextColor());
		assertTrue(activity.findViewById(R.id.animaCursor).getAnimation() != null);
		PullDownView xinwen = (PullDownView) activity.findViewById(R.id.pullDownView_xinwen);
		// The news tab loads its first page of 10 rows once it is opened.
		StandIn.waitFor(() -> count(xinwen) == 10);

		activity.findViewById(R.id.txt_gongl).performClick();
		PullDownView gongl = (PullDownView) activity.findViewById(R.id.pullDownView_gongl);
		StandIn.waitFor(() -> count(gongl) == 8);
	}

	@Test
	public void pullingDownReloadsAndMoreAppendsTheNextPage() throws Exception {
		PullDownView hot = (PullDownView) activity.findViewById(R.id.pullDownView_hot);
		ListView list = hot.getListView();
		StandIn.waitFor(() -> count(hot) == 12);
		TextView headerText = (TextView) hot.findViewById(R.id.pulldown_header_text);

		// Down at y 100 and a move to y 400 make a 300 px drag from the top, past the header's
		// threshold.
		touch(list, MotionEvent.ACTION_DOWN, 100);
		touch(list, MotionEvent.ACTION_MOVE, 400);
		assertEquals("松开刷新", headerText.getText().toString());
		// Lifting starts the refresh, and the list is emptied before the reload, so the count is 0
		// at once.
		touch(list, MotionEvent.ACTION_UP, 400);
		assertEquals("正在刷新...", headerText.getText().toString());
		assertEquals(0, count(hot));
		StandIn.waitFor(() -> count(hot) == 12);
		// Once the reload ends, the spinner is hidden, and so is the header, the grandparent of
		// its text view.
		assertEquals(View.GONE, hot.findViewById(R.id.pulldown_header_loading).getVisibility());
		assertEquals(View.GONE, ((View) headerText.getParent().getParent()).getVisibility());

		View footer = footer(list);
		// A footer tap loads the second page, 6 more rows, so 12 + 6 = 18, with the 13th hot item
		// at index 12.
		footer.performClick();
		TextView footerText = (TextView) footer.findViewById(R.id.pulldown_footer_text);
		assertEquals("正在加载...", footerText.getText().toString());
		StandIn.waitFor(() -> count(hot) == 18);
		assertEquals("热点第13条", hot.getPageDataInfo().getListView().get(12).getTitle());
		assertEquals("查看更多", footerText.getText().toString());
		// the list shows where the new page starts, not its top
		StandIn.waitFor(() -> list.getFirstVisiblePosition() > 0);
	}

	@Test
	public void moreEndsItsLoadingWhenThePageIsMissing() throws Exception {
		activity.findViewById(R.id.txt_gongl).performClick();
		PullDownView gongl = (PullDownView) activity.findViewById(R.id.pullDownView_gongl);
		StandIn.waitFor(() -> count(gongl) == 8);
		View footer = footer(gongl.getListView());
		footer.performClick();
		TextView footerText = (TextView) footer.findViewById(R.id.pulldown_footer_text);
		// The count never changes here, so the wait is on the footer text turning back to its idle
		// label.
		StandIn.waitFor(() -> "查看更多".equals(footerText.getText().toString()));
		assertEquals(8, count(gongl));
		// the next "more" asks for the same page again
		assertEquals(1, gongl.getPageDataInfo().getCurrpageNum());
	}

	@Test
	public void thePictureGridLoadsMoreUntilTheLastPage() throws Exception {
		activity.findViewById(R.id.txt_tuwen).performClick();
		GridView grid = (GridView) activity.findViewById(R.id.page_listview_item_gridView);
		View more = activity.findViewById(R.id.comm_more_layout);
		// The picture tab fills a grid with a first page of 6 cells.
		StandIn.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("图片第1条", ((TextView) cell.findViewById(R.id.gv_title)).getText().toString());
		ImageView image = (ImageView) cell.findViewById(R.id.gv_img);
		// The cell's image turns into a bitmap 120 px wide once the worker thread has fetched it.
		StandIn.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 120);
		assertEquals("更多", ((TextView) more.findViewById(R.id.griddown_footer_text)).getText().toString());

		// The second page brings the total to 10, and since it is the last page the more control
		// is hidden.
		more.performClick();
		assertEquals("正在加载...", ((TextView) more.findViewById(R.id.griddown_footer_text)).getText().toString());
		StandIn.waitFor(() -> grid.getAdapter().getCount() == 10);
		assertEquals(View.GONE, more.getVisibility());
	}

	@Test
	public void afterAFailedFirstLoadPullingDownOrMoreLoadsAgain() throws Exception {
		// The handler is a private field, read by reflection so that results can be injected as
		// messages.
		Field field = InformationActivity.class.getDeclaredField("hand");
		field.setAccessible(true);
		Handler hand = (Handler) field.get(activity);
		// the first loads of the news and the pictures fail, as they do without a network
		hand.obtainMessage(1, 0, 0, "error").sendToTarget();
		// Messages 1 and 3 with an error text stand for failed first loads of the news and the
		// pictures; the frame below delivers them.
		hand.obtainMessage(3, 0, 0, "error").sendToTarget();
		StandIn.frame();

		PullDownView xinwen = (PullDownView) activity.findViewById(R.id.pullDownView_xinwen);
		// Down at 100 and a lift at 400 form a full 300 px pull, which must still load the news
		// feed after its failed first load.
		touch(xinwen.getListView(), MotionEvent.ACTION_DOWN, 100);
		touch(xinwen.getListView(), MotionEvent.ACTION_MOVE, 400);
		touch(xinwen.getListView(), MotionEvent.ACTION_UP, 400);
		StandIn.waitFor(() -> count(xinwen) == 10);

		// the picture page is laid out without opening it, which would start a first load of its own
		((ViewPager) activity.findViewById(R.id.heroPager)).setOffscreenPageLimit(3);
		View more = activity.findViewById(R.id.comm_more_layout);
		// After the failed load the more control must show its idle text and be enabled, so a tap
		// can start the load again.
		assertEquals("更多", ((TextView) more.findViewById(R.id.griddown_footer_text)).getText().toString());
		assertTrue(more.isEnabled());
		more.performClick();
		GridView grid = (GridView) activity.findViewById(R.id.page_listview_item_gridView);
		StandIn.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
	}
}
