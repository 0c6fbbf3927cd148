/*
 * Binds the views of one gallery list row to the fields of a GalleryAdapter.ViewHolder and clears
 * them again. The constructor looks up fourteen views by id and assigns them, and unbind nulls
 * those same fields. Because GalleryAdapter.ViewHolder attaches listeners to these fields straight
 * after binding, the binding has to run first in its constructor.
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

/**
 * Keeps the holder it filled so that unbind can null the same fields and can detect a second call.
 */
public class GalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GalleryAdapter.ViewHolder target;

  /**
   * Each lookup throws through ButterKnife's Utils if the id is not in source or the view is not
   * of the stated type; the quoted string names the field in that error.
   */
  @UiThread
  public GalleryAdapter$ViewHolder_ViewBinding(GalleryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.categories = Utils.findRequiredViewAsType(source, R.id.categories, "field 'categories'", TextView.class);
    target.dateTime = Utils.findRequiredViewAsType(source, R.id.dateTime, "field 'dateTime'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.textButton = Utils.findRequiredViewAsType(source, R.id.textButton, "field 'textButton'", TextView.class);
    target.shareBt = Utils.findRequiredViewAsType(source, R.id.share_bt, "field 'shareBt'", ImageView.class);
    target.commentBt = Utils.findRequiredViewAsType(source, R.id.commentBt, "field 'commentBt'", ImageView.class);
    // The field names differ from some ids, as here where commentCountTv comes from
    // commentsTextLabelBtn; the ids must match the row layout, not the field names.
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.commentsTextLabelBtn, "field 'commentCountTv'", TextView.class);
    target.likeBt = Utils.findRequiredViewAsType(source, R.id.likeBt, "field 'likeBt'", ImageView.class);
    target.likeCountTv = Utils.findRequiredViewAsType(source, R.id.likesTextLabelBtn, "field 'likeCountTv'", TextView.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.comment_container, "field 'commentContainer'", LinearLayout.class);
    target.likeContainer = Utils.findRequiredViewAsType(source, R.id.like_container, "field 'likeContainer'", LinearLayout.class);
  }

  /**
   * Clearing target first makes a second unbind throw "Bindings already cleared." rather than
   * silently repeat the work.
   */
  @Override
  @CallSuper
  public void unbind() {
    GalleryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the references to the row's views, so the holder no longer
    // points at them once unbound.
    target.image = null;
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
  }
}
