/*
 * Supplies the pages of a full-screen image slider, each page being a Fresco image view for one
 * Asset. Each page loads a 600-pixel thumbnail as a low-resolution preview, then the full image,
 * sized to the screen once setDisplaySize has been called. The page whose position equals
 * positionStarted is handed to a callback as it is created, and an optional click listener is
 * attached to every page. Both setters affect only pages created after they are called, because
 * their values are read only in instantiateItem.
 */
package com.lenovo.newsapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.contentful.vault.Asset;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.utils.ControllerImageFullScreen;

import java.util.List;

/**
 * Adapter for image preview slider
 */
public class FullScreenImagesPagerAdapter extends PagerAdapter {

    /**
     * Values for the q= query parameter sent to the image host; QUALITY_IMAGE is added to
     * full-size image requests.
     */
    private static final String LOW_QUALITY_IMAGE = "10";
    private static final String QUALITY_IMAGE = "70";
    private static final String TAG = "ImagesPagerAdapter";

    private final List<Asset> assets;
    private final OnFirstImageInstantiatedListener onFirstImageInstantiatedListener;
    /**
     * Position of the page that triggers the callback; the three-argument constructor leaves it at
     * 0, so there the first page triggers it.
     */
    private int positionStarted = 0;
    private View.OnClickListener listener;
    private int displayWidth = 0;
    private int displayHeight = 0;
    Context context;

    /**
     * instantiateItem returns the page view itself as its key, so a plain identity check is enough
     * to match a view to its key.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return assets.size();
    }

    /**
     * Interface for callbacks when the first image is instantiated
     */
    public interface OnFirstImageInstantiatedListener {
        /**
         * Receives the view of the page at positionStarted, for example so that the caller can
         * start a shared-element transition into it.
         */
        void onFirstImageInstantiated(ImageView imageView);
    }

    /**
     * Constructor
     *
     * @param assets                            List of images to show in slider
     */
    public FullScreenImagesPagerAdapter(Context context, List<Asset> assets,
            OnFirstImageInstantiatedListener onFirstImageInstantiatedListener,
            int positionStarted) {
        this.context = context;
        this.assets = assets;
        this.onFirstImageInstantiatedListener = onFirstImageInstantiatedListener;
        this.positionStarted = positionStarted;
    }

    public FullScreenImagesPagerAdapter(Context context, List<Asset> assets,
            OnFirstImageInstantiatedListener onFirstImageInstantiatedListener) {
        this.context = context;
        this.assets = assets;
        this.onFirstImageInstantiatedListener = onFirstImageInstantiatedListener;
    }

    /**
     * The layout is inflated without attaching it to container, and it is then added by hand,
     * because PagerAdapter requires that instantiateItem add the page view to the container
     * itself.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final SimpleDraweeView image = (SimpleDraweeView)
                LayoutInflater.from(container.getContext())
                        .inflate(R.layout.full_screen_image_swype_item, container, false);
        showImage(image, assets.get(position));
        container.addView(image);

        Log.v(TAG, "position  -> " + position + " | positionStarted -> " + positionStarted);
        // This runs each time that page is created, so the callback can fire again if the pager
        // destroys the page and later creates it once more.
        if (position == positionStarted) {
            onFirstImageInstantiatedListener.onFirstImageInstantiated(image);
        }
        if (listener != null) {
            image.setOnClickListener(listener);
        }
        return image;
    }

    /**
     * Builds a Fresco controller that shows the thumbnail link while the larger image loads, and
     * passes the old controller so that the view can reuse it.
     */
    private void showImage(SimpleDraweeView image,
            Asset asset) {
        String linkToLoad = asset.url();
        String lowQLink = GalleryDetailAdapter.getThumbnailLink(asset.url());
        // A square box at the larger screen side is requested so that the image fits either
        // orientation; for a 1080x1920 display the URL gets "?w=1920&h=1920&q=70". When either
        // side is 0, the plain asset URL is loaded.
        if(displayHeight != 0 && displayWidth != 0) {
            int larger = displayHeight > displayWidth ? displayHeight : displayWidth;
            linkToLoad += "?w=" + larger + "&h=" + larger + "&q=" + QUALITY_IMAGE;
            Log.d(TAG, "requesting dimensions W " + larger+ " H " + larger);
        }

        Log.d(TAG, "url " + linkToLoad);

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(ImageRequest.fromUri(lowQLink))
                .setImageRequest(ImageRequest.fromUri(linkToLoad))
                .setControllerListener(new ControllerImageFullScreen(image, lowQLink))
                .setOldController(image.getController()).build();
        image.setController(controller);
    }

    /**
     * Removes the view that instantiateItem returned as the key; when container is null, nothing
     * is done.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (container != null) {
            container.removeView((View) object);
        }
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before pages are created for the sized URL to be used; pages that already
     * exist keep their old request.
     */
    public void setDisplaySize(int width, int height) {
        this.displayWidth = width;
        this.displayHeight = height;
    }
}
