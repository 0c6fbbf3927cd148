package base.listviewitens;

import android.view.ViewGroup;

import base.model.BaseModel;
import base.model.Holder.BaseHolder;

/**
 * One row of a BaseAdapter: it inflates its own holder and fills it from its model.
 */
public abstract class BaseListItem {

    public abstract BaseHolder getHolderInflated(ViewGroup parent);

    public abstract void getView(BaseHolder holder);

    public abstract BaseModel getItem();
}
