/*
 * Stacks a SwipeRefreshLayout holding a RecyclerView above a "到底了" text. A swipe, or
 * showSwipeRefresh, calls the refresh action with page 1. Scrolling down to the end calls the
 * load-more action with nextPage, but only while hasMore is set and nothing is loading. The owner
 * must answer every request with endPage and then showNextMore(page) or showNoMore, as DataTest
 * does. Until endPage comes, loading stays set and no load-more fires.
 */
package com.telvivo.base.lib.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A RecyclerView under pull-to-refresh that asks for the next page when scrolled to its end.
 * Pages start at 1: refresh asks for page 1, load-more for the page after the one last shown.
 */
public class RefreshRecyclerView extends LinearLayout {
    /** Whether showNoMore shows "到底了" below the list. */
    public boolean isShowNoMore;
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final TextView noMoreView;
    private Action refreshAction;
    private Action loadMoreAction;
    /**
     * Starts false, so load-more stays off until the first showNextMore.
     */
    private boolean hasMore;
    /**
     * Set by each request and cleared only by endPage. It stops one long scroll from firing
     * load-more twice, and it holds load-more back while a refresh runs.
     */
    private boolean loading;
    /**
     * The page the next load-more asks for; showNextMore sets it to the shown page plus one.
     */
    private int nextPage = 2;

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        swipeRefreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A height of 0 with weight 1 gives the refresh area all the height the text below doesn't
        // take.
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        noMoreView = new TextView(context);
        noMoreView.setText("到底了");
        noMoreView.setGravity(Gravity.CENTER);
        // These paddings are raw pixels.
        noMoreView.setPadding(0, 16, 0, 16);
        noMoreView.setVisibility(GONE);
        addView(noMoreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // dy > 0 reacts only to downward scrolls, and canScrollVertically(1) being false
                // means the list's end is on screen. A list too short to scroll gets no positive
                // dy, so it never loads more by itself.
                if (dy > 0 && hasMore && !loading && loadMoreAction != null && !view.canScrollVertically(1)) {
                    loading = true;
                    loadMoreAction.onAction(nextPage);
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRefreshAction(Action action) {
        this.refreshAction = action;
    }

    public void setLoadMoreAction(Action action) {
        this.loadMoreAction = action;
    }

    /** Shows the refresh indicator and asks for page 1. */
    public void showSwipeRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        // Unlike load-more, refresh doesn't wait for a pending request.
        refresh();
    }

    private void refresh() {
        loading = true;
        if (refreshAction != null) {
            refreshAction.onAction(1);
        }
    }

    /** The page asked for has arrived, or failed. */
    public void endPage() {
        loading = false;
        // Stops the spinner whether the request was a refresh or a load-more.
        swipeRefreshLayout.setRefreshing(false);
    }

    /** The last page is shown: load-more stops. */
    public void showNoMore() {
        hasMore = false;
        // The text shows only if isShowNoMore was true at this call; changing the field later has
        // no effect until the next showNoMore.
        noMoreView.setVisibility(isShowNoMore ? VISIBLE : GONE);
    }

    /** Another page follows currentPage. */
    public void showNextMore(int currentPage) {
        hasMore = true;
        // Example: after page 2 arrives, the next load-more asks for page 3.
        nextPage = currentPage + 1;
        noMoreView.setVisibility(GONE);
    }

    /**
     * Receives the page to load: 1 for a refresh, nextPage for a load-more.
     */
    public interface Action {
        void onAction(int page);
    }
}
