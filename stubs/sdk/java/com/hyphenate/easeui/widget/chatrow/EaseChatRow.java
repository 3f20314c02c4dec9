package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;

/**
 * Stand-in for the Easemob EaseUI chat row: one message's view in the chat list. The constructor
 * runs {@link #onInflateView()} (inflate into this layout with {@link #inflater}) and
 * {@link #onFindViewById()}; {@link #setUpView} binds a message through {@link #onSetUpView()}.
 */
public abstract class EaseChatRow extends LinearLayout {
    protected final Context context;
    protected final LayoutInflater inflater;
    protected final BaseAdapter adapter;
    protected EMMessage message;
    protected int position;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        onInflateView();
        onFindViewById();
    }

    /** Binds the row to the message at the position. */
    public void setUpView(EMMessage message, int position) {
        // Only the message and position are stored before onSetUpView runs. The real EaseUI row
        // also fills in the timestamp, avatar and nickname and wires its click listeners in this
        // step.
        this.message = message;
        this.position = position;
        onSetUpView();
    }

    /** Refreshes the row for a changed message, on the main thread. */
    public void updateView(final EMMessage msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onViewUpdate(msg);
            }
        });
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    protected abstract void onViewUpdate(EMMessage msg);
}
