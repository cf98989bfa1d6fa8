// Stand-in for youth Banner v1's ImageLoader (com.youth.banner.loader): the app's loaders draw one image
// (path as given to Banner.setImages) into the page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
