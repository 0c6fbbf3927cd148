/*
 * Shows news feed rows in a RecyclerView and turns taps into calls on opener callbacks. For each
 * row, onBindViewHolder picks the placeholder image, button label and overlays by entry type. It
 * then stores two tags on textButton: an action string and the argument for that action. Every
 * tappable view in a ViewHolder calls one dispatcher, which reads those tags to choose an opener.
 * Durations for YouTube links are fetched in the background into a per-adapter map, and a full
 * refresh lets the next bind show them. Like and comment stats go through StatsController, comment
 * taps through CommentsOpener, and sharing through ShareUtils.
 */
package com.lenovo.newsapp.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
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
import com.lenovo.newsapp.fragment.ContentfulVideoOpener;
import com.lenovo.newsapp.fragment.GalleryOpener;
import com.lenovo.newsapp.fragment.LinkOpener;
import com.lenovo.newsapp.fragment.PodcastOpener;
import com.lenovo.newsapp.fragment.VideoOpener;
import com.lenovo.newsapp.fragment.VideosListFragment;
import com.lenovo.newsapp.fragment.YouTubeUrlParseException;
import com.lenovo.newsapp.model.MyNewsQuery;
import com.lenovo.newsapp.model.StatsController;
import com.lenovo.newsapp.model.youtube.Item;
import com.lenovo.newsapp.model.youtube.VideosListObject;
import com.lenovo.newsapp.persistence.PodcastMemory;
import com.lenovo.newsapp.utils.DateUtils;
import com.lenovo.newsapp.utils.FormatterUtils;
import com.lenovo.newsapp.utils.ShareUtils;
import com.lenovo.newsapp.utils.StringsUtil;
import com.lenovo.newsapp.view.WatchStateView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * RecyclerView adapter that reads rows from a Cursor held by an inner CursorAdapter. The
 * CursorAdapter is only used for cursor ownership, row count and view inflation. Binding happens
 * in onBindViewHolder by the fixed column indexes of MyNewsQuery.
 */
public class MyNewsAdapter extends RecyclerView.Adapter<MyNewsAdapter.ViewHolder> {

    private static final String TAG = "MyNewsAdapter";

    /**
     * Action keys stored under R.id.my_news_text_button_do_what. The ViewHolder dispatcher
     * compares the tag against these with equals, so a new action needs both a tag here and a
     * branch there.
     */
    private static final String OPEN_LINK = "OPEN_LINK";
    private static final String READ_MORE = "READ_MORE";
    private static final String OPEN_GALLERY = "OPEN_GALLERY";
    private static final String OPEN_VIDEO_INTERNALLY = "OPEN_VIDEO_INTERNALLY";
    private static final String PLAY_PODCAST = "PLAY_PODCAST";
    private static final String PLAY_VIDEO = "PLAY_VIDEO";

    private final Context context;
    private final CursorAdapter cursorAdapter;
    private final ArticleOpener articleOpener;
    private final LinkOpener linkOpener;
    private final GalleryOpener galleryOpener;
    private final VideoOpener videoOpener;
    private final PodcastOpener podcastOpener;
    private final ContentfulVideoOpener contentfulVideoOpener;
    /**
     * Fetched once from the app config at construction and queried on each podcast bind for the
     * listened mark.
     */
    private final PodcastMemory podcastMemory;

    /**
     * Maps a YouTube video ID to its formatted duration. It is filled only by download callbacks
     * and never cleared, so entries last as long as the adapter. A miss during bind triggers a
     * download.
     */
    private final Map<String, String> youtubeVideosDurationCache;
    private final YouTubeService youTubeService;
    private final ShareUtils share;
    private final CommentsOpener commentsOpener;

    public MyNewsAdapter(Context context, Cursor cursor, ArticleOpener articleOpener, LinkOpener linkOpener,
                         GalleryOpener galleryOpener, VideoOpener videoOpener, PodcastOpener podcastOpener,
                         ContentfulVideoOpener contentfulVideoOpener, CommentsOpener commentsOpener, ShareUtils share) {
        this.context = context;
        this.podcastMemory = ApplicationConfig.getAppConfig().getPodcastMemory();
        // Flag 0 registers no automatic requery, so the cursor changes only through changeCursor.
        // Only newView is used here, from onCreateViewHolder; bindView stays empty because
        // RecyclerView never calls it.
        this.cursorAdapter = new CursorAdapter(context, cursor, 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_news, parent, false);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {

            }
        };
        this.articleOpener = articleOpener;
        this.linkOpener = linkOpener;
        this.galleryOpener = galleryOpener;
        this.videoOpener = videoOpener;
        this.podcastOpener = podcastOpener;
        this.contentfulVideoOpener = contentfulVideoOpener;
        this.commentsOpener = commentsOpener;
        this.youTubeService = ApplicationConfig.getAppConfig().getYouTubeService();
        this.share = share;
        this.youtubeVideosDurationCache = new HashMap<>();
    }

    /**
     * swapCursor replaces the cursor without closing the old one, so closing it is left to the
     * caller. A full notify is needed because no per-item change information is available. The
     * method always returns false.
     */
    public boolean changeCursor(Cursor cursor) {
        cursorAdapter.swapCursor(cursor);
        notifyDataSetChanged();
        return false;
    }

    @Override
    public MyNewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The anonymous newView ignores the cursor argument. It inflates the row layout with
        // attachToRoot false, since RecyclerView attaches the view itself.
        View itemView = cursorAdapter.newView(context, cursorAdapter.getCursor(), parent);
        return new MyNewsAdapter.ViewHolder(itemView, articleOpener, linkOpener, galleryOpener,
                videoOpener, contentfulVideoOpener, podcastOpener);
    }

    @Override
    public void onBindViewHolder(MyNewsAdapter.ViewHolder holder, int position) {
        // position comes from RecyclerView and is below getItemCount, which is the cursor's row
        // count, so moveToPosition lands on the matching row.
        Cursor currentCursor = cursorAdapter.getCursor();
        currentCursor.moveToPosition(position);

        holder.title.setText(currentCursor.getString(MyNewsQuery.TITLE_COLUMN_INDEX));

        String dateTime = currentCursor.getString(MyNewsQuery.DATE_COLUMN_INDEX);

        holder.dateTime.setText(FormatterUtils.timeSpanOrFormattedDate(dateTime));
        holder.description.setText(currentCursor.getString(MyNewsQuery.DESCRIPTION_COLUMN_INDEX));
        // Views are recycled, so every visibility that some branch changes is reset to a default
        // first. Without this reset, a podcast row's overlay or duration would stay on a reused
        // article row.
        holder.duration.setVisibility(View.GONE);
        String imagePath = currentCursor.getString(MyNewsQuery.FIRST_IMAGE_COLUMN_INDEX);

        holder.imageOverlayBg.setVisibility(View.INVISIBLE);
        holder.imageOverlayButton.setVisibility(View.INVISIBLE);

        // A null image path hides the image instead of leaving the previous row's picture. A
        // non-null path is turned into a full link by ArticleImagesPagerAdapter.buildLinkImage.
        if (imagePath != null) {
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageURI(Uri.parse(ArticleImagesPagerAdapter.buildLinkImage(context, imagePath)));
        } else {
            holder.image.setVisibility(View.GONE);
        }

        String entryIdOrigin = currentCursor.getString(MyNewsQuery.ID_COLUMN_INDEX);
        int entryType = currentCursor.getInt(MyNewsQuery.FEED_ENTRY_TYPE_COLUMN_INDEX);

        // The transition name is unique per row; position 3, for example, gives sharedImage3.
        // ArticleOpeningData carries the same position to the article opener.
        ViewCompat.setTransitionName(holder.image, "sharedImage" + position);

        String categories = currentCursor.getString(MyNewsQuery.CATEGORIES_COLUMN_INDEX);
        // Stored form is caret-separated; see sortAndPipeCategories for the conversion.
        categories = sortAndPipeCategories(categories);
        holder.categories.setText(categories);
        // Stays empty if entryType matches none of the branches below. Sharing then sends the
        // title with an empty link.
        String shareLink = "";
        holder.commentContainer.setVisibility(View.VISIBLE);
        holder.likeContainer.setVisibility(View.VISIBLE);
        holder.watchStateView.setVisibility(View.GONE);
        holder.duration.setVisibility(View.GONE);

        // Each branch sets the placeholder, the button label and the action and argument tags that
        // openLinkOrArticleOrGalleryOrVideo reads on tap.
        if (entryType == MyNewsQuery.ARTICLE_TYPE) {
            holder.hierarchy.setPlaceholderImage(context.getResources().getDrawable(R.drawable.lenovo_logo_detail), ScalingUtils.ScaleType.CENTER_CROP);
            holder.textButton.setText(context.getString(R.string.read_more));
            // Article and gallery rows pass ArticleOpeningData as the argument. Every other type
            // passes the link URL as a String.
            holder.textButton.setTag(R.id.my_news_text_button_do_what, READ_MORE);
            holder.textButton.setTag(R.id.my_news_text_button_with,
                    new ArticleOpeningData(entryIdOrigin, position));
            shareLink = ShareUtils.makeArticleShareUrl(entryIdOrigin);


        } else if (entryType == MyNewsQuery.GALLERY_TYPE) {
            holder.hierarchy.setPlaceholderImage(context.getResources().getDrawable(R.drawable.gallery_wide_placeholder), ScalingUtils.ScaleType.CENTER_CROP);
            holder.textButton.setText(context.getString(R.string.open_gallery));
            holder.textButton.setTag(R.id.my_news_text_button_do_what, OPEN_GALLERY);
            holder.textButton.setTag(R.id.my_news_text_button_with,
                    new ArticleOpeningData(entryIdOrigin, position));

            shareLink = ShareUtils.makeGalleryShareUrl(entryIdOrigin);

        } else if (entryType == MyNewsQuery.LINK_TYPE) {
            String entryLink = currentCursor.getString(MyNewsQuery.LINK_URL_COLUMN_INDEX);
            // YouTube URLs open in the internal player with a play overlay and a duration; other
            // links open as plain links. Both kinds store the raw URL as the argument after this
            // if/else.
            if (VideosListFragment.urlFromYouTube(entryLink)) {
                holder.hierarchy.setPlaceholderImage(context.getResources().getDrawable(R.drawable.video_placeholder), ScalingUtils.ScaleType.CENTER_CROP);
                holder.textButton.setText(context.getString(R.string.watch_video));
                holder.textButton.setTag(R.id.my_news_text_button_do_what, OPEN_VIDEO_INTERNALLY);
                holder.imageOverlayBg.setVisibility(View.VISIBLE);
                holder.imageOverlayButton.setVisibility(View.VISIBLE);

                try {
                    // The cache is keyed by video ID. If extracting the ID throws a parse error or
                    // a NullPointerException, the catch falls back to downloadDurationFor, which
                    // handles a parse error itself.
                    String cachedDuration = youtubeVideosDurationCache.get(VideosListFragment.extractVideoId(entryLink));

                    if (cachedDuration == null) {
                        // The duration stays hidden, as reset above, until the callback fills the
                        // cache and refreshes the list. Each bind of a row whose ID is still
                        // missing sends another request.
                        downloadDurationFor(entryLink);
                    } else {
                        holder.duration.setText(cachedDuration);
                        holder.duration.setVisibility(View.VISIBLE);
                    }
                } catch (YouTubeUrlParseException | NullPointerException e) {
                    downloadDurationFor(entryLink);
                }
            } else {
                holder.hierarchy.setPlaceholderImage(context.getResources().getDrawable(R.drawable.lenovo_logo_detail), ScalingUtils.ScaleType.CENTER_CROP);
                holder.textButton.setText(context.getString(R.string.open_link));
                holder.textButton.setTag(R.id.my_news_text_button_do_what, OPEN_LINK);
            }
            holder.textButton.setTag(R.id.my_news_text_button_with, entryLink);
            shareLink = entryLink;
        } else if (entryType == MyNewsQuery.PODCAST_TYPE) {
            holder.hierarchy.setPlaceholderImage(context.getResources().getDrawable(R.drawable.video_placeholder), ScalingUtils.ScaleType.CENTER_CROP);
            holder.textButton.setText(context.getString(R.string.listen));
            holder.imageOverlayBg.setVisibility(View.VISIBLE);
            holder.imageOverlayButton.setVisibility(View.VISIBLE);
            // Podcast and Contentful video rows take their duration straight from the cursor, not
            // from the YouTube cache.
            holder.duration.setText(currentCursor.getString(MyNewsQuery.DURATION_COLUMN_INDEX));
            holder.duration.setVisibility(View.VISIBLE);
            String entryLink = currentCursor.getString(MyNewsQuery.LINK_URL_COLUMN_INDEX);
            holder.watchStateView.setVisibility(View.VISIBLE);
            // Listened state is looked up by the podcast URL, the same string later passed to
            // playAndMarkAsListenedPodcast on tap.
            holder.watchStateView.setWatched(podcastMemory.hasListenedTo(entryLink));
            holder.commentContainer.setVisibility(View.VISIBLE);
            shareLink = entryLink;
            holder.textButton.setTag(R.id.my_news_text_button_with, entryLink);
            holder.textButton.setTag(R.id.my_news_text_button_do_what, PLAY_PODCAST);
        } else if (entryType == MyNewsQuery.CONTENTFUL_VIDEO_TYPE) {
            String entryLink = currentCursor.getString(MyNewsQuery.LINK_URL_COLUMN_INDEX);
            shareLink = entryLink;
            holder.hierarchy.setPlaceholderImage(context.getResources().getDrawable(R.drawable.video_placeholder), ScalingUtils.ScaleType.CENTER_CROP);
            holder.textButton.setText(context.getString(R.string.watch_video));
            holder.textButton.setTag(R.id.my_news_text_button_do_what, PLAY_VIDEO);
            holder.textButton.setTag(R.id.my_news_text_button_with, entryLink);

            holder.duration.setText(currentCursor.getString(MyNewsQuery.DURATION_COLUMN_INDEX));
            holder.imageOverlayBg.setVisibility(View.VISIBLE);
            holder.imageOverlayButton.setVisibility(View.VISIBLE);
            holder.duration.setVisibility(View.VISIBLE);
            holder.commentContainer.setVisibility(View.VISIBLE);
        }

        // Comment count, like state and like count load for this entry ID into the given views.
        // The like toggle below acts on the same button and count views.
        StatsController.fetchAndSetStatistics(context, entryIdOrigin, holder.commentCountTv, holder.likeBt, holder.likeCountTv);
        String entryIdFinal = entryIdOrigin;
        holder.commentContainer.setOnClickListener(getListenerToOpenComment(entryIdFinal));
        holder.likeContainer.setOnClickListener(StatsController.toggleLikeEntry(context, entryIdFinal,
                holder.likeBt, holder.likeCountTv));
        String shareTitle = currentCursor.getString(MyNewsQuery.TITLE_COLUMN_INDEX);
        // shareLink is reassigned in the branches, so it is not effectively final. This copy lets
        // the anonymous listener capture the value from this bind.
        String shareFinalLink = shareLink;
        holder.shareBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {

                share.shareEntry(shareTitle, shareFinalLink);
            }
        });

    }

    /**
     * Builds a new listener on each bind that captures this row's entryId. It replaces whatever
     * listener the recycled container had.
     */
    private OnClickListener getListenerToOpenComment(String entryId) {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {


                commentsOpener.openComment(entryId);
            }
        };
    }

    /**
     * Asks YouTubeService for the details of one video and caches a formatted duration for every
     * item returned, keyed by that item's own ID. It returns quietly when no ID can be extracted.
     * Parse errors are logged at debug level, and request failures are printed.
     */
    private void downloadDurationFor(String youtubeVideoUrl) {
        try {
            String videoId = VideosListFragment.extractVideoId(youtubeVideoUrl);
            if (videoId == null) {
                return;
            }
            Call<VideosListObject> query = youTubeService
                    .videoDetails(videoId);

            query.enqueue(new Callback<VideosListObject>() {
                @Override
                public void onResponse(Call<VideosListObject> call,
                                       Response<VideosListObject> response) {
                    VideosListObject videos = response.body();
                    // A null body is ignored, so the row keeps showing no duration and asks again
                    // on its next bind.
                    if (videos == null) {
                        return;
                    }
                    for (Item video : videos.getItems()) {
                        // The ISO 8601 duration string from the content details is converted to
                        // display text by DateUtils before caching.
                        youtubeVideosDurationCache.put(video.getId(),
                                DateUtils.parseAndFormatIso8601Period(
                                        video.getContentDetails().getDuration()
                                )
                        );
                        // The full refresh runs once per returned item. It rebinds visible rows so
                        // they pick up the new cache entry in onBindViewHolder.
                        MyNewsAdapter.this.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    t.printStackTrace();
                }
            });
        } catch (YouTubeUrlParseException ex) {
            Log.d(TAG, Log.getStackTraceString(ex));
        }
    }

    /**
     * Turns the caret-separated category string into a sorted label joined with pipes. For
     * example, Tech^Audio^News splits into Tech, Audio and News, sorts to Audio, News, Tech and
     * returns Audio | News | Tech. Input that StringsUtil.isValidString rejects gives an empty
     * string. Sorting uses String natural order, so uppercase letters come before lowercase.
     */
    private String sortAndPipeCategories(String input) {
        if (!StringsUtil.isValidString(input)) {
            return "";
        }
        // split takes a regular expression, so the caret must be escaped. Trailing empty pieces
        // are dropped by split.
        String[] categories = input.split("\\^");

        Arrays.sort(categories);

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < categories.length; i++) {
            builder.append(categories[i]);
            // The separator goes only between items, so a single category gets none.
            if (i + 1 < categories.length) {
                builder.append(" | ");
            }
        }
        return builder.toString();
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the cursor; CursorAdapter reports 0 when it holds no
        // cursor.
        return cursorAdapter.getCount();
    }

    /**
     * Argument tag for article and gallery rows: the entry ID plus the row position. The gallery
     * opener uses only the ID.
     */
    public static class ArticleOpeningData {

        public final String articleId;
        public final int position;

        public ArticleOpeningData(String articleId, int position) {
            this.articleId = articleId;
            this.position = position;
        }
    }

    private interface MetadataReleaser {

        void mayRelease(int level);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        public SimpleDraweeView image;
        @BindView(R.id.categories)
        public TextView categories;
        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.description)
        public TextView description;
        @BindView(R.id.dateTime)
        public TextView dateTime;
        @BindView(R.id.textButton)
        public TextView textButton;
        @BindView(R.id.imageOverlayBg)
        public View imageOverlayBg;
        @BindView(R.id.imageOverlayButton)
        public View imageOverlayButton;
        @BindView(R.id.duration)
        public TextView duration;
        @BindView(R.id.share_bt)
        public ImageView shareBt;
        @BindView(R.id.commentBt)
        public ImageView commentBt;
        @BindView(R.id.commentsTextLabelBtn)
        public TextView commentCountTv;

        @BindView(R.id.likeBt)
        public ImageView likeBt;
        @BindView(R.id.likesTextLabelBtn)
        public TextView likeCountTv;
        /**
         * Not bound by Butter Knife. It is built once in the constructor and reused on every bind,
         * where each branch replaces its placeholder image.
         */
        public GenericDraweeHierarchy hierarchy;
        @BindView(R.id.comment_container)
        public LinearLayout commentContainer;
        @BindView(R.id.like_container)
        public LinearLayout likeContainer;
        @BindView(R.id.watch_state)
        public WatchStateView watchStateView;

        public ViewHolder(View itemView, final ArticleOpener articleOpener, final LinkOpener linkOpener,
                          final GalleryOpener galleryOpener, final VideoOpener videoOpener,
                          final ContentfulVideoOpener contentfulVideoOpener,
                          final PodcastOpener podcastOpener) {
            super(itemView);
            // Fills every @BindView field through MyNewsAdapter$ViewHolder_ViewBinding. It must
            // run before the listeners below touch those fields.
            ButterKnife.bind(this, itemView);

            // One listener serves all tappable views. It ignores which view was clicked and always
            // dispatches on textButton, whose tags come from the latest bind, so a tap on the
            // image or title acts like a tap on the button.
            OnClickListener clickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLinkOrArticleOrGalleryOrVideo(textButton, articleOpener, linkOpener,
                            galleryOpener, videoOpener, contentfulVideoOpener, podcastOpener);
                }
            };

            image.setOnClickListener(clickListener);
            imageOverlayBg.setOnClickListener(clickListener);
            imageOverlayButton.setOnClickListener(clickListener);
            title.setOnClickListener(clickListener);
            categories.setOnClickListener(clickListener);
            dateTime.setOnClickListener(clickListener);
            description.setOnClickListener(clickListener);
            textButton.setOnClickListener(clickListener);
            // A zero corner radius keeps corners square. CENTER_CROP fills the view for the loaded
            // image, matching the placeholder scale type set during bind.
            hierarchy = new GenericDraweeHierarchyBuilder(itemView.getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(0f))
                    .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                    .build();
            image.setHierarchy(hierarchy);
        }

        // TODO this assumes that the text button is always clicked...
        private void openLinkOrArticleOrGalleryOrVideo(View view, ArticleOpener articleOpener, LinkOpener linkOpener,
                                                       GalleryOpener galleryOpener, VideoOpener videoOpener,
                                                       ContentfulVideoOpener contentfulVideoOpener,
                                                       final PodcastOpener podcastOpener) {
            // Reads the action set by the latest bind. The listener passes textButton as view, so
            // view and textButton give the same tags.
            String doWhat = (String) textButton.getTag(R.id.my_news_text_button_do_what);

            // Each action pairs with one argument type: READ_MORE and OPEN_GALLERY cast the
            // argument to ArticleOpeningData, and the other actions cast it to a String URL.
            if (doWhat.equals(READ_MORE)) {
                ArticleOpeningData articleOpeningData =
                        (ArticleOpeningData) view.getTag(R.id.my_news_text_button_with);
                // The image view goes to the opener together with the position whose transition
                // name was set on it during bind.
                articleOpener.openArticle(articleOpeningData.articleId, image, articleOpeningData.position);
            } else if (doWhat.equals(OPEN_LINK)) {
                linkOpener.openLink((String) textButton.getTag(R.id.my_news_text_button_with));
            } else if (doWhat.equals(OPEN_GALLERY)) {
                ArticleOpeningData articleOpeningData =
                        (ArticleOpeningData) view.getTag(R.id.my_news_text_button_with);
                galleryOpener.openGallery(articleOpeningData.articleId);
            } else if (doWhat.equals(OPEN_VIDEO_INTERNALLY)) {
                videoOpener.openVideoInternally((String) textButton.getTag(R.id.my_news_text_button_with), false);
            } else if (doWhat.equals(PLAY_PODCAST)) {
                podcastOpener.playAndMarkAsListenedPodcast((String) textButton.getTag(R.id.my_news_text_button_with));
            } else if (doWhat.equals(PLAY_VIDEO)) {
                contentfulVideoOpener.playVideoExternally((String) textButton.getTag(R.id.my_news_text_button_with));
            }
        }
    }
}
