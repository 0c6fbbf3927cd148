/*
 * Butter Knife binding for TwitterFragment: the constructor looks up the four required views in
 * the inflated layout and stores them in the fragment's fields, and unbind clears them again.
 * findRequiredViewAsType throws an exception naming the field when an id is missing or its view
 * has another type, so the layout and field types must match.
 */
package com.lenovo.newsapp.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lenovo.newsapp.R;

public class TwitterFragment_ViewBinding implements Unbinder {
  private TwitterFragment target;

  @UiThread
  public TwitterFragment_ViewBinding(TwitterFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayoutForList = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayoutForList, "field 'swipeRefreshLayoutForList'", SwipeRefreshLayout.class);
    target.swipeRefreshLayoutForEmptyView = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayoutForEmptyView, "field 'swipeRefreshLayoutForEmptyView'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwitterFragment target = this.target;
    // Dropping the target reference makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayoutForList = null;
    target.swipeRefreshLayoutForEmptyView = null;
    target.progressBar = null;
    target.recyclerView = null;
  }
}
