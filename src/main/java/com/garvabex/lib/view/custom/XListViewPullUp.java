package com.garvabex.lib.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * ListView that loads more items when the footer is pulled up past PULL_LOAD_MORE_DELTA or
 * clicked. It registers itself as its own scroll listener and forwards events to mScrollListener.
 */
public class XListViewPullUp extends ListView implements AbsListView.OnScrollListener {
	public interface XListViewUpListener {
		public void onLoadMore();
	}
	public interface OnUpXScrollListener extends AbsListView.OnScrollListener {
		public void onXScrolling(View view);
	}
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private XListViewUpListener mXListViewUpListener;
	// -- footer view
	private XListViewFooter mxListViewFooter;
	// total list items, used to detect is at the bottom of listview.
	private int mTotalItemCount;
	/**
	 * 1 while the footer is attached, so setAdapter adds or removes it at most once.
	 */
	private int mFootviewCount = 0;
	private static final int SCROLL_DURATION = 400;
	// at bottom, trigger load more.上拉刷新
	private static final int PULL_LOAD_MORE_DELTA = 50;
	// used for footerView
	private static final float OFFSET_RADIO = 1.8f;
	private AbsListView.OnScrollListener mScrollListener; // user's scroll listener
	/**
	 * -1 means no touch is tracked; the next event seeds it.
	 */
	private float mLastY = -1f; // save event y
	private Scroller mScroller; // used for scroll back
	private boolean mIsFooterReady = true;
	public XListViewPullUp(Context context) {
		super(context);
		initViews(context);
	}

	public XListViewPullUp(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public XListViewPullUp(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will disPatch the event to
		// user's listener (as a proxy).
		super.setOnScrollListener(this);
		// init footer view
		mxListViewFooter = new XListViewFooter(context);
	}
	// 为 false 时 setAdapter 会添加 footview，为 true 时移除
	public void setIsAddFootView(boolean isAdd) {
		// Read only by setAdapter, so it must be called before setAdapter to have an effect.
		mIsFooterReady = isAdd;
	}
	// 获得刷新的接口
	public void setXListViewPullupListener(XListViewUpListener l) {
		mXListViewUpListener = l;
	}
	// 重新设置以新的view
	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure XListViewFooter is the last footer view, and only add once.
		if (!mIsFooterReady) {
			if (mFootviewCount == 0) {
				super.addFooterView(mxListViewFooter);
				mFootviewCount = 1;
			}
		} else {
			if (mFootviewCount == 1) {
				super.removeFooterView(mxListViewFooter);
				mFootviewCount = 0;
			}
		}
		// 调用父类的setAdapter()
		super.setAdapter(adapter);
	}
	/**
	 * enable or disable pull up load more feature.
	 */
	// 设置是否开启上拉加载的方法
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// 手指是否可以向上拉
		if (!mEnablePullLoad) {
			mxListViewFooter.hide();
			mxListViewFooter.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mxListViewFooter.show();
			mxListViewFooter.setState(XListViewFooter.STATE_NORMAL);
			// both "pull up" and "click" will invoke load more.
			mxListViewFooter.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * start load more, show the loading footer.
	 */
	protected void startLoadMore() {
		// Stays true until stopLoadMore, which blocks repeat triggers from drag or click.
		mPullLoading = true;
		mxListViewFooter.setState(XListViewFooter.STATE_LOADING);
		if (mXListViewUpListener != null) {
			mXListViewUpListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Only at the last row; the footer grows on an upward drag (negative delta) or changes
			// while it is already showing.
			if (getLastVisiblePosition() == mTotalItemCount - 1
					&& (mxListViewFooter.getBottomMargin() > 0 || deltaY < 0)) {
				// Negated because dragging up lowers rawY, and the margin must increase.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		
		default:
			// Covers UP, CANCEL and any other action; ends the gesture.
			mLastY = -1; // reset
			if (getLastVisiblePosition() == mTotalItemCount - 1) {
				// invoke load more.
				if (mEnablePullLoad
						&& mxListViewFooter.getBottomMargin() > PULL_LOAD_MORE_DELTA
						&& !mPullLoading) {
					startLoadMore();
				}
				// Springs back even when a load has started; the footer still shows the loading
				// state.
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		// A call while no load is running does nothing.
		if (mPullLoading) {
			mPullLoading = false;
			mxListViewFooter.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Moves the footer margin toward 0 for the animation started in resetFooterHeight.
			mxListViewFooter.setBottomMargin(mScroller.getCurrY());
			this.postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}
	private void invokeOnScrolling() {
		// Only a listener that takes onXScrolling is told of the footer's spring back.
		if (mScrollListener instanceof OnUpXScrollListener) {
			OnUpXScrollListener l = (OnUpXScrollListener) mScrollListener;
			l.onXScrolling(this);
		}
	}
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mScrollListener = l;
	}

	// 更新上拉状态和 footer 的高度
	private void updateFooterHeight(float delta) {
		// The delta is truncated to int, so moves under 1 px after dividing by OFFSET_RADIO are
		// dropped.
		int height = mxListViewFooter.getBottomMargin() + (int) delta;
		// State labels change only while pulling is enabled and idle; the margin is updated in
		// every case.
		if (mEnablePullLoad && !mPullLoading) {
			if (height > PULL_LOAD_MORE_DELTA) {
				// height enough to invoke load more.
				mxListViewFooter.setState(XListViewFooter.STATE_READY);
			} else {
				mxListViewFooter.setState(XListViewFooter.STATE_NORMAL);
			}
		}
		mxListViewFooter.setBottomMargin(height);
	}
	private void resetFooterHeight() {
		int bottomMargin = mxListViewFooter.getBottomMargin();
		if (bottomMargin > 0) {
			// Scrolls from bottomMargin down to 0 in SCROLL_DURATION ms; computeScroll applies each step.
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION);
			invalidate();
		}
	}
	// 添加滚动的监听
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Cached for the bottom check in onTouchEvent; this includes header and footer rows.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}
