/*
 * Extends the parent binding: the super constructor binds the six inherited fields, then
 * PodcastFragment's own recyclerView field is bound to the same view id.
 */
package com.lenovo.newsapp.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.lenovo.newsapp.R;

public class PodcastFragment_ViewBinding extends MyNewsFragment_ViewBinding {
  private PodcastFragment target;

  @UiThread
  public PodcastFragment_ViewBinding(PodcastFragment target, View source) {
    super(target, source);
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // The subclass field is cleared before delegating; the parent unbind then clears the inherited
    // fields and throws on a repeat call.
    PodcastFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
