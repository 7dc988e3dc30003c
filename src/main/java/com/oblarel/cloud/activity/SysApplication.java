/*
 * Single shared register of activities: getInstance creates it on first use under a lock, and
 * addActivity appends in call order, keeping duplicates.
 */
package com.oblarel.cloud.activity;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的页面，便于退出程序
 */
public class SysApplication {
	private static SysApplication instance;
	private final List<Activity> activityList = new LinkedList<Activity>();

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
