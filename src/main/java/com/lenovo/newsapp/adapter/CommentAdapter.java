/*
 * Backs a comment list view with a flat list in which each top-level comment is followed by its
 * replies, built by commentOnACommentReorder every time notifyDataSetChanged runs. getView draws
 * each row from the comment's CommentState (Regular, Highlight, Posting, Deleting, FailedToPost,
 * FailedToDelete, ActionSelection) and wires the long-press menu, touch shading, the action button
 * and the "see all" control for collapsed replies. Posting, deleting and retrying change a
 * comment's state, refresh the list and call CommentingIoService, whose deletion callback later
 * removes the comment or marks it failed. Reply counts, visible-reply lists and expanded parents
 * are kept in static fields, so every adapter instance shares them.
 */
package com.lenovo.newsapp.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lenovo.newsapp.R;
import com.lenovo.newsapp.activity.CommentingReplyDirector;
import com.lenovo.newsapp.api.Comment;
import com.lenovo.newsapp.api.CommentState;
import com.lenovo.newsapp.api.CommentUser;
import com.lenovo.newsapp.api.CommentingIoService;
import com.lenovo.newsapp.model.StatsController;
import com.lenovo.newsapp.utils.LabelUtils;
import com.lenovo.newsapp.utils.ObjectUtils;
import com.lenovo.newsapp.utils.UserConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Adapter whose own data list, not the list handed to ArrayAdapter, drives getCount and getView;
 * the reorder replaces that list with a new one on every refresh.
 */
public class CommentAdapter extends ArrayAdapter<Comment> {
    private static final String TAG = "CommentAdapter";
    /**
     * Values stored on the action button under the button_action tag; the click listener and
     * setCorrectActionButtonLabel both read them.
     */
    public static final int NO_ACTION = -1;
    public static final int RETRY_ACTION = 0;
    public static final int REPLY_ACTION = 1;
    public static final int CANCEL_ACTION = 2;

    /**
     * Indent for replies; the constructor converts it to pixels, e.g. 45 dp at a density of 2.0
     * gives 90 px.
     */
    public static final int LEFT_MARGIN_NESTED_COMMENT = 45; // in dp

    private final Context context;
    private final String entryId;
    private CommentingIoService commentingIoService;
    /**
     * Reply count per top-level comment id, rebuilt as a new map by each reorder, so it exists
     * only once some adapter has been constructed.
     */
    public static Map<Long, Integer> countReplies;
    /**
     * For each top-level id, the ids of the replies getView may show; replies left out of the list
     * are drawn with their root view GONE.
     */
    public static Map<Long, ArrayList<Long>> canBeShowedList = new HashMap<Long, ArrayList<Long>>();
    private final CommentingReplyDirector commentingReplyDirector;
    /**
     * Id of the comment the user is replying to; new temporary comments attach under it and its
     * row gets a shaded background. It is cleared by switchData and when that comment is deleted.
     */
    private Long commentReplyTargetId;
    private final int marginLeftInPx;
    /**
     * Top-level ids whose replies are all shown instead of only the first three; a "see all" click
     * adds to it.
     */
    public static List<Long> showFull = new ArrayList<>();

    private List<Comment> data;

    public CommentAdapter(Context context, int layoutResourceId, List<Comment> data, String entryId, CommentingIoService commentingIoService, CommentingReplyDirector commentingReplyDirector) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.data = data;
        // Orders the initial list and fills the reply maps before any row is drawn.
        commentOnACommentReorder();
        this.entryId = entryId;
        this.commentingIoService = commentingIoService;
        this.commentingReplyDirector = commentingReplyDirector;

        // Truncating cast; fractional pixels are dropped.
        marginLeftInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                LEFT_MARGIN_NESTED_COMMENT, context.getResources().getDisplayMetrics());
    }

    /**
     * The count comes from the reordered list, which can differ from the list passed to the
     * superclass.
     */
    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * The new list goes through the reorder inside notifyDataSetChanged, and any pending reply
     * target is dropped because it may not exist in the new data.
     */
    public void switchData(List<Comment> comments) {
        this.data = comments;
        this.commentReplyTargetId = null;
        notifyDataSetChanged();
    }

    // Below are methods to support assistance with regular comment posting.
    public Comment findCommentById(long commentId) {
        // Linear scan that returns the first comment with a matching id, or null when none
        // matches.
        for (Comment comment : data) {
            if (comment.getId() == commentId) {
                return comment;
            }
        }

        return null;
    }

    /**
     * Adds a comment with no id in the Posting state so the row shows right away, before the
     * server answers; the caller gets the object back to update later.
     */
    public Comment addTemporaryPostingComment(String comment, String userName) {
        CommentUser user = new CommentUser();
        user.setPublicName(userName);
        Comment tmpComment = new Comment(null, user, CommentState.Posting, comment);

        // When a reply target is set, the temporary comment becomes a reply to it.
        if (commentReplyTargetId != null) {
            tmpComment.setParentId(commentReplyTargetId);

            Comment parentComment = findCommentById(commentReplyTargetId);
            int insertionPos = data.indexOf(parentComment);

            // Walks past the parent's existing replies that directly follow it. With the parent at
            // index 2 and replies at 3 and 4, insertionPos ends at 4. The later reorder sorts the
            // replies again, so the final place follows Comment's natural order.
            for (int i = insertionPos + 1; i < data.size(); i++) {
                if (data.get(i).getParentId() == parentComment.getId()) {
                    insertionPos++;
                } else {
                    break;
                }
            }

            data.add(insertionPos, tmpComment);
        } else {
            // Without a reply target the comment is appended as a new top-level entry with a null
            // parent id.
            data.add(tmpComment);
        }

        // This refresh also runs the reorder, which regroups the new comment and updates the reply
        // counts.
        notifyDataSetChanged();
        return tmpComment;
    }

    /**
     * Marks the comment as Deleting so its row shows that state while the request runs; the
     * comment must be in the list, or the lookup returns null.
     */
    public void temporaryDeletingComment(long commentId) {
        findCommentById(commentId).setCommentState(CommentState.Deleting);
        notifyDataSetChanged();
    }

    /**
     * Finds the comment's index by equals. For [a, b, c], looking up b stops after the second read
     * and returns 1. A comment not in the list ends the loop at the last element and returns the
     * last index. An empty list throws on the first read and returns 0.
     */
    public int getRealPosition(Comment comment) {
        int i = 0;
        try {
            do {
                Comment c = data.get(i++);
                if (c.equals(comment) || i >= data.size()) break;
            } while (true);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return 0;
        }

        return i - 1;
    }

    /**
     * The Highlight state makes getView start a colour animation; the state is set back to Regular
     * after 10 ms without a refresh, so later redraws do not start it again.
     */
    public void highlightComment(int index) {
        // Highlight the comment, then reset its state shortly afterwards so the animation runs only once.
        final Comment comment = data.get(index);
        comment.setCommentState(CommentState.Highlight);
        notifyDataSetChanged();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                comment.setCommentState(CommentState.Regular);
            }
        }, 10);
    }

    /**
     * Empties the shared static maps and expanded list for every adapter instance; countReplies
     * must already exist, which it does once an adapter has been built.
     */
    public void clearControlVariables() {
        showFull.clear();
        countReplies.clear();
        canBeShowedList.clear();
    }

    /**
     * Reuses the row view and its ViewHolder when one is passed in. Listeners are attached only
     * when a row is created, and each looks up the row's current CommentingData tag when it fires,
     * so a reused row acts on the comment it now shows.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View rowView;
        final ViewHolder viewHolder;
        final CommentingData commentingData;

        final Comment comment = data.get(position);
        int countNested = 0;

        // New row: its holder and a CommentingData holding the comment are stored as view tags for
        // the listeners to read.
        if (convertView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.list_item_comment, parent, false);
            viewHolder = new ViewHolder(rowView);
            commentingData = new CommentingData(comment);
            rowView.setTag(R.id.view_holder, viewHolder);
            rowView.setTag(R.id.commenting_data, commentingData);

            // Only the author's own comments open the action menu.
            rowView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Reads the tag instead of the captured comment, because the row may have been
                    // rebound to another comment since the listener was attached.
                    final CommentingData commentingData = (CommentingData) rowView.getTag(R.id.commenting_data);
                    if (commentingData.comment.getUser().getPublicName().equals(UserConfig.getCurrentUser().getUserName())) {
                        commentingData.comment.setCommentState(CommentState.ActionSelection);
                        // The ActionSelection state keeps the touch handler from resetting the
                        // background while the menu is open. Item 0 opens the deletion
                        // confirmation and item 1 closes the menu.
                        AlertDialog dialog = (new AlertDialog.Builder(context)).setItems(R.array.comment_actions,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            // delete comment action
                                            case 0:
                                                notifyDataSetChanged();
                                                displayDeletionConfirmationDialog(commentingData.comment.getId());
                                                break;
                                            // dismiss action
                                            case 1:
                                                dialog.dismiss();
                                        }
                                    }
                                }).create();

                        // Closing the menu without choosing returns a comment still in
                        // ActionSelection to Regular and redraws it.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                try {
                                    if (commentingData.comment.getCommentState() == CommentState.ActionSelection) {
                                        commentingData.comment.setCommentState(CommentState.Regular);
                                        notifyDataSetChanged();
                                    }
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                        dialog.show();
                    }
                    // Returns false, so the long press is reported as not consumed.
                    return false;
                }
            });

            // Shades the row only when the current user wrote the comment, then drops the handler
            // reference so a later release has no callback to cancel.
            final Runnable changeBgColorRunnable = new Runnable() {
                @Override
                public void run() {
                    final CommentingData innerCommentingData = ((CommentingData) rowView.getTag(R.id.commenting_data));
                    ViewHolder viewHolder = (ViewHolder) rowView.getTag(R.id.view_holder);
                    if (innerCommentingData.comment.getUser().getPublicName().equals(UserConfig.getCurrentUser().getUserName())) {
                        viewHolder.root.setBackgroundColor(context.getResources().getColor(R.color.light_bg));
                    }
                    viewHolder.handler = null;
                }
            };

            rowView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // This method is in place so that a grey background color will be applied to row view.
                    // That background color should not be applied if it isn't a user's own comment.
                    final CommentingData innerCommentingData = ((CommentingData) rowView.getTag(R.id.commenting_data));

                    switch (event.getAction()) {
                        // The shading is delayed by 200 ms, so a quick tap released earlier
                        // cancels it and never shades the row.
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_BUTTON_PRESS: {
                            Handler handler = new Handler();
                            handler.postDelayed(changeBgColorRunnable, 200);
                            viewHolder.handler = handler;
                            break;
                        }

                        // On release or cancel the pending shade is removed and the row goes back
                        // to white, unless it is in a failed state, has the menu open or is the
                        // reply target; those keep the colour getView gave them.
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_BUTTON_RELEASE:
                        case MotionEvent.ACTION_UP: {
                            if (viewHolder.handler != null) {
                                viewHolder.handler.removeCallbacks(changeBgColorRunnable);
                            }

                            if (!innerCommentingData.comment.getCommentState().equals(CommentState.FailedToDelete)
                                    && !innerCommentingData.comment.getCommentState().equals(CommentState.FailedToPost)
                                    && !innerCommentingData.comment.getCommentState().equals(CommentState.ActionSelection)
                                    && !(ObjectUtils.safeEquals(innerCommentingData.comment.getId(), commentReplyTargetId))) {
                                rowView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
                            }

                            break;
                        }
                        default:
                            return false;
                    }

                    return false;
                }
            });

            // The action taken depends on the button_action tag that getView set for the row's
            // current state; NO_ACTION and CANCEL_ACTION do nothing here.
            viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommentingData commentingData = (CommentingData) rowView.getTag(R.id.commenting_data);

                    switch ((Integer) v.getTag(R.id.button_action)) {
                        case CommentAdapter.NO_ACTION:
                            // This action is to fall through (nothing to do).
                            break;
                        case CommentAdapter.REPLY_ACTION:
                            targetNewCommentToReply(commentingData.comment);
                            break;
                        case CommentAdapter.RETRY_ACTION:
                            retryCurrentFailure(commentingData.comment);
                            break;
                        case CommentAdapter.CANCEL_ACTION:
                        default:
                            break;
                    }
                }
            });
        } else {
            // Reused row: its tags are kept and only the comment reference in CommentingData is
            // moved to this position's comment.
            rowView = convertView;
            viewHolder = (ViewHolder) rowView.getTag(R.id.view_holder);
            commentingData = (CommentingData) rowView.getTag(R.id.commenting_data);
            commentingData.comment = comment; // Rebase the reference.
        }

        // Reset the background before applying state-specific colors.
        viewHolder.root.setBackgroundColor(context.getResources().getColor(android.R.color.white));

        String commentId = String.valueOf(comment.getId());
        // Every bind asks StatsController to fill the like icon and count for this comment id and
        // puts a new toggle listener on the like container, replacing the one from the row's
        // previous comment.
        StatsController.fetchAndSetStatistics(context, commentId, null, viewHolder.likeBt, viewHolder.likeCountTv);
        viewHolder.likeContainer.setOnClickListener(StatsController.toggleLikeEntry(context, commentId, viewHolder.likeBt, viewHolder.likeCountTv));

        // Replies are indented; padding is set in both branches so a reused row does not keep the
        // indent of an earlier reply.
        if (commentingData.comment.getParentId() != null) {
            viewHolder.root.setPadding(marginLeftInPx, 0, 0, 0);
        } else {
            viewHolder.root.setPadding(0, 0, 0, 0);
        }

        // Chooses header text, message style and action button from the comment's state. A state
        // with no case here leaves the reused row's previous text and button in place.
        switch (comment.getCommentState()) {
            // Animates the background from white to the light colour over 700 ms after a 100 ms
            // delay, then back once in reverse. There is no break, so the Regular case below also
            // fills in the text and button.
            case Highlight:
                int defaultColor = context.getResources().getColor(android.R.color.white);
                int highlightColor = context.getResources().getColor(R.color.light_bg);
                ValueAnimator colorAnim = ObjectAnimator.ofInt(viewHolder.root, "backgroundColor", defaultColor, highlightColor);
                colorAnim.setStartDelay(100);
                colorAnim.setDuration(700);
                colorAnim.setEvaluator(new ArgbEvaluator());
                colorAnim.setRepeatCount(1);
                colorAnim.setRepeatMode(ValueAnimator.REVERSE);
                colorAnim.start();

            case Regular:
                viewHolder.userNameAndDate.setHtmlFromString(
                        LabelUtils.buildHtmlStringForUsernameAndDate(getContext(), comment.getUser().getPublicName(), comment.getCreatedAt()),
                        new HtmlTextView.RemoteImageGetter());
                viewHolder.message.setText(comment.getMessage());
                viewHolder.message.setTextColor(context.getResources().getColor(R.color.text));
                viewHolder.message.setTypeface(null, Typeface.NORMAL);

                // Only top-level comments get a Reply button, so replies are one level deep. The
                // reply count is also stored on the button under a second tag.
                if (commentingData.comment.getParentId() == null) {
                    viewHolder.actionButton.setTag(R.id.button_action, REPLY_ACTION);
                    if (countReplies.containsKey(comment.getId())) {
                        viewHolder.actionButton.setTag(R.id.button_log_in_out_label, countReplies.get(comment.getId()));
                    }
                } else {
                    viewHolder.actionButton.setTag(R.id.button_action, NO_ACTION);
                }

                viewHolder.setCorrectActionButtonLabel(context.getResources());
                break;
            // While posting, the header shows a posting label instead of a date and the action
            // button is hidden.
            case Posting:
                viewHolder.userNameAndDate.setHtmlFromString(
                        LabelUtils.buildHtmlStringForUsernameAndSpecialState(getContext(), comment.getUser().getPublicName(), context.getString(R.string.posting)),
                        new HtmlTextView.RemoteImageGetter());
                viewHolder.message.setText(comment.getMessage());
                viewHolder.message.setTextColor(context.getResources().getColor(R.color.text));
                viewHolder.message.setTypeface(null, Typeface.NORMAL);

                viewHolder.actionButton.setVisibility(View.GONE);
                viewHolder.actionButton.setTag(R.id.button_action, NO_ACTION);
                break;
            // A failed post replaces the message with an error text, shades the row and switches
            // the button to Retry.
            case FailedToPost:
                viewHolder.userNameAndDate.setHtmlFromString(
                        LabelUtils.buildHtmlStringForUsernameAndError(getContext(), comment.getUser().getPublicName()),
                        new HtmlTextView.RemoteImageGetter());
                viewHolder.message.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                rowView.setBackgroundColor(context.getResources().getColor(R.color.light_bg));

                viewHolder.message.setText(getContext().getString(R.string.failed_to_post_comment));
                viewHolder.message.setTypeface(null, Typeface.BOLD);
                viewHolder.actionButton.setVisibility(View.VISIBLE);
                viewHolder.actionButton.setTag(R.id.button_action, RETRY_ACTION);
                viewHolder.setCorrectActionButtonLabel(context.getResources());
                break;
            // Unlike a failed post, a failed delete keeps the message and adds the error line
            // under it.
            case FailedToDelete:
                viewHolder.userNameAndDate.setHtmlFromString(
                        LabelUtils.buildHtmlStringForUsernameAndError(getContext(), comment.getUser().getPublicName()),
                        new HtmlTextView.RemoteImageGetter());
                viewHolder.message.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                rowView.setBackgroundColor(context.getResources().getColor(R.color.light_bg));

                // The comment's message, followed by the failure line.
                viewHolder.message.setText(comment.getMessage() + "\n" + getContext().getString(R.string.failed_to_delete_comment));
                viewHolder.message.setTypeface(null, Typeface.BOLD);
                viewHolder.actionButton.setVisibility(View.VISIBLE);
                viewHolder.actionButton.setTag(R.id.button_action, RETRY_ACTION);
                viewHolder.setCorrectActionButtonLabel(context.getResources());
                break;
            // While deleting, the message stays in normal style and the button is hidden.
            case Deleting:
                viewHolder.userNameAndDate.setHtmlFromString(
                        LabelUtils.buildHtmlStringForUsernameAndSpecialState(getContext(), comment.getUser().getPublicName(), context.getString(R.string.deleting)),
                        new HtmlTextView.RemoteImageGetter());
                viewHolder.message.setText(comment.getMessage());
                viewHolder.message.setTextColor(context.getResources().getColor(R.color.text));
                viewHolder.message.setTypeface(null, Typeface.NORMAL);

                viewHolder.actionButton.setVisibility(View.GONE);
                viewHolder.actionButton.setTag(R.id.button_action, NO_ACTION);
                break;
            default:
                break;
        }

        // Give the reply target a distinct background to be more identifiable.
        if (ObjectUtils.safeEquals(commentReplyTargetId, commentingData.comment.getId())) {
            rowView.setBackgroundColor(context.getResources().getColor(R.color.light_bg));
        }

        // Matches the last reply of a group: a reply at a position that is neither first nor last
        // whose next row is top-level. If its parent has more than 3 replies and is not expanded,
        // the control says how many are hidden; with 5 replies it reports 2.
        if (position > 0 && (position + 1) < data.size() && data.get(position + 1).getParentId() == null && data.get(position).getParentId() != null) {
            Comment parentComment = findCommentById(comment.getParentId());
            if (countReplies.containsKey(parentComment.getId())) {
                countNested = countReplies.get(parentComment.getId());
            }
            if (countNested > 3 && !showFull.contains(parentComment.getId())) {
                viewHolder.containerSeeAll.setVisibility(View.VISIBLE);
                viewHolder.dividerSeeMore.setPadding(marginLeftInPx, 0, 0, 0);

                // The plural string is chosen and filled with the same hidden count.
                String label = String.format(context.getResources().getQuantityString(R.plurals.see_reply, countNested - 3), countNested - 3);
                viewHolder.seeAllLabel.setText(label);
                viewHolder.containerSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marking the parent as expanded and refreshing makes the reorder list all
                        // of its replies.
                        showFull.add(parentComment.getId());
                        notifyDataSetChanged();
                    }
                });
            } else {
                viewHolder.containerSeeAll.setVisibility(View.GONE);
            }
        } else if (position == (data.size() - 1) && data.get(position).getParentId() != null) {
            // Same check for a reply that is the last row of the whole list, since it has no
            // following row to compare.
            Comment parentComment = findCommentById(comment.getParentId());
            if (countReplies.containsKey(parentComment.getId())) {
                countNested = countReplies.get(parentComment.getId());
            }
            if (countNested > 3 && !showFull.contains(parentComment.getId())) {
                viewHolder.containerSeeAll.setVisibility(View.VISIBLE);
                viewHolder.dividerSeeMore.setPadding(marginLeftInPx, 0, 0, 0);

                String label = String.format(context.getResources().getQuantityString(R.plurals.see_reply, countNested - 3), countNested - 3);
                viewHolder.seeAllLabel.setText(label);
                viewHolder.containerSeeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFull.add(parentComment.getId());
                        notifyDataSetChanged();
                    }
                });
            } else {
                viewHolder.containerSeeAll.setVisibility(View.GONE);
            }
        } else {
            // Any other row hides the control, which a reused row may still be showing.
            viewHolder.containerSeeAll.setVisibility(View.GONE);
        }

        // A reply whose id is not in its parent's visible list is hidden by setting its root view
        // to GONE; top-level comments and replies without an entry stay visible.
        if (comment.getParentId() != null && canBeShowedList.containsKey(comment.getParentId())) {
            if (canBeShowedList.get(comment.getParentId()).contains(comment.getId())) {
                viewHolder.root.setVisibility(View.VISIBLE);
            } else {
                viewHolder.root.setVisibility(View.GONE);
            }
        } else {
            viewHolder.root.setVisibility(View.VISIBLE);
        }

        return rowView;
    }

    /**
     * Records the target so new temporary comments attach under it and its row is shaded, then
     * hands the comment to the director.
     */
    private void targetNewCommentToReply(Comment comment) {
        commentReplyTargetId = comment.getId();
        commentingReplyDirector.directReplyTo(comment);
    }

    /**
     * Only the two failed states have a retry; any other state does nothing.
     */
    private void retryCurrentFailure(Comment comment) {
        switch (comment.getCommentState()) {
            case FailedToPost:
                retryPosting(comment);
                break;

            case FailedToDelete:
                retryDeletion(comment);
                break;
        }
    }

    /**
     * Each refresh rebuilds the order and the reply maps before the list is redrawn, so every
     * change that calls this gets regrouped.
     */
    @Override
    public void notifyDataSetChanged() {
        commentOnACommentReorder();
        super.notifyDataSetChanged();
    }

    /**
     * Groups comments by parent id in two passes. The first pass creates an empty reply list for
     * each top-level comment and the second adds replies to it. A reply whose parent is not a
     * top-level comment in the list, including a reply to a reply, has no group and is left out of
     * the rebuilt list.
     */
    private void commentOnACommentReorder() {
        Map<Long, List<Comment>> levels = new HashMap<>();
        // Sized from levels, which is still empty here, so the list starts with capacity 0.
        List<Comment> topLevelComments = new ArrayList<>(levels.size());
        for (Comment comment : data) {
            if (comment.getParentId() == null) {
                levels.put(comment.getId(), new ArrayList<Comment>());
                topLevelComments.add(comment);
            }
        }

        for (Comment comment : data) {
            if (comment.getParentId() != null) {
                List<Comment> children = levels.get(comment.getParentId());
                if (children != null) {
                    children.add(comment);
                }
            }
        }

        // The adapter's list is replaced by a new one, so earlier references to data no longer
        // point at what is shown.
        data = new ArrayList<>(data.size());
        for (List<Comment> comments : levels.values()) {
            Collections.sort(comments);
        }
        // Top-level comments and each group of replies are sorted in Comment's natural order.
        Collections.sort(topLevelComments);
        countReplies = new HashMap<>();
        for (Comment comment : topLevelComments) {
            data.add(comment);
            List<Comment> replies = levels.get(comment.getId());
            countReplies.put(comment.getId(), replies.size());

            ArrayList<Long> canBeShowed = new ArrayList<>();
            // With more than 3 replies and the parent not expanded, only the first three after
            // sorting are visible; e.g. 5 replies show the first 3.
            if (replies.size() > 3 && !showFull.contains(comment.getId())) {
                for (Comment c : replies.subList(0, 3))
                    canBeShowed.add(c.getId());
            } else {
                for (Comment c : replies) canBeShowed.add(c.getId());
            }

            // Entries are overwritten for top-level ids found now; entries for ids no longer
            // present stay until clearControlVariables runs.
            canBeShowedList.put(comment.getId(), canBeShowed);
            // All replies stay in the list even when hidden; getView hides the extra ones.
            data.addAll(replies);
        }
    }

    /**
     * Mutable holder stored as a row tag, so listeners attached once per row can read the comment
     * the row shows now.
     */
    static class CommentingData {
        public CommentingData(Comment comment) {
            this.comment = comment;
        }

        Comment comment;
    }

    /**
     * Views of one row, bound once by ButterKnife when the row is created.
     */
    static class ViewHolder {
        /**
         * Handler carrying the pending delayed shading, kept so a touch release can cancel it.
         */
        Handler handler;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @BindView(R.id.likesTextLabelBtn)
        public TextView likeCountTv;

        @BindView(R.id.likeBt)
        public ImageView likeBt;

        @BindView(R.id.like_container)
        public LinearLayout likeContainer;

        @BindView(R.id.userNameAndDate)
        HtmlTextView userNameAndDate;

        @BindView(R.id.message)
        TextView message;

        @BindView(R.id.actionBtn)
        TextView actionButton;

        @BindView(R.id.userImageView)
        ImageView userImageView;

        @BindView(R.id.root)
        RelativeLayout root;

        @BindView(R.id.see_all_label)
        TextView seeAllLabel;

        @BindView(R.id.container_see_all)
        LinearLayout containerSeeAll;

        @BindView(R.id.divider_see_more)
        View dividerSeeMore;

        /**
         * Sets the button's text, colour and visibility from its button_action tag, which must
         * have been set before this is called.
         */
        public void setCorrectActionButtonLabel(Resources resources) {
            switch ((Integer) actionButton.getTag(R.id.button_action)) {
                case CommentAdapter.NO_ACTION:
                    actionButton.setVisibility(View.GONE);
                    break;

                case CommentAdapter.CANCEL_ACTION:
                    actionButton.setTextColor(resources.getColorStateList(R.color.text_button_colors));
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.cancel);
                    break;

                case CommentAdapter.REPLY_ACTION:
                    actionButton.setTextColor(resources.getColorStateList(R.color.text_button_colors));
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.reply);
                    break;

                // Retry uses the primary colour instead of the button colour list; without a break
                // it continues into the empty default case.
                case CommentAdapter.RETRY_ACTION:
                    actionButton.setTextColor(resources.getColor(R.color.colorPrimary));
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.retry);

                default:
                    break;
            }
        }
    }


    // Below are methods to support comment action dialog prompts.
    private void retryDeletion(Comment comment) {
        // Shows the Deleting state right away, then resends the delete with the same callback the
        // first attempt used.
        comment.setCommentState(CommentState.Deleting);
        notifyDataSetChanged();
        commentingIoService.deleteComment(comment.getId(), getDeletionCallback(comment.getId()));
    }

    /**
     * Shows the Posting state again; the service is then asked to post the same comment again.
     */
    private void retryPosting(Comment comment) {
        comment.setCommentState(CommentState.Posting);
        notifyDataSetChanged();
        commentingIoService.retryPostingComment(comment);
    }

    /**
     * A Yes answer starts the deletion. Cancel returns the comment to Regular when it is still in
     * the list.
     */
    private void displayDeletionConfirmationDialog(final long commentId) {
        AlertDialog dialog = (new AlertDialog.Builder(context))
                .setTitle(R.string.sure_delete_comment)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteComment(commentId);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Comment comment = findCommentById(commentId);
                        if (comment != null) {
                            comment.setCommentState(CommentState.Regular);
                            CommentAdapter.this.notifyDataSetChanged();
                        }
                    }
                })
                .setCancelable(true)
                .create();

        // Dismissing in any way returns a comment still in ActionSelection to Regular.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Comment comment = findCommentById(commentId);
                if (comment != null) {
                    if (comment.getCommentState() == CommentState.ActionSelection) {
                        comment.setCommentState(CommentState.Regular);
                        CommentAdapter.this.notifyDataSetChanged();
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * The row is switched to Deleting before the request is sent.
     */
    private void deleteComment(final long commentId) {
        temporaryDeletingComment(commentId);
        commentingIoService.deleteComment(commentId, getDeletionCallback(commentId));
    }

    /**
     * Creates a callback tied to one comment id, so a late response updates that comment even if
     * the list has changed.
     */
    @NonNull
    private Callback<Void> getDeletionCallback(final long commentId) {
        return new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // An error status is a failed delete.
                if (!response.isSuccessful()) {
                    // A non-success HTTP status is passed to onFailure as an HttpException, so
                    // both error paths end in the same state.
                    onFailure(call, new HttpException(response));
                    return;
                }
                // On success the comment is dropped, and the refresh rebuilds the counts and
                // visible-reply lists without it. A deleted reply target is no longer one.
                Comment comment = findCommentById(commentId);
                data.remove(comment);
                if (ObjectUtils.safeEquals(commentReplyTargetId, commentId)) {
                    commentReplyTargetId = null;
                }
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Marks the comment FailedToDelete so its row shows Retry; the comment must still
                // be in the list.
                findCommentById(commentId).setCommentState(CommentState.FailedToDelete);
                notifyDataSetChanged();
                Log.e(TAG, t.getMessage());
            }
        };
    }

    /**
     * Adds to the shared expanded list without a refresh; the change takes effect at the next
     * notifyDataSetChanged.
     */
    public void addShowFull(Long commentId) {
        showFull.add(commentId);
    }
}
