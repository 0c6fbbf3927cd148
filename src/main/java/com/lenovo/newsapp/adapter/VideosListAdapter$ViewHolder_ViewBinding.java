/*
 * Binds each view field of a list-row holder to its child view in the inflated row, and later
 * clears them. The constructor looks up every view by resource id under the given root and stores
 * it on the holder. unbind may run only once, and it nulls the same eleven fields so the holder
 * stops keeping the views. Whether the bindings are still live is shown by target being non-null.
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

public class VideosListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private VideosListAdapter.ViewHolder target;

  @UiThread
  public VideosListAdapter$ViewHolder_ViewBinding(VideosListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup passes the field's name as its description. A view missing from the layout, or
    // of the wrong type, then fails at bind time with a message naming that field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", SimpleDraweeView.class);
    target.publishedAt = Utils.findRequiredViewAsType(source, R.id.publishedAt, "field 'publishedAt'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.likeContainer = Utils.findRequiredViewAsType(source, R.id.like_container, "field 'likeContainer'", LinearLayout.class);
    target.likeBtn = Utils.findRequiredViewAsType(source, R.id.likeBtn, "field 'likeBtn'", ImageView.class);
    target.likeCountView = Utils.findRequiredViewAsType(source, R.id.likesTextLabelBtn, "field 'likeCountView'", TextView.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.comment_container, "field 'commentContainer'", LinearLayout.class);
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.commentsTextLabelBtn, "field 'commentCountTv'", TextView.class);
    // This lookup has no type cast because the holder declares the share view as a plain View.
    target.nativeShareButton = Utils.findRequiredView(source, R.id.share_bt, "field 'nativeShareButton'");
    target.watchVideoButton = Utils.findRequiredViewAsType(source, R.id.watchVideoButton, "field 'watchVideoButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideosListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.thumbnail = null;
    target.publishedAt = null;
    target.duration = null;
    target.likeContainer = null;
    target.likeBtn = null;
    target.likeCountView = null;
    target.commentContainer = null;
    target.commentCountTv = null;
    target.nativeShareButton = null;
    target.watchVideoButton = null;
  }
}
