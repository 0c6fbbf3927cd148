/*
 * Connects a MyNewsAdapter.ViewHolder to the views of one inflated row. The constructor looks up
 * each view by resource ID inside source and stores it in the matching public holder field. unbind
 * reverses this by nulling every field the constructor set. unbind can succeed only once per
 * instance, because the target reference it checks is cleared on the first call.
 */
package com.lenovo.newsapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.view.WatchStateView;

public class MyNewsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It becomes null after unbind, and that null is how a second unbind call
   * is detected.
   */
  private MyNewsAdapter.ViewHolder target;

  @UiThread
  public MyNewsAdapter$ViewHolder_ViewBinding(MyNewsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: if source has no view with that ID, or the view is not of the given
    // class, Butter Knife's Utils throws and uses the quoted field name in its message. IDs and
    // field names differ in places, so R.id.share_bt feeds shareBt and R.id.commentsTextLabelBtn
    // feeds commentCountTv.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    // This field and the next are stored as plain View, so findRequiredView makes no class check
    // for them.
    target.imageOverlayBg = Utils.findRequiredView(source, R.id.imageOverlayBg, "field 'imageOverlayBg'");
    target.imageOverlayButton = Utils.findRequiredView(source, R.id.imageOverlayButton, "field 'imageOverlayButton'");
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.categories = Utils.findRequiredViewAsType(source, R.id.categories, "field 'categories'", TextView.class);
    target.dateTime = Utils.findRequiredViewAsType(source, R.id.dateTime, "field 'dateTime'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.textButton = Utils.findRequiredViewAsType(source, R.id.textButton, "field 'textButton'", TextView.class);
    target.shareBt = Utils.findRequiredViewAsType(source, R.id.share_bt, "field 'shareBt'", ImageView.class);
    target.commentBt = Utils.findRequiredViewAsType(source, R.id.commentBt, "field 'commentBt'", ImageView.class);
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.commentsTextLabelBtn, "field 'commentCountTv'", TextView.class);
    target.likeBt = Utils.findRequiredViewAsType(source, R.id.likeBt, "field 'likeBt'", ImageView.class);
    target.likeCountTv = Utils.findRequiredViewAsType(source, R.id.likesTextLabelBtn, "field 'likeCountTv'", TextView.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.comment_container, "field 'commentContainer'", LinearLayout.class);
    target.likeContainer = Utils.findRequiredViewAsType(source, R.id.like_container, "field 'likeContainer'", LinearLayout.class);
    target.watchStateView = Utils.findRequiredViewAsType(source, R.id.watch_state, "field 'watchStateView'", WatchStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNewsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so any later unbind fails at once
    // with the exception above instead of repeating the work.
    this.target = null;

    // Only the fields bound in the constructor are cleared. The holder's hierarchy field is not
    // set by this binding and stays as it is.
    target.image = null;
    target.imageOverlayBg = null;
    target.imageOverlayButton = null;
    target.duration = null;
    target.title = null;
    target.categories = null;
    target.dateTime = null;
    target.description = null;
    target.textButton = null;
    target.shareBt = null;
    target.commentBt = null;
    target.commentCountTv = null;
    target.likeBt = null;
    target.likeCountTv = null;
    target.commentContainer = null;
    target.likeContainer = null;
    target.watchStateView = null;
  }
}
