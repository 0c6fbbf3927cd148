/*
 * ButterKnife binding for MyNewsFragment: the constructor looks up the six annotated views by id
 * in the inflated layout and stores them in the fragment's fields, and unbind sets those fields
 * back to null.
 */
package com.lenovo.newsapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lenovo.newsapp.R;

public class MyNewsFragment_ViewBinding implements Unbinder {
  private MyNewsFragment target;

  @UiThread
  public MyNewsFragment_ViewBinding(MyNewsFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayoutForList = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'swipeRefreshLayoutForList'", SwipeRefreshLayout.class);
    target.swipeRefreshLayoutForEmptyView = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayoutForEmptyView, "field 'swipeRefreshLayoutForEmptyView'", SwipeRefreshLayout.class);
    target.emptyStateTitle = Utils.findRequiredViewAsType(source, R.id.noNewsHeader, "field 'emptyStateTitle'", TextView.class);
    target.emptyStateText = Utils.findRequiredViewAsType(source, R.id.noNewsText, "field 'emptyStateText'", TextView.class);
    target.emptyStateImage = Utils.findRequiredViewAsType(source, R.id.noNewsImage, "field 'emptyStateImage'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields, so a second unbind sees null and throws
    // IllegalStateException instead of running again.
    MyNewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayoutForList = null;
    target.swipeRefreshLayoutForEmptyView = null;
    target.emptyStateTitle = null;
    target.emptyStateText = null;
    target.emptyStateImage = null;
    target.recyclerView = null;
  }
}
