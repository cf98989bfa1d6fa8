/*
 * Loads banner images with Glide, cropping each one to fill its ImageView.
 */
package com.albetix.phone.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图加载（铺满）
 */
public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The path is passed to Glide as given, so any source type Glide accepts works here.
        Glide.with(context).load(path).into(imageView);
    }
}
