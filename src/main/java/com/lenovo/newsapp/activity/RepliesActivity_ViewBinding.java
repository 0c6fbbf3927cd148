/*
 * ButterKnife view binding for RepliesActivity: the constructors look up each view by id under a
 * root view, by default the window's decor view, and store it in the matching activity field,
 * while unbind sets those fields back to null.
 */
package com.lenovo.newsapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lenovo.newsapp.R;

public class RepliesActivity_ViewBinding implements Unbinder {
    private RepliesActivity target;

    @UiThread
    public RepliesActivity_ViewBinding(RepliesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RepliesActivity_ViewBinding(RepliesActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name only appears in that error message.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.commentingEditText = Utils.findRequiredViewAsType(source, R.id.commentingEditText, "field 'commentingEditText'", EditText.class);
        target.noCommentsContainer = Utils.findRequiredViewAsType(source, R.id.specialMessageContainer, "field 'noCommentsContainer'", RelativeLayout.class);
        target.postCommentBtn = Utils.findRequiredViewAsType(source, R.id.postCommentBtn, "field 'postCommentBtn'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RepliesActivity target = this.target;
        // A second unbind fails here, because the first one cleared target before nulling the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.listView = null;
        target.commentingEditText = null;
        target.noCommentsContainer = null;
        target.postCommentBtn = null;
    }
}
