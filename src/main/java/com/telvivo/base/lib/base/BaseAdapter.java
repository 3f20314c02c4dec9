/*
 * Backs a RecyclerView with a list of items. Rows come from getViewHolder, and each row is bound
 * by handing its item to BaseViewHolder.bind, which passes it to the holder's callbacks. Row
 * spacing comes from the overridable getItemOffsets through the decoration that getItemDecoration
 * returns; the caller must add that decoration to the RecyclerView.
 */
package com.telvivo.base.lib.base;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list's rows over a data list; each row's view holder comes from getViewHolder.
 * It declares no other names, so code inside its anonymous subclasses reaches the fragment's.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context context;
    private List<T> items = new ArrayList<>();

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder getViewHolder(ViewGroup parent, int viewType);

    /** The space around each row; none unless overridden. */
    protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    }

    /** A decoration that spaces the rows by getItemOffsets. */
    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Qualified with BaseAdapter.this, because the bare name would call the
                // decoration's own method and recurse.
                BaseAdapter.this.getItemOffsets(outRect, view, parent, state);
            }
        };
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(getData(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces the rows with the given list, which the adapter keeps: removeData and addItems
     * change the caller's list too. null clears the rows.
     */
    @SuppressWarnings("unchecked")
    public void setData(List<? extends T> data) {
        // A null list becomes a new empty one, so getItemCount then returns 0 instead of failing.
        items = data == null ? new ArrayList<T>() : (List<T>) data;
        notifyDataSetChanged();
    }

    /** Appends the next page. */
    public void addItems(List<? extends T> data) {
        if (data != null) {
            // A null page adds nothing, but the list is still refreshed.
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return items;
    }

    public T getData(int position) {
        return items.get(position);
    }

    public void removeData(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows that moved up. With 5 rows and position 1 removed, the size is 4 and
        // the range starts at 1 with a count of 3.
        notifyItemRangeChanged(position, items.size() - position);
    }
}
