/*
 * Opens the infosort entry at the static positions index, which must hold a valid decimal index,
 * showing its weburl under its name.
 */
package com.oblarel.cloud.activity;

import android.os.Bundle;

import com.oblarel.cloud.utility.InfoSort;

/**
 * 首页列表中点开的栏目
 */
public class ZitianNewsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getXmlInfo();
		InfoSort infosort = infosorts.get(Integer.parseInt(positions));
		WebActivity.showPage(this, infosort.getName(), infosort.getWeburl());
	}
}
