package com.oblarel.cloud.utility;

/**
 * 旧的图片加载器：列表里只创建它，图片由 ImageLoader 加载
 */
public class AsyncImageLoader {
}
