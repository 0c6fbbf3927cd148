/*
 * Shows the podcast feed and reuses MyNewsFragment's cursor swapping, pull-to-refresh and
 * empty-state switching. Both the first load and re-queries use the podcast query built for the
 * EN_US content locale. Unlike the parent, it attaches the adapter inside loadInitialAdapterData,
 * turns off item animations, and starts the spinners only when the first load finds no rows.
 */
package com.lenovo.newsapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.contentful.vault.Vault;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.activity.RootActivity;
import com.lenovo.newsapp.adapter.MyNewsAdapter;
import com.lenovo.newsapp.adapter.TabFragment;
import com.lenovo.newsapp.model.LCLiteSpace;
import com.lenovo.newsapp.model.MyNewsQuery;

public class PodcastFragment extends MyNewsFragment {

  /**
   * This field hides the parent's recyclerView. Parent methods such as initRecyclerView use the
   * parent field and methods here use this one; both bindings set them to the same
   * R.id.recyclerView view.
   */
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  public static TabFragment newInstance() {
    return new PodcastFragment();
  }

  @Override
  public void onResume() {
    super.onResume();
    // super.onResume has already set the news texts and posted loadData, so these podcast texts
    // replace them.
    emptyStateTitle.setText(R.string.no_podcast);
    emptyStateText.setText(R.string.refresh_your_feed_others);
    emptyStateImage.setImageDrawable(getResources().getDrawable(R.drawable.no_podcast));
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    vault = Vault.with(getActivity(), LCLiteSpace.class);

    View rootView = inflater.inflate(R.layout.fragment_my_news, container, false);
    ButterKnife.bind(this, rootView);

    if (getActivity() instanceof RootActivity) {
      share = ((RootActivity) getActivity()).getShare();
    }
    initRecyclerView();
    initPullToRefreshEvent();
    // Example: with 0 rows both spinners start and keep running until the delayed loadData from
    // onResume calls hideSpinner about 300 ms later. With rows, hideSpinner just repeats the call
    // made at the end of the load.
    loadInitialAdapterData(getActivity());
    if (myNewsAdapter.getItemCount() == 0){
      swipeRefreshLayoutForList.setVisibility(View.VISIBLE);
      swipeRefreshLayoutForList.setRefreshing(true);
      swipeRefreshLayoutForEmptyView.setVisibility(View.VISIBLE);
      swipeRefreshLayoutForEmptyView.setRefreshing(true);
    }else{
      hideSpinner();
    }
    return rootView;
  }

  @Override
  protected void loadInitialAdapterData(final Activity activity) {
    mayCallLoadInitialAdapterData = false;
    String podcastQuery = MyNewsQuery.makeQueryBuilder(MyNewsQuery.ContentLocale.EN_US).buildPodcastFeedQuery();
    if (vault == null)
      vault = Vault.with(getContext(), LCLiteSpace.class);
    swapCursorAndMayShowEmptyView(vault.getReadableDatabase().rawQuery(podcastQuery, new String[0]));
    myNewsAdapter = new MyNewsAdapter(activity, cursor, (ArticleOpener) activity, (LinkOpener) activity, (GalleryOpener) activity, (VideoOpener) activity, (PodcastOpener) activity, (ContentfulVideoOpener)activity, (CommentsOpener) activity, share);
    myNewsAdapter.changeCursor(cursor);
    recyclerView.setAdapter(myNewsAdapter);
    // With no item animator, swapping cursors redraws rows without change animations.
    recyclerView.setItemAnimator(null);
    hideSpinner();
  }

  @Override
  public void queryAgainAndRefreshList(Activity activity) {
    if (vault == null)
      vault = Vault.with(activity, LCLiteSpace.class);
        // The EN_US locale is fixed here, whatever the device locale.
        String podcastQuery = MyNewsQuery.makeQueryBuilder(MyNewsQuery.ContentLocale.EN_US).buildPodcastFeedQuery();
    swapCursorAndMayShowEmptyView(vault.getReadableDatabase().rawQuery(podcastQuery, new String[0]));
    hideSpinner();
  }

  @Override
  protected void setTitle() {
    getActivity().setTitle(R.string.drawer_item_podcasts);
  }

  @Override
  public void loadData(final Activity activity) {
    // Same delayed re-query as the parent, so it runs the podcast query.
    new Handler().postDelayed(new Runnable() {

      @Override
      public void run() {
        queryAgainAndRefreshList(activity);
      }
    }, 300);
  }

  @Override
  public int getIconRes() {
    return R.drawable.podcast;
  }

  @Override
  public int getTitleRes() {
    return R.string.drawer_item_podcasts;
  }
}
