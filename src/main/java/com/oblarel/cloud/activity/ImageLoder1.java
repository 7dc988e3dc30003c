package com.oblarel.cloud.activity;

import android.content.Context;

import com.oblarel.cloud.ansyimage.ImageLoader;

/**
 * 幻灯片图片加载，与 ImageLoader 相同
 */
public class ImageLoder1 extends ImageLoader {

	public ImageLoder1(Context context) {
		super(context);
	}
}
