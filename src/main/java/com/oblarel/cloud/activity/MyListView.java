/*
 * List view that keeps the slide area, the ViewPager's parent, lined up with its first row as the
 * user scrolls; nothing moves until setViewPager has been called.
 */
package com.oblarel.cloud.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 首页列表，幻灯片区域盖在它的头部上并随头部滚动
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {
	private ViewPager viewPager;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (viewPager == null || getChildCount() == 0) {
			return;
		}
		// While row 0 is visible the slide area takes the header's height and offset, e.g. a
		// header top of -80 moves it 80 pixels up; once row 0 scrolls out it is pushed up by its
		// own full height.
		View slide = (View) viewPager.getParent();
		if (firstVisibleItem == 0) {
			View header = getChildAt(0);
			if (slide.getLayoutParams().height != header.getHeight()) {
				slide.getLayoutParams().height = header.getHeight();
				slide.requestLayout();
			}
			slide.setTranslationY(header.getTop());
		} else {
			slide.setTranslationY(-slide.getHeight());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
