package base.model.Holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of a base list item; subclasses look up their views in bindViews.
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public BaseHolder bindViews() {
        return this;
    }
}
