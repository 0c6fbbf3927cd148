/*
 * Binds three views of VideosListFragment's layout to its fields in the constructor and clears
 * them in unbind. The constructor must get a root view containing all three ids.
 */
package com.lenovo.newsapp.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lenovo.newsapp.R;

/**
 * ButterKnife binding for VideosListFragment. Every field is required, so a missing view id throws
 * while binding.
 */
public class VideosListFragment_ViewBinding implements Unbinder {
  private VideosListFragment target;

  @UiThread
  public VideosListFragment_ViewBinding(VideosListFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayoutForList = Utils.findRequiredViewAsType(source, R.id.videosRefreshLayout, "field 'swipeRefreshLayoutForList'", SwipeRefreshLayout.class);
    target.swipeRefreshLayoutForLoading = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayoutForLoading, "field 'swipeRefreshLayoutForLoading'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideosListFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference lets the fragment be garbage collected even if this binder is still
    // held.
    this.target = null;

    target.swipeRefreshLayoutForList = null;
    target.swipeRefreshLayoutForLoading = null;
    target.progressBar = null;
  }
}
