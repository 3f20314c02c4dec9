/*
 * Holds one row's views, caches each by id on first lookup, and forwards binding and clicks to a
 * Callbacks2 that the adapter's getViewHolder supplies. BaseAdapter calls bind with the row's
 * item. setText and setNetImage are shortcuts for filling views; setNetImage loads through Glides.
 */
package com.telvivo.base.lib.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Glides;

/**
 * A list row: finds its views once and hands binding and child clicks to its Callbacks2.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final Callbacks2 callbacks;
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView, Callbacks2 callbacks) {
        super(itemView);
        this.callbacks = callbacks;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // On a miss it falls back to findViewById and caches the result, so a found view is
        // searched for only once per row.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The caller picks the view type; a mismatch fails with a ClassCastException where the
        // result is assigned.
        return (V) view;
    }

    public void setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    public void setNetImage(int viewId, String url) {
        ImageView imageView = getView(viewId);
        Glides.loadFormUrl(url, imageView);
    }

    /**
     * Only these child views reach onItemClick, with the row's adapter position; ids that the
     * row's layout lacks are passed over.
     */
    public void setItemChildViewClickListener(int... ids) {
        for (int id : ids) {
            View view = getView(id);
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it follows rows that moved after
                    // binding.
                    callbacks.onItemClick(BaseViewHolder.this, v, getAdapterPosition());
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    void bind(Object data) {
        // The item's type is not checked here; it must match the T of the callbacks.
        callbacks.bind(this, data);
    }

    public interface Callbacks2<T> {
        void bind(BaseViewHolder holder, T data);

        void onItemClick(BaseViewHolder holder, View view, int position);
    }
}
