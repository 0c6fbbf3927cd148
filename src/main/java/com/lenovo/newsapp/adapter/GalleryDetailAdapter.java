/*
 * Fills a grid-style list with square Fresco views that show a 600-pixel thumbnail of each cover
 * image Asset. getView reuses a recycled row when one is offered and sets a new controller that
 * loads the thumbnail progressively. clearAndReload swaps the whole list and tells the list view
 * to redraw. The static getThumbnailLink builds the thumbnail URL, and
 * FullScreenImagesPagerAdapter uses it too for its low-resolution preview.
 */
package com.lenovo.newsapp.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.contentful.vault.Asset;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.view.SquareSimpleDraweeView;

import java.util.List;

public class GalleryDetailAdapter extends BaseAdapter {
    private Context context;
    private List<Asset> coverImages;
    private int widthDefault = 0;
    private static final String THUMB_SIZE = "600";
    private static final String TAG = "GalleryDetailAdapter";
    private static final String QUALITY_IMAGE = "70";

    public GalleryDetailAdapter(Context context, List<Asset> coverImages) {
        this.context = context;
        this.coverImages = coverImages;
    }

    @Override
    public int getCount() {
        return coverImages.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so callers can rely only on
     * getCount and getView.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SquareSimpleDraweeView row;

        // A recycled convertView is reused as it is; its old controller is passed to the new one
        // so that Fresco can reuse it.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = (SquareSimpleDraweeView) inflater.inflate(R.layout.list_item_gallery_detail, parent, false);
        } else row = (SquareSimpleDraweeView) convertView;

        Uri url = Uri.parse(getThumbnailLink(coverImages.get(position).url()));

        // Progressive rendering lets a JPEG thumbnail appear in passes while it downloads, rather
        // than all at once at the end.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(url)
                .setProgressiveRenderingEnabled(true)
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(url)
                .setImageRequest(imageRequest)
                .setOldController(row.getController()).build();
        row.setController(controller);

        return row;
    }

    /**
     * Reassign the cover images
     */
    public void clearAndReload(List<Asset> coverImages) {
        this.coverImages = coverImages;
        notifyDataSetChanged();
    }
    
    /**
     * Appends a query that starts with "?", so the link should not already carry a query; for
     * example "u" becomes "u?w=600&h=600&q=70".
     */
    public static String getThumbnailLink(String thumbLink) {
        return thumbLink  + "?w=" + THUMB_SIZE + "&h=" + THUMB_SIZE + "&q=" + QUALITY_IMAGE;
    }

}
