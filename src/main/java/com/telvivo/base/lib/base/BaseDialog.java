/*
 * Builds a Dialog in the libbase_dialog style from the subclass's layout and wires every id from
 * getClickIds to one handler, which reports the click and may then close the dialog. Show and
 * dismiss events reach the optional listeners, and onDismiss runs the framework's handling first.
 */
package com.telvivo.base.lib.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.telvivo.base.lib.R;

/**
 * A dialog of one layout. Clicks on getClickIds() reach the OnClickListener, then close the
 * dialog unless dismissOnClick() says otherwise. Listeners may be set after show(): they are
 * read when the event happens.
 */
public abstract class BaseDialog extends DialogFragment {
    private OnShowListener onShowListener;
    private OnClickListener onClickListener;
    private OnDismissListener onDismissListener;

    protected abstract int getLayoutId();

    protected abstract int[] getClickIds();

    protected boolean dismissOnClick() {
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.libbase_dialog);
        dialog.setContentView(getLayoutId());
        // Every id must exist in the layout. The click passes the view's id as which, so one
        // listener can tell the buttons apart.
        for (int id : getClickIds()) {
            dialog.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onClick(dialog, v, v.getId());
                    }
                    // Checked after the listener, so the listener always runs before the dialog
                    // closes.
                    if (dismissOnClick()) {
                        dismissDialog();
                    }
                }
            });
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (onShowListener != null) {
                    onShowListener.onShow(d);
                }
            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public void dismissDialog() {
        // Without a fragment manager the dialog is not attached and there is nothing to dismiss.
        // Allowing state loss lets it close even after the activity has saved its state.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface OnShowListener {
        void onShow(DialogInterface dialog);
    }

    public interface OnClickListener {
        void onClick(DialogInterface dialog, View view, int which);
    }

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }
}
