/*
 * Listens to a Fresco drawee controller for a full-screen image. When the final image arrives, its
 * width over height becomes the view's aspect ratio. When loading fails, the view gets a new
 * controller for the low-quality URL, built on top of the old one.
 */
package com.lenovo.newsapp.utils;

import android.graphics.drawable.Animatable;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Sizes a full-screen image to its aspect ratio once loaded; when the full-size image fails, the
 * low-quality one is shown instead.
 */
public class ControllerImageFullScreen extends BaseControllerListener<ImageInfo> {

    private final SimpleDraweeView image;
    private final String lowQualityUrl;

    public ControllerImageFullScreen(SimpleDraweeView image, String lowQualityUrl) {
        this.image = image;
        this.lowQualityUrl = lowQualityUrl;
    }

    @Override
    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
        // A null info or a zero height is skipped, which also avoids dividing by zero. For
        // example, a 1200 by 800 image gives a ratio of 1.5.
        if (imageInfo != null && imageInfo.getHeight() > 0) {
            image.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // The new controller gets no listener of its own. So if the low-quality URL fails as well,
        // nothing is tried after it.
        image.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(lowQualityUrl))
                .setOldController(image.getController())
                .build());
    }
}
