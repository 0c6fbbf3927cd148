/*
 * Shows a comment thread as a list in which each top-level comment is followed by its replies. The
 * constructor reorders the given list once, and getView builds every row from that reordered list.
 * Rows of the current user's comments get a tinted background and send click and long-click to the
 * hosting activity, with the comment id placed in the view's tag. Replies are indented, and each
 * comment's state sets the header, the message style and the action button. add, remove, setData
 * and changeStateToComment change the shared data list and then tell the list to redraw.
 */
package com.lenovo.newsapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lenovo.newsapp.R;
import com.lenovo.newsapp.activity.RepliesActivity;
import com.lenovo.newsapp.api.Comment;
import com.lenovo.newsapp.api.CommentState;
import com.lenovo.newsapp.utils.LabelUtils;
import com.lenovo.newsapp.utils.UserConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class RepliesAdapter extends ArrayAdapter<Comment> {

    /**
     * These action codes are stored on the action button under the R.id.button_action tag, and
     * setCorrectActionButtonLabel reads them back to choose the label and visibility.
     */
    public static final int NO_ACTION = -1;
    public static final int RETRY_ACTION = 0;
    public static final int REPLY_ACTION = 1;
    public static final int CANCEL_ACTION = 2;
    /**
     * This is the indent of reply rows in dp, converted to pixels once in the constructor.
     */
    public static final int LEFT_MARGIN_NESTED_COMMENT = 45;
    /**
     * This is the indent in screen pixels, for example 45 dp at a display density of 2.0 gives 90
     * px.
     */
    private final int marginLeftInPx;
    /**
     * This is set only when the activity implements OnClickListener; if it stays null, rows of the
     * user's own comments get no click handler.
     */
    View.OnClickListener listenerClick;
    /**
     * This is the reordered list that getCount, getItem, getView and the overridden add and remove
     * all use; it replaces the list passed to the superclass.
     */
    private List<Comment> data;
    private final Context context;
    private final String entryId;

    public RepliesAdapter(@NonNull RepliesActivity context, int resource, @NonNull List<Comment> objects, String entryId) {
        super(context, resource, objects);
        this.context = context;
        // data must be assigned before the reorder, because commentOnACommentReorder reads it and
        // replaces it.
        this.data = objects;
        commentOnACommentReorder();
        this.entryId = entryId;
        marginLeftInPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                LEFT_MARGIN_NESTED_COMMENT,
                context.getResources().getDisplayMetrics()
        );

        if (context instanceof View.OnClickListener) {
            listenerClick = (View.OnClickListener) context;
        }
        if (context instanceof View.OnLongClickListener) {
            longListenerClick = (View.OnLongClickListener) context;
        }
    }

    /**
     * Like listenerClick, this is set only when the activity implements OnLongClickListener.
     */
    View.OnLongClickListener longListenerClick;

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        final Comment comment = data.get(position);

        ViewHolder viewHolder;

        // A new row is inflated only when there is no recycled view. Its holder is stored under
        // the keyed tag R.id.view_holder so that the plain tag stays free for the comment id.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_comment, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(R.id.view_holder, viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.id.view_holder);
        }

        // A row counts as the user's own when the author's public name equals the current user's
        // user name.
        if (comment.getUser().getPublicName().equals(UserConfig.getCurrentUser().getUserName())) {
            viewHolder.root.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.background_item_color));
            if (listenerClick != null) {
                // Each bind attaches a new listener that holds this row's comment. Before
                // forwarding, it writes the comment id into the view's plain tag so the activity
                // can tell which comment was tapped.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setTag(comment.getId());
                        listenerClick.onClick(v);
                    }
                });
            }
            if (longListenerClick != null) {
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        v.setTag(comment.getId());
                        longListenerClick.onLongClick(v);
                        // Returning true consumes the long press, so no ordinary click follows it.
                        return true;
                    }
                });
            }
        } else {
            // A recycled row drops the click listeners it had while it showed the current user's
            // comment, and its background is reset.
            convertView.setOnClickListener(null);
            convertView.setOnLongClickListener(null);
            viewHolder.root.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        }


        // A reply (a comment with a parent id) gets left padding, and a top-level comment has it
        // cleared, so a recycled row never keeps the other kind's indent.
        if (comment.getParentId() != null) {

            viewHolder.root.setPadding(marginLeftInPx, 0, 0, 0);

        } else {
            viewHolder.root.setPadding(0, 0, 0, 0);
        }

        // The message and header are set here first, and the states below overwrite them.
        // FailedToDelete does not set the message again, so it keeps this text.
        viewHolder.message.setText(comment.getMessage());
        viewHolder.userNameAndDate.setText(LabelUtils.buildHtmlStringForUsernameAndDate(getContext(), comment.getUser().getPublicName(), comment.getCreatedAt()));
        switch (comment.getCommentState()) {
            case Regular:
                viewHolder.userNameAndDate.setHtmlFromString(
                        LabelUtils.buildHtmlStringForUsernameAndDate(getContext(), comment.getUser().getPublicName(), comment.getCreatedAt()),
                        new HtmlTextView.RemoteImageGetter());
                viewHolder.message.setText(comment.getMessage());
                viewHolder.message.setTextColor(context.getResources().getColor(R.color.text));
                viewHolder.message.setTypeface(null, Typeface.NORMAL);
                // Only top-level comments get REPLY_ACTION and replies get NO_ACTION.
                // setCorrectActionButtonLabel hides the button in both cases.
                if (comment.getParentId() == null) {
                    viewHolder.actionButton.setTag(R.id.button_action, REPLY_ACTION);
                } else {
                    viewHolder.actionButton.setTag(R.id.button_action, NO_ACTION);
                }
                viewHolder.setCorrectActionButtonLabel(context.getResources());
                break;
            case Posting:
                viewHolder.userNameAndDate.setHtmlFromString(
                        LabelUtils.buildHtmlStringForUsernameAndSpecialState(
                                getContext(), comment.getUser().getPublicName(), context.getString(R.string.posting)),
                        new HtmlTextView.RemoteImageGetter());
                viewHolder.message.setText(comment.getMessage());
                viewHolder.message.setTextColor(context.getResources().getColor(R.color.text));
                viewHolder.message.setTypeface(null, Typeface.NORMAL);
                // Posting hides the button directly, but it still stores NO_ACTION so that later
                // reads of the tag match.
                viewHolder.actionButton.setVisibility(View.GONE);
                viewHolder.actionButton.setTag(R.id.button_action, NO_ACTION);
                break;
            case FailedToPost:
                viewHolder.userNameAndDate.setHtmlFromString(
                        LabelUtils.buildHtmlStringForUsernameAndError(getContext(), comment.getUser().getPublicName()),
                        new HtmlTextView.RemoteImageGetter());
                viewHolder.message.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                // The error tint goes on the whole row view, behind root's own background.
                convertView.setBackgroundColor(context.getResources().getColor(R.color.light_bg));
                // The comment's text is replaced by a failure notice.
                viewHolder.message.setText(getContext().getString(R.string.failed_to_post_comment));
                viewHolder.message.setTypeface(null, Typeface.BOLD);
                viewHolder.actionButton.setVisibility(View.VISIBLE);
                // RETRY_ACTION makes setCorrectActionButtonLabel show a retry label in the primary
                // color.
                viewHolder.actionButton.setTag(R.id.button_action, RETRY_ACTION);
                viewHolder.setCorrectActionButtonLabel(context.getResources());
                break;
            case FailedToDelete:
                viewHolder.userNameAndDate.setHtmlFromString(
                        LabelUtils.buildHtmlStringForUsernameAndError(
                                getContext(), comment.getUser().getPublicName()),
                        new HtmlTextView.RemoteImageGetter());
                viewHolder.message.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                convertView.setBackgroundColor(context.getResources().getColor(R.color.light_bg));
                viewHolder.message.setTypeface(null, Typeface.BOLD);
                viewHolder.actionButton.setVisibility(View.VISIBLE);
                viewHolder.actionButton.setTag(R.id.button_action, RETRY_ACTION);
                viewHolder.setCorrectActionButtonLabel(context.getResources());
                break;
            // Deleting works like Posting but shows the deleting label in the header.
            case Deleting:
                viewHolder.userNameAndDate.setHtmlFromString(
                        LabelUtils.buildHtmlStringForUsernameAndSpecialState(
                                getContext(), comment.getUser().getPublicName(), context.getString(R.string.deleting)),
                        new HtmlTextView.RemoteImageGetter());
                viewHolder.message.setText(comment.getMessage());
                viewHolder.message.setTextColor(context.getResources().getColor(R.color.text));
                viewHolder.message.setTypeface(null, Typeface.NORMAL);
                viewHolder.actionButton.setVisibility(View.GONE);
                viewHolder.actionButton.setTag(R.id.button_action, NO_ACTION);
                break;
        }

        return convertView;
    }

    /**
     * The new list is shown as given, with no reply grouping.
     */
    public void setData(List<Comment> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds data so that top-level comments come in their natural sort order, each followed by
     * its own sorted replies. For example, [R(parent 1), C2, C1] with C1 sorting before C2 becomes
     * [C1, R, C2]. A reply whose parent is not a top-level comment in the list is dropped. If two
     * top-level comments share an id, they share one reply list, so those replies follow both
     * copies.
     */
    private void commentOnACommentReorder() {

        Map<Long, List<Comment>> commentOfCommentsHash = new HashMap<>();
        List<Comment> parentCommentsSortedByTimestamp = new ArrayList<>(commentOfCommentsHash.size());

        for (Comment comment : data) {

            if (comment.getParentId() == null) {
                commentOfCommentsHash.put(comment.getId(), new ArrayList<Comment>());
                parentCommentsSortedByTimestamp.add(comment);
            }
        }

        for (Comment comment : data) {

            if (comment.getParentId() != null) {
                // A null list here means the parent id is not a top-level comment in data.
                List<Comment> responsesForParentComment = commentOfCommentsHash.get(comment.getParentId());
                if (responsesForParentComment != null) {
                    responsesForParentComment.add(comment);
                }
            }
        }

        List<Comment> reordered = new ArrayList<>(data.size());

        for (List<Comment> value : commentOfCommentsHash.values()) {
            Collections.sort(value);
        }

        Collections.sort(parentCommentsSortedByTimestamp);

        for (Comment comment : parentCommentsSortedByTimestamp) {

            reordered.add(comment);
            // This lookup always finds a list, because every top-level comment put one into the
            // map in the first loop.
            reordered.addAll(commentOfCommentsHash.get(comment.getId()));
        }

        data = reordered;
    }

    @Override
    public int getCount() {
        // The count comes from the reordered list, not from the list held by the superclass.
        return data.size();
    }

    /**
     * Every comment with a matching id gets the new state, and then the list redraws to show it.
     */
    public void changeStateToComment(Comment comment, CommentState newState) {
        for (Comment dComment : data) {
            if (dComment.getId().equals(comment.getId())) {
                dComment.setCommentState(newState);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first comment with this id, or null when none matches.
     */
    public Comment findCommentById(long id) {
        for (Comment comment : data) {
            if (comment.getId() == id) {
                return comment;
            }
        }
        return null;
    }

    @Override
    public void add(Comment object) {
        data.add(object);
        notifyDataSetChanged();
    }

    @Override
    public void remove(Comment object) {
        // Removes the first element equal to object, if there is one, and then redraws.
        data.remove(object);
        notifyDataSetChanged();
    }

    @Override
    public Comment getItem(int position) {
        return data.get(position);
    }

    static class ViewHolder {

        @BindView(R.id.root)
        RelativeLayout root;

        @BindView(R.id.userImageView)
        ImageView userImageView;

        @BindView(R.id.userNameAndDate)
        HtmlTextView userNameAndDate;

        @BindView(R.id.message)
        TextView message;

        @BindView(R.id.actionBtn)
        TextView actionButton;

        Handler handler;

        ViewHolder(View itemView) {
            // Fills the annotated fields from the row's views.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets the correct label depending on the action assigned to the {@link #actionButton}.
         */
        public void setCorrectActionButtonLabel(Resources res) {
            // Call this only after setting the R.id.button_action tag, because an absent tag
            // cannot be cast to int.
            switch ((int) actionButton.getTag(R.id.button_action)) {
                case NO_ACTION:
                    actionButton.setVisibility(View.GONE);
                    break;
                case RETRY_ACTION:
                    actionButton.setTextColor(res.getColor(R.color.colorPrimary));
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.retry);
                    break;
                // A reply action leaves the button hidden and empty.
                case REPLY_ACTION:
                    actionButton.setTextColor(res.getColorStateList(R.color.text_button_colors));
                    actionButton.setVisibility(View.GONE);
                    actionButton.setText("");
                    break;
                // A cancel action shows the cancel label with the button color list.
                case CANCEL_ACTION:
                    actionButton.setTextColor(res.getColorStateList(R.color.text_button_colors));
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.cancel);
                    break;
            }
        }
    }
}
