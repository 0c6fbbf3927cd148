/*
 * Lists category names with a checkbox each. It is backed by two collections set from outside and
 * matched by position: categories supplies the text and itemsState supplies the checked state.
 * Both setters must be called before the list asks for a count or a row, and itemsState needs at
 * least as many entries as categories. setItemState changes only the array, so the checkbox shows
 * the change the next time getView runs.
 */
package com.lenovo.newsapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lenovo.newsapp.R;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SelectPreferenceAdapter extends ArrayAdapter<String> {

    Context context;
    int layoutResource;
    List<String> categories;
    boolean[] itemsState;

    public SelectPreferenceAdapter(Context context, int layoutResource) {
        super(context, layoutResource);
        this.layoutResource = layoutResource;
        this.context = context;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public void setItemsState(boolean[] itemsState) {
        this.itemsState = itemsState;
    }

    @Override
    public int getCount() {
        // The count comes from categories, because the superclass's own item store stays empty.
        return this.categories.size();
    }

    @Override
    public String getItem(int position) {
        return this.categories.get(position);
    }

    public boolean getItemState(int position) {
        return this.itemsState[position];
    }

    public boolean setItemState(int position, boolean state) {
        itemsState[position] = state;
        return state;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View listItem = convertView;
        if (listItem == null) {
            // The context must be an Activity, or this cast fails.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            listItem = inflater.inflate(layoutResource, parent, false);
        }

        CheckBox checkBox = (CheckBox) listItem.findViewById(R.id.checkbox);
        TextView txtTitle = (TextView) listItem.findViewById(R.id.text_name);
        checkBox.setChecked(itemsState[position]);

        // capitalize uppercases only the first character, for example "sports" becomes "Sports".
        txtTitle.setText(StringUtils.capitalize(
                categories.get(position)
        ));
        return listItem;
    }
}
