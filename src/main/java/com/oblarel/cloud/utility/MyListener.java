/*
 * PullToRefreshLayout calls onRefresh once for each release past its threshold.
 */
package com.oblarel.cloud.utility;

/**
 * 下拉刷新监听，页面覆盖 onRefresh 重新加载，加载完成后调用 refreshFinish
 */
public class MyListener {

	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
	}
}
