/*
 * Connects ArticleFragment's view fields to the views of its inflated layout and clears them
 * again. The constructor looks up each id in the given root view, checks the type where a field is
 * narrower than View, and assigns the result straight to the fragment's package-visible fields.
 * unbind nulls every one of those fields and drops the fragment reference, so each binding can be
 * released only once.
 */
package com.lenovo.newsapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lenovo.newsapp.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ArticleFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ArticleFragment target;

  @UiThread
  public ArticleFragment_ViewBinding(ArticleFragment target, View source) {
    this.target = target;

    // findRequiredView fails with a message naming the field when the id is missing, so the layout
    // must contain every one of these ids; the AsType variants also fail when the view has the
    // wrong class.
    target.imageGalleryContainer = Utils.findRequiredView(source, R.id.imageGalleryContainer, "field 'imageGalleryContainer'");
    target.imageGallery = Utils.findRequiredViewAsType(source, R.id.imageGallery, "field 'imageGallery'", ViewPager.class);
    target.imageGradient = Utils.findRequiredViewAsType(source, R.id.imageGradient, "field 'imageGradient'", ImageView.class);
    target.indicatorContainer = Utils.findRequiredViewAsType(source, R.id.indicatorContainer, "field 'indicatorContainer'", LinearLayout.class);
    target.categories = Utils.findRequiredViewAsType(source, R.id.categories, "field 'categories'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.userNameAndDate = Utils.findRequiredViewAsType(source, R.id.userNameAndDate, "field 'userNameAndDate'", HtmlTextView.class);
    target.shareBtn = Utils.findRequiredView(source, R.id.shareBtn, "field 'shareBtn'");
    target.commentingTextLabelBtn = Utils.findRequiredViewAsType(source, R.id.commentsTextLabelBtn, "field 'commentingTextLabelBtn'", TextView.class);
    target.commentBt = Utils.findRequiredViewAsType(source, R.id.commentBt, "field 'commentBt'", ImageView.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.comment_container, "field 'commentContainer'", LinearLayout.class);
    target.likesTextLabelBtn = Utils.findRequiredViewAsType(source, R.id.likesTextLabelBtn, "field 'likesTextLabelBtn'", TextView.class);
    target.likeBt = Utils.findRequiredViewAsType(source, R.id.likeBt, "field 'likeBt'", ImageView.class);
    target.likeContainer = Utils.findRequiredViewAsType(source, R.id.like_container, "field 'likeContainer'", LinearLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing every view lets the fragment outlive its view hierarchy without holding on to it.
    target.imageGalleryContainer = null;
    target.imageGallery = null;
    target.imageGradient = null;
    target.indicatorContainer = null;
    target.categories = null;
    target.title = null;
    target.userNameAndDate = null;
    target.shareBtn = null;
    target.commentingTextLabelBtn = null;
    target.commentBt = null;
    target.commentContainer = null;
    target.likesTextLabelBtn = null;
    target.likeBt = null;
    target.likeContainer = null;
    target.mainContainer = null;
  }
}
