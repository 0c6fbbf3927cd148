package base.interfaces;

import android.view.View;

import base.model.BaseModel;

/**
 * What a BaseListFragment subclass supplies: loading its items and handling a tap on one.
 */
public interface BaseListFragmentInterface<K> {

    void findItens();

    void onItemListClick(int position, View view, BaseModel item);
}
