/*
 * Pages through a list of Contentful assets, showing one Fresco drawee view per page. Each image
 * loads from its URL with a width parameter equal to the display width in pixels, and its aspect
 * ratio is set once it is decoded. Each page's view is also the pager's key object, so
 * isViewFromObject compares identity, and each view is tagged with its position. Building the page
 * at position 0 hands its view to the listener given in the constructor. A click listener set
 * through either setter is attached only to pages built after the call; when both are set,
 * setOnClickListener's wins.
 */
package com.lenovo.newsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.contentful.vault.Asset;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lenovo.newsapp.R;

import java.util.List;

public class ArticleImagesPagerAdapter extends PagerAdapter {

    private static final String TAG = "ImagesPagerAdapter";
    /**
     * Read at call time for the page count and each page's image, so it must not change size while
     * the pager is showing it.
     */
    private final List<Asset> assets;
    private final OnFirstImageInstantiatedListener onFirstImageInstantiatedListener;
    /**
     * Never changed, so the first-image callback fires for position 0, and again
     * each time that page is rebuilt.
     */
    private int positionStarted = 0;

    Activity activity;

    public static final int POSITION = 1;
    private View.OnClickListener listener;
    private View.OnClickListener onClickListener;
    String entryId;

    public ArticleImagesPagerAdapter(Activity activity, List<Asset> assets, OnFirstImageInstantiatedListener onFirstImageInstantiatedListener) {
        this.activity = activity;
        this.assets = assets;
        this.onFirstImageInstantiatedListener = onFirstImageInstantiatedListener;
    }

    @Override
    public int getCount() {
        return assets.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without attaching because a PagerAdapter must add its page to the
        // container itself, which happens a few lines below.
        SimpleDraweeView root = (SimpleDraweeView) LayoutInflater.from(container.getContext()).inflate(R.layout.image_article_swype_item, container, false);


        showImage(root, assets.get(position));

        container.addView(root);


        Log.v(TAG, "position  -> " + position + " | positionStarted -> " + positionStarted);
        // positionStarted stays 0, so the callback fires every time page 0 is built. That includes
        // rebuilding it after the pager has dropped it for being offscreen.
        if (position == positionStarted) {
            onFirstImageInstantiatedListener.onFirstImageInstantiated(root);
        }
        if (null != listener) {
            root.setOnClickListener(listener);
        }

        // Set after listener, so this one replaces it when both are non-null.
        if (null != onClickListener) {
            root.setOnClickListener(onClickListener);
        }

        // The tag lets a shared click listener tell which image was tapped.
        root.setTag(position);
        return root;
    }


    private void showImage(final SimpleDraweeView view, Asset image) {
        final BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                // Width over height fixes the view's shape once the image is known, e.g. 1200×800
                // gives 1.5.
                view.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
            }
        };

        final String imagePath = buildLinkImage(activity, image.url());

        view.setController(Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(imagePath))
                .build());

    }


    /**
     * Appends "?w=" and the display width in pixels, e.g. a 1080-pixel-wide display turns url into
     * url?w=1080.
     */
    public static String buildLinkImage(Context context, String url) {
        return url + "?w=" + getDisplayWidth(context);
    }


    /**
     * Display.getSize reports the size in the current orientation, so the width, and with it the
     * requested image size, changes on rotation.
     */
    private static int getDisplayWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // A null container is tolerated and nothing is removed.
        if (null != container) container.removeView((View) view);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnFirstImageInstantiatedListener {
        void onFirstImageInstantiated(ImageView imageView);
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
