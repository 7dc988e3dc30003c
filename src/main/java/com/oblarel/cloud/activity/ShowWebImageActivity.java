/*
 * Shows one picture as the whole content view, given by the imgurl extra and fetched through
 * ImageLoader, which downloads it when it isn't already cached.
 */
package com.oblarel.cloud.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.oblarel.cloud.ansyimage.ImageLoader;

/**
 * 网页中点开的图片
 */
public class ShowWebImageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imageView = new ImageView(this);
		setContentView(imageView);
		new ImageLoader(this).DisplayImage(getIntent()
				.getStringExtra("imgurl"), imageView, false);
	}
}
