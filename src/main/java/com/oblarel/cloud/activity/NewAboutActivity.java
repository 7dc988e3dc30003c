/*
 * Opens a link from the about page: the weburl extra replaces Weburl before the inherited onCreate
 * runs.
 */
package com.oblarel.cloud.activity;

import android.os.Bundle;

/**
 * 关于页面中点开的链接
 */
public class NewAboutActivity extends AboutActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Weburl = getIntent().getStringExtra("weburl");
		super.onCreate(savedInstanceState);
	}
}
