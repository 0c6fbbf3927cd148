/*
 * Shows a feed read from a local Contentful Vault database. A raw SQL query built by MyNewsQuery
 * returns a Cursor, and MyNewsAdapter renders it in a RecyclerView. onCreateView binds the views,
 * sets up the layout manager and pull-to-refresh, and loads the first cursor on the calling
 * thread. onResume re-queries 300 ms later, and a pull asks RootActivity to sync, then re-queries.
 * The fragment owns the cursor field: a swap closes the previous cursor and onDestroyView closes
 * the last one. Two SwipeRefreshLayouts, one around the list and one around the empty state, are
 * switched so that the one matching the row count is shown.
 */
package com.lenovo.newsapp.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.contentful.vault.SyncCallback;
import com.contentful.vault.SyncResult;
import com.contentful.vault.Vault;
import com.lenovo.newsapp.R;
import com.lenovo.newsapp.activity.RootActivity;
import com.lenovo.newsapp.adapter.MyNewsAdapter;
import com.lenovo.newsapp.adapter.TabFragment;
import com.lenovo.newsapp.adapter.TabFragmentVault;
import com.lenovo.newsapp.model.LCLiteSpace;
import com.lenovo.newsapp.model.MyNewsQuery;
import com.lenovo.newsapp.utils.AnalyticsUtils;
import com.lenovo.newsapp.utils.AppInstalledUtils;
import com.lenovo.newsapp.utils.ShareUtils;

import java.util.HashMap;

public class MyNewsFragment extends Fragment implements TabFragmentVault{

  private static final String TAG = "MyNewsFragment";
  /**
   * Bundle key under which onSaveInstanceState stores the layout manager's scroll state.
   */
  private static final String RECYCLER_VIEW_LAYOUT_MANAGER_STATE = "RECYCLER_VIEW_LAYOUT_MANAGER_STATE";
  private static final String BUNDLE_ONLY_GALLERY = "onlyGalleries";
  /**
   * Filled in onActivityCreated; when the view is later rebuilt, initRecyclerView applies it to
   * the new layout manager.
   */
  private Parcelable recyclerViewLayoutManagerState;
  protected Vault vault;
  /**
   * Cleared by loadInitialAdapterData and set again in onViewCreated.
   */
  boolean mayCallLoadInitialAdapterData = true;
  /**
   * While true, onCreateView starts the spinners on both layouts before the first query.
   */
  private boolean firstLoad = true;
  /**
   * Records which layout is visible, so swapCursorAndMayShowEmptyView changes visibility only when
   * the empty/non-empty state flips.
   */
  private boolean showingTheList = true;
  RecyclerView.LayoutManager layoutManager;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.refreshLayout)
  SwipeRefreshLayout swipeRefreshLayoutForList;
  @BindView(R.id.swipeRefreshLayoutForEmptyView)
  SwipeRefreshLayout swipeRefreshLayoutForEmptyView;
  @BindView(R.id.noNewsHeader)
  TextView emptyStateTitle;
  @BindView(R.id.noNewsText)
  TextView emptyStateText;
  @BindView(R.id.noNewsImage)
  ImageView emptyStateImage;

  protected ShareUtils share;
  protected Cursor cursor;
  MyNewsAdapter myNewsAdapter;

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // recyclerView is set only by the ButterKnife bind in onCreateView, so no state is saved when
    // there is no view.
    if (recyclerView != null) {
      RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
      if (layoutManager != null) {
        outState.putParcelable(RECYCLER_VIEW_LAYOUT_MANAGER_STATE, layoutManager.onSaveInstanceState());
      }
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // onCreateView has already built the layout manager, so the restored state is applied here.
    if (savedInstanceState != null) {
      recyclerViewLayoutManagerState = savedInstanceState.getParcelable(RECYCLER_VIEW_LAYOUT_MANAGER_STATE);
      layoutManager.onRestoreInstanceState(recyclerViewLayoutManagerState);
    }
  }

  protected void setTitle() {
    getActivity().setTitle(R.string.drawer_item_my_news);
  }

  /**
   * Runs the feed query on the calling thread and builds a new adapter over the result. The host
   * activity must implement all seven opener interfaces, or the casts throw ClassCastException.
   * The adapter is not attached here; onCreateView sets it on the recycler view.
   */
  protected void loadInitialAdapterData(Activity activity) {
        mayCallLoadInitialAdapterData = false;
        String feedQuery = MyNewsQuery.makeQueryBuilder().buildFeedQuery();
        // Guards calls made before onCreateView has assigned vault.
        if (vault == null)
          vault = Vault.with(getContext(), LCLiteSpace.class);
        // An empty argument array is passed, so the query string must contain no ? placeholders.
        swapCursorAndMayShowEmptyView(vault.getReadableDatabase().rawQuery(feedQuery, new String[0]));
        myNewsAdapter = new MyNewsAdapter(activity, cursor, (ArticleOpener) activity, (LinkOpener) activity, (GalleryOpener) activity, (VideoOpener) activity, (PodcastOpener) activity, (ContentfulVideoOpener)activity, (CommentsOpener) activity, share);
        myNewsAdapter.changeCursor(cursor);
        hideSpinner();
  }

  /**
   * newCursor must be non-null because getCount is called on it. The old cursor is closed before
   * it is replaced, and the layout manager must already exist in case the adapter reports a
   * change.
   */
  protected void swapCursorAndMayShowEmptyView(Cursor newCursor) {
    if (cursor != null) {
      cursor.close();
    }
    cursor = newCursor;
    // On a second onCreateView the adapter kept from the earlier view is not null, which is why
    // initRecyclerView runs before the first load.
    if (myNewsAdapter!=null && myNewsAdapter.changeCursor(newCursor)) {
      layoutManager.scrollToPosition(0);
    }
    // Example: the list is showing and the query returns 0 rows, so the list layout goes GONE, the
    // empty layout goes VISIBLE and showingTheList becomes false; a later query with 5 rows
    // reverses all three.
    if (newCursor.getCount() == 0) {
      if (showingTheList) {
        showingTheList = false;
        if (swipeRefreshLayoutForList != null) {
          swipeRefreshLayoutForList.setVisibility(View.GONE);
        }
        if (swipeRefreshLayoutForEmptyView != null) {
          swipeRefreshLayoutForEmptyView.setVisibility(View.VISIBLE);
        }
      }
    } else {
      if (!showingTheList) {
        showingTheList = true;
        if (swipeRefreshLayoutForList != null) {
          swipeRefreshLayoutForList.setVisibility(View.VISIBLE);
        }
        if (swipeRefreshLayoutForEmptyView != null) {
          swipeRefreshLayoutForEmptyView.setVisibility(View.GONE);
        }
      }
    }
  }

  public static TabFragment newInstance() {
    return new MyNewsFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Order matters here: the views are bound before use, share is read before the adapter that
    // receives it is built, and the layout manager exists before the first cursor swap.
    View rootView = inflater.inflate(R.layout.fragment_my_news, container, false);
    ButterKnife.bind(this, rootView);

    vault = Vault.with(getActivity(), LCLiteSpace.class);

    if (getActivity() instanceof RootActivity) {
      share = ((RootActivity) getActivity()).getShare();
    }

    initRecyclerView();
    initPullToRefreshEvent();

    // loadInitialAdapterData ends with hideSpinner, so these spinners are cleared within this same
    // call.
    if (firstLoad) {
      swipeRefreshLayoutForList.setVisibility(View.VISIBLE);
      swipeRefreshLayoutForList.setRefreshing(true);
      swipeRefreshLayoutForEmptyView.setVisibility(View.VISIBLE);
      swipeRefreshLayoutForEmptyView.setRefreshing(true);
    }
    loadInitialAdapterData(getActivity());
    recyclerView.setAdapter(myNewsAdapter);

    return rootView;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    vault = Vault.with(getContext(), LCLiteSpace.class);
    mayCallLoadInitialAdapterData = true;
    //Cache the list of installed apps.
    AppInstalledUtils.buildCache(getActivity());
    // Records a "Home Page" analytics state only when gathering is enabled.
    if (AnalyticsUtils.shouldGatherData()) {
      HashMap<String, String> extraInfo = new HashMap<>();
      extraInfo.put("com.lenovo.newsapp.section", "Home Page");
      extraInfo.put("com.lenovo.newsapp.sectionView", "1");
      AnalyticsUtils.trackState("Home Page", extraInfo);
    }
  }

  protected void initRecyclerView() {
    // A new layout manager is made for each view. On first creation the saved field is still null,
    // and onActivityCreated applies any bundle state afterwards.
    layoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);
    if (recyclerViewLayoutManagerState != null) {
      layoutManager.onRestoreInstanceState(recyclerViewLayoutManagerState);
    }
  }


  /**
   * One listener is shared, so pulling either the list or the empty state starts the same sync.
   */
  protected void initPullToRefreshEvent() {
    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        syncAndThenRefreshList();
      }
    };
    swipeRefreshLayoutForList.setOnRefreshListener(refreshListener);
    swipeRefreshLayoutForEmptyView.setOnRefreshListener(refreshListener);
  }

  /**
   * Only a RootActivity host can sync. The callback re-queries only while the fragment is
   * attached, because getActivity returns null after detach.
   */
  public void syncAndThenRefreshList() {
    if (getActivity() instanceof RootActivity) {
      ((RootActivity) getActivity()).syncAndThenRefreshList(new SyncCallback() {
        @Override
        public void onResult(SyncResult result) {
          if (isAdded()) {
            queryAgainAndRefreshList(getActivity());
          }
        }
      });
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // These are the feed's empty-state texts; subclasses overwrite them after calling
    // super.onResume.
    emptyStateTitle.setText(R.string.no_news);
    emptyStateText.setText(R.string.refresh_your_feed);
    emptyStateImage.setImageDrawable(getResources().getDrawable(R.drawable.no_news_logo));
    loadData(getActivity());
  }

  /**
   * Both spinners are stopped only when both layouts are bound. The empty layout becomes INVISIBLE
   * once the adapter has rows, so it still keeps its space.
   */
  protected void hideSpinner() {
    if (swipeRefreshLayoutForEmptyView != null && swipeRefreshLayoutForList != null) {
      swipeRefreshLayoutForList.setRefreshing(false);
      swipeRefreshLayoutForEmptyView.setRefreshing(false);
    }
    if (swipeRefreshLayoutForEmptyView != null) {
      if (myNewsAdapter != null && myNewsAdapter.getItemCount() > 0) {
        swipeRefreshLayoutForEmptyView.setVisibility(View.INVISIBLE);
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (cursor != null) {
      cursor.close();
    }
  }

  @Override
  public void queryAgainAndRefreshList(Activity activity) {
        String feedQuery = MyNewsQuery.makeQueryBuilder().buildFeedQuery();
        if (vault == null) {
          vault = Vault.with(activity, LCLiteSpace.class);
        }
        swapCursorAndMayShowEmptyView(vault.getReadableDatabase().rawQuery(feedQuery, new String[0]));
        hideSpinner();
  }

  @Override
  public void loadData(final Activity activity) {
    // The Handler uses the calling thread's looper; a call from onResume at time t runs the query
    // at about t + 300 ms.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        queryAgainAndRefreshList(activity);
      }
    }, 300);
  }

  @Override
  public int getIconRes() {
    return R.drawable.news;
  }

  @Override
  public int getTitleRes() {
    return R.string.drawer_item_my_news;
  }
}
