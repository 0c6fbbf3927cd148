/*
 * Lists the videos of a playlist held by the app-wide YouTubePlaylistCache in a RecyclerView. On
 * each resume it waits 300 ms, takes the cache from ApplicationConfig, installs a fetch listener
 * and starts an initial build. The first-page result creates or refills the adapter, and later
 * pages replace the adapter's items with the whole playlist so far. Scrolling down asks the cache
 * for the next page, and a pull on the list starts a new build, with a toast if that build fails.
 * Two static helpers recognise video URLs and extract the video id from them.
 */
package com.lenovo.newsapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lenovo.newsapp.R;
import com.lenovo.newsapp.activity.RootActivity;
import com.lenovo.newsapp.adapter.TabFragment;
import com.lenovo.newsapp.adapter.VideosListAdapter;
import com.lenovo.newsapp.application.ApplicationConfig;
import com.lenovo.newsapp.model.StatsController;
import com.lenovo.newsapp.model.youtube.Item;
import com.lenovo.newsapp.model.youtube.Playlist;
import com.lenovo.newsapp.persistence.YouTubePlaylistCache;
import com.lenovo.newsapp.utils.ShareUtils;

import java.util.List;

/**
 * Tab that lists the videos of the YouTube playlist.
 * Use the {@link VideosListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class VideosListFragment extends Fragment implements TabFragment, VideoFeedFragment {

    /**
     * While this is true, each new view starts with the loading layout shown and spinning until a
     * fetch result cancels it.
     */
    boolean firstLoad = true;

    private LinearLayoutManager layoutManager;

    private RecyclerView recyclerView;
    /**
     * This is null until the first page arrives and again after onDestroyView; the next first-page
     * result then creates a new adapter.
     */
    private VideosListAdapter adapter;

    private ShareUtils shareUtils;

    /**
     * Assigned only when loadData's delayed task runs; the scroll and pull listeners call into it.
     */
    private YouTubePlaylistCache youTubePlaylistCache;
    /**
     * A pull sets this, and the next success or error clears it, so only a failed pull shows the
     * connection toast.
     */
    private boolean waitingForManualPlaylistUpdate;


    @BindView(R.id.videosRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayoutForList;
    @BindView(R.id.swipeRefreshLayoutForLoading)
    SwipeRefreshLayout swipeRefreshLayoutForLoading;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment VideosListFragment.
     */
    public static TabFragment newInstance() {
        return new VideosListFragment();
    }

    /**
     * The id stays in the arguments, so every view creation of this instance opens that video
     * again.
     */
    public static Fragment newInstance(String videoId) {
        Bundle args = new Bundle();
        args.putString("VIDEO_ID", videoId);
        VideosListFragment fragment = new VideosListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public VideosListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            String videoId = args.getString("VIDEO_ID");
            if (videoId != null) {
                VideosListAdapter.watchYoutubeVideo(getContext(), videoId);
            }
        }

        // When the host is not a RootActivity, shareUtils stays null and is passed to the adapter
        // as it is.
        if (getActivity() instanceof RootActivity) {
            shareUtils = ((RootActivity) getActivity()).getShare();
        }

        View rootView = inflater.inflate(
                R.layout.fragment_videos_list, container, false);

        ButterKnife.bind(this, rootView);

        // The list is looked up directly because ButterKnife binds only the two layouts and the
        // progress bar.
        recyclerView = rootView.findViewById(R.id.videosRecyclerView);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count. For example, with 20 items loaded, 5 visible and
                // the first visible at position 6, 5 + 6 = 11 is at least 20/2 = 10, so the next
                // page is requested unless the cache reports a load in progress.
                if(dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                    if (!youTubePlaylistCache.isLoadingPlaylist())
                    {
                        if ( (visibleItemCount + pastVisibleItems) >= totalItemCount/2)
                        {
                            youTubePlaylistCache.downloadPlaylistNextPage();
                        }
                    }
                }
            }
        });

        // On a fresh view the adapter is null, so the list stays empty until initVideosListView
        // attaches one.
        recyclerView.setAdapter(adapter);

        if (firstLoad) {
            swipeRefreshLayoutForLoading.setVisibility(View.VISIBLE);
            swipeRefreshLayoutForLoading.setRefreshing(true);
        }
        swipeRefreshLayoutForList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This starts the same build call that loadData uses; the flag lets
                // onPlaylistFetchError know the failure came from a pull.
                youTubePlaylistCache.buildInitialCache(true);
                waitingForManualPlaylistUpdate = true;
            }
        });
        return rootView;
    }

    /**
     * INVISIBLE hides the loading layout but keeps its place in the layout.
     */
    private void cancelRefreshSpinner() {
        swipeRefreshLayoutForList.setRefreshing(false);
        swipeRefreshLayoutForLoading.setRefreshing(false);
        swipeRefreshLayoutForLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * The host must implement CommentsOpener, or the cast throws; replacing the items and
     * notifying the adapter redraws the whole list.
     */
    private void initVideosListView(List<Item> items) {
        StatsController.updateAllItems();
        if (adapter == null) {
            FragmentActivity activity = getActivity();
            adapter = new VideosListAdapter(getContext(), (CommentsOpener) activity, items, shareUtils);
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
        } else {
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }
    }

    private void setTitle() {
        Activity activity = getActivity();
        activity.setTitle(R.string.drawer_item_video);
    }

    /**
     * The v query parameter is tried first, and only when it is absent does the method fall back
     * to splitting the string.
     */
    public static String extractVideoId(String videoUrlStr) throws YouTubeUrlParseException {
        Uri uri = Uri.parse(videoUrlStr);
        //http://m.youtube.com/watch?v=uQ7bgDReBtg
        String videoId = uri.getQueryParameter("v");

        if (videoId == null) {
            // A short link splits around its marker into two tokens, or three when a query
            // follows, and the middle token is the id; any other count, or a string without the
            // short-link marker, throws.
            String[] tokens = videoUrlStr.split("youtu\\.be/|\\?");
            // Only a short link holds the id in its path.
            if (videoUrlStr.contains("youtu.be/") && (tokens.length == 2 || tokens.length == 3)) {
                videoId = tokens[1];
            } else {
                throw new YouTubeUrlParseException(videoUrlStr);
            }
        }

        return videoId;
    }

    /**
     * The prefix test is case-sensitive; the https short prefix matches both the short and the
     * long https forms, while plain http needs one of the explicit prefixes.
     */
    public static boolean urlFromYouTube(String url) {
        return
                url.startsWith("https://youtu") ||
                        url.startsWith("http://youtube") ||
                        url.startsWith("https://www.youtube.com") ||
                        url.startsWith("http://www.youtube.com") ||
                        url.startsWith("http://m.youtube") ||
                        url.startsWith("https://m.youtube");
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData(getActivity());
    }

    @Override
    public void loadData(Activity activity) {
        // The no-argument Handler uses the main thread's looper here, so the fetch setup runs on
        // that thread 300 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getDataFromYoutubeSDK();
            }
        }, 300);
    }

    private void getDataFromYoutubeSDK() {
        // The cache is fetched on every load, and the listener installed below reads and writes
        // this fragment's fields.
        youTubePlaylistCache = ApplicationConfig.getAppConfig().getYouTubePlaylistCache();
        youTubePlaylistCache.setOnPlaylistFetchListener(new YouTubePlaylistCache.OnPlaylistFetchListener() {
            @Override
            public void onPlaylistFetchSuccess(Playlist playlist, int pagesDownloaded, boolean hasMoreToDownload) {
                // Page 0 means a fresh initial cache, so the adapter may need to be created. Later
                // pages replace adapter.items with the whole accumulated playlist.
                // A success ends any manual refresh, so a later failed load shows no toast.
                waitingForManualPlaylistUpdate = false;
                if (pagesDownloaded == 0) {
                    initVideosListView(playlist.getItems());
                } else {
                    // adapter is null after onDestroyView; the next view starts again from page 0.
                    if (playlist != null && adapter != null) {
                        adapter.items = playlist.getItems();
                        adapter.notifyDataSetChanged();
                    }
                }

                // The spinners belong to the view, so they are touched only while the fragment is
                // attached.
                if (isAdded()) {
                    cancelRefreshSpinner();
                }

            }

            @Override
            public void onPlaylistFetchError() {

                // Errors that arrive after detach are dropped, and the waiting flag keeps its
                // value.
                if (!isAdded())
                    return;

                cancelRefreshSpinner();
                if (waitingForManualPlaylistUpdate && isAdded()) {
                    waitingForManualPlaylistUpdate = false;
                    Context context = getContext();
                    if (context != null) {
                        Toast.makeText(context, R.string.connection_error_feed, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // This runs after the listener is installed, so the results of this build reach it.
        youTubePlaylistCache.buildInitialCache(true);
    }

    @Override
    public int getIconRes() {
        // Icon and title resources supplied to the TabFragment contract.
        return R.drawable.video;
    }

    @Override
    public int getTitleRes() {
        return R.string.drawer_item_video;
    }
}
