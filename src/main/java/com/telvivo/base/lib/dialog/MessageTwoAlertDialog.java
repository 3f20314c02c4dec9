/*
 * Fills in a two-button message dialog for BaseDialog; the click listener tells ok from cancel by
 * the id passed as which.
 */
package com.telvivo.base.lib.dialog;

import com.telvivo.base.lib.R;
import com.telvivo.base.lib.base.BaseDialog;

/**
 * A question (tv_title) with two buttons, ok_btn and cancel_btn; either click closes it.
 */
public class MessageTwoAlertDialog extends BaseDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.libbase_dialog_message_two;
    }

    @Override
    protected int[] getClickIds() {
        return new int[]{R.id.ok_btn, R.id.cancel_btn};
    }
}
