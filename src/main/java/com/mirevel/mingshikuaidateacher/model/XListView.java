/*
 * A ListView with a pull-down refresh header and a load-more footer. Dragging down at the top
 * grows the header's content height; letting go past its natural height starts a refresh and calls
 * onRefresh, otherwise the header collapses. The footer loads on click, or when scrolling stops
 * with the last row visible, and calls onLoadMore. Callers end each run with stopRefresh or
 * stopLoadMore and use setPullLoadState to say whether more pages exist; until then the footer
 * stays hidden.
 */
package com.mirevel.mingshikuaidateacher.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellalin.mingshikuaidateacher.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的ListView：第一个头布局是下拉刷新头，最后是加载更多的脚布局。
 * 脚布局状态（setPullLoadState）：0 可加载更多，3 没有更多，4 条目不足一页（不显示）。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	public static final int STATE_MORE = 0;
	public static final int STATE_NO_MORE = 3;
	public static final int STATE_LESS_THAN_PAGE = 4;
	/**
	 * Finger travel is divided by this before it grows the header, so a 90 px drag adds 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	/**
	 * -1 means no gesture is being tracked, so the next move event starts measuring from its own
	 * position.
	 */
	private float mLastY = -1;

	private View mHeaderView, mHeaderContent, mHeaderArrow, mHeaderProgress;
	private TextView mHeaderHint, mHeaderTime;
	/**
	 * Natural height of the header content from its layout; a pull past it arms a refresh, and a
	 * refresh holds the header at it.
	 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private View mFooterContent, mFooterProgress;
	private TextView mFooterHint;
	private int mLoadState = STATE_LESS_THAN_PAGE;
	private boolean mPullLoading = false;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderTime.setText(now());
		// Read the layout height before collapsing to 0, since it becomes the refresh threshold
		// and the resting height while refreshing.
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		setHeaderHeight(0);
		addHeaderView(mHeaderView, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		updateFooter();
		// The list listens to its own scroll state; a later setOnScrollListener call would replace
		// this and stop automatic load-more.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadState(int state) {
		mLoadState = state;
		updateFooter();
	}

	/**
	 * Does nothing unless a refresh is running; otherwise it stamps the refresh time and collapses
	 * the header.
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderTime.setText(now());
			setHeaderHeight(0);
			updateHeader();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			updateFooter();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// No DOWN was recorded for this gesture, so measure from this event.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Only while the header row is first on screen: a downward move opens it, and once it
			// is open any move resizes it, with setHeaderHeight clamping at 0.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				updateHeader();
			}
			break;
		default:
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > 0) {
				// Released past the natural height, for example 150 px against 100 px: snap back
				// to 100 px, show loading and call onRefresh; a smaller pull collapses to 0.
				if (getHeaderHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderHeight(mHeaderHeight);
					updateHeader();
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
					updateHeader();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer rows, so this checks that the footer row is
		// visible.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	private void startLoadMore() {
		// Loads only when more pages exist and none is loading, so clicks and scroll stops cannot
		// start a second load.
		if (mLoadState != STATE_MORE || mPullLoading) {
			return;
		}
		mPullLoading = true;
		updateFooter();
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	/** The header row's height is its content's: a list row of height 0 would be measured as wrap-content. */
	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}

	private void updateHeader() {
		mHeaderArrow.setVisibility(mPullRefreshing ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgress.setVisibility(mPullRefreshing ? View.VISIBLE : View.INVISIBLE);
		if (mPullRefreshing) {
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else if (getHeaderHeight() > mHeaderHeight) {
			// The arrow turns over and the hint changes once letting go would start a refresh.
			mHeaderArrow.setRotation(180);
			mHeaderHint.setText(R.string.xlistview_header_hint_ready);
		} else {
			mHeaderArrow.setRotation(0);
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		}
	}

	private void updateFooter() {
		// GONE hides the footer content when the list is shorter than a page; the footer row
		// itself stays in the list.
		mFooterContent.setVisibility(mLoadState == STATE_LESS_THAN_PAGE ? View.GONE : View.VISIBLE);
		mFooterProgress.setVisibility(mPullLoading ? View.VISIBLE : View.INVISIBLE);
		mFooterHint.setVisibility(mPullLoading ? View.INVISIBLE : View.VISIBLE);
		mFooterHint.setText(mLoadState == STATE_NO_MORE ? R.string.xlistview_footer_hint_no_more
				: R.string.xlistview_footer_hint_normal);
	}

	private String now() {
		// Month-day hour:minute in the default locale, shown as the last refresh time.
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
	}
}
