/*
 * Shows a feed from TweetAdapter in a RecyclerView, with one SwipeRefreshLayout wrapping the list
 * and another wrapping an error view. Each load, whether from a resume or a pull, calls the
 * adapter's refresh and restarts a 7.5 s timeout. Whichever comes first, the adapter's finish
 * callback or the timeout, picks between the list and the error view. displayList and
 * displayGeneralErrorView swap visibility and enabled state together, so only the layout on screen
 * accepts a pull.
 */
package com.lenovo.newsapp.fragment;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lenovo.newsapp.R;
import com.lenovo.newsapp.activity.RootActivity;
import com.lenovo.newsapp.adapter.TabFragment;
import com.lenovo.newsapp.adapter.TweetAdapter;

public class TwitterFragment extends Fragment implements TabFragment, SwipeRefreshLayout.OnRefreshListener {

    private static final String LOGTAG = "TwitterFragment";

    /**
     * These are filled by TwitterFragment_ViewBinding when ButterKnife.bind runs in onCreateView,
     * and they are null before that.
     */
    @BindView(R.id.swipeRefreshLayoutForList)
    SwipeRefreshLayout swipeRefreshLayoutForList;
    @BindView(R.id.swipeRefreshLayoutForEmptyView)
    SwipeRefreshLayout swipeRefreshLayoutForEmptyView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    ActionBar actionBar;
    /**
     * The handler is created on first use and bound to the looper of the main thread, where
     * lifecycle calls run, so its timeout runs there too.
     */
    Handler timeoutHandler;

    private TweetAdapter tweetAdapter;

    public static TwitterFragment newInstance() {
        return new TwitterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_twitter, container, false);

        // Binding must come before the lines below, which all use the bound views.
        ButterKnife.bind(this, rootView);

        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        // Both layouts report to onRefresh, so a pull on either one reloads the feed.
        swipeRefreshLayoutForList.setOnRefreshListener(this);
        swipeRefreshLayoutForEmptyView.setOnRefreshListener(this);

        // The host must be a RootActivity, or this cast throws.
        actionBar = ((RootActivity) getActivity()).getSupportActionBar();
        // Every call cancels the pending check and posts a new 7.5 s one, which decides list or
        // error view by whether the adapter is empty at that moment.
        startCountOfTimeout();

        tweetAdapter = new TweetAdapter(getActivity());
        // Through this registration the adapter reports the end of each refresh to finishRefresh.
        tweetAdapter.setRefreshFinishedListener(finishRefresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(tweetAdapter);

        return rootView;
    }

    private void startCountOfTimeout() {
        if (timeoutHandler == null)
            timeoutHandler = new Handler();

        // Passing null removes every pending runnable on this handler, so only the latest timeout
        // survives; for example, a pull 5 s after a resume moves the check to 12.5 s.
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // At the deadline, an adapter with 0 items gives the error view, while 3 items, or
                // no adapter at all, gives the list.
                if (tweetAdapter != null && tweetAdapter.getItemCount() == 0) {
                    Log.v(LOGTAG, "TimeOut");
                    displayGeneralErrorView();
                } else
                    displayList();

            }
        }, 7500);
    }

    /**
     * When refresh brings new content, or the list already holds tweets, the list is shown and both
     * spinners stop. Otherwise the error view is shown, which stops only the empty-view spinner.
     */
    TweetAdapter.OnRefreshFinishedListener finishRefresh = new TweetAdapter.OnRefreshFinishedListener() {
        @Override
        public void onRefreshFinished(boolean hasNewContent) {
            if(hasNewContent || tweetAdapter.getItemCount() > 0) {
                displayList();
                setRefreshingFalse();
                swipeRefreshLayoutForEmptyView.setRefreshing(false);
            }
            else {
                displayGeneralErrorView();
            }
        }
    };

    private void setRefreshingFalse() {
        swipeRefreshLayoutForList.setRefreshing(false);
        swipeRefreshLayoutForEmptyView.setRefreshing(false);
    }

    private void displayList() {

        // Timeout and adapter callbacks can arrive after the fragment is detached; this guard
        // turns them into no-ops.
        if (!isAdded())
            return;

        progressBar.setVisibility(View.GONE);
        swipeRefreshLayoutForList.setVisibility(View.VISIBLE);
        swipeRefreshLayoutForEmptyView.setVisibility(View.GONE);

        // Enabling only the visible layout keeps pull gestures on the one that is shown.
        swipeRefreshLayoutForList.setEnabled(true);
        swipeRefreshLayoutForEmptyView.setEnabled(false);
    }

    private void displayGeneralErrorView() {

        if (!isAdded())
            return;

        progressBar.setVisibility(View.GONE);
        swipeRefreshLayoutForList.setVisibility(View.GONE);
        swipeRefreshLayoutForEmptyView.setVisibility(View.VISIBLE);

        swipeRefreshLayoutForList.setEnabled(false);
        swipeRefreshLayoutForEmptyView.setEnabled(true);

        // Only the empty-view spinner is stopped; the list layout is hidden but its spinner state
        // is not reset.
        swipeRefreshLayoutForEmptyView.setRefreshing(false);
    }


    @Override
    public void onResume() {
        super.onResume();
        loadData(getActivity());
    }

    @Override
    public void loadData(Activity activity) {

        // Before onCreateView there is no adapter, so only the timeout is restarted.
        if (tweetAdapter != null) {
            tweetAdapter.refresh();

            // When the count is still zero right after refresh is called, the list layout is shown
            // with its spinner running until finishRefresh or the timeout picks a view.
            if (tweetAdapter.getItemCount() <= 0 && swipeRefreshLayoutForList != null && swipeRefreshLayoutForEmptyView != null) {
                swipeRefreshLayoutForEmptyView.setVisibility(View.GONE);
                swipeRefreshLayoutForList.setVisibility(View.VISIBLE);
                swipeRefreshLayoutForList.setRefreshing(true);
            }
        }
        startCountOfTimeout();
    }

    @Override
    public void onRefresh() {
        // The pulled layout already shows its own spinner, and the restarted timeout bounds how
        // long it can run.
        tweetAdapter.refresh();
        startCountOfTimeout();
    }

    /**
     * Icon and title resources supplied to the TabFragment contract.
     */
    @Override
    public int getIconRes() {
        return R.drawable.social;
    }

    @Override
    public int getTitleRes() {
        return R.string.drawer_item_social;
    }
}
