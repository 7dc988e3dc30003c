/*
 * One static map shared app-wide; setCache merges and overwrites equal keys, so call clearAll
 * first to drop old entries.
 */
package com.oblarel.cloud.utility;

import java.util.HashMap;

/**
 * 当前打开的新闻(详情页读取)
 */
public class NewsProColInfoCach {
	public static final HashMap<String, String> cache = new HashMap<String, String>();

	public static void clearAll() {
		cache.clear();
	}

	public static void setCache(HashMap<String, String> map) {
		cache.putAll(map);
	}
}
