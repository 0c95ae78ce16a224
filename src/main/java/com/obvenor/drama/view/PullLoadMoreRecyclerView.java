package com.obvenor.drama.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * A vertical list with pull-to-refresh and pull-up load-more: a SmartRefreshLayout whose content is
 * its own RecyclerView. The list methods (adapter, decorations, pool) pass through to the
 * RecyclerView.
 */
public class PullLoadMoreRecyclerView extends SmartRefreshLayout {
    private final RecyclerView recyclerView;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setClipToPadding(false);
        setRefreshContent(recyclerView);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return recyclerView.getAdapter();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool pool) {
        recyclerView.setRecycledViewPool(pool);
    }

    /** Turns pull-up loading back on (after a page that had no more data). */
    public void enableLoadMore() {
        setEnableLoadMore(true);
    }

    /** Whether pulling up moves the list along with the footer while loading. */
    public void setEnableLoadMoreAnimation(boolean enabled) {
        setEnableFooterTranslationContent(enabled);
    }

    /** Whether the footer stays under the list once everything is loaded. */
    public void setShowFooterWhenAllLoaded(boolean show) {
        setEnableFooterFollowWhenNoMoreData(show);
    }

    /** Ends both a running refresh and a running load-more. */
    public void finishLoading() {
        finishRefresh();
        finishLoadMore();
    }

    public void finishAll() {
        finishLoading();
    }

    public void finishRefreshAndLoad() {
        finishLoading();
    }

    public void finishRefreshAndLoadMore() {
        finishLoading();
    }

    /** Ends the refresh and sets whether more data can be loaded. */
    public void finishRefreshWithNoMoreData(boolean noMoreData) {
        finishRefresh();
        setNoMoreData(noMoreData);
    }
}
