/*
 * Declares the layout and two clickable ids; the same layout also backs the form in
 * DialogGoodsNumActivity.
 */
package com.telvivo.metal.store.dialog;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.metal.store.R;

/**
 * Quantity input: the caller fills and reads et_idnum; ok_btn and cancel_btn close the dialog.
 */
public class GoodsNumAlertDialog extends BaseDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.store_dialog_goods_num_alert;
    }

    @Override
    protected int[] getClickIds() {
        return new int[]{R.id.ok_btn, R.id.cancel_btn};
    }
}
