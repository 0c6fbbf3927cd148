/*
 * Shows a list of Gallery entries as news-style rows, with cover image, title, date, sorted
 * categories, comment and like counts, and a share button. onBindViewHolder writes the row data
 * and stores two tags on the text button, an action name and its argument. The click listener that
 * the ViewHolder builds reads those tags back and hands the work to one of the opener interfaces
 * passed into the constructor. This adapter sets only the OPEN_GALLERY action, so tapping a row
 * opens the gallery with the entry's id. Comments and likes go through StatsController, and
 * sharing goes through ShareUtils.
 */
package com.lenovo.newsapp.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.application.YouTubeService;
import com.lenovo.newsapp.fragment.ArticleOpener;
import com.lenovo.newsapp.fragment.CommentsOpener;
import com.lenovo.newsapp.fragment.GalleryOpener;
import com.lenovo.newsapp.fragment.LinkOpener;
import com.lenovo.newsapp.fragment.VideoOpener;
import com.lenovo.newsapp.model.Gallery;
import com.lenovo.newsapp.model.StatsController;
import com.lenovo.newsapp.utils.FormatterUtils;
import com.lenovo.newsapp.utils.ShareUtils;
import com.lenovo.newsapp.utils.StringsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    /**
     * Action names stored under the my_news_text_button_do_what tag; the click handler compares
     * them with equals to pick an opener.
     */
    private static final String READ_MORE = "READ_MORE";
    private static final String OPEN_LINK = "OPEN_LINK";
    private static final String OPEN_GALLERY = "OPEN_GALLERY";
    private static final String OPEN_VIDEO_INTERNALLY = "OPEN_VIDEO_INTERNALLY";

    /**
     * Tag value that carries the entry id together with the row position that was bound, for the
     * actions that need both.
     */
    public static class ArticleOpeningData {

        public final String articleId;
        public final int position;

        public ArticleOpeningData(String articleId, int position) {
            this.articleId = articleId;
            this.position = position;
        }
    }

    /**
     * Holds the views of one row and wires every clickable part of it to a single handler when the
     * holder is created, so a recycled holder keeps its listeners and only its tags change on
     * rebind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image) public SimpleDraweeView image;
        @BindView(R.id.duration) public TextView duration;
        @BindView(R.id.title) public TextView title;
        @BindView(R.id.categories) public TextView categories;
        @BindView(R.id.dateTime) public TextView dateTime;
        @BindView(R.id.description) public TextView description;
        @BindView(R.id.textButton) public TextView textButton;

        @BindView(R.id.share_bt) public ImageView shareBt;
        @BindView(R.id.commentBt) public ImageView commentBt;
        @BindView(R.id.commentsTextLabelBtn) public TextView commentCountTv;
        @BindView(R.id.likeBt) public ImageView likeBt;
        @BindView(R.id.likesTextLabelBtn) public TextView likeCountTv;
        @BindView(R.id.comment_container) public LinearLayout commentContainer;
        @BindView(R.id.like_container) public LinearLayout likeContainer;

        public GenericDraweeHierarchy hierarchy;

        public ViewHolder(
                View itemView,
                final ArticleOpener articleOpener,
                final LinkOpener linkOpener,
                final GalleryOpener galleryOpener,
                final VideoOpener videoOpener) {

            // ButterKnife.bind has to run before the listeners below, because the view fields stay
            // null until it assigns them.
            super(itemView);
            ButterKnife.bind(this, itemView);

            // The listener passes textButton, not the clicked view, so tapping the image, title,
            // categories, date or description acts on textButton's tags just as tapping the button
            // does.
            View.OnClickListener readMoreClicked = new View.OnClickListener() {
                @Override
                public void onClick(View buttonClicked) {
                    openLinkOrArticleOrGalleryOrVideo(textButton, articleOpener, linkOpener, galleryOpener, videoOpener);
                }
            };

            image.setOnClickListener(readMoreClicked);
            title.setOnClickListener(readMoreClicked);
            categories.setOnClickListener(readMoreClicked);
            dateTime.setOnClickListener(readMoreClicked);
            description.setOnClickListener(readMoreClicked);
            textButton.setOnClickListener(readMoreClicked);


            // Zero-radius corners with a center crop; the hierarchy is kept in a field so that
            // onBindViewHolder can change its placeholder later.
            hierarchy = new GenericDraweeHierarchyBuilder(itemView.getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(0))
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build();

            image.setHierarchy(hierarchy);
        }

        /**
         * General on click to open article or open any link or open gallery or video
         */
        private void openLinkOrArticleOrGalleryOrVideo(
                View buttonClicked,
                final ArticleOpener articleOpener,
                final LinkOpener linkOpener,
                final GalleryOpener galleryOpener,
                final VideoOpener videoOpener) {

            // The action tag chooses the branch, and a value that matches none of the four names
            // does nothing. READ_MORE and OPEN_GALLERY expect an ArticleOpeningData in the
            // my_news_text_button_with tag, while OPEN_LINK and OPEN_VIDEO_INTERNALLY expect a
            // String there.
            String doWhat = (String) textButton.getTag(R.id.my_news_text_button_do_what);
            if (doWhat.equals(READ_MORE)) {

                ArticleOpeningData articleOpeningData =
                        (ArticleOpeningData) buttonClicked.getTag(R.id.my_news_text_button_with);

                // The image view is passed along so the article opener can use it, for example as
                // the shared element whose transition name is set during binding.
                articleOpener.openArticle(articleOpeningData.articleId, image, articleOpeningData.position);
            } else if (doWhat.equals(OPEN_LINK)) {
                String withWhat = (String) textButton.getTag(R.id.my_news_text_button_with);
                linkOpener.openLink(withWhat);
            } else if (doWhat.equals(OPEN_GALLERY)) {
                ArticleOpeningData articleOpeningData =
                        (ArticleOpeningData) buttonClicked.getTag(R.id.my_news_text_button_with);

                galleryOpener.openGallery(articleOpeningData.articleId);
            } else if (doWhat.equals(OPEN_VIDEO_INTERNALLY)) {
                String videoUrl = (String) textButton.getTag(R.id.my_news_text_button_with);
                videoOpener.openVideoInternally(videoUrl, false);
            }
        }
    }

    private final ArticleOpener articleOpener;
    private final LinkOpener linkOpener;
    private final GalleryOpener galleryOpener;
    private final VideoOpener videoOpener;
    private final CommentsOpener commentsOpener;
    private final YouTubeService youTubeService;
    private final ShareUtils share;
    private final Map<String, String> youtubeVideosDurationCache;
    /**
     * The constructor copies the caller's entries into this list, so later changes to the caller's
     * list do not show up here.
     */
    List<Gallery> items = new ArrayList<>();
    private final Context context;

    public GalleryAdapter(Context context, List<Gallery> items, ArticleOpener articleOpener, LinkOpener linkOpener,
                          GalleryOpener galleryOpener, VideoOpener videoOpener, CommentsOpener commentsOpener, ShareUtils shareUtils) {
        this.context = context;
        this.articleOpener = articleOpener;
        this.linkOpener = linkOpener;
        this.galleryOpener = galleryOpener;
        this.videoOpener = videoOpener;
        this.commentsOpener = commentsOpener;
        this.youTubeService = ApplicationConfig.getAppConfig().getYouTubeService();
        share = shareUtils;
        youtubeVideosDurationCache = new HashMap<>();
        this.items.addAll(items);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder receives the four openers it needs for row clicks; commentsOpener is not
        // passed in, because the comment listener is set on every bind instead.
        return new ViewHolder(View.inflate(context, R.layout.list_item_news, null), articleOpener, linkOpener, galleryOpener, videoOpener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Everything below is reset on every bind, because a holder recycled from another position
        // still holds that row's text, tags and listeners.
        Gallery gallery = items.get(position);

        final String title = gallery.title;
        holder.title.setText(title);
        holder.dateTime.setText(FormatterUtils.timeSpanOrFormattedDate(gallery.date));
        holder.description.setText(gallery.description);



        // Without a cover image URL the image view is hidden (GONE), so it takes no space in the
        // row.
        String coverImage = gallery.firstCoverImages;
        if (coverImage != null) {
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageURI(Uri.parse(coverImage));
        } else {
            holder.image.setVisibility(View.GONE);
        }

        final String articleId = gallery.id;

        // Each row gets a distinct transition name built from its position, for example
        // "sharedImage3" at position 3, so that shared-element transitions can tell rows apart.
        ViewCompat.setTransitionName(holder.image, "sharedImage"+ position);
        holder.categories.setText(sortAndPipeCategories(gallery.categoriesName));
        // Galleries have no duration, so that label is always hidden.
        holder.duration.setVisibility(View.GONE);
        //Gallery Picture
        holder.hierarchy.setPlaceholderImage(context.getResources().getDrawable(R.drawable.gallery_wide_placeholder), ScalingUtils.ScaleType.CENTER_CROP);
        // Sets the action tags: every gallery row triggers OPEN_GALLERY with the gallery id and
        // the current position.
        holder.textButton.setText(context.getString(R.string.open_gallery));
        holder.textButton.setTag(R.id.my_news_text_button_do_what, OPEN_GALLERY);
        holder.textButton.setTag(R.id.my_news_text_button_with, new ArticleOpeningData(gallery.id, position));

        // The share URL and the title are computed once per bind and captured by the share
        // listener, so the listener shares the entry that was bound last.
        final String shareUrl = ShareUtils.makeGalleryShareUrl(articleId);

        holder.commentContainer.setVisibility(View.VISIBLE);
        holder.likeContainer.setVisibility(View.VISIBLE);

        // StatsController fills the comment count, like icon and like count for this entry id, and
        // supplies the listener that toggles the like on tap.
        StatsController.fetchAndSetStatistics(context, articleId, holder.commentCountTv, holder.likeBt, holder.likeCountTv);
        holder.commentContainer.setOnClickListener(getListenerToOpenComment(articleId));
        holder.likeContainer.setOnClickListener(StatsController.toggleLikeEntry(context, articleId, holder.likeBt, holder.likeCountTv));

        holder.shareBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share.shareEntry(title, shareUrl);
            }
        });
    }

    /**
     * A new listener is built on each bind so that it captures the entry id of the current row.
     */
    private View.OnClickListener getListenerToOpenComment(final String entryId) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentsOpener.openComment(entryId);
            }
        };
    }

    /**
     * Sorts the categories separated by "^" and joins them with " | "
     */
    private String sortAndPipeCategories(String categories) {
        // Returns an empty string when StringsUtil.isValidString rejects the input, so the row
        // shows no categories.
        if (!StringsUtil.isValidString(categories)) {
            return "";
        }

        String[] categoriesSplitted = categories.split("\\^");
        // Sorts by natural String order, which is case-sensitive: "b^A" becomes "A | b" because
        // upper-case letters sort before lower-case ones.
        Arrays.sort(categoriesSplitted);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < categoriesSplitted.length; i++) {
            sb.append(categoriesSplitted[i]);
            // The separator goes only between items, so "Travel^Art" becomes "Art | Travel" with
            // nothing trailing.
            if (i + 1 < categoriesSplitted.length) {
                sb.append(" | ");
            }
        }
        return sb.toString();
    }


    /**
     * Stores the given list itself rather than a copy, and does not refresh the rows; the caller
     * has to notify the adapter.
     */
    public void setList(List<Gallery> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
