/*
 * Binds the views of one comment row to the fields of a CommentAdapter.ViewHolder and clears those
 * fields again. The constructor looks up eleven views by id in the row and assigns them, and
 * unbind sets the same fields to null. A binding must be built before the holder's fields are
 * read, and it can be unbound only once.
 */
package com.lenovo.newsapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lenovo.newsapp.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Holds the holder whose fields it filled, so that unbind can reach them later and can tell
 * whether it has already run.
 */
public class CommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentAdapter.ViewHolder target;

  /**
   * Looks up each view by id inside source; ButterKnife's Utils throws if an id is missing or the
   * view has the wrong type, and the quoted field name goes into that error message.
   */
  @UiThread
  public CommentAdapter$ViewHolder_ViewBinding(CommentAdapter.ViewHolder target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    target.userImageView = Utils.findRequiredViewAsType(source, R.id.userImageView, "field 'userImageView'", ImageView.class);
    target.userNameAndDate = Utils.findRequiredViewAsType(source, R.id.userNameAndDate, "field 'userNameAndDate'", HtmlTextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.actionBtn, "field 'actionButton'", TextView.class);
    target.containerSeeAll = Utils.findRequiredViewAsType(source, R.id.container_see_all, "field 'containerSeeAll'", LinearLayout.class);
    // Only dividerSeeMore is looked up without a type, so it stays a plain View and any view class
    // in the layout is accepted.
    target.dividerSeeMore = Utils.findRequiredView(source, R.id.divider_see_more, "field 'dividerSeeMore'");
    target.seeAllLabel = Utils.findRequiredViewAsType(source, R.id.see_all_label, "field 'seeAllLabel'", TextView.class);
    target.likeContainer = Utils.findRequiredViewAsType(source, R.id.like_container, "field 'likeContainer'", LinearLayout.class);
    target.likeBt = Utils.findRequiredViewAsType(source, R.id.likeBt, "field 'likeBt'", ImageView.class);
    target.likeCountTv = Utils.findRequiredViewAsType(source, R.id.likesTextLabelBtn, "field 'likeCountTv'", TextView.class);
  }

  /**
   * The target field is cleared before the holder's fields, so a second call finds null and throws
   * instead of clearing the fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.userImageView = null;
    target.userNameAndDate = null;
    target.message = null;
    target.actionButton = null;
    target.containerSeeAll = null;
    target.dividerSeeMore = null;
    target.seeAllLabel = null;
    target.likeContainer = null;
    target.likeBt = null;
    target.likeCountTv = null;
  }
}
