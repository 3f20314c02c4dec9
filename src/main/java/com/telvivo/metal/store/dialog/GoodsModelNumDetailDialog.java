/*
 * Declares a layout and three clickable ids, and overrides dismissOnClick.
 */
package com.telvivo.metal.store.dialog;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.metal.store.R;

/**
 * SKU and quantity picker of the goods detail (igmnv_view, tv_cart_count) with the buttons
 * tv_go_card, tv_add_cart and tv_liji_buy. Clicks do not close it: the caller calls dismissDialog().
 */
public class GoodsModelNumDetailDialog extends BaseDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.store_dialog_goods_model_num_detail;
    }

    @Override
    protected int[] getClickIds() {
        return new int[]{R.id.tv_go_card, R.id.tv_add_cart, R.id.tv_liji_buy};
    }

    @Override
    protected boolean dismissOnClick() {
        // False, so a click on any of the three ids leaves the dialog open; the other dialogs here
        // keep the default.
        return false;
    }
}
