/*
 * Variant of the news list that fills the same adapter from a raw SQL query for video entries over
 * the local Contentful vault. The vault is opened lazily on first use, and the spinner is hidden
 * after each query.
 */
package com.lenovo.newsapp.fragment;

import android.app.Activity;

import com.contentful.vault.Vault;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.adapter.MyNewsAdapter;
import com.lenovo.newsapp.model.LCLiteSpace;
import com.lenovo.newsapp.model.MyNewsQuery;

/**
 * Videos tab of the Chinese content: the Contentful videos of the subscribed categories, in the
 * news layout and logic.
 */
public class ContentfulVideosListFragment extends MyNewsFragment implements VideoFeedFragment {

  @Override
  protected void loadInitialAdapterData(Activity activity) {
    mayCallLoadInitialAdapterData = false;
    if (vault == null)
      vault = Vault.with(getContext(), LCLiteSpace.class);
    // The empty argument array works because the built query has no placeholders.
    swapCursorAndMayShowEmptyView(vault.getReadableDatabase().rawQuery(videoQuery(), new String[0]));
    // The activity is cast to every opener interface, so a host activity that lacks one throws
    // ClassCastException here.
    myNewsAdapter = new MyNewsAdapter(activity, cursor, (ArticleOpener) activity, (LinkOpener) activity, (GalleryOpener) activity, (VideoOpener) activity, (PodcastOpener) activity, (ContentfulVideoOpener) activity, (CommentsOpener) activity, share);
    myNewsAdapter.changeCursor(cursor);
    hideSpinner();
  }

  @Override
  public void queryAgainAndRefreshList(Activity activity) {
    if (vault == null)
      vault = Vault.with(activity, LCLiteSpace.class);
    swapCursorAndMayShowEmptyView(vault.getReadableDatabase().rawQuery(videoQuery(), new String[0]));
    hideSpinner();
  }

  private String videoQuery() {
    return MyNewsQuery.makeQueryBuilder().buildContentfulVideoFeedQuery();
  }

  @Override
  protected void setTitle() {
    getActivity().setTitle(R.string.drawer_item_video);
  }

  @Override
  public int getIconRes() {
    return R.drawable.video;
  }

  @Override
  public int getTitleRes() {
    return R.string.drawer_item_video;
  }
}
