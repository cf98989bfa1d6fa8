/*
 * Loads images into ImageViews with Glide, binding each request to the view's lifecycle through
 * Glide.with(imageView); each method returns early when the view is null.
 */
package com.albetix.phone.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载图片
 */
public class ImgLoader {

    public static void display(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void display(int res, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView).load(res).into(imageView);
    }

    /**
     * 头像、封面（圆角由控件自己处理）
     */
    public static void displayAvatar(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * 模糊：按很小的尺寸加载再放大
     */
    public static void displayBlur(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // sizeMultiplierOf(0.05f) decodes at 5% of the target size, e.g. about 25 by 25 pixels for
        // a 500 by 500 view, and stretching that back up looks blurred.
        Glide.with(imageView).load(url).apply(RequestOptions.sizeMultiplierOf(0.05f)).into(imageView);
    }
}
