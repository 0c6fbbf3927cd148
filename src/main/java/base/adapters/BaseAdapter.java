/*
 * RecyclerView adapter in which each item inflates and fills its own holder. Because
 * getItemViewType returns the position, onCreateViewHolder gets the position as viewType and asks
 * that item for a bound holder. Holders are therefore reused only for the same position.
 */
package base.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import base.listviewitens.BaseListItem;
import base.model.Holder.BaseHolder;

import java.util.List;

public class BaseAdapter<T extends BaseListItem> extends RecyclerView.Adapter<BaseHolder> {

    /**
     * Kept by reference, so whoever changes the list must notify the adapter.
     */
    private List<T> items;

    public BaseAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        T item = items.get(viewType);
        return item.getHolderInflated(parent).bindViews();
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        T item = items.get(position);
        item.getView(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
