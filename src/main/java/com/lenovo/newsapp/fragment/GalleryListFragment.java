/*
 * Tab that reads galleries synchronously from the local Contentful vault into a list and shows
 * them through GalleryAdapter in a RecyclerView. A pull to refresh asks the hosting RootActivity
 * to sync the vault. When the sync reports a result and the fragment is still attached, loadData
 * re-runs the query and replaces the adapter's list. The host must be a RootActivity, which fills
 * all five opener arguments of the adapter.
 */
package com.lenovo.newsapp.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.contentful.vault.SyncCallback;
import com.contentful.vault.SyncResult;
import com.contentful.vault.Vault;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.activity.RootActivity;
import com.lenovo.newsapp.adapter.GalleryAdapter;
import com.lenovo.newsapp.adapter.TabFragment;
import com.lenovo.newsapp.model.Gallery;
import com.lenovo.newsapp.model.LCLiteSpace;
import com.lenovo.newsapp.model.MyNewsQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Galleries tab: every gallery, whatever the user's categories, newest first.
 */
public class GalleryListFragment extends Fragment implements TabFragment {

    private GalleryAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayoutForList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_news, container, false);
        Activity activity = getActivity();
        // Unchecked cast: any other host activity throws ClassCastException while the view is
        // created.
        RootActivity rootActivity = (RootActivity) activity;

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The first query runs on the main thread while the view is being built.
        adapter = new GalleryAdapter(activity, queryGalleries(), rootActivity, rootActivity, rootActivity, rootActivity, rootActivity,
                rootActivity.getShare());
        recyclerView.setAdapter(adapter);

        swipeRefreshLayoutForList = rootView.findViewById(R.id.refreshLayout);
        swipeRefreshLayoutForList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((RootActivity) getActivity()).syncAndThenRefreshList(new SyncCallback() {
                    @Override
                    public void onResult(SyncResult result) {
                        // The sync result can arrive after the fragment has been removed;
                        // isAdded() keeps a detached fragment, whose getActivity() is null, from
                        // reloading.
                        if (isAdded()) {
                            loadData(getActivity());
                        }
                    }
                });
            }
        });
        return rootView;
    }

    /**
     * Reads every row into a Gallery; try-with-resources closes the cursor even if buildFromCursor
     * throws. An empty result gives an empty list.
     */
    private List<Gallery> queryGalleries() {
        String query = MyNewsQuery.makeQueryBuilder().buildGalleriesQueryWithoutCategoryFilter();
        List<Gallery> galleries = new ArrayList<>();
        try (Cursor cursor = Vault.with(getContext(), LCLiteSpace.class).getReadableDatabase().rawQuery(query, new String[0])) {
            while (cursor.moveToNext()) {
                galleries.add(Gallery.buildFromCursor(cursor));
            }
        }
        return galleries;
    }

    @Override
    public int getTitleRes() {
        return R.string.drawer_item_galleries;
    }

    @Override
    public int getIconRes() {
        return R.drawable.gallery;
    }

    @Override
    public void loadData(Activity activity) {
        // adapter is null until onCreateView has run, so an earlier call does nothing, not even
        // stopping the refresh spinner.
        if (adapter != null) {
            adapter.setList(queryGalleries());
            adapter.notifyDataSetChanged();
            swipeRefreshLayoutForList.setRefreshing(false);
        }
    }
}
