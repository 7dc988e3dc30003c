/*
 * Frame layout that drags its first child down by half the finger's travel while that child is
 * scrolled to the top. On release past refreshDistance it holds the child there and calls the
 * listener; refreshFinish then resets it.
 */
package com.oblarel.cloud.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 下拉刷新布局：内容在顶部时下拉超过 refreshDistance 松手即刷新
 */
public class PullToRefreshLayout extends FrameLayout {
	private MyListener listener;
	private float downY;
	private float pullDistance;
	private boolean refreshing;
	private final float refreshDistance;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels: 60 at density 1, 120 at density 2.
		refreshDistance = 60 * getResources().getDisplayMetrics().density;
	}

	public void setOnRefreshListener(MyListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!refreshing && getChildAt(0).getScrollY() == 0) {
				pullDistance = Math.max(0, ev.getY() - downY) / 2;
				getChildAt(0).setTranslationY(pullDistance);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Example at density 1: down at y 10 and up at y 400 give (400-10)/2 = 195 > 60, so a
			// refresh starts; a listener must be set before then.
			if (!refreshing && pullDistance > refreshDistance) {
				refreshing = true;
				getChildAt(0).setTranslationY(refreshDistance);
				listener.onRefresh(this);
			} else if (!refreshing) {
				getChildAt(0).setTranslationY(0);
			}
			pullDistance = 0;
			break;
		}
		// Events always continue to the children, so the content still scrolls and takes clicks.
		return super.dispatchTouchEvent(ev);
	}

	// 刷新结束，内容回到顶部
	public void refreshFinish(int refreshResult) {
		refreshing = false;
		getChildAt(0).setTranslationY(0);
	}
}
