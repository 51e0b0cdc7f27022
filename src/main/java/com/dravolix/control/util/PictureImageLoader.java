/*
 * Image engine that the picture selector calls for previews, folder covers and grid cells. A
 * single eager instance is shared, and every variant ends by setting the ImageView from the url
 * parsed as a Uri.
 */
package com.dravolix.control.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * 图片选择器的加载引擎, 用 ImageView 自身加载路径或 uri.
 */
public class PictureImageLoader implements ImageEngine {
    /**
     * Created once when the class loads; getInstance always returns this same object.
     */
    private static PictureImageLoader instance = new PictureImageLoader();

    public static PictureImageLoader getInstance() {
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        imageView.setImageURI(Uri.parse(url));
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // The long-image view may be null; when present it gets the same url as an image source,
        // and the plain ImageView is set in either case.
        if (longImageView != null) {
            longImageView.setImage(ImageSource.uri(url));
        }
        loadImage(context, url, imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Folder and grid thumbnails go through the same path as the basic loader, with no
        // separate sizing.
        loadImage(context, url, imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }
}
