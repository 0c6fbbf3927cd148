/*
 * Shows a list of video items as cards in a RecyclerView and wires up each card's actions.
 * onCreateViewHolder inflates a card and attaches its click handlers once per holder. Those
 * handlers read the video id and title from view tags, which onBindViewHolder refreshes each time
 * a holder is reused for another position. Binding also fills in the text and thumbnail, asks
 * StatsController to load like and comment counts into the card, and installs per-entry comment
 * and like listeners. Tapping the card or its watch button opens the video through
 * watchYoutubeVideo, which falls back from the app scheme to a web link and then to an error
 * dialog.
 */
package com.lenovo.newsapp.adapter;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.fragment.CommentsOpener;
import com.lenovo.newsapp.model.StatsController;
import com.lenovo.newsapp.model.youtube.Item;
import com.lenovo.newsapp.model.youtube.Snippet;
import com.lenovo.newsapp.utils.DateUtils;
import com.lenovo.newsapp.utils.FormatterUtils;
import com.lenovo.newsapp.utils.ShareUtils;

import java.util.List;

public class VideosListAdapter extends RecyclerView.Adapter<VideosListAdapter.ViewHolder> {

    private final Context context;
    private final CommentsOpener commentsOpener;
    /**
     * The list passed in by the caller, held by reference. getItems returns this same list and
     * clear empties it.
     */
    public List<Item> items;
    private final ShareUtils shareUtils;

    public VideosListAdapter(Context context, CommentsOpener commentsOpener, List<Item> items, ShareUtils shareUtils) {
        this.context = context;
        this.commentsOpener = commentsOpener;
        this.items = items;
        this.shareUtils = shareUtils;
    }

    @NonNull
    @Override 
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_video, parent, false);

        final ViewHolder viewHolder = new ViewHolder(root);

        // One listener serves both the whole card and the watch button. It reads the id tag of
        // whichever view was clicked, so both views must carry that tag.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override 
            public void onClick(View view) {
                watchYoutubeVideo(parent.getContext(), (String) view.getTag(R.id.youtube_video_id));
            }
        };

        viewHolder.itemView.setOnClickListener(onClickListener);
        viewHolder.watchVideoButton.setOnClickListener(onClickListener);
        // Reads the id and title tags from the item view at click time rather than capturing them
        // here, because the holder is recycled and these tags change with each bind.
        viewHolder.nativeShareButton.setOnClickListener(new View.OnClickListener() {

            @Override 
            public void onClick(View v) {
                String videoId = (String) viewHolder.itemView.getTag(R.id.youtube_video_id);
                String videoTitle = (String) viewHolder.itemView.getTag(R.id.youtube_video_title);
                // The share link is built from the video id and a fixed string constant.
                String shareUrl = ShareUtils.makeYouTubeShareUrl(
                        videoId,
                        "PLjIdsteSrpWufkHTb7lyJTY6SDfwyUSiJ"
                );
                shareUtils.shareEntry(videoTitle, shareUrl);
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Item video = items.get(position);

        // These tags must be set on every bind, because the listeners created once per holder look
        // them up at click time. Without this, a recycled card would open or share the video it
        // showed before.
        holder.itemView.setTag(R.id.youtube_video_id, video.getContentDetails().getVideoId());
        holder.watchVideoButton.setTag(R.id.youtube_video_id, video.getContentDetails().getVideoId());
        holder.watchVideoButton.setText(R.string.watch_video);

        Snippet snippet = video.getSnippet();
        holder.title.setText(snippet.getTitle());

        holder.itemView.setTag(R.id.youtube_video_title, snippet.getTitle());

        // A missing thumbnail chain must not stop the rest of the card from binding, so failures
        // here are only logged, and the card shows no image.
        try {

            holder.thumbnail.setImageURI(Uri.parse(snippet.getThumbnails().getHigh().getUrl()));
        } catch (Exception e) {
            e.printStackTrace();
            holder.thumbnail.setImageURI((Uri) null);
        }

        holder.publishedAt.setText(FormatterUtils.timeSpanOrFormattedDate(snippet.getPublishedAt()));
        // Stays empty when the item has no content details or no duration. This way a recycled
        // card does not keep the previous video's duration.
        CharSequence duration = "";

        if (video.getContentDetails() != null && video.getContentDetails().getDuration() != null) {
            duration = DateUtils.parseAndFormatIso8601Period(video.getContentDetails().getDuration());
        }

        holder.duration.setText(duration);

        // Stats, comments and likes all key on the prefixed id from getVideoEntryId, not on the
        // raw video id.
        StatsController.fetchAndSetStatistics(context, getVideoEntryId(video),
                holder.commentCountTv, holder.likeBtn, holder.likeCountView);

        holder.commentContainer.setOnClickListener(getListenerToOpenComment(getVideoEntryId(video)));

        // The listener is replaced on every bind so it acts on the current entry. toggleLikeEntry
        // gets the same like views that the stats fetch above fills.
        holder.likeContainer.setOnClickListener(StatsController.toggleLikeEntry(context,
                getVideoEntryId(video), holder.likeBtn, holder.likeCountView));
    }

    /**
     * Builds a new listener that captures the entry id, so a reused card opens comments for the
     * item it shows now.
     */
    private View.OnClickListener getListenerToOpenComment(final String videoEntryId) {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                commentsOpener.openComment(videoEntryId);
            }
        };
    }

    @NonNull
    private String getVideoEntryId(Item video) {
        return "YouTubeVideoId-" + video.getId();
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    public List<Item> getItems() {
        return items;
    }

    /**
     * Empties the shared backing list in place. This method sends no change notification itself.
     */
    public void clear() {
        items.clear();
    }

    /**
     * Tries the YouTube app scheme first. If no activity handles it, it retries with a web watch
     * URL, and only when that also finds no activity does it show an error dialog with an OK
     * button.
     */
    public static void watchYoutubeVideo(Context context, String id) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id)));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id)));
            } catch (ActivityNotFoundException e1) {
                AlertDialog alert = new AlertDialog.Builder(context).setTitle(com.lenovo.newsapp.R.string.error_player).
                        setMessage(com.lenovo.newsapp.R.string.invalid_youtube_url).setPositiveButton(R.string.ok, null).create();
                alert.show();
            }
        }
    }

    /**
     * Holds one card's views. The binding class fills these fields through ButterKnife.bind in the
     * constructor, and the adapter reads them on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title)
        public TextView title;

        @BindView(R.id.thumbnail)
        public SimpleDraweeView thumbnail;

        @BindView(R.id.publishedAt)
        public TextView publishedAt;

        @BindView(R.id.duration)
        public TextView duration;

        @BindView(R.id.like_container)
        public LinearLayout likeContainer;

        @BindView(R.id.likeBtn)
        public ImageView likeBtn;

        @BindView(R.id.likesTextLabelBtn)
        public TextView likeCountView;

        @BindView(R.id.comment_container)
        public  LinearLayout commentContainer;

        @BindView(R.id.commentsTextLabelBtn)
        public TextView commentCountTv;

        /**
         * This field and the next are package-private, unlike the others, but the binding class in
         * the same package still assigns them.
         */
        @BindView(R.id.share_bt)
        View nativeShareButton;

        @BindView(R.id.watchVideoButton)
        TextView watchVideoButton;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
