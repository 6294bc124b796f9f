/*
 * Shows four paged feeds in a ViewPager: three pull-to-refresh lists (page indices 0, 1, 2) and a
 * picture grid (index 3), with tab labels and a sliding cursor view under them. Each page's data
 * is fetched by a LoadDataThread, which calls the HttpUtils getter chosen by the page index and
 * posts the raw result to the handler hand as a Message (what = page index, arg1 = load kind, obj
 * = result text). On the main thread the handler parses it into a per-page PageDataInfo, creating
 * the adapter on the first success and merging later pages into the same object, then ends the
 * loading state of the PullDownView or grid footer. Page 0 loads in onCreate and each other page
 * loads the first time it is selected. Page numbers are raised before a "more" request and lowered
 * again if handling its result throws.
 */
package com.miriza.netease.activiy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miriza.netease.Contants;
import com.miriza.netease.R;
import com.miriza.netease.adapter.MyPagerAdapter;
import com.miriza.netease.adapter.PicGridAdapter;
import com.miriza.netease.adapter.PullToRefreshListViewSampleAdapter;
import com.miriza.netease.bean.AdImageInfo;
import com.miriza.netease.bean.PageDataInfo;
import com.miriza.netease.util.HttpUtils;
import com.miriza.netease.util.LogUtil;
import com.miriza.netease.util.StringUtils;
import com.miriza.netease.util.XMLParserUtil;
import com.miriza.netease.view.PullDownView;
import com.miriza.netease.view.PullDownView.OnPullDownListener;
import com.miriza.netease.view.ScrollOverListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationActivity extends BaseActivty implements
		OnClickListener, OnPullDownListener {
	private View comm_more_layout;
	private PageDataInfo pageDataPicInfo;

	private String TAG = getClass().getSimpleName();

	/* 页卡切换 */
	private ViewPager heroPager;
	private TextView txtnews, txtgongl, txttuwen, txthot;
	private TextView currView;
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private View AnimationView;
	private int bmpW;// 动画图片宽度

	/**
	 * Each flag is set as soon as that page's first load is started, so juli starts it only once
	 * even if the page is selected again before the result arrives; page 0 has no flag because
	 * initData loads it.
	 */
	private boolean newsIsload = false;
	private boolean gonglisLoad = false;
	private boolean picisLoad = false;

	private ArrayList<View> viewList;
	/**
	 * Set from viewList after InitViewPager and used as the divisor for the cursor offset, so it
	 * must be set before initData runs.
	 */
	private int pageCount = 0;

	/* listView 位置保留 */
	private Map<String, Integer> viewPostion;

	/* pull -down */
	private PullDownView pullDownView_hot, pullDownView_xinwen,
			pullDownView_gongl;
	private ScrollOverListView mListView_hot, mListView_gongl, mListView_xinwen;

	private GridView pidGridView;

	
	// 初始化页卡
	private void InitViewPager() {
		// Keyed by each list's tag string: MScrollListener stores the first visible row when
		// scrolling stops, and handleData scrolls back to it after new data arrives.
		viewPostion = new HashMap<String, Integer>(4);
		heroPager = (ViewPager) findViewById(R.id.heroPager);
		txtnews = (TextView) findViewById(R.id.txt_news);
		txtgongl = (TextView) findViewById(R.id.txt_gongl);
		txttuwen = (TextView) findViewById(R.id.txt_tuwen);
		txthot = (TextView) findViewById(R.id.txt_hot);
		currView = txthot;
		txtnews.setOnClickListener(this);
		txtgongl.setOnClickListener(this);
		txttuwen.setOnClickListener(this);
		txthot.setOnClickListener(this);
		setFontType(txtnews, txtgongl, txttuwen, txthot);

		// 添加布局
		LayoutInflater inflater = getLayoutInflater();

		viewList = new ArrayList<View>();
		// Inflated without a parent; the order added below (hot, news, skill, pictures) is the
		// page index used by juli, LoadDataThread and the handler.
		View view1 = inflater.inflate(R.layout.news_page_listview_hot, null);
		View view2 = inflater.inflate(R.layout.news_page_listview_xinwen, null);
		View view3 = inflater.inflate(R.layout.news_page_listview_gongl, null);
		View view4 = inflater.inflate(R.layout.news_page_listview_pic, null);
		viewList.add(view1);
		viewList.add(view2);
		viewList.add(view3);
		viewList.add(view4);

		pullDownView_hot = (PullDownView) view1
				.findViewById(R.id.pullDownView_hot);
		mListView_hot = (ScrollOverListView) pullDownView_hot.getListView();
		// The tag is the key into viewPostion, so each list and the grid carry a distinct tag.
		mListView_hot.setTag("mListView_hot");

		pullDownView_hot.setOnPullDownListener(this);

		pullDownView_xinwen = (PullDownView) view2
				.findViewById(R.id.pullDownView_xinwen);
		mListView_xinwen = (ScrollOverListView) pullDownView_xinwen
				.getListView();
		pullDownView_xinwen.setOnPullDownListener(this);
		mListView_xinwen.setTag("mListView_xinwen");

		pullDownView_gongl = (PullDownView) view3
				.findViewById(R.id.pullDownView_gongl);
		mListView_gongl = (ScrollOverListView) pullDownView_gongl
				.getListView();
		pullDownView_gongl.setOnPullDownListener(this);
		mListView_gongl.setTag("mListView_gongl");

		pidGridView = (GridView) view4
				.findViewById(R.id.page_listview_item_gridView);
		// The progress bar and the text are those of the footer on the picture page.
		griddown_footer_moreProgressBar = (ProgressBar) view4.findViewById(R.id.griddown_footer_loading);
		griddown_footer_text = (TextView) view4.findViewById(
				R.id.griddown_footer_text);
		comm_more_layout = view4.findViewById(R.id.comm_more_layout);
		pidGridView.setTag("pidGridView");

		comm_more_layout.setOnClickListener(this);

		// Separate listener instances, but all of them write to the same viewPostion map under
		// their view's own tag.
		mListView_hot.setOnScrollListener(new MScrollListener());
		mListView_gongl.setOnScrollListener(new MScrollListener());
		mListView_xinwen.setOnScrollListener(new MScrollListener());
		pidGridView.setOnScrollListener(new MScrollListener());

		/* 标题栏 */
		setTitleBack(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// setTitle sets the activity's own title, while setTitleText fills the custom title bar
		// inflated with the layout.
		setTitle("资讯");
		setTitleText("资讯");
	}

	private TextView griddown_footer_text;
	private ProgressBar griddown_footer_moreProgressBar;

	/**
	 * 
	 * @param status
	 *            1显示加载图标 2显示文字 3隐藏
	 */
	private void showGridFloort(int status) {
		// State 1 also disables the footer so a second "more" cannot start while one is loading;
		// any status other than 1 or 2 hides the footer, which the handler uses once the last
		// picture page is reached.
		if (status == 1) {
			griddown_footer_moreProgressBar.setVisibility(View.VISIBLE);
			griddown_footer_text.setText("正在加载...");
			comm_more_layout.setEnabled(false);
		} else if (status == 2) {
			griddown_footer_moreProgressBar.setVisibility(View.GONE);
			griddown_footer_text.setText("更多");
			comm_more_layout.setEnabled(true);
		} else {
			comm_more_layout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_information);

		// InitViewPager fills viewList, so pageCount is read after it and before initData divides
		// by it.
		InitViewPager();
		pageCount = viewList.size();
		initData();
	}

	private void initData() {
		// 第一次加载
		new Thread(new LoadDataThread(0, Contants.WHAT_DID_LOAD_DATA)).start();

		// The first load is already running, but its result is posted to the main-thread handler,
		// so it is handled only after onCreate has set up the pager.
		heroPager.setAdapter(new MyPagerAdapter(this, viewList));
		heroPager.setOnPageChangeListener(new PageChangeListener());

		AnimationView = findViewById(R.id.animaCursor);
		// Placeholder width: layout has not run yet, so the listener below replaces it with the
		// real width later, while the offset computed below still uses this 120.
		bmpW = 120;
		ViewTreeObserver vto2 = AnimationView.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				bmpW = AnimationView.getWidth();
			}
		});
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Example: screenW 720, pageCount 4 and bmpW 120 give 180 + (90 - 60) = 210.
		offset = screenW / pageCount + (screenW / pageCount / 2 - bmpW / 2);
	}

	/**
	 * Handles results for pages 0 to 2 on the main thread. The first successful parse creates the
	 * PageDataInfo and adapter on the PullDownView; later results are parsed into that same object
	 * and the adapter is notified. The switch below runs after the try even when handling threw,
	 * so the PullDownView leaves its loading state for each of the three load kinds.
	 */
	private void handleData(PullDownView v, int type, String data) {
		try {
			LogUtil.i(TAG, "pullDownView_hot:"
					+ (pullDownView_hot.getId() == v.getId()));
			LogUtil.i(TAG, "pullDownView_xinwen:"
					+ (pullDownView_xinwen.getId() == v.getId()));
			LogUtil.i(TAG, "pullDownView_gongl:"
					+ (pullDownView_gongl.getId() == v.getId()));

			if (v.getPageDataInfo() == null) {
				v.setPageDataInfo(XMLParserUtil.parse(data, null));
				LogUtil.i(TAG,
						String.valueOf(v.getPageDataInfo().getListView()
								.size()));
				PullToRefreshListViewSampleAdapter adapter = new PullToRefreshListViewSampleAdapter(
						v.getPageDataInfo(), getApplicationContext());
				v.setAdapter(adapter);
				v.getListView().setOnItemClickListener(
						new listViewitemClick(v.getPageDataInfo()));
			} else {
				XMLParserUtil.parse(data, v.getPageDataInfo());
				v.getAdapter().notifyDataSetChanged();
			}

			LogUtil.i(TAG, viewPostion.get(v.getListView().getTag())
					+ "  >>>" + v.getListView().getTag());
			// Restores the row saved by MScrollListener; the tag is the same String used as the
			// key, so the lookup matches.
			if (viewPostion.containsKey(v.getListView().getTag())) {
				v.getListView().setSelection(
						viewPostion.get(v.getListView().getTag()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed "more" steps the page number back, so the next one asks for that page again.
			if (type == Contants.WHAT_DID_MORE) {
				v.getPageDataInfo().setCurrpageNum(v.getPageDataInfo().getCurrpageNum() - 1);
			}
		}
		switch (type) {
		case Contants.WHAT_DID_LOAD_DATA:
			v.notifyDidLoad();
			break;
		case Contants.WHAT_DID_REFRESH:
			v.notifyDidRefresh();
			break;
		case Contants.WHAT_DID_MORE:

			// Moves the list to the row that getCurrIndex reports on the merged PageDataInfo
			// before the view is told the "more" is done.
			v.getListView().setSelection(v.getPageDataInfo().getCurrIndex());
			v.notifyDidMore();
			break;
		}
	}

	/**
	 * Only onPageSelected acts, routing swipes through juli so tab colours, first loads and the
	 * cursor follow the pager.
	 */
	private class PageChangeListener implements OnPageChangeListener {
		int one = offset * 2 + bmpW;
		int two = one * 2;
		int oldPos = 0;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			LogUtil.i(TAG, "PageChangeListener:" + position);
			juli(position);
		}

	}

	/**
	 * location stays null until the first juli call; startx is the cursor's current x translation,
	 * carried from one animation to the next.
	 */
	int[] location = null;
	int startx = 0;

	/**
	 * Updates the tabs for page index 0 to 3: resets all four colours, highlights the selected
	 * tab, starts that page's first load if it has not been started, and slides the cursor.
	 */
	private void juli(int index) {
		txthot.setTextColor(getResources().getColor(R.color.news_title));
		txtnews.setTextColor(getResources().getColor(R.color.news_title));
		txtgongl.setTextColor(getResources().getColor(R.color.news_title));
		txttuwen.setTextColor(getResources().getColor(R.color.news_title));

		// 首次切到某页时加载该页数据
		if (index > 0) {
			if (newsIsload == false && index == 1) {
				new Thread(new LoadDataThread(1, Contants.WHAT_DID_LOAD_DATA)).start();
				newsIsload = true;
			} else if (gonglisLoad == false && index == 2) {
				new Thread(new LoadDataThread(2, Contants.WHAT_DID_LOAD_DATA)).start();
				gonglisLoad = true;
			} else if (index == 3 && picisLoad == false) {
				new Thread(new LoadDataThread(3, Contants.WHAT_DID_LOAD_DATA)).start();
				picisLoad = true;
			}
		}

		switch (index) {
		case 0:
			txthot.setTextColor(getResources().getColor(R.color.sign_color));
			break;
		case 1:
			txtnews.setTextColor(getResources().getColor(R.color.sign_color));
			break;
		case 2:
			txtgongl.setTextColor(getResources().getColor(R.color.sign_color));
			break;
		case 3:
			txttuwen.setTextColor(getResources().getColor(R.color.sign_color));
			break;
		}

		// 图片动画显示距离
		if (location == null) {
			// Runs once: the cursor's on-screen y is subtracted from offset a single time.
			location = new int[2];
			AnimationView.getLocationOnScreen(location);
			int y = location[1];
			LogUtil.i(TAG, "y:" + y);
			offset = offset - y;

		}
		// The move is relative to startx. Example with bmpW 120: from page 0 at startx 0 to page 2
		// gives endX 240; then back to page 1 gives -120 + 240 = 120.
		int endX = (index - currIndex) * bmpW;
		endX = endX + startx;
		Animation animation = new TranslateAnimation(startx, endX, 0, 0);
		// Keeps the cursor at endX after the animation; without it the view would snap back while
		// startx already holds endX.
		animation.setFillAfter(true);
		animation.setDuration(300);
		AnimationView.startAnimation(animation);
		startx = endX;
		currIndex = index;
	}

	@Override
	public void onClick(View v) {
		// A tab click calls juli, then moves the pager; when the page changes, onPageSelected
		// calls juli again with the same index, where currIndex already matches, so that second
		// animation covers no distance and no second load starts.
		switch (v.getId()) {
		case R.id.txt_news:
			int index = 1;
			juli(index);
			heroPager.setCurrentItem(index, true);
			break;
		case R.id.txt_gongl:
			index = 2;
			juli(index);
			heroPager.setCurrentItem(index, true);
			break;
		case R.id.txt_hot:
			index = 0;
			juli(index);
			heroPager.setCurrentItem(index, true);
			break;
		case R.id.txt_tuwen:
			index = 3;
			juli(index);
			heroPager.setCurrentItem(index, true);
			break;
		case R.id.comm_more_layout:
			// Until a first picture load has set pageDataPicInfo, this loads the first page again;
			// after it, the page number is increased before the request is sent.
			if (pageDataPicInfo == null) {
				new Thread(new LoadDataThread(3, Contants.WHAT_DID_LOAD_DATA)).start();
			} else {
				pageDataPicInfo
						.setCurrpageNum(pageDataPicInfo.getCurrpageNum() + 1);
				new Thread(new LoadDataThread(3, Contants.WHAT_DID_MORE, pageDataPicInfo
						.getCurrpageNum())).start();
			}
			// The footer stays disabled until the handler sets state 2 or 3.
			showGridFloort(1);
			break;
		}

	}

	@Override
	public void onRefresh(View view) {
		// After a failed first load there is no data yet, and the refresh is that first load.
		if (((PullDownView) view).getPageDataInfo() != null) {
			((PullDownView) view).getPageDataInfo().setCurrpageNum(1);
			((PullDownView) view).getPageDataInfo().getListView().clear();
		}

		// The two-argument constructor requests page 1, matching the page number reset above.
		switch (view.getId()) {
		case R.id.pullDownView_hot:
			new LoadDataThread(0, Contants.WHAT_DID_REFRESH).start();
			break;
		case R.id.pullDownView_gongl:
			new LoadDataThread(2, Contants.WHAT_DID_REFRESH).start();
			break;
		case R.id.pullDownView_xinwen:
			new LoadDataThread(1, Contants.WHAT_DID_REFRESH).start();
			break;
		}

	}

	@Override
	public void onMore(View view) {
		((PullDownView) view).getPageDataInfo().setCurrpageNum(
				((PullDownView) view).getPageDataInfo().getCurrpageNum() + 1);
		// Requires the view's PageDataInfo, which exists after a first successful load. Example:
		// at page 2 this requests page 3; if handling the result throws, handleData sets it back
		// to 2.
		int pageNo = ((PullDownView) view).getPageDataInfo().getCurrpageNum();
		switch (view.getId()) {
		case R.id.pullDownView_gongl:
			new LoadDataThread(2, Contants.WHAT_DID_MORE, pageNo).start();
			break;
		case R.id.pullDownView_hot:
			new LoadDataThread(0, Contants.WHAT_DID_MORE, pageNo).start();
			break;
		case R.id.pullDownView_xinwen:
			new LoadDataThread(1, Contants.WHAT_DID_MORE, pageNo).start();
			break;
		}
	}

	/**
	 * type is the page index that chooses the HttpUtils getter and later the handler case; state
	 * is the Contants load kind returned as arg1; pageNo defaults to 1.
	 */
	private class LoadDataThread extends Thread {
		private int state;
		private int type;
		private int pageNo;

		public LoadDataThread(int type, int state) {
			this(type, state, 1);
		}

		public LoadDataThread(int type, int state, int pageNo) {
			this.state = state;
			this.type = type;
			this.pageNo = pageNo;
		}

		@Override
		public void run() {
			// An index outside 0 to 3 leaves the result empty, and it is still posted.
			String result = "";
			LogUtil.i(TAG, type + ">>>>pageNo:" + pageNo);
			switch (type) {
			case 0:
				result = HttpUtils.getHot(pageNo);
				break;
			case 1:
				result = HttpUtils.getNews(pageNo);
				break;
			case 2:
				result = HttpUtils.getSkill(pageNo);
				break;
			case 3:
				result = HttpUtils.getPic(pageNo);
				break;
			}
			// The network call runs on this thread; views are only touched when hand handles the
			// posted Message on the main thread.
			Message mess = hand.obtainMessage();
			mess.what = type;
			mess.arg1 = state;
			mess.obj = result;
			hand.sendMessage(mess);
		}
	}

	/**
	 * Saves a position only when scrolling settles, not on each onScroll call, so restores go back
	 * to where the user stopped.
	 */
	private class MScrollListener implements OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// 当不滚动时保存当前滚动到的位置,给表加一个tag,再保存它的当前位置是最好的。
			case OnScrollListener.SCROLL_STATE_IDLE:
				LogUtil.i(TAG, view.getTag() + " --  "
						+ view.getFirstVisiblePosition());
				viewPostion.put(view.getTag().toString(),
						view.getFirstVisiblePosition());
				break;

			}
		}
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed on the main thread,
	 * so handleMessage runs there and may update views.
	 */
	Handler hand = new Handler() {

		// Created together with pageDataPicInfo on the first successful picture load and notified
		// for each later page.
		private PicGridAdapter adapterPic;

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 新闻
				handleData(pullDownView_xinwen, msg.arg1, msg.obj.toString());
				break;
			case 2: // 攻略

				handleData(pullDownView_gongl, msg.arg1, msg.obj.toString());
				break;
			case 3: // 图片
				try {
					if (pageDataPicInfo == null) {
						pageDataPicInfo = XMLParserUtil.parse(
								msg.obj.toString(), null);
						LogUtil.i(
								TAG,
								String.valueOf(pageDataPicInfo.getListView()
										.size()));

						adapterPic = new PicGridAdapter(
								getApplicationContext(), pageDataPicInfo);
						pidGridView.setAdapter(adapterPic);
						pidGridView
								.setOnItemClickListener(new listViewitemClick(
										pageDataPicInfo));
					} else {
						XMLParserUtil.parse(msg.obj.toString(),
								pageDataPicInfo);
						adapterPic.notifyDataSetChanged();
					}
					// isEnd hides the footer after the last page; otherwise it returns to the
					// clickable 更多 state.
					showGridFloort(pageDataPicInfo.isEnd() ? 3 : 2);
				} catch (Exception e) {
					e.printStackTrace();
					// After a failure, "更多" asks for the same page again, or for the first one.
					if (msg.arg1 == Contants.WHAT_DID_MORE) {
						pageDataPicInfo.setCurrpageNum(pageDataPicInfo.getCurrpageNum() - 1);
					}
					showGridFloort(2);
				}
				break;
			case 0: // 热点
				handleData(pullDownView_hot, msg.arg1, msg.obj.toString());

				break;
			}
		}
	};

	/**
	 * Holds the same PageDataInfo the adapter shows, so items merged from later pages are
	 * reachable by position. A non-blank link opens NewsActivity with it as the url extra; a null
	 * item shows a toast with the list size and position instead.
	 */
	private class listViewitemClick implements OnItemClickListener {

		private PageDataInfo info;

		public listViewitemClick(PageDataInfo datainfo) {
			info = datainfo;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			List<AdImageInfo> list = info.getListView();
			if (list.get(position) != null) {
				String url = list.get(position).getLink();
				if (!StringUtils.isBlank(url)) {
					Intent intent = new Intent(getApplicationContext(),
							NewsActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}
			} else {
				Toast.makeText(getApplicationContext(),
						list.size() + "  --- " + position, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
