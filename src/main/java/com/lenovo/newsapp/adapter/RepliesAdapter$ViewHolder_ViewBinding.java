/*
 * Connects a RepliesAdapter.ViewHolder to the views inside one inflated comment row, and later
 * clears those references. The constructor finds each view by id, casts it to the field's type and
 * stores it in the holder. unbind nulls the same five fields and works only once, because a second
 * call finds no target and throws.
 */
package com.lenovo.newsapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lenovo.newsapp.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class RepliesAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RepliesAdapter.ViewHolder target;

    @UiThread
    public RepliesAdapter$ViewHolder_ViewBinding(RepliesAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the row has no view with this id or the view has another type, and
        // the quoted text names the field in that error.
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
        target.userImageView = Utils.findRequiredViewAsType(source, R.id.userImageView, "field 'userImageView'", ImageView.class);
        target.userNameAndDate = Utils.findRequiredViewAsType(source, R.id.userNameAndDate, "field 'userNameAndDate'", HtmlTextView.class);
        target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
        target.actionButton = Utils.findRequiredViewAsType(source, R.id.actionBtn, "field 'actionButton'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RepliesAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a second unbind stops at the check above.
        this.target = null;

        target.root = null;
        target.userImageView = null;
        target.userNameAndDate = null;
        target.message = null;
        target.actionButton = null;
    }
}
